/*
 * Drives the app's first screens in Robolectric: the launch path through the splash screen, the
 * guide pages, the coach mark over the invite entry, login, registration, password recovery, the
 * main tabs, the update offer and the home tab. Each test either starts an activity directly or
 * follows the intent the previous screen started. It then types into fields, taps views and checks
 * toasts, started intents, shared preferences and the rows the backend holds. Tests that change
 * static or backend state, such as the server address or the version record, put it back in a
 * finally block.
 */
package com.valrira.student;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.valrira.student.activity.CourseCenterActivity;
import com.valrira.student.activity.FirstGuideActivity;
import com.valrira.student.activity.GetPasswordBack;
import com.valrira.student.activity.GuideActivity;
import com.valrira.student.activity.InfoCenterActivity;
import com.valrira.student.activity.LiveCourseCenterActivity;
import com.valrira.student.activity.LiveCourseListActivity;
import com.valrira.student.activity.LoginActivity;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.RegisterActivity;
import com.valrira.student.activity.SplashActivity;
import com.valrira.student.activity.UseAgreement;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.application.APP;
import com.valrira.student.service.UpDataService;
import com.valrira.student.util.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import backend.Backend;
import prefs.SpUtils;

/** The start, the guide, login, register, password recovery, the main tabs and the home tab. */
public class StartTest extends AppTest {

    /**
     * Builds, sets up and returns the activity for the intent, without waiting for any network
     * result.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void tap(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /**
     * The package manager's launch intent, which names the activity the launcher starts.
     */
    private static Intent launcher() {
        return context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
    }

    @Test
    public void theLauncherOpensTheGuideFirstThenLoginThenTheTabs() {
        assertEquals(SplashActivity.class.getName(), launcher().getComponent().getClassName());
        // On a first run the splash screen leads to the guide. Once IS_NOT_FIRST_RUN is set it
        // leads to login, and with a user logged in it leads to the main tabs.
        follow(start(SplashActivity.class, launcher()), GuideActivity.class);
        SpUtils.put(context(), "IS_NOT_FIRST_RUN", true);
        follow(start(SplashActivity.class, launcher()), LoginActivity.class);
        logIn(2);
        MainRevisionActivity main = follow(start(SplashActivity.class, launcher()), MainRevisionActivity.class);
        // The main screen learns through the from extra that it was started by the splash screen.
        assertEquals("SplashActivity", main.getIntent().getStringExtra("from"));
    }

