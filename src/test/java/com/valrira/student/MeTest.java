/*
 * Each test logs a user in (or stays logged out), builds a screen with Robolectric, taps its views
 * and then waits until the views and the backend's stored records both show the outcome. Moving
 * between screens follows a fixed order: open stops the host before taking the screen it started,
 * and backTo waits for that screen to finish before restarting and resuming the host, so the
 * assertions see what the host shows after it comes back. The helpers play the device's part: a
 * mounted card and a gallery that the picker's intent resolves to, JPEG files written where the
 * picked or cropped image is expected, and SMS codes read from the backend's map once it records
 * them. Assertions compare server-side state read through user(...) and backend queries with the
 * text the views show.
 */
package com.valrira.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.icy.libhttp.model.RefreshTokenData;
import com.icy.libhttp.token.TokenStore;
import com.icy.libutil.BitRateItem;
import com.valrira.student.activity.APPShareActivity;
import com.valrira.student.activity.AboutCJKTActivity;
import com.valrira.student.activity.AccountSafeActivity;
import com.valrira.student.activity.BindAccountActivity;
import com.valrira.student.activity.DownloadListActivity;
import com.valrira.student.activity.EmailSettingActivity;
import com.valrira.student.activity.FeedbackActivity;
import com.valrira.student.activity.GradeSettingActivity;
import com.valrira.student.activity.LoginActivity;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.MessageActivity;
import com.valrira.student.activity.MyTaskActivity;
import com.valrira.student.activity.NamesettingActivity;
import com.valrira.student.activity.NickSettingActivity;
import com.valrira.student.activity.PassWordSetting;
import com.valrira.student.activity.PhoneSettingActivity;
import com.valrira.student.activity.PlaceSettingActivity;
import com.valrira.student.activity.RankActivity;
import com.valrira.student.activity.RegisterActivity;
import com.valrira.student.activity.SchoolSettingActivity;
import com.valrira.student.activity.SetDownloadPath;
import com.valrira.student.activity.SettingActivity;
import com.valrira.student.activity.SubjectSettingActivity;
import com.valrira.student.activity.SubmitFeedActivity;
import com.valrira.student.activity.UserSettingActivity;
import com.valrira.student.activity.UserVipActivity;
import com.valrira.student.view.PersonalItemView;
import com.valrira.student.view.TopBar;
import com.valrira.student.view.datepick.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import prefs.SpUtils;

/**
 * The me tab, the profile and its setting screens, account safety, system settings, feedback and
 * sharing, as users 23, 24 and 25.
 */
public class MeTest extends AppTest {
    /** The host stops while the screen it opened (with the intent it sent) runs. */
    private static <T extends Activity> T open(ActivityController<?> host, Class<T> screen) {
        // Pausing and stopping first mirrors what Android does when another screen covers this
        // one, so the later restart and resume in backTo run the host's own restart and resume
        // code as on a device.
        host.pause().stop();
        // The host activity, not its controller, is passed on, because the next screen is found
        // among the activities the host started.
        return follow(host.get(), screen);
    }

    /** Waits for the opened screen to close and brings the host back. */
    private static void backTo(ActivityController<?> host, Activity closing) {
        // Restarting before the opened screen is finishing could resume the host while that
        // screen's request is still under way, so whatever the host loads on resume might not
        // include the change.
        waitFor(closing::isFinishing);
        // Restart then resume is the order a stopped activity comes back in: onRestart, onStart,
        // then onResume.
        host.restart().resume();
    }

    /**
     * Reads the right-hand description of a PersonalItemView row. A ClassCastException follows if
     * the id names any other kind of view. Tests compare it with an empty string to tell whether
     * the row has been filled yet.
     */
    private static String describe(Activity activity, int id) {
        return ((PersonalItemView) activity.findViewById(id)).getDescrible();
    }

    private static void pick(Activity activity, int position) {
        // Every list screen used here keeps its list under the same id, R.id.listview.
        ListView list = activity.findViewById(R.id.listview);
        // A null view with the position passed as both position and id still reaches the list's
        // item click listener, so no row view has to be laid out or visible.
        list.performItemClick(null, position, position);
    }

    private static void pickNamed(Activity activity, String name) {
        ListView list = activity.findViewById(R.id.listview);
        // The list may fill only after a server answer. The name is therefore looked up twice:
        // once repeatedly until it appears, then once more for the position to tap.
        waitFor(() -> indexOf(list, name) >= 0);
        pick(activity, indexOf(list, name));
    }

