/*
 * Drives the course screens against the test backend. Each test logs in a fixed user and starts a
 * screen, then waits for server answers to appear as view text. It acts on the views and checks
 * both what is shown and the rows the backend recorded. A screen change is checked either through
 * the next started intent (opened) or as a running activity of the expected class (follow). The
 * helpers read text from a window, the visible ViewPager page or ListView rows, and chatAs posts a
 * chat message over plain HTTP as another user.
 */
package com.valrira.student;

import static backend.Backend.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.google.gson.JsonObject;
import com.icy.libraryzxing.CaptureActivity;
import com.valrira.student.activity.CalenderCourseActivity;
import com.valrira.student.activity.ConfirmOrderActivity;
import com.valrira.student.activity.CourseCenterActivity;
import com.valrira.student.activity.CourseDetailActivity;
import com.valrira.student.activity.CourseRecordActivity;
import com.valrira.student.activity.CustomizedPackageActivity;
import com.valrira.student.activity.DownloadListActivity;
import com.valrira.student.activity.LiveCourseCenterActivity;
import com.valrira.student.activity.LiveCourseListActivity;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.MyOndemandListActivity;
import com.valrira.student.activity.PackageDetailActivity;
import com.valrira.student.activity.PackageListActivity;
import com.valrira.student.activity.QrCodeVideoListActivity;
import com.valrira.student.activity.SearchActivity;
import com.valrira.student.activity.ShoppingCartActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.activity.VideoFullActivity;
import com.valrira.student.view.TopBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;

import backend.Backend;

/** Courses: the course center, search, my courses, packages, QR-code videos, live courses and the calendar. */
@Config(qualifiers = "h1600dp")
public class CourseTest extends AppTest {