    /** Drags the pager from right to left by a third of its width, as a finger would. */
    private static void swipeLeft(ViewPager pager) {
        // Starts at 80% of the width, at mid height. Ten moves of width/30 carry the finger a
        // third of the width: a 300-pixel pager goes from 240 to 140 over 100 milliseconds.
        float y = pager.getHeight() / 2f, from = pager.getWidth() * 0.8f;
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, from - i * pager.getWidth() / 30f, y, 0));
        }
        // The up event lands at the same point, 20 milliseconds after the last move.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, from - pager.getWidth() / 3f, y, 0));
        // A second of idling lets the settle animation run, and computeScroll then applies the
        // final offset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
    }

    private static boolean filledDot(GuideActivity guide, int index) {
        ImageView dot = (ImageView) ((ViewGroup) guide.findViewById(R.id.ll_guide_circle)).getChildAt(index);
        // Compares the resource the dot's drawable was created from; the filled dot is the one
        // made from bg_oval_white.
        return shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.bg_oval_white;
    }

    @Test
    public void theGuideSwipesThroughThreePagesWithItsDotsThenOpensLoginOrRegister() {
        GuideActivity guide = follow(start(SplashActivity.class, launcher()), GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager_guide);
        assertTrue(texts(pager).contains("名师课程"));
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(filledDot(guide, 1));
        assertFalse(filledDot(guide, 0));
        swipeLeft(pager);
        assertEquals(2, pager.getCurrentItem());
        // On the last page the dots are hidden, and nothing has been started yet.
        assertEquals(View.GONE, guide.findViewById(R.id.ll_guide_circle).getVisibility());
        assertNull(shadowOf(guide).getNextStartedActivity());
        // A swipe past the last page opens login, finishes the guide and records that the first
        // run is done.
        swipeLeft(pager);
        follow(guide, LoginActivity.class);
        assertTrue(guide.isFinishing());
        assertTrue(SpUtils.getBoolean(context(), "IS_NOT_FIRST_RUN"));

        // Later guide screens also offer register and login buttons, each opening its screen.
        GuideActivity again = start(GuideActivity.class, new Intent(context(), GuideActivity.class));
        tap(withText(root(again), "注册"));
        follow(again, RegisterActivity.class);
        GuideActivity third = start(GuideActivity.class, new Intent(context(), GuideActivity.class));
        tap(withText(root(third), "登录"));
        follow(third, LoginActivity.class);
    }

    @Test
    public void theCoachMarkHighlightsTheInviteEntryOnceAndClosesOnTapOrBack() {
        // Clearing the flag makes the coach mark due on this run.
        SpUtils.put(context(), "SHARE_GUIDE_SHOWN", false);
        logIn(4);
        MainRevisionActivity main = start(MainRevisionActivity.class, new Intent(context(), MainRevisionActivity.class));
        tap(main, R.id.rb_me);
        // Opening the me tab starts the coach mark, passing the invite entry's window position and
        // size as extras.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        View invite = main.findViewById(R.id.piv_invite_friend);
        int[] loc = new int[2];
        invite.getLocationInWindow(loc);
        assertArrayEquals(loc, intent.getIntArrayExtra("loc"));
        assertEquals(invite.getWidth(), intent.getIntExtra("width", 0));
        assertEquals(invite.getHeight(), intent.getIntExtra("height", 0));
        // A second main screen starts nothing once its me tab has loaded, because the mark has
        // already been shown.
        MainRevisionActivity again = start(MainRevisionActivity.class, new Intent(context(), MainRevisionActivity.class));
        tap(again, R.id.rb_me);
        waitFor(() -> texts(again.findViewById(R.id.fl_main_container)).contains("张伟"));
        assertNull(shadowOf(again).getNextStartedActivity());

        // Replaces the extras with known numbers so the mark's layout can be checked against them.
        intent.putExtra("loc", new int[]{40, 300}).putExtra("width", 120).putExtra("height", 60);
        FirstGuideActivity mark = start(FirstGuideActivity.class, intent);
        // The focus view is looked up by the plain id 11 rather than a resource id.
        View focus = mark.findViewById(11);
        RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) focus.getLayoutParams();
        assertEquals(40, at.leftMargin);
        assertEquals(300, at.topMargin);
        assertEquals(120, focus.getWidth());
        assertEquals(60, focus.getHeight());
        ViewGroup root = (ViewGroup) mark.findViewById(R.id.activity_first_guide);
        View tip = root.getChildAt(root.getChildCount() - 1);
        // The tip is the root's last child and sits directly above the focus box: its bottom
        // equals the box's top.
        assertEquals(focus.getTop(), tip.getBottom());
        // A tap on the root closes the mark, and so does the back key on a second one.
        tap(mark, R.id.activity_first_guide);
        assertTrue(mark.isFinishing());
        FirstGuideActivity second = start(FirstGuideActivity.class, intent);
        second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(second.isFinishing());
    }

    private static LoginActivity loginScreen() {
        return start(LoginActivity.class, new Intent(context(), LoginActivity.class));
    }

    private static JsonObject user(String key, Object value) {
        return Backend.find(backend.list("users"), key, value);
    }

    @Test
    public void aPasswordLoginKeepsTheTokenTheOtherScreensSend() {
        // Reads the credits before logging in so the 5-credit login bonus can be checked.
        int credits = Backend.num(user("id", 2), "credits");
        LoginActivity login = loginScreen();
        type(login, R.id.edit_phonenum, "13800000001");
        type(login, R.id.edit_password, "abc123456");
        tap(login, R.id.btn_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Both the toast and the stored credits show the 5 credits the login gives.
        assertEquals("登录成功,+5积分", ShadowToast.getTextOfLatestToast());
        assertEquals(credits + 5, Backend.num(user("id", 2), "credits"));
        // The token is kept in the Login preferences file under the key token.
        assertNotNull(context().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("token", null));
        MainRevisionActivity main = follow(login, MainRevisionActivity.class);
        tap(main, R.id.rb_me);
        // The me tab then loads the user's name from the server.
        waitFor(() -> texts(main.findViewById(R.id.fl_main_container)).contains("小红"));
    }

    @Test
    public void loginRefusesAWrongAccountOrPasswordAndThirdPartySignIn() {
        LoginActivity login = loginScreen();
        // With no phone typed, the toast is checked without waiting, so this refusal comes before
        // any request.
        tap(login, R.id.btn_login);
        assertEquals("请输入正确账号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_phonenum, "13800000001");
        tap(login, R.id.btn_login);
        // With a phone but no password, the backend's missing-parameter message is shown.
        waitForToast("缺少参数 password");
        type(login, R.id.edit_password, "abc654321");
        tap(login, R.id.btn_login);
        waitForToast("用户名或密码错误");
        tap(login, R.id.btn_qqlogin);
        waitForToast("授权失败");
        // None of the failures starts a screen or stores a token.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(context().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("token", null));
    }

    @Test
    public void theServerFieldOfADebugBuildSwitchesTheAddressTheLoginGoesTo() {
        // With the debuggable flag set, a failed login leaves the server address field shown.
        context().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        String server = AppConfig.serverUrl;
        // An address the login cannot connect to, so the first attempt fails with the connection
        // toast.
        AppConfig.serverUrl = "http://127.0.0.1:9/";
        try {
            LoginActivity login = loginScreen();
            type(login, R.id.edit_phonenum, "13800000003");
            type(login, R.id.edit_password, "abc123456");
            tap(login, R.id.btn_login);
            waitForToast("连接服务器失败,请重试");
            assertTrue(login.findViewById(R.id.et_url_change).isShown());
            // Typing the backend's address into the field makes the next login go there and
            // succeed.
            type(login, R.id.et_url_change, backend.baseUrl());
            tap(login, R.id.btn_login);
            waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
            follow(login, MainRevisionActivity.class);
        } finally {
            // AppConfig.serverUrl is static, so it is restored even when the test fails, keeping
            // later tests on the right address.
            AppConfig.serverUrl = server;
        }
    }

    @Test
    public void registeringWithAnSmsCodeLogsTheNewUserIn() {
        LoginActivity login = loginScreen();
        tap(login, R.id.btn_register);
        RegisterActivity register = follow(login, RegisterActivity.class);
        type(register, R.id.edit_phonenum, "13900000701");
        tap(register, R.id.btn_sendsms);
        waitForToast("发送成功");
        // The code sent to this phone is read back from the backend's smsCodes map.
        type(register, R.id.edit_captcha, backend.smsCodes.get("13900000701"));
        type(register, R.id.edit_password, "pass1234");
        tap(register, R.id.btn_register);
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        follow(register, MainRevisionActivity.class);
        JsonObject created = user("phone", "13900000701");
        // The new user row keeps the password as typed, and the app stores the new id as USER_ID.
        assertEquals("pass1234", Backend.str(created, "password"));
        assertEquals(Backend.str(created, "id"), SpUtils.getString(context(), "USER_ID"));
        assertTrue(APP.isLoggedIn());
    }

    @Test
    public void registeringNeedsTheAgreementAFreshPhoneAndTheRightCode() {
        RegisterActivity register = start(RegisterActivity.class, new Intent(context(), RegisterActivity.class));
        // The agreement link opens the agreement screen.
        tap(register, R.id.tv_cjktagreement);
        UseAgreement agreement = follow(register, UseAgreement.class);
        assertTrue(texts(agreement.getWindow().getDecorView()).contains("《示例应用用户协议》"));
        // One tap clears the checkbox, so registering is refused; the next tap checks it again.
        tap(register, R.id.icon_check);
        tap(register, R.id.btn_register);
        assertEquals("请先同意《示例应用用户协议》", ShadowToast.getTextOfLatestToast());
        tap(register, R.id.icon_check);
        type(register, R.id.edit_phonenum, "13800000001");
        tap(register, R.id.btn_sendsms);
        // A phone already in the users table is refused with a toast.
        waitForToast("该手机号已注册");
        type(register, R.id.edit_phonenum, "13900000702");
        type(register, R.id.edit_captcha, "000000");
        type(register, R.id.edit_password, "pass1234");
        tap(register, R.id.btn_register);
        // A wrong code is refused, and no user row is created for the phone.
        waitForToast("验证码错误");
        assertNull(user("phone", "13900000702"));
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() {
        LoginActivity login = loginScreen();
        tap(login, R.id.btn_forgotpasw);
        GetPasswordBack back = follow(login, GetPasswordBack.class);
        type(back, R.id.edit_phonenum, "13800000002");
        tap(back, R.id.btn_sendsms);
        waitForToast("发送成功");
        // The phone belongs to user 3, whose code is read back from the backend.
        type(back, R.id.edit_captcha, backend.smsCodes.get("13800000002"));
        type(back, R.id.edit_password, "new12345");
        tap(back, R.id.btn_complete);
        waitForToast("密码已重置，请登录");
        // After the reset the screen finishes, and the backend holds the new password.
        assertTrue(back.isFinishing());
        assertEquals("new12345", Backend.str(user("id", 3), "password"));
    }

    @Test
    public void passwordRecoveryRefusesAnUnknownPhoneAndAWrongCode() {
        GetPasswordBack back = start(GetPasswordBack.class, new Intent(context(), GetPasswordBack.class));
        type(back, R.id.edit_phonenum, "13900000703");
        tap(back, R.id.btn_sendsms);
        // An unknown phone is refused. A known phone with a wrong code then keeps its old
        // password.
        waitForToast("该手机号未注册");
        type(back, R.id.edit_phonenum, "13800000003");
        type(back, R.id.edit_captcha, "000000");
        type(back, R.id.edit_password, "new12345");
        tap(back, R.id.btn_complete);
        waitForToast("验证码错误");
        assertEquals("abc123456", Backend.str(user("id", 4), "password"));
    }

    private static String shownTab(MainRevisionActivity main) {
        // Returns the simple name of the first fragment that isn't hidden, or null when every
        // fragment is hidden.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (!tab.isHidden()) return tab.getClass().getSimpleName();
        }
        return null;
    }

    @Test
    public void theTabsSwitchAndCoursesNeedALogin() {
        MainRevisionActivity main = start(MainRevisionActivity.class, new Intent(context(), MainRevisionActivity.class));
        assertEquals("IndexFragment", shownTab(main));
        // Without a login the course tab opens login and the home tab stays shown; after logging
        // in, the same tap switches tabs.
        tap(main, R.id.rb_couse);
        follow(main, LoginActivity.class);
        assertEquals("IndexFragment", shownTab(main));
        logIn(4);
        tap(main, R.id.rb_couse);
        assertEquals("CourseFragment", shownTab(main));
        tap(main, R.id.rb_statistics);
        assertEquals("StatisticsFragment", shownTab(main));
        tap(main, R.id.rb_me);
        assertEquals("PersonalFragment", shownTab(main));
        waitFor(() -> texts(main.findViewById(R.id.fl_main_container)).contains("张伟"));
        tap(main, R.id.rb_home);
        assertEquals("IndexFragment", shownTab(main));
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedAndItsDownloadHandedToTheUpdateService() {
        // A deep copy of the version record is kept so the finally block can put it back
        // unchanged.
        JsonObject version = backend.db.getAsJsonObject("version");
        JsonObject current = version.deepCopy();
        // versionCode 2 and name 1.1 go into the record the main screen is expected to read when
        // it starts.
        version.addProperty("versionCode", 2);
        version.addProperty("versionName", "1.1");
        version.addProperty("url", "files/app/student-1.1.apk");
        try {
            MainRevisionActivity main = start(MainRevisionActivity.class, new Intent(context(), MainRevisionActivity.class));
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本 1.1", shadowOf(offer).getTitle());
            // Accepting the offer starts UpDataService with the full download address: the
            // backend's base URL plus the relative url.
            offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent download = shadowOf(main).getNextStartedService();
            assertEquals(UpDataService.class.getName(), download.getComponent().getClassName());
            assertEquals(backend.baseUrl() + "files/app/student-1.1.apk", download.getStringExtra("apkUrl"));
        } finally {
            // add with an existing member name replaces that member, restoring the original
            // record.
            backend.db.add("version", current);
        }
    }

    @Test
    public void theHomeTabShowsTheServersEntriesAndEachOpensItsScreen() throws IOException {
        logIn(2);
        MainRevisionActivity main = start(MainRevisionActivity.class, new Intent(context(), MainRevisionActivity.class));
        View home = main.findViewById(R.id.fl_main_container);
        int[] lists = {R.id.rv_subject, R.id.rv_study, R.id.rv_sale, R.id.rv_taste, R.id.rv_live, R.id.rv_ads};
        // Waits until each of the six lists and the hot list have at least one row.
        waitFor(() -> {
            for (int list : lists) if (((RecyclerView) home.findViewById(list)).getChildCount() == 0) return false;
            return ((ListView) home.findViewById(R.id.lv_hot)).getChildCount() > 0;
        });
        String shown = texts(home);
        JsonObject subject = backend.list("subjects").get(1).getAsJsonObject();
        assertTrue(shown.contains(Backend.str(backend.list("subjects").get(0).getAsJsonObject(), "name")));
        // The study rows are the subjects of the user's own courses, plays and answers, each with its icon.
        RecyclerView study = home.findViewById(R.id.rv_study);
        // The study list is expected to read as its rows in order, each followed by a newline.
        assertEquals("英语\n化学\n", texts(study));
        // Waits for the second row's icon to load.
        waitForImage(() -> ((ImageView) study.getChildAt(1).findViewById(R.id.iv_study)).getDrawable() != null);
        assertTrue(shown.contains(Backend.str(backend.list("live_courses").get(0).getAsJsonObject(), "chapter_name")));
        assertTrue(shown.contains(Backend.str(backend.list("information").get(backend.list("information").size() - 1).getAsJsonObject(), "description")));

        tapRow((RecyclerView) home.findViewById(R.id.rv_subject), 1);
        // Tapping the second subject opens the course center with that subject's id as the subject
        // extra.
        assertEquals(Backend.num(subject, "id"), opened(main, CourseCenterActivity.class).getIntExtra("subject", 0));
        tapRow(study, 0);
        // The first study row opens the report at files/study/3, whose page is the English one.
        String report = shadowOf(main).getNextStartedActivity().getDataString();
        assertEquals(backend.baseUrl() + "files/study/3", report);
        assertTrue(fetch(report).contains("<h1>英语</h1>"));
        ListView hot = (ListView) home.findViewById(R.id.lv_hot);
        // Rows of the hot, sale and taste lists each open the video details with a course id.
        hot.performItemClick(hot.getChildAt(0), 0, 0);
        assertNotNull(opened(main, VideoDetailActivity.class).getExtras().getString("cid"));
        for (int list : new int[]{R.id.rv_sale, R.id.rv_taste}) {
            tapRow((RecyclerView) home.findViewById(list), 0);
            assertNotNull(opened(main, VideoDetailActivity.class).getExtras().getString("cid"));
        }
        tapRow((RecyclerView) home.findViewById(R.id.rv_live), 0);
        assertEquals(Backend.str(backend.list("live_courses").get(0).getAsJsonObject(), "id"), opened(main, LiveCourseCenterActivity.class).getStringExtra("cid"));
        tapRow((RecyclerView) home.findViewById(R.id.rv_ads), 0);
        String ad = shadowOf(main).getNextStartedActivity().getDataString();
        // Strips the base URL from the ad's address to find the information row with that link,
        // then checks the fetched page carries its title.
        assertTrue(fetch(ad).contains("<h1>" + Backend.str(row("information", "link", ad.replace(backend.baseUrl(), "")), "title") + "</h1>"));
        // The two more links open the live course list and the information center.
        tap(main, R.id.tv_live_more);
        opened(main, LiveCourseListActivity.class);
        tap(main, R.id.tv_ads_more);
        opened(main, InfoCenterActivity.class);
    }
}