    /**
     * Returns the first position whose text equals name, or -1 when no item does.
     */
    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Region items are matched on their name field. Every other item is matched on
            // String.valueOf of itself, so a null item compares as "null".
            String text = item instanceof PlaceSettingActivity.RegionItem ? ((PlaceSettingActivity.RegionItem) item).name : String.valueOf(item);
            if (text.equals(name)) return i;
        }
        return -1;
    }

    /** A small JPEG at path, as a camera, gallery or crop would leave it. */
    private static File image(File file) throws IOException {
        // Making the parent directories lets the file go into a directory that does not exist yet,
        // such as a crop's output path. The result is ignored, and the stream below throws if the
        // directory is still missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 20 by 20 bitmap compressed at quality 90 gives real JPEG bytes instead of an empty
            // file, for any code that decodes or uploads it.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A mounted card and a gallery app the picker's intent resolves to. */
    private static void offerGallery() {
        // Code that checks the card's state before offering the gallery sees it as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        gallery.activityInfo.applicationInfo = new ApplicationInfo();
        gallery.activityInfo.applicationInfo.packageName = "gallery";
        // Marking the entry as the default lets the package manager return it when the picker's
        // intent is resolved.
        gallery.isDefault = true;
        // Robolectric returns this entry only for an intent that matches the one registered here.
        // The action, data URI and MIME type must be those the picker sends, or no gallery app is
        // found.
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_GET_CONTENT).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), gallery);
    }

    private static MainRevisionActivity meTab() {
        // setup runs create, start and resume, so the tab views exist before the me button is
        // clicked.
        MainRevisionActivity main = Robolectric.buildActivity(MainRevisionActivity.class,
                new Intent(context(), MainRevisionActivity.class).putExtra("from", "SplashActivity")).setup().get();
        main.findViewById(R.id.rb_me).performClick();
        return main;
    }

    /** Logged in as LoginActivity leaves it: the token and the CSRF value it fetched first. */
    private static void logInWithCsrf(int userId) {
        logIn(userId);
        // Logging in stores the token. The CSRF value is then added to the refresh data that logIn
        // left behind.
        RefreshTokenData data = TokenStore.getTokenStore().getRefreshTokenData();
        data.setCsrf_code_value(backend.csrf);
        // The changed data is written back so the store holds it, whether or not the getter above
        // returned a copy.
        TokenStore.getTokenStore().setRefreshTokenData(data);
    }

    /** Taps the button that sends an SMS code to the phone and returns the code the server sent. */
    private static String smsCode(Activity activity, String phone) {
        // Removing any earlier code for this phone means the wait below can pass only on a code
        // sent by this tap.
        backend.smsCodes.remove(phone);
        activity.findViewById(R.id.btn_sendsms).performClick();
        waitFor(() -> backend.smsCodes.containsKey(phone));
        // The screen has the answer too, so its toast comes before those of what follows.
        waitForAnswers();
        return backend.smsCodes.get(phone);
    }

    /**
     * Collects the names of files in the image directory that start with "upload_". addImage diffs
     * two such lists to find the file one pick added.
     */
    private static List<String> uploadFiles() {
        List<String> names = new ArrayList<>();
        for (File file : new File(BitRateItem.getImageDir()).listFiles()) {
            if (file.getName().startsWith("upload_")) names.add(file.getName());
        }
        return names;
    }

    /** Adds an image picked from the gallery and waits for its upload; returns the name it was uploaded under. */
    private static String addImage(SubmitFeedActivity screen, int count) throws IOException {
        screen.findViewById(R.id.iv_add).performClick();
        // The add button opens a dialog, and its btn_photo button starts the picker for a result.
        // The test takes the picker's intent from what the screen started.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The listing is taken before the result is delivered, so the only new name afterwards
        // belongs to this pick.
        List<String> before = uploadFiles();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image(new File(context().getCacheDir(), "picked" + count + ".jpg")))));
        // The counter shows the image count out of three. For example, the second image makes it
        // "2/3", and the wait passes once that upload has been counted.
        waitFor(() -> ((TextView) screen.findViewById(R.id.tv_pic_num)).getText().toString().equals(count + "/3"));
        List<String> added = uploadFiles();
        added.removeAll(before);
        // If more than one new file appeared, only the first name listed is returned.
        return added.get(0);
    }

    // Job 1: the me tab.
    @Test
    public void meTabShowsTheProfileAndVipStateAndOpensItsEntries() {
        logIn(23);
        MainRevisionActivity main = meTab();
        JsonObject me = user(23);
        // The profile arrives asynchronously, so the nick showing up marks the point from which
        // the other fields are loaded too.
        waitFor(() -> texts(main.findViewById(R.id.layout_major)).contains(me.get("nick").getAsString()));
        // texts joins the visible texts of the layout with newlines. The VIP state and the grade
        // label and value therefore show up as consecutive lines.
        assertTrue(texts(main.findViewById(R.id.layout_major)).contains("VIP会员：未开通\n年级\n初二\n"));
        // Each counter row is expected as exactly its label line followed by the stored value for
        // this user.
        assertEquals("积分\n" + me.get("credits").getAsInt() + "\n", texts(main.findViewById(R.id.rl_cridits)));
        assertEquals("超级币\n" + me.get("coins").getAsInt() + "\n", texts(main.findViewById(R.id.rl_coin)));
        main.findViewById(R.id.tv_vip).performClick();
        Intent vip = shadowOf(main).getNextStartedActivity();
        // The VIP screen is built from the intent the tab started, so it receives the same extras
        // as in the app.
        UserVipActivity vipScreen = Robolectric.buildActivity(UserVipActivity.class, vip).setup().get();
        assertEquals("你的会员体验已经过期了", ((TextView) vipScreen.findViewById(R.id.tv_vip_days)).getText().toString());
        // Entries and screens are paired by index, so both arrays must keep the same order and
        // length.
        int[] entries = {R.id.layout_avatar, R.id.piv_feedback, R.id.piv_invite_friend, R.id.piv_rank};
        Class<?>[] screens = {UserSettingActivity.class, FeedbackActivity.class, APPShareActivity.class, RankActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            opened(main, screens[i]);
        }
        // The top bar entries are found by their visible words. Each word maps by index to the
        // screen it should open.
        String[] words = {"设置", "下载", "消息"};
        Class<?>[] barScreens = {SettingActivity.class, DownloadListActivity.class, MessageActivity.class};
        for (int i = 0; i < words.length; i++) {
            tap(withText(main.findViewById(R.id.layout_topbar), words[i]));
            opened(main, barScreens[i]);
        }
    }

    @Test
    public void meTabLoggedOutOffersLoginAndItsEntriesAskForIt() {
        // No logIn call is made, so the tab starts with no token.
        MainRevisionActivity main = meTab();
        assertTrue(main.findViewById(R.id.layout_unlogin).isShown());
        assertFalse(main.findViewById(R.id.tv_vip).isShown());
        // The credits value shows "--" when no profile is loaded.
        assertEquals("--", ((TextView) main.findViewById(R.id.tv_criditsvalue)).getText().toString());
        // An entry that needs an account sends a logged-out user to the login screen instead of
        // its own screen.
        main.findViewById(R.id.piv_feedback).performClick();
        opened(main, LoginActivity.class);
        main.findViewById(R.id.tv_register).performClick();
        opened(main, RegisterActivity.class);
    }

    // Job 2: the profile.
    @Test
    public void anAvatarPickedFromTheGalleryIsCroppedAndUploaded() throws IOException {
        logIn(24);
        // The gallery must be registered before the screen exists, so that the choose option finds
        // an app to resolve its intent.
        offerGallery();
        UserSettingActivity screen = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        screen.findViewById(R.id.layout_avatar).performClick();
        // The latest dialog is the one the avatar tap just showed. layout_choose is its gallery
        // option.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_choose).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri picked = Uri.fromFile(image(new File(context().getCacheDir(), "gallery.jpg")));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        // After the gallery result the screen starts a crop for another result. The crop receives
        // the picked file's URI as its data.
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(picked, crop.getData());
        // The crop output is written by the test at the path the crop intent names in
        // EXTRA_OUTPUT, so a file is there when the crop result arrives.
        image(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The old avatar is read before the crop result, so the comparison below proves the upload
        // replaced it.
        String before = user(24).get("avatar").getAsString();
        // The crop result carries no data intent, because the image already lies at the output
        // path.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = user(24).get("avatar").getAsString();
        // The avatar string is the failure message. The new value must be a stored file path that
        // differs from the old one.
        assertTrue(avatar, avatar.startsWith("files/") && !avatar.equals(before));
    }

    @Test
    public void sexAndBirthdayAreChosenInDialogsAndStored() {
        logIn(24);
        UserSettingActivity screen = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        // Waits until the profile has filled the sex row. Otherwise the dialog would be compared
        // against a value that is not loaded yet.
        waitFor(() -> !describe(screen, R.id.piv_sex).isEmpty());
        boolean wasMan = user(24).get("sex").getAsString().equals("1");
        screen.findViewById(R.id.piv_sex).performClick();
        Dialog sex = ShadowDialog.getLatestDialog();
        // Choosing the opposite sex makes the test change the value whichever way it starts.
        // Stored "1" shows as "男" and "0" as "女", as the asserts below check.
        sex.findViewById(wasMan ? R.id.layout_woman : R.id.layout_man).performClick();
        sex.findViewById(R.id.btn_comfirm).performClick();
        waitFor(() -> describe(screen, R.id.piv_sex).equals(wasMan ? "女" : "男"));
        assertEquals(wasMan ? "0" : "1", user(24).get("sex").getAsString());

        screen.findViewById(R.id.piv_birthday).performClick();
        Dialog birthday = ShadowDialog.getLatestDialog();
        ((WheelView) birthday.findViewById(R.id.wheel_year)).setCurrentItem(2010 - 1946);
        ((WheelView) birthday.findViewById(R.id.wheel_month)).setCurrentItem(2);
        ((WheelView) birthday.findViewById(R.id.wheel_day)).setCurrentItem(8);
        // The month and day wheels count from zero: indices 2 and 8 show as 3 and 9.
        birthday.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> describe(screen, R.id.piv_birthday).equals("2010-3-9"));
        // The same birthday is stored with commas, while the row shows it with dashes.
        assertEquals("2010,3,9", user(24).get("birthday").getAsString());
    }

    @Test
    public void confirmingTheSexDialogWithoutAChoiceKeepsTheSex() {
        logIn(25);
        UserSettingActivity screen = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        // User 25 is expected to start as "男". The unchanged checks below rely on that.
        waitFor(() -> describe(screen, R.id.piv_sex).equals("男"));
        screen.findViewById(R.id.piv_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_comfirm).performClick();
        // Waiting for every answer makes sure that any request the confirmation sent has finished
        // before the values are checked as unchanged.
        waitForAnswers();
        assertEquals("男", describe(screen, R.id.piv_sex));
        assertEquals("1", user(25).get("sex").getAsString());
    }

    @Test
    public void nickAndNameAreSetOnTheirScreensAndShowOnReturn() {
        logIn(24);
        ActivityController<UserSettingActivity> controller = Robolectric.buildActivity(UserSettingActivity.class).setup();
        controller.get().findViewById(R.id.piv_nick).performClick();
        NickSettingActivity nick = open(controller, NickSettingActivity.class);
        ((EditText) nick.findViewById(R.id.edit_nick)).setText("晨光");
        // The first nick has 2 characters, below the 4 to 12 the rule in the toast allows. The
        // second has 7 and is accepted.
        nick.findViewById(R.id.btn_complete).performClick();
        assertEquals("昵称由4-12个字符组成，支持中文、英文和数字,下划线", ShadowToast.getTextOfLatestToast());
        ((EditText) nick.findViewById(R.id.edit_nick)).setText("晨光_2024");
        nick.findViewById(R.id.btn_complete).performClick();
        backTo(controller, nick);
        // The nick row shows the new value only after the host resumes and reloads.
        waitFor(() -> describe(controller.get(), R.id.piv_nick).equals("晨光_2024"));
        assertEquals("晨光_2024", user(24).get("nick").getAsString());

        controller.get().findViewById(R.id.piv_name).performClick();
        NamesettingActivity name = open(controller, NamesettingActivity.class);
        ((EditText) name.findViewById(R.id.edit_name)).setText("梁晨光");
        name.findViewById(R.id.btn_complete).performClick();
        backTo(controller, name);
        waitFor(() -> describe(controller.get(), R.id.piv_name).equals("梁晨光"));
        // The name entered on this screen is stored under the user's "username" field.
        assertEquals("梁晨光", user(24).get("username").getAsString());
    }

    @Test
    public void placeGradeSchoolAndSubjectsArePickedFromTheServersListsAndShowOnReturn() {
        logIn(24);
        ActivityController<UserSettingActivity> controller = Robolectric.buildActivity(UserSettingActivity.class).setup();
        UserSettingActivity screen = controller.get();
        // Waiting for the place row to be filled first keeps the later wait from passing on the
        // loaded profile instead of the new choice.
        waitFor(() -> !describe(screen, R.id.piv_place).isEmpty());
        screen.findViewById(R.id.piv_place).performClick();
        PlaceSettingActivity place = open(controller, PlaceSettingActivity.class);
        // Each pick replaces the list with the next level, so each pickNamed waits for its name to
        // appear before tapping it.
        pickNamed(place, "北京");
        pickNamed(place, "北京市");
        pickNamed(place, "海淀区");
        backTo(controller, place);
        // The row joins the three chosen names with no separator.
        waitFor(() -> describe(screen, R.id.piv_place).equals("北京北京市海淀区"));
        assertEquals(110108, user(24).get("area").getAsInt());

        screen.findViewById(R.id.piv_grades).performClick();
        GradeSettingActivity grade = open(controller, GradeSettingActivity.class);
        pickNamed(grade, "初三");
        // The class is picked by position: index 4 is the fifth row and shows as class 5.
        pick(grade, 4);
        backTo(controller, grade);
        waitFor(() -> describe(screen, R.id.piv_grades).equals("初三5班"));

        screen.findViewById(R.id.piv_school).performClick();
        SchoolSettingActivity school = open(controller, SchoolSettingActivity.class);
        pickNamed(school, "海淀外国语学校");
        backTo(controller, school);
        waitFor(() -> describe(screen, R.id.piv_school).equals("海淀外国语学校"));

        screen.findViewById(R.id.piv_subject).performClick();
        SubjectSettingActivity subjects = open(controller, SubjectSettingActivity.class);
        ListView list = subjects.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Only the first row is left checked and every other one is unchecked, whatever was
        // selected before.
        for (int i = 0; i < list.getAdapter().getCount(); i++) list.setItemChecked(i, i == 0);
        subjects.findViewById(R.id.btn_complete).performClick();
        backTo(controller, subjects);
        // One chosen subject shows as its name followed by a space. It is stored as a one-element
        // array of its id.
        waitFor(() -> describe(screen, R.id.piv_subject).equals("语文 "));
        JsonObject stored = user(24);
        assertEquals("9", stored.get("grade").getAsString());
        assertEquals(5, stored.get("class_no").getAsInt());
        assertEquals("海淀外国语学校", stored.get("school").getAsString());
        assertEquals("[1]", stored.get("subjects").toString());
    }

    // Job 3: account safety.
    @Test
    public void thePhoneIsChangedWithAnSmsCodeAndAccountSafetyShowsIt() {
        logIn(25);
        String old = user(25).get("phone").getAsString();
        // The account safety screen takes the current phone from the "phoneNum" extra, here the
        // stored one.
        ActivityController<AccountSafeActivity> controller = Robolectric.buildActivity(AccountSafeActivity.class,
                new Intent(context(), AccountSafeActivity.class).putExtra("phoneNum", old)).setup();
        controller.get().findViewById(R.id.piv_phone).performClick();
        PhoneSettingActivity phone = open(controller, PhoneSettingActivity.class);
        assertEquals("更改手机号", ((TextView) phone.findViewById(R.id.tv_title)).getText().toString());
        type(phone, R.id.edit_oldphonenum, old);
        type(phone, R.id.edit_phonenum, "13925000025");
        // The SMS code is requested for the new number, not the old one.
        type(phone, R.id.edit_captcha, smsCode(phone, "13925000025"));
        phone.findViewById(R.id.btn_complete).performClick();
        backTo(controller, phone);
        // The phone row shows the new number after the host is back.
        waitFor(() -> describe(controller.get(), R.id.piv_phone).equals("13925000025"));
        assertEquals("13925000025", user(25).get("phone").getAsString());
    }

    @Test
    public void aPhoneChangeWithAWrongCodeOrAnotherUsersOldPhoneIsRefused() {
        logIn(25);
        // This screen is built directly with "type" set to "1" instead of being opened from
        // account safety.
        PhoneSettingActivity phone = Robolectric.buildActivity(PhoneSettingActivity.class,
                new Intent(context(), PhoneSettingActivity.class).putExtra("type", "1")).setup().get();
        String mine = user(25).get("phone").getAsString();
        type(phone, R.id.edit_oldphonenum, mine);
        type(phone, R.id.edit_phonenum, "13925000125");
        String code = smsCode(phone, "13925000125");
        // Whichever of two fixed codes differs from the real one is typed, so the code is wrong
        // for certain.
        type(phone, R.id.edit_captcha, code.equals("000000") ? "111111" : "000000");
        phone.findViewById(R.id.btn_complete).performClick();
        waitForToast("验证码错误");
        // The second try has the right code but another user's phone as the old one, so the
        // refusal comes from the old phone alone.
        type(phone, R.id.edit_oldphonenum, user(23).get("phone").getAsString());
        type(phone, R.id.edit_captcha, code);
        phone.findViewById(R.id.btn_complete).performClick();
        waitForToast("原手机号不正确");
        // Both refusals leave the stored phone as it was.
        assertEquals(mine, user(25).get("phone").getAsString());
    }

    @Test
    public void aUserWithoutAPhoneBindsOne() {
        // Binding a phone is the one flow here that logs in with the CSRF value added to the
        // stored token data.
        logInWithCsrf(23);
        // Clearing the phone on the backend before the screen loads makes the row show "未绑定".
        user(23).addProperty("phone", "");
        ActivityController<AccountSafeActivity> controller = Robolectric.buildActivity(AccountSafeActivity.class,
                new Intent(context(), AccountSafeActivity.class).putExtra("phoneNum", "")).setup();
        waitFor(() -> describe(controller.get(), R.id.piv_phone).equals("未绑定"));
        controller.get().findViewById(R.id.piv_phone).performClick();
        PhoneSettingActivity phone = open(controller, PhoneSettingActivity.class);
        assertEquals("绑定手机号", ((TextView) phone.findViewById(R.id.tv_title)).getText().toString());
        type(phone, R.id.edit_phonenum, "13923000023");
        type(phone, R.id.edit_captcha, smsCode(phone, "13923000023"));
        phone.findViewById(R.id.btn_complete).performClick();
        backTo(controller, phone);
        waitFor(() -> describe(controller.get(), R.id.piv_phone).equals("13923000023"));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmailIsBoundThenChangedOnlyWithTheRightPassword() {
        logIn(25);
        // The email is cleared before the screen loads, so the first visit binds an email and the
        // second changes it.
        user(25).addProperty("email", "");
        ActivityController<AccountSafeActivity> controller = Robolectric.buildActivity(AccountSafeActivity.class,
                new Intent(context(), AccountSafeActivity.class).putExtra("phoneNum", "")).setup();
        waitFor(() -> describe(controller.get(), R.id.piv_email).equals("未绑定"));
        controller.get().findViewById(R.id.piv_email).performClick();
        EmailSettingActivity bind = open(controller, EmailSettingActivity.class);
        // An address with nothing after "@" is refused with the format toast before anything is
        // stored.
        type(bind, R.id.edit_email, "xieting@");
        bind.findViewById(R.id.btn_getemail).performClick();
        waitForToast("邮箱格式不正确");
        type(bind, R.id.edit_email, "xieting@example.com");
        bind.findViewById(R.id.btn_getemail).performClick();
        backTo(controller, bind);
        waitFor(() -> describe(controller.get(), R.id.piv_email).equals("xieting@example.com"));

        controller.get().findViewById(R.id.piv_email).performClick();
        EmailSettingActivity change = open(controller, EmailSettingActivity.class);
        // Once an email is bound, the same screen opens in change mode, with its own title and a
        // password field.
        assertEquals("修改邮箱", ((TextView) change.findViewById(R.id.tv_title)).getText().toString());
        type(change, R.id.edit_email, "ting@example.com");
        type(change, R.id.edit_password, "not-my-password");
        change.findViewById(R.id.btn_getemail).performClick();
        waitForToast("密码错误");
        // The right password is the one the backend stores for this user.
        type(change, R.id.edit_password, user(25).get("password").getAsString());
        change.findViewById(R.id.btn_getemail).performClick();
        backTo(controller, change);
        waitFor(() -> describe(controller.get(), R.id.piv_email).equals("ting@example.com"));
    }

    @Test
    public void thePasswordChangesOnlyWithTheOldOneAndTwoMatchingNewOnes() {
        logIn(25);
        String old = user(25).get("password").getAsString();
        ActivityController<AccountSafeActivity> controller = Robolectric.buildActivity(AccountSafeActivity.class,
                new Intent(context(), AccountSafeActivity.class).putExtra("phoneNum", "")).setup();
        controller.get().findViewById(R.id.piv_password).performClick();
        PassWordSetting screen = open(controller, PassWordSetting.class);
        // The new passwords match here, so the only fault is the wrong old password.
        type(screen, R.id.edit_oldpassword, "wrong1234");
        type(screen, R.id.edit_newpassword, "newpass25");
        type(screen, R.id.edit_surepassword, "newpass25");
        screen.findViewById(R.id.btn_sure).performClick();
        waitForToast("原密码错误");
        type(screen, R.id.edit_oldpassword, old);
        // The old password is right this time and the confirmation differs, so the second check is
        // hit.
        type(screen, R.id.edit_surepassword, "newpass52");
        screen.findViewById(R.id.btn_sure).performClick();
        waitForToast("两次密码输入不一致");
        // Neither refused attempt changes the stored password.
        assertEquals(old, user(25).get("password").getAsString());
        type(screen, R.id.edit_surepassword, "newpass25");
        screen.findViewById(R.id.btn_sure).performClick();
        // Success closes the screen, and by then the backend holds the new password.
        waitFor(screen::isFinishing);
        assertEquals("newpass25", user(25).get("password").getAsString());
    }

    @Test
    public void boundAccountsUnbindWhileSigningInThroughAPlatformFailsInItsStandIn() {
        logIn(25);
        // One platform account is bound on the backend before the screen loads, so its button
        // shows unbind and the other shows bind.
        user(25).getAsJsonObject("sns").addProperty("weibo_app", "weibo-openid-25");
        UserSettingActivity screen = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        Button weibo = screen.findViewById(R.id.btn_bind_weibo);
        Button qq = screen.findViewById(R.id.btn_bind_qq);
        waitFor(() -> weibo.getText().toString().equals("解绑"));
        assertEquals("绑定", qq.getText().toString());
        // Signing in through the unbound platform cannot finish here. The test waits for whatever
        // toast follows and then checks that nothing was bound.
        qq.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(user(25).getAsJsonObject("sns").has("qq_app"));
        weibo.performClick();
        // Unbinding asks for confirmation in a dialog first.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        waitFor(() -> weibo.getText().toString().equals("绑定"));
        assertFalse(user(25).getAsJsonObject("sns").has("weibo_app"));
    }

    @Test
    public void anUnboundPlatformAccountRegistersABoundAccount() {
        // The screen starts with no login, carrying the platform's openid, type and access token
        // as extras.
        BindAccountActivity screen = Robolectric.buildActivity(BindAccountActivity.class, new Intent(context(), BindAccountActivity.class)
                .putExtra("openid", "qq-openid-new").putExtra("type", "qq_app").putExtra("access_token", "qq-token")).setup().get();
        type(screen, R.id.edit_phonenum, "13925100001");
        type(screen, R.id.edit_password, "abc123456");
        type(screen, R.id.edit_captcha, smsCode(screen, "13925100001"));
        screen.findViewById(R.id.btn_register).performClick();
        // Registration ends by starting another screen. That start is the signal that the server
        // has answered.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        opened(screen, MainRevisionActivity.class);
        // The new user is found by phone, and its sns object keeps the openid under the platform
        // type key.
        assertEquals("qq-openid-new", Backend.find(backend.list("users"), "phone", "13925100001").getAsJsonObject("sns").get("qq_app").getAsString());
    }

    // Job 4: system settings.
    @Test
    public void settingsShowTheUserSwitchMobileDataClearTheCacheAndOpenTheirEntries() throws IOException {
        logIn(23);
        // 2048 bytes in the cache show as "2.00KB", that is 2048 divided by 1024 with two
        // decimals.
        File cached = new File(context().getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitFor(() -> texts(screen.findViewById(R.id.rl_user)).contains(user(23).get("nick").getAsString()));
        assertTrue(texts(screen.findViewById(R.id.rl_user)).startsWith(user(23).get("nick").getAsString() + "\n手机：" + user(23).get("phone").getAsString() + "\n"));
        assertFalse(texts(screen.findViewById(R.id.rl_user)).contains("未登录"));
        withText(root(screen), "允许移动网络播放视频").performClick();
        // One tap turns the mobile data switch on and saves it under CARD_NET_SWITCH.
        assertTrue(SpUtils.getBoolean(context(), "CARD_NET_SWITCH"));
        assertEquals("2.00KB", describe(screen, R.id.piv_clear_cache));
        screen.findViewById(R.id.piv_clear_cache).performClick();
        waitFor(() -> true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog deletes the cache file. The row then shows "0B".
        assertFalse(cached.exists());
        waitFor(() -> describe(screen, R.id.piv_clear_cache).equals("0B"));
        screen.findViewById(R.id.piv_dir_store).performClick();
        opened(screen, SetDownloadPath.class);
        waitFor(() -> true);
        screen.findViewById(R.id.piv_about).performClick();
        Intent about = shadowOf(screen).getNextStartedActivity();
        // The about screen is built from the intent that settings started.
        AboutCJKTActivity aboutScreen = Robolectric.buildActivity(AboutCJKTActivity.class, about).setup().get();
        assertEquals("V1.0", ((TextView) aboutScreen.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void loggingOutDropsTheTokenAndShowsLogin() {
        logIn(23);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Waiting for the phone label shows that the profile has loaded before logout is tapped.
        waitFor(() -> texts(screen.findViewById(R.id.rl_user)).contains("手机："));
        screen.findViewById(R.id.cv_logout).performClick();
        waitFor(screen::isFinishing);
        // After logout the token store holds no token.
        assertNull(TokenStore.getTokenStore().getToken());
        opened(screen, LoginActivity.class);
    }

    @Test
    public void settingsOpenedLoggedOutShowTheUserAfterLoginAndAccountSafetyOpensBeforeTheProfileArrives() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity screen = controller.get();
        // A logged-out settings screen shows "未登录" as the first line of the user row and hides the
        // logout button.
        assertTrue(texts(screen.findViewById(R.id.rl_user)).startsWith("未登录\n"));
        assertFalse(screen.findViewById(R.id.cv_logout).isShown());
        screen.findViewById(R.id.rl_user).performClick();
        opened(screen, LoginActivity.class);
        controller.pause().stop();
        // Idling the main looper runs whatever the stop queued before the user logs in behind the
        // screen's back.
        shadowOf(Looper.getMainLooper()).idle();
        // Logging in while the screen is stopped means only its restart and resume can pick up the
        // new user.
        logIn(23);
        controller.restart().resume();
        // Account safety is tapped right after resume, while the profile may not have arrived yet,
        // and must still open.
        screen.findViewById(R.id.piv_account_safe).performClick();
        opened(screen, AccountSafeActivity.class);
        waitFor(() -> texts(screen.findViewById(R.id.rl_user)).contains("手机：" + user(23).get("phone").getAsString()));
        assertTrue(screen.findViewById(R.id.cv_logout).isShown());
        assertFalse(texts(screen.findViewById(R.id.rl_user)).contains("未登录"));
    }

    // Job 5: feedback.
    @Test
    public void feedbackWithAQqNumberAndImagesIsSentAndShowsInTheList() throws IOException {
        logIn(23);
        offerGallery();
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        // The empty list text marks the point where the first load of this user's feedback has
        // finished.
        waitFor(() -> withText(root(controller.get()), "暂无反馈") != null);
        ((TopBar) controller.get().findViewById(R.id.topbar)).getTv_right().performClick();
        SubmitFeedActivity submit = open(controller, SubmitFeedActivity.class);
        List<String> uploads = new ArrayList<>();
        // Three images move the counter through "1/3", "2/3" and "3/3". The add button is then
        // hidden.
        for (int i = 1; i <= 3; i++) uploads.add(addImage(submit, i));
        assertFalse(submit.findViewById(R.id.iv_add).isShown());
        LinearLayout thumbnails = submit.findViewById(R.id.ll_ivs);
        // Child 1 is the second thumbnail. Tapping it and then removing drops the second upload
        // and brings the add button back.
        thumbnails.getChildAt(1).findViewById(R.id.iv).performClick();
        submit.findViewById(R.id.btn_remove).performClick();
        assertEquals("2/3", ((TextView) submit.findViewById(R.id.tv_pic_num)).getText().toString());
        assertTrue(submit.findViewById(R.id.iv_add).isShown());
        type(submit, R.id.edit_feedback, "视频播放时没有声音");
        // The counter counts 9 characters out of a limit of 100.
        assertEquals("9/100", ((TextView) submit.findViewById(R.id.tv_length)).getText().toString());
        type(submit, R.id.et_qq, "123456789");
        ((TopBar) submit.findViewById(R.id.topbar)).getTv_right().performClick();
        backTo(controller, submit);
        RecyclerView list = controller.get().findViewById(R.id.rv_feedback);
        // The list is reloaded after the host resumes. The new text appearing means the sent
        // feedback is listed.
        waitFor(() -> texts(list).contains("视频播放时没有声音"));
        View row = list.getChildAt(0);
        // With two images on the row, the second image view is enabled and the third is not.
        assertTrue(row.findViewById(R.id.iv_2).isEnabled());
        assertFalse(row.findViewById(R.id.iv_3).isEnabled());
        row.findViewById(R.id.iv_2).performClick();
        assertTrue(controller.get().findViewById(R.id.vp_photos).isShown());
        // Tapping the second image opens the pager at index 1.
        assertEquals(1, ((ViewPager) controller.get().findViewById(R.id.vp_photos)).getCurrentItem());
        JsonArray mine = backend.where("feedback", "user_id", 23);
        // The last feedback record of user 23 is taken as the one just sent.
        JsonObject sent = mine.get(mine.size() - 1).getAsJsonObject();
        // The number typed in et_qq is stored appended to the text.
        assertTrue(sent.get("content").getAsString().endsWith(" QQ: 123456789"));
        JsonArray images = sent.getAsJsonArray("images");
        assertEquals(2, images.size());
        assertTrue(images.get(0).getAsString().endsWith("-" + uploads.get(0)));
        // Removing the middle image leaves the first and third uploads. Each stored name ends with
        // "-" and its upload file name.
        assertTrue(images.get(1).getAsString().endsWith("-" + uploads.get(2)));
    }

    @Test
    public void feedbackIsRefusedWithoutTextWithABadQqNumberOrWhileAnImageUploads() throws IOException {
        logIn(23);
        offerGallery();
        SubmitFeedActivity submit = Robolectric.buildActivity(SubmitFeedActivity.class).setup().get();
        int before = backend.where("feedback", "user_id", 23).size();
        TextView send = ((TopBar) submit.findViewById(R.id.topbar)).getTv_right();
        // An empty description is refused with a toast before any other check.
        send.performClick();
        assertEquals("请输入您的问题描述", ShadowToast.getTextOfLatestToast());
        type(submit, R.id.edit_feedback, "题目答案有误");
        type(submit, R.id.et_qq, "01234");
        send.performClick();
        assertEquals("请输入正确的QQ号码", ShadowToast.getTextOfLatestToast());
        // The number field is cleared, so on the next send only the upload in progress can block
        // it.
        type(submit, R.id.et_qq, "");
        submit.findViewById(R.id.iv_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo).performClick();
        shadowOf(submit).receiveResult(shadowOf(submit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image(new File(context().getCacheDir(), "slow.jpg")))));
        // Sending right after the pick hits the check that waits for the image upload to finish.
        send.performClick();
        assertEquals("请耐心等待图片上传完成后再提交", ShadowToast.getTextOfLatestToast());
        // Waiting for the upload to finish means no request is still running when the count is
        // compared.
        waitFor(() -> ((TextView) submit.findViewById(R.id.tv_pic_num)).getText().toString().equals("1/3"));
        // None of the refusals added a feedback record.
        assertEquals(before, backend.where("feedback", "user_id", 23).size());
        assertFalse(submit.isFinishing());
    }

    // Job 6: sharing and invitations.
    @Test
    public void invitedFriendsShowOnTheSharePageAndTheRewardIsClaimedInTheTasks() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.edit_phonenum, "13924000124");
        type(register, R.id.edit_password, "abc123456");
        type(register, R.id.edit_captcha, smsCode(register, "13924000124"));
        // The new user registers with user 24's invite code, which links them to user 24 on the
        // backend.
        type(register, R.id.edit_Invite_code, user(24).get("invite_code").getAsString());
        register.findViewById(R.id.btn_register).performClick();
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        // The friend's nick is read from the backend record, so the share list is checked against
        // what the server assigned.
        String friend = Backend.find(backend.list("users"), "phone", "13924000124").get("nick").getAsString();

        logIn(24);
        APPShareActivity share = Robolectric.buildActivity(APPShareActivity.class).setup().get();
        waitFor(() -> texts(share.findViewById(R.id.MyListView_user)).contains(friend));
        assertEquals(user(24).get("invite_code").getAsString(), ((TextView) share.findViewById(R.id.tv_code)).getText().toString());
        // The invite count ends with the number of users whose invited_by is 24, followed by "人".
        assertTrue(((TextView) share.findViewById(R.id.tv_invite_num)).getText().toString()
                .endsWith(backend.where("users", "invited_by", 24).size() + "人"));
        share.findViewById(R.id.btn_getprize).performClick();
        MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class, shadowOf(share).getNextStartedActivity()).setup().get();
        ((ViewPager) tasks.findViewById(R.id.viewPager_task)).setCurrentItem(1);
        // Coins are read before the claim, so the check adds exactly 10 to that value.
        int coins = user(24).get("coins").getAsInt();
        waitFor(() -> withText(tasks.findViewById(R.id.viewPager_task), "领取+10超级币") != null);
        withText(tasks.findViewById(R.id.viewPager_task), "领取+10超级币").performClick();
        waitForToast("超级币+10");
        assertEquals(coins + 10, user(24).get("coins").getAsInt());
    }

    @Test
    public void theAppAndTheRankCardAreSharedThroughTheShareStandIn() {
        logIn(23);
        MainRevisionActivity main = meTab();
        // The VIP label showing means the profile has loaded, which the share and rank screens
        // below come after.
        waitFor(() -> main.findViewById(R.id.tv_vip).isShown());
        main.findViewById(R.id.piv_invite_friend).performClick();
        APPShareActivity share = Robolectric.buildActivity(APPShareActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> !((TextView) share.findViewById(R.id.tv_code)).getText().toString().isEmpty());
        share.findViewById(R.id.btn_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_wechat).performClick();
        // The latest dialog after choosing an option is a loading dialog. It must show at once and
        // then close when sharing ends.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());

        main.findViewById(R.id.piv_rank).performClick();
        RankActivity rank = Robolectric.buildActivity(RankActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> !((TextView) rank.findViewById(R.id.tv_nick)).getText().toString().isEmpty());
        rank.findViewById(R.id.tv_right).performClick();
        // The rank entry's right button shows a card dialog with the user's nick and a line about
        // their rank this week.
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals(user(23).get("nick").getAsString(), ((TextView) card.findViewById(R.id.user_name)).getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.tv_content)).getText().toString().startsWith("我本周打败了全球"));
        card.findViewById(R.id.layout_moment).performClick();
        // Choosing an option from the card closes the card straight away.
        assertFalse(card.isShowing());
        waitFor(() -> true);
    }
}