    /**
     * Everything texts finds under the window. The asserts expect a newline after each piece, as
     * in "全部\n物理\n化学", so tests match runs of adjacent views.
     */
    private static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The page a ViewPager shows, or null before it is laid out. */
    private static View currentPage(ViewPager pager) {
        // A ViewPager keeps neighbouring pages as children, so the visible page is the child whose
        // left edge equals the pager's scroll offset. The layout check skips a child that has
        // moved but not yet been laid out, as happens right after setCurrentItem.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX() && !pager.getChildAt(i).isLayoutRequested()) return pager.getChildAt(i);
        }
        return null;
    }

    private static String pageText(ViewPager pager) {
        View page = currentPage(pager);
        // Returns an empty string instead of null, so waitFor conditions can call contains before
        // any page exists.
        return page == null ? "" : texts(page);
    }

    /** The position of the row of a list whose texts hold text, or -1. */
    private static int rowWith(ListView list, String text) {
        // Only rows currently laid out as children are searched. The result is a child index,
        // which equals the adapter position only while the first visible row is position 0.
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return i;
        return -1;
    }

    private static void tapItem(ListView list, int position) {
        // Passes one number as child index, adapter position and row id. This matches rowWith only
        // while the list is scrolled to its top.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Another user's chat message, posted as that user's app would. */
    private static void chatAs(int userId, int videoId, String content) throws IOException {
        // Sends the message from outside the app under test, with a token issued for userId. To
        // the open screen it then arrives like any other user's message.
        HttpURLConnection http = (HttpURLConnection) new URL(backend.baseUrl() + "live/chat").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            // Only content is URL-encoded, because it holds Chinese text. The token and id are
            // sent as they are.
            out.write(("token=" + backend.issueToken(userId) + "&video_id=" + videoId + "&content=" + URLEncoder.encode(content, "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code completes the request. A refused post fails here, not later as
        // a wait that never ends.
        assertEquals(200, http.getResponseCode());
    }

    @Test
    public void courseCenterFiltersASubjectsCoursesAddsOneToTheCartAndOpensIt() {
        logIn(5);
        MainRevisionActivity main = startApp();
        RecyclerView subjects = main.findViewById(R.id.rv_subject);
        // Row 1 is tapped next, so the wait needs at least two laid-out rows, not just adapter
        // items.
        waitFor(() -> subjects.getAdapter().getItemCount() > 1 && subjects.getChildCount() > 1);
        tapRow(subjects, 1);
        CourseCenterActivity center = follow(main, CourseCenterActivity.class);
        ViewPager pages = center.findViewById(R.id.vp_course_choose);
        // The chosen subject is expected to give three pages, and the first page must list "一次函数".
        waitFor(() -> pages.getAdapter().getCount() == 3);
        assertTrue(pageText(pages).contains("一次函数"));

        center.findViewById(R.id.tv_version).performClick();
        // The version picker is a PopupWindow, so it is reached through the application shadow's
        // latest popup rather than the activity's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView versions = popup.getContentView().findViewById(R.id.recyclerView_courseversion);
        // All four version rows must be laid out before one is tapped by index.
        waitFor(() -> versions.getChildCount() == 4);
        tapRow(versions, 2);
        // Row 2 is expected to be "北师大版". Waiting for the old course to leave the page ensures the
        // new version's list has replaced it before the title and new chapter are checked.
        waitFor(() -> !pageText(pages).contains("一次函数"));
        assertEquals("北师大版", ((TextView) center.findViewById(R.id.tv_version)).getText().toString());
        assertTrue(pageText(pages).contains("整式的乘法\n"));

        // A fresh popup is read, because the earlier one was dismissed by the first choice.
        center.findViewById(R.id.tv_version).performClick();
        RecyclerView versionsAgain = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView_courseversion);
        waitFor(() -> versionsAgain.getChildCount() == 4);
        // Row 0 brings back the list shown at start, so the cart step runs on that version.
        tapRow(versionsAgain, 0);
        waitFor(() -> pageText(pages).contains("一次函数"));
        pages.setCurrentItem(2, false);
        // Both conditions are needed: the third page must show its own courses and not still hold
        // the first page's.
        waitFor(() -> pageText(pages).contains("全等三角形") && !pageText(pages).contains("一次函数"));
        // The page view itself is the RecyclerView, so the current page is cast directly.
        RecyclerView geometry = (RecyclerView) currentPage(pages);
        View card = geometry.getChildAt(0);
        card.findViewById(R.id.tv_add_shoppingcar).performClick();
        waitFor(() -> "课程已成功加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        // The backend must hold a cart row for user 5 and course 3, with is_package 0.
        assertNotNull(row("cart", "user_id", 5, "item_id", 3, "is_package", 0));
        // After the add, the same card's button reads the remove label.
        assertTrue(texts(card).contains("移除购物车"));

        card.performClick();
        // Tapping the card itself, not its button, opens video detail with the course id as the
        // string extra "cid".
        assertEquals("3", opened(center, VideoDetailActivity.class).getExtras().getString("cid"));
    }

    @Test
    public void searchRefusesAnEmptyQueryThenSuggestsWhileTypingAndFindsCourses() {
        logIn(5);
        // Built directly with subject 2 and module -1, skipping the main screen. The top bar's
        // right text is the way into search.
        CourseCenterActivity center = Robolectric.buildActivity(CourseCenterActivity.class,
                new Intent().putExtra("subject", 2).putExtra("module", -1)).setup().get();
        ((TopBar) center.findViewById(R.id.topbar)).getTv_right().performClick();
        SearchActivity search = follow(center, SearchActivity.class);
        RecyclerView hot = search.findViewById(R.id.rv_hot);
        waitFor(() -> hot.getAdapter().getItemCount() > 0);
        // Hot searches load first and are shown under their heading.
        assertTrue(shown(search).contains("热门搜索\n一次函数"));

        search.findViewById(R.id.tv_search).performClick();
        // With an empty box, search gives only this toast.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        // The stored count for "函数" is read before searching. If it is 4, the check at the end
        // needs 5.
        int searched = Backend.num(row("search_words", "keyword", "函数"), "count");
        ((EditText) search.findViewById(R.id.et_search)).setText("函数");
        RecyclerView suggest = search.findViewById(R.id.rv_suggest);
        // Typing alone fetches suggestions. Exactly one is expected, and the hot list is hidden
        // while they show.
        waitFor(() -> suggest.getAdapter().getItemCount() == 1);
        assertTrue(shown(search).contains("一次函数"));
        assertFalse(hot.isShown());

        search.findViewById(R.id.tv_search).performClick();
        RecyclerView result = search.findViewById(R.id.rv_result);
        // The explicit search shows the result list with one course row, holding the title and its
        // description.
        waitFor(() -> result.isShown() && result.getChildCount() == 1);
        assertTrue(texts(result).contains("一次函数\n一次函数的系统讲解"));
        // Typing plus one search must raise the count by exactly one.
        assertEquals(searched + 1, Backend.num(row("search_words", "keyword", "函数"), "count"));
    }

    @Test
    public void myCoursesTabShowsBoughtCoursesPerSubjectWithProgressAndOpensRecordsAndDownloads() {
        logIn(6);
        MainRevisionActivity main = startApp();
        main.findViewById(R.id.rb_couse).performClick();
        ViewPager subjects = main.findViewById(R.id.vp_course);
        // User 6's pager has three pages ("全部", "物理", "化学"). Waiting for a chemistry course shows
        // that the all page has loaded both subjects.
        waitFor(() -> subjects.getAdapter().getCount() == 3 && pageText(subjects).contains("化学方程式"));
        String all = pageText(subjects);
        // A course row shows two progress pairs, the points and the accuracy, in that order.
        // Passing all as the message prints the page text if the check fails.
        assertTrue(all, all.contains("运动和力\n2/6\n2/4\n积分: 3\n准确率: 50%"));
        assertTrue(shown(main).contains("全部\n物理\n化学"));

        // Page 1 shows physics only. Chemistry courses must leave it, and the physics groups "力学"
        // and "电学" appear.
        subjects.setCurrentItem(1, false);
        waitFor(() -> pageText(subjects).contains("运动和力"));
        assertFalse(pageText(subjects).contains("化学方程式"));
        assertTrue(pageText(subjects).contains("力学\n电学"));

        // The two top buttons lead to different screens: the right-left one opens downloads, the
        // left one opens the course record.
        main.findViewById(R.id.tv_top_right_left).performClick();
        opened(main, DownloadListActivity.class);
        main.findViewById(R.id.tv_top_left).performClick();
        CourseRecordActivity records = follow(main, CourseRecordActivity.class);
        waitFor(() -> shown(records).contains("化学"));
        // The physics record row lists its numbers in screen order, ending with the accuracy. The
        // wait for "化学" ensures all subjects have loaded first.
        assertTrue(shown(records).contains("物理\n3\n17\n1\n50%"));
    }

    @Test
    public void myCoursesTabOfANewAccountClosesItsLoadingDialog() {
        logIn(31);
        MainRevisionActivity main = startApp();
        main.findViewById(R.id.rb_couse).performClick();
        // The dialog is taken right after the tab tap, while it is still up. Its text confirms it
        // is the loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(texts(loading.getWindow().getDecorView()).contains("正在加载中...."));
        // There is no view change to wait on here, so the test waits for the backend's answers and
        // then expects the dialog closed.
        waitForAnswers();
        assertFalse(loading.isShowing());
    }

    @Test
    public void onDemandListFromTheMeTabOpensACoursesVideoList() {
        logIn(7);
        MainRevisionActivity main = startApp();
        main.findViewById(R.id.rb_me).performClick();
        // The me tab is ready once user 7's nick is shown.
        waitFor(() -> shown(main).contains("陈静"));
        main.findViewById(R.id.piv_my_ondemand).performClick();
        MyOndemandListActivity list = follow(main, MyOndemandListActivity.class);
        waitFor(() -> shown(list).contains("运动和力"));
        assertTrue(shown(list).contains("全等三角形"));

        ListView courses = list.findViewById(R.id.listview_video);
        // The course row is found by its text, not by a fixed index.
        tapItem(courses, rowWith(courses, "运动和力"));
        CourseDetailActivity detail = follow(list, CourseDetailActivity.class);
        waitFor(() -> shown(detail).contains("运动和力：摩擦力"));
        // The detail screen's text begins with the course title.
        assertTrue(shown(detail).startsWith("运动和力\n"));
        ListView videos = detail.findViewById(R.id.listview_video);
        // The course has three videos in the adapter.
        assertEquals(3, videos.getAdapter().getCount());
        String answered = texts(videos.getChildAt(0));
        // The first video has been answered: 100% accuracy and 5 points. Its beaten-share text
        // must not read 0%.
        assertTrue(answered, answered.contains("准确率：100%") && answered.contains("积分：5，击败了全国") && !answered.contains("全国0%"));
        // Only the content area of the second row opens its video. The cid 4 it carries shows
        // which video was opened.
        videos.getChildAt(1).findViewById(R.id.layout_content).performClick();
        Intent video = opened(detail, VideoDetailActivity.class);
        assertEquals("4", video.getExtras().getString("cid"));
    }

    @Test
    public void packageListOpensAPackageThatIsAddedToTheCartAndBought() {
        logIn(7);
        MainRevisionActivity main = startApp();
        main.findViewById(R.id.tv_package).performClick();
        PackageListActivity list = follow(main, PackageListActivity.class);
        waitFor(() -> shown(list).contains("初二物理套餐"));
        ListView packages = list.findViewById(R.id.listView_package);
        // The second laid-out row is the package with sid 2.
        packages.getChildAt(1).performClick();
        Intent intent = opened(list, PackageDetailActivity.class);
        assertEquals("2", intent.getExtras().getString("sid"));

        // The started intent is replayed into a built activity so that the detail screen actually
        // loads.
        PackageDetailActivity detail = Robolectric.buildActivity(PackageDetailActivity.class, intent).setup().get();
        waitFor(() -> shown(detail).contains("电流和电路"));
        // The package summary gives course, video and exercise counts in one block.
        assertTrue(shown(detail).contains("课程 : 2个\n视频 : 6集\n习题 : 12题"));
        // The description image arrives and is listed in slices in place of the preview.
        waitForImage(() -> ((ListView) detail.findViewById(R.id.mlv_img_list)).getAdapter().getCount() > 0);
        assertFalse(detail.findViewById(R.id.iv_pre_view).isShown());
        // The first tap adds a cart row marked as a package. The button then reads "前往购物车", and a
        // second tap opens the cart instead of adding again.
        detail.findViewById(R.id.btn_addcart).performClick();
        waitFor(() -> row("cart", "user_id", 7, "item_id", 2, "is_package", 1) != null);
        waitFor(() -> "前往购物车".contentEquals(((TextView) detail.findViewById(R.id.btn_addcart)).getText()));
        detail.findViewById(R.id.btn_addcart).performClick();
        opened(detail, ShoppingCartActivity.class);

        detail.findViewById(R.id.btn_buy).performClick();
        // Buying makes a backend call before anything starts, so the test waits for a started
        // activity before reading it.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // The order id handed to the confirm screen must name a backend order for user 7 whose
        // items include a package entry.
        String orderId = opened(detail, ConfirmOrderActivity.class).getExtras().getString("id");
        JsonObject order = row("orders", "id", orderId);
        assertEquals(7, Backend.num(order, "user_id"));
        assertTrue(order.get("items").toString().contains("\"is_package\":1"));
    }

    @Test
    public void customizedPackageMatchesTheChosenGradeAndTextbook() {
        logIn(7);
        MainRevisionActivity main = startApp();
        main.findViewById(R.id.tv_customized).performClick();
        CustomizedPackageActivity custom = follow(main, CustomizedPackageActivity.class);
        ViewPager pager = custom.findViewById(R.id.vp_customized);
        // Both grids share one view id, so each is looked up inside its own pager page: page 0 for
        // grades, page 1 for textbooks.
        GridView grades = pager.getChildAt(0).findViewById(R.id.gv_condition);
        GridView textbooks = pager.getChildAt(1).findViewById(R.id.gv_condition);
        waitFor(() -> grades.getCount() > 0 && textbooks.getCount() == 3);
        View customize = custom.findViewById(R.id.tv_customized);
        // Customize stays disabled until both a grade and a textbook are chosen, and the prompt
        // asks for the grade first.
        assertFalse(customize.isEnabled());
        assertEquals("选择你的年级\n", texts(custom.findViewById(R.id.tv_choose_item)));

        // Picking a grade moves the pager on to the textbook page.
        grades.performItemClick(null, 0, 0);
        waitFor(() -> pager.getCurrentItem() == 1);
        textbooks.performItemClick(null, 0, 0);
        assertTrue(customize.isEnabled());
        customize.performClick();
        // The first grade and textbook match no package, which is shown only as a toast.
        waitFor(() -> "暂时还没有您定制的套餐".equals(ShadowToast.getTextOfLatestToast()));

        // A second choice made without a reset must still work: grade 1 and textbook 1 match one
        // package.
        grades.performItemClick(null, 1, 1);
        textbooks.performItemClick(null, 1, 1);
        customize.performClick();
        ListView result = custom.findViewById(R.id.lv_customized);
        waitFor(() -> result.isShown() && result.getChildCount() == 1);
        assertTrue(texts(result).contains("初二物理套餐"));
        // The chosen grade is echoed as "初二".
        assertEquals("初二", ((TextView) custom.findViewById(R.id.tv_choosed_class)).getText().toString());
        View reset = custom.findViewById(R.id.tv_reset);
        // A result replaces the pager with the result list and a reset button.
        assertTrue(reset.isShown() && !pager.isShown());

        // Reset restores the pager, hides and empties the results and disables customize. The same
        // choice must then be made again.
        reset.performClick();
        assertTrue(pager.isShown() && !result.isShown() && !customize.isEnabled());
        assertEquals(0, result.getAdapter().getCount());
        grades.performItemClick(null, 1, 1);
        textbooks.performItemClick(null, 1, 1);
        customize.performClick();
        waitFor(() -> result.isShown());
        // The repeated search gives one row again, not one added to the old results.
        assertEquals(1, result.getAdapter().getCount());
        // Only the package container in the row opens the package detail, carrying sid 2.
        result.getChildAt(0).findViewById(R.id.ll_package_container).performClick();
        assertEquals("2", opened(custom, PackageDetailActivity.class).getExtras().getString("sid"));
    }

    @Test
    public void aScannedCodeListsItsVideosWhichPlayOnWifiOnly() {
        logIn(7);
        // Camera permission is granted up front so that the scanner starts without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainRevisionActivity main = startApp();
        // CaptureActivity takes cameraSource as the scanned text. An unknown code must end in a
        // toast.
        CaptureActivity.cameraSource = "QR-UNKNOWN";
        View scanButton = main.findViewById(R.id.tv_scan);
        scanButton.performClick();
        Intent scan = opened(main, CaptureActivity.class);
        // The scanner is built from the started intent, and its result is handed back to main by
        // hand, as the system would when it finishes.
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        shadowOf(main).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        waitFor(() -> "无法识别该二维码".equals(ShadowToast.getTextOfLatestToast()));

        // A book code makes main open the QR video list: the book title is shown with three video
        // rows.
        CaptureActivity.cameraSource = "QR-BOOK-8-1";
        scanButton.performClick();
        scan = opened(main, CaptureActivity.class);
        scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        shadowOf(main).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        QrCodeVideoListActivity videos = follow(main, QrCodeVideoListActivity.class);
        assertTrue(shown(videos).contains("初二数学同步练习 第一章 一次函数"));
        RecyclerView rows = videos.findViewById(R.id.rv);
        assertEquals(3, rows.getChildCount());

        // On mobile data a tap only raises a dialog and starts nothing.
        onNetwork(ConnectivityManager.TYPE_MOBILE);
        tapRow(rows, 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(videos).getNextStartedActivity());
        // On Wi-Fi the same row starts full-screen playback, carrying that video's pl_id and
        // title.
        onNetwork(ConnectivityManager.TYPE_WIFI);
        tapRow(rows, 1);
        Intent play = opened(videos, VideoFullActivity.class);
        assertEquals("1a2b3c66_2", play.getExtras().getString("pl_id"));
        assertEquals("一次函数：一次函数的图像", play.getExtras().getString("title"));
    }

    @Test
    public void liveCourseOpensFromTheListPlaysAndChats() throws IOException {
        logIn(7);
        // Wi-Fi is set before anything plays, since playback here depends on the network type.
        onNetwork(ConnectivityManager.TYPE_WIFI);
        // Course 900's video began 60 seconds ago and lasts 3600 seconds, so it is running now. A
        // chat message from user 5 is stored beforehand.
        backend.list("live_courses").add(obj("id", 900, "chapter_name", "二次函数直播", "title", "二次函数直播", "descr", "二次函数的图像与性质",
                "pic_url", "files/live/1.png"));
        backend.list("live_videos").add(obj("id", 900, "course_id", 900, "pl_id", "live0900_1", "title", "第一讲 二次函数的概念",
                "live_time", Backend.now() - 60, "timelen", 3600, "like", 0, "share", 0, "locked", 0));
        backend.insert("live_chats", obj("uid", "5", "nick", "王芳", "content", "老师好", "video_id", 900));
        MainRevisionActivity main = startApp();
        main.findViewById(R.id.tv_live_more).performClick();
        LiveCourseListActivity list = follow(main, LiveCourseListActivity.class);
        ListView courses = list.findViewById(R.id.lv_course);
        // The added course is found by text, because its row position depends on the other
        // courses.
        waitFor(() -> rowWith(courses, "二次函数直播") >= 0);
        int row = rowWith(courses, "二次函数直播");
        assertTrue(texts(courses.getChildAt(row)).contains("免费直播中"));
        tapItem(courses, row);

        LiveCourseCenterActivity live = follow(list, LiveCourseCenterActivity.class);
        // Opening the live screen must register a client row for user 7 and video 900.
        waitFor(() -> row("live_clients", "user_id", 7, "video_id", 900) != null);
        PolyvVideoView player = live.findViewById(R.id.ivv_video);
        waitFor(() -> player.isPlaying());
        assertEquals("live0900_1", player.getVideo().getVid());
        // The header shows the course title and description, then the numbered video and its live
        // state.
        assertTrue(shown(live).contains("二次函数直播 :\n二次函数的图像与性质\n01 第一讲 二次函数的概念\n免费直播中"));

        ((ViewPager) live.findViewById(R.id.vp_container)).setCurrentItem(2);
        // The chat's earlier messages are in, so they no longer replace what comes after them.
        waitFor(() -> shown(live).contains("王芳 : 老师好"));
        // Sending uses the keyboard's send action, not a button. The message must appear under
        // user 7's nick and be stored with uid 7.
        EditText box = live.findViewById(R.id.et_discuss);
        box.setText("老师讲得真清楚");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> shown(live).contains("陈静 : 老师讲得真清楚"));
        assertNotNull(row("live_chats", "video_id", 900, "uid", 7, "content", "老师讲得真清楚"));
        // A message posted by user 5 while the screen is open must appear as well.
        chatAs(5, 900, "我也听懂了");
        waitFor(() -> shown(live).contains("王芳 : 我也听懂了"));
    }

    @Test
    public void liveCourseIsBookedAndLikedAndStaysLockedWhenTheShareIsCancelled() {
        logIn(7);
        onNetwork(ConnectivityManager.TYPE_WIFI);
        // Video 901 starts 86400 seconds from now, is locked and has 4 likes.
        backend.list("live_courses").add(obj("id", 901, "chapter_name", "压强直播", "title", "压强直播", "descr", "压强与浮力",
                "pic_url", "files/live/2.png"));
        backend.list("live_videos").add(obj("id", 901, "course_id", 901, "pl_id", "live0901_1", "title", "第一讲 压强",
                "live_time", Backend.now() + 86400, "timelen", 3600, "like", 4, "share", 0, "locked", 1));
        // Started directly with the string extra cid "901".
        LiveCourseCenterActivity live = Robolectric.buildActivity(LiveCourseCenterActivity.class,
                new Intent().putExtra("cid", "901")).setup().get();
        waitFor(() -> shown(live).contains("压强与浮力"));
        View unlock = live.findViewById(R.id.fl_unlock_container);
        // A locked video shows the unlock overlay.
        assertTrue(unlock.isShown());

        // Choosing the WeChat share only closes the dialog. No share row is stored and the overlay
        // stays.
        live.findViewById(R.id.iv_unlock).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_wechat).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(unlock.isShown());
        assertNull(row("live_shares", "live_id", 901));

        // Booking changes the button text to "已预约" and stores a book row for user 7.
        live.findViewById(R.id.tv_order).performClick();
        waitFor(() -> "已预约".contentEquals(((TextView) live.findViewById(R.id.tv_order)).getText()));
        assertNotNull(row("live_books", "user_id", 7, "course_id", 901));
        live.findViewById(R.id.rl_like).performClick();
        // Liking raises the count from 4 to 5, stores a like row and disables the like button.
        waitFor(() -> "5".contentEquals(((TextView) live.findViewById(R.id.tv_like_num)).getText()));
        assertNotNull(row("live_likes", "user_id", 7, "video_id", 901));
        assertFalse(live.findViewById(R.id.rl_like).isEnabled());
    }

    @Test
    public void calendarShowsTheLiveCoursesOfTheDayPicked() {
        logIn(7);
        LocalDate today = LocalDate.now();
        // Starting from day 1 before adding a month keeps the result in the next month whatever
        // today's day is. Then day 10 is picked.
        LocalDate nextMonth = today.withDayOfMonth(1).plusMonths(1).withDayOfMonth(10);
        // Live times are epoch seconds of noon in this zone, well inside the same day there.
        ZoneId server = ZoneId.of("Asia/Shanghai");
        backend.list("live_courses").add(obj("id", 902, "chapter_name", "函数复习直播", "title", "函数复习直播", "descr", "期末函数复习",
                "pic_url", "files/live/1.png"));
        backend.list("live_videos").add(obj("id", 902, "course_id", 902, "pl_id", "live0902_1", "title", "第一讲 一次函数复习",
                "live_time", today.atTime(12, 0).atZone(server).toEpochSecond(), "timelen", 60, "like", 0, "share", 0, "locked", 0));
        backend.list("live_videos").add(obj("id", 903, "course_id", 902, "pl_id", "live0903_1", "title", "第二讲 二次函数复习",
                "live_time", nextMonth.atTime(12, 0).atZone(server).toEpochSecond(), "timelen", 60, "like", 0, "share", 0, "locked", 0));
        MainRevisionActivity main = startApp();
        main.findViewById(R.id.tv_calender).performClick();
        CalenderCourseActivity calendar = follow(main, CalenderCourseActivity.class);
        ListView courses = calendar.findViewById(R.id.lv_course);
        waitFor(() -> rowWith(courses, "函数复习直播") >= 0);
        // Today's list shows the course's first video as "第1集".
        assertTrue(texts(courses.getChildAt(rowWith(courses, "函数复习直播"))).contains("第1集"));

        ViewPager months = calendar.findViewById(R.id.vp_calender);
        // After moving to page 501, the header must name next month's year and month, and today's
        // course must leave the list.
        months.setCurrentItem(501, false);
        waitFor(() -> shown(calendar).startsWith(nextMonth.getYear() + "年" + nextMonth.getMonthValue() + "月"));
        waitFor(() -> !texts(courses).contains("函数复习直播"));
        // The grid of the page now shown holds the month's day cells.
        GridView days = (GridView) currentPage(months).findViewById(R.id.gv_calender);
        // The cell for day 10 is found by its exact text "10\n" rather than by a fixed index,
        // since its grid position depends on the month's first weekday.
        int tenth = 0;
        while (!(texts(days.getChildAt(tenth)).equals("10\n"))) tenth++;
        // Picking that day lists the same course again, now with its second video as "第2集".
        days.performItemClick(days.getChildAt(tenth), tenth, tenth);
        waitFor(() -> rowWith(courses, "函数复习直播") >= 0);
        assertTrue(texts(courses.getChildAt(rowWith(courses, "函数复习直播"))).contains("第2集"));
    }
}
