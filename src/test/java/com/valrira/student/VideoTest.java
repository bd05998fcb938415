/*
 * Robolectric tests drive the course video page and the screens it leads to through their views,
 * and check what they show, the toasts, dialogs and intents they produce, and the rows they leave
 * in the backend tables. Helpers at the top build the intents these screens take, open the video
 * page and wait until its title is filled, and advance the main looper so playback and downloads
 * move on. They also fake finger drags and device rotation. Each test logs in a numbered user,
 * seeds network state or rows where it needs them, clicks through one flow and asserts on the
 * results. The class qualifier gives a tall screen; the history test sets a shorter one.
 */
package com.valrira.student;

import static backend.Backend.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.google.gson.JsonObject;
import com.valrira.student.activity.ConfirmOrderActivity;
import com.valrira.student.activity.DiscussDetailActivity;
import com.valrira.student.activity.DownloadListActivity;
import com.valrira.student.activity.ExerciseOnlineActivity;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.OutStandingStudentActivity;
import com.valrira.student.activity.ReExerciseActivity2;
import com.valrira.student.activity.SetDownloadPath;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.activity.VideoFullActivity;
import com.valrira.student.activity.VideoHistoryActivity;
import com.valrira.student.service.SmallVideoService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import backend.Backend;
import db.DownloadDatabase;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;
import model.DownloadTask;
import prefs.SpUtils;

/** The course video page, its discussion, the players, downloads, watch history and the video rank. */
@Config(qualifiers = "h1600dp")
public class VideoTest extends AppTest {

    /** The intent the course lists send (PageRouter.openVideo). */
    private static Intent course(String cid, String vid) {
        // Both ids go in as strings; tests pass a null vid when they name only the course.
        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        bundle.putString("vid", vid);
        return new Intent(context(), VideoDetailActivity.class).putExtras(bundle);
    }

    /**
     * The cast is needed because getSystemService returns Object; the offline download test clears
     * the active network through this manager's shadow.
     */
    private static ConnectivityManager network() {
        return (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Lets the stand-in player and downloader run for a while. */
    private static void play(Duration duration) {
        // idleFor moves the main looper's clock forward by the duration and runs each task that
        // falls due in that span. Delayed playback and progress callbacks therefore fire as if
        // that much time had passed: after play of 30 seconds, the first test finds a reported
        // position of 30.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Opens the page and waits for the course to load. */
    private static VideoDetailActivity open(Intent intent) {
        // Returns only the activity; use openPage when a test must drive the lifecycle or the
        // configuration.
        return openPage(intent).get();
    }

    private static ActivityController<VideoDetailActivity> openPage(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // before the wait below.
        ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        // A non-empty title is the sign that the course has loaded; the tests read list rows only
        // after this.
        waitFor(() -> text(controller.get(), R.id.tv_video_name).length() > 0);
        return controller;
    }

    /** The page of a bought course, reached as the user reaches it: the courses tab, then the course's card. */
    private static VideoDetailActivity fromCoursesTab(String title) {
        return pageFromCoursesTab(title).get();
    }

    private static ActivityController<VideoDetailActivity> pageFromCoursesTab(String title) {
        MainRevisionActivity main = startApp();
        // Selects the courses tab; the course cards appear only after the wait below succeeds.
        click(main.findViewById(R.id.rb_couse));
        waitFor(() -> withText(root(main), title) != null);
        View card = withText(root(main), title);
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        click(card);
        // The intent that the main activity started is reused to build the video page, as the app
        // would.
        return openPage(opened(main, VideoDetailActivity.class));
    }

    /** Turns the device as the player's full-screen request asks. */
    private static void turnToLandscape(ActivityController<?> controller) {
        // A copy of the current configuration is used so that only the orientation differs.
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The tests check afterwards that the activity is not finishing, which shows the page
        // stays up across the turn.
        controller.configurationChange(landscape);
    }

    private static View videoRow(Activity page, int position) {
        // getChildAt counts visible children, not adapter positions; the two agree only while the
        // list is unscrolled, which the tall screen qualifier makes likely.
        return ((ListView) page.findViewById(R.id.lv_video)).getChildAt(position);
    }

    /** A finger dragged right across the view in steps of dx. */
    private static void swipeRight(View view, int steps, float dx) {
        // The drag runs along the view's vertical middle.
        float y = view.getHeight() / 2f;
        // Every event shares one down time, as the events of a single gesture do.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= steps; i++) {
            // Each move comes 20 ms after the last and dx further right. With steps 2 and dx 100,
            // the finger moves from x 10 to 110 and then to 210.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, 10 + i * dx, y, 0));
        }
        // The lift comes one step after the last move at the final x, 10 + steps × dx: 210 in the
        // gesture test, which the full-screen player turns into a 10-second seek.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + steps * 20 + 20, MotionEvent.ACTION_UP, 10 + steps * dx, y, 0));
    }

    // Job 1: the course video page.

    @Test
    public void aBuyerPlaysAVideoFromTheListLikesItAndTheWatchIsReported() {
        // User 8 owns the course that is opened from the courses tab below.
        logIn(8);
        onWifi();
        VideoDetailActivity page = fromCoursesTab("一次函数");
        // Before any choice, the page announces the first video of the list.
        assertEquals("即将播放 : 一次函数：一次函数的图像", text(page, R.id.tv_video_name));
        // Clicking a row only changes which video is announced; playback starts later, from
        // tv_play.
        videoRow(page, 2).performClick();
        assertEquals("即将播放 : 一次函数：一次函数的应用", text(page, R.id.tv_video_name));
        // Idling lets the list redraw, so the row colours reflect the new choice.
        shadowOf(Looper.getMainLooper()).idle();
        // The colour must appear on row 2 and not on row 0, which shows that the mark has moved to
        // the chosen row.
        assertEquals(0xFF1997EB, ((TextView) videoRow(page, 2).findViewById(R.id.tv_name)).getCurrentTextColor());
        assertNotEquals(0xFF1997EB, ((TextView) videoRow(page, 0).findViewById(R.id.tv_name)).getCurrentTextColor());
        page.findViewById(R.id.tv_play).performClick();
        PolyvVideoView video = page.findViewById(R.id.videoview);
        waitFor(video::isPlaying);
        assertEquals("1a2b3c67_3", video.getVideo().getVid());

        // The like must raise the shown count to 7 and store a likes row whose target 103 is the
        // video chosen in row 2.
        page.findViewById(R.id.ll_liked_container).performClick();
        waitFor(() -> text(page, R.id.tv_liked_num).equals("7"));
        assertNotNull(row("likes", "user_id", 8, "kind", "video", "target", 103));

        play(Duration.ofSeconds(30));
        // Switching to another row is what sends the watch report; its stored position of 30
        // matches the seconds played above.
        videoRow(page, 0).performClick();
        waitFor(() -> row("plays", "user_id", 8, "vid", 103) != null);
        assertEquals(30, Backend.num(row("plays", "user_id", 8, "vid", 103), "position"));
    }

    @Test
    public void aBuyerLeavingThePageWithoutPlayingReportsNoWatch() {
        logIn(8);
        ActivityController<VideoDetailActivity> page = pageFromCoursesTab("一次函数");
        // Waiting here lets the page's loading requests finish, so the snapshots below show only
        // what leaving the page changes.
        waitForAnswers();
        // The plays rows are compared as a whole string, so a change to any field of any row fails
        // the test.
        String plays = backend.where("plays", "user_id", 8).toString();
        int logs = backend.where("play_logs", "user_id", 8).size();
        page.get().onBackPressed();
        // The lifecycle is run down to destroy, because a report could come from any of these
        // steps.
        page.pause().stop().destroy();
        waitForAnswers();
        assertEquals(plays, backend.where("plays", "user_id", 8).toString());
        assertEquals(logs, backend.where("play_logs", "user_id", 8).size());
    }

    @Test
    public void theIntroShowsTheBuyersProgressAndTakesOneRating() {
        logIn(9);
        VideoDetailActivity page = open(course("7", null));
        // User 9's progress in course 7 reads as videos learned and exercises completed.
        assertEquals("1", text(page, R.id.tv_video_learned));
        assertEquals("5", text(page, R.id.tv_exercise_complete));
        page.findViewById(R.id.ll_evaluate_container).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((ViewGroup) rating.findViewById(R.id.ll_evaluate_container)).getChildAt(3).performClick();
        assertEquals("推荐", ((TextView) rating.findViewById(R.id.tv_evaluate_level)).getText().toString());
        rating.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> "评价成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4.0", text(page, R.id.tv_user_evaluate_num));
        // After a rating the rating entry hides, so a course can be rated only once from this
        // page.
        assertFalse(page.findViewById(R.id.ll_evaluate_all_container).isShown());
        assertEquals(4, Backend.num(row("ratings", "user_id", 9, "cid", 7), "level"));
    }

    @Test
    public void withoutTheCourseOnlyThePreviewPlaysAndTheCourseGoesToTheCartOrAnOrder() {
        // User 10 has not bought course 1, so only its preview is open.
        logIn(10);
        onWifi();
        VideoDetailActivity page = open(course("1", null));
        assertEquals("即将播放 : 预览视频", text(page, R.id.tv_video_name));
        assertEquals("40", text(page, R.id.tv_price));
        // Clicking a locked row leaves the announcement on the preview.
        videoRow(page, 1).performClick();
        assertEquals("即将播放 : 预览视频", text(page, R.id.tv_video_name));
        videoRow(page, 1).findViewById(R.id.image_status).performClick();
        assertEquals("您尚未购买此课程，暂不能进行下载", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.tv_video_rank).performClick();
        assertEquals("您尚未购买此课程，暂不能查看学习排名，快去购买吧", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.tv_play).performClick();
        PolyvVideoView video = page.findViewById(R.id.videoview);
        waitFor(video::isPlaying);
        // The player loads the preview's vid even though a locked row was clicked before.
        assertEquals("1a2b3c65_1", video.getVideo().getVid());

        page.findViewById(R.id.btn_addcart).performClick();
        // Once the course is added, the button text changes to 前往购物车; the cart row is marked as a
        // single course, not a package.
        waitFor(() -> text(page, R.id.btn_addcart).equals("前往购物车"));
        assertNotNull(row("cart", "user_id", 10, "item_id", 1, "is_package", 0));
        page.findViewById(R.id.fl_to_buy_container).performClick();
        // peek leaves the intent in the queue, so opened can still take it on the next line.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent confirm = opened(page, ConfirmOrderActivity.class);
        // The order id in the extra must name an orders row that belongs to user 10.
        assertEquals(10, Backend.num(row("orders", "id", confirm.getStringExtra("id")), "user_id"));
    }

    @Test
    public void theExerciseLabelOrTheEndPanelOfAWatchedVideoOpensItsExercisesOrTheirReview() {
        logIn(9);
        // A play whose position equals its length and is marked complete makes video 403 count as
        // watched.
        backend.insert("plays", obj("user_id", 9, "vid", 403, "position", 600, "timelen", 600, "end_time", 1, "complete", 1));
        VideoDetailActivity physics = open(course("4", null));
        videoRow(physics, 2).findViewById(R.id.rl_study_label).performClick();
        Intent exercise = opened(physics, ExerciseOnlineActivity.class);
        // The exercise screen receives the vid as an int extra.
        assertEquals(403, exercise.getIntExtra("vid", 0));

        VideoDetailActivity poems = open(course("7", null));
        videoRow(poems, 1).findViewById(R.id.rl_study_label).performClick();
        // For the poems course the label first asks for confirmation; confirming opens the review
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        Intent review = opened(poems, ReExerciseActivity2.class);
        // Unlike the exercise screen above, the review screen receives the vid as a string extra.
        assertEquals("702", review.getStringExtra("vid"));

        onWifi();
        VideoDetailActivity ended = fromCoursesTab("运动和力");
        videoRow(ended, 2).performClick();
        ended.findViewById(R.id.tv_play).performClick();
        PolyvVideoView video = ended.findViewById(R.id.videoview);
        waitFor(() -> video.getDuration() > 0);
        // Seeking to one second before the end, then playing for 2 seconds, runs the video to its
        // end, so the end panel with 去做题 appears.
        video.seekTo(video.getDuration() - 1000);
        play(Duration.ofSeconds(2));
        tap(withText(root(ended), "去做题"));
        assertEquals(403, opened(ended, ExerciseOnlineActivity.class).getIntExtra("vid", 0));
    }

    @Test
    public void thePlayerSharesChangesBitrateTurnsDanmakuOffGoesFullScreenAndSendsDanmakuTheNextViewerSees() throws ReflectiveOperationException {
        logIn(9);
        onWifi();
        // The controller is kept so the test can rotate the page later.
        ActivityController<VideoDetailActivity> controller = openPage(course("7", "701"));
        VideoDetailActivity page = controller.get();
        page.findViewById(R.id.tv_play).performClick();
        PolyvVideoView video = page.findViewById(R.id.videoview);
        waitFor(video::isPlaying);
        assertTrue(danmakus(page).isEmpty());
        // Playback starts at 240 seconds rather than at zero, and the time label shows it as
        // 04:00.
        assertEquals(240, video.getCurrentPosition() / 1000);
        assertEquals("04:00", text(page, R.id.tv_timecurrent));
        // The pause and play controls are found by their icon strings, since their text is the
        // icon.
        tap(withText(root(page), page.getString(R.string.click_to_pause_icon)));
        assertFalse(video.isPlaying());
        tap(withText(root(page), page.getString(R.string.click_to_play_icon)));
        assertTrue(video.isPlaying());

        page.findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_wechat).performClick();
        // The loading dialog is captured first, because a later call to getLatestDialog could
        // return another dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());

        // After 20 more seconds the position is 260; the bitrate switch below must keep that
        // position.
        play(Duration.ofSeconds(20));
        page.findViewById(R.id.tv_select_bitrate).performClick();
        Dialog bitrates = ShadowDialog.getLatestDialog();
        assertTrue(bitrates.findViewById(R.id.tv_uc).isShown());
        bitrates.findViewById(R.id.tv_smooth).performClick();
        // Choosing the smooth option sets bitrate 1.
        assertEquals(1, video.getBitRate());
        assertEquals(260, video.getCurrentPosition() / 1000);

        View danmaku = page.findViewById(R.id.iv_dmswitch);
        // The danmaku switch starts selected, so the first click turns it off and the second turns
        // it back on.
        danmaku.performClick();
        assertFalse(danmaku.isSelected());
        danmaku.performClick();
        assertTrue(danmaku.isSelected());

        // Tapping the video brings up its controls, so the 全屏 button can be found.
        tap(video);
        tap(withText(root(page), "全屏"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        // The requested orientation alone does not rotate anything under Robolectric, so the turn
        // is applied by hand.
        turnToLandscape(controller);
        assertFalse(page.isFinishing());
        assertEquals("唐诗选读：静夜思", text(page, R.id.tv_title));

        // The controls are tapped open again, because they hide after the rotation.
        tap(video);
        tap(withText(root(page), "发弹幕"));
        EditText input = page.findViewById(R.id.et_dmedit);
        assertTrue(input.isShown());
        input.setText("床前明月光");
        tap(withText(root(page), "弹幕设置"));
        tap(page.findViewById(R.id.iv_dmred));
        tap(withText(root(page), "发送"));
        // The list is read twice; the last entry is the danmaku just sent, with the red colour
        // chosen in the settings.
        BaseDanmaku sent = danmakus(page).get(danmakus(page).size() - 1);
        assertEquals("床前明月光", sent.text.toString());
        assertEquals(0xffff0000, sent.textColor);
        tap(video);
        tap(withText(root(page), "发弹幕"));
        // Closing the input hides it, while the page stays in landscape.
        tap(withText(root(page), "关闭"));
        assertFalse(input.isShown());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        // Back from landscape requests portrait and keeps the page open instead of finishing it.
        page.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        assertFalse(page.isFinishing());

        // A different user opening the same video must see exactly the one danmaku sent above, so
        // it was stored and not only drawn on the sender's screen.
        logIn(3);
        VideoDetailActivity other = open(course("7", "701"));
        other.findViewById(R.id.tv_play).performClick();
        waitFor(((PolyvVideoView) other.findViewById(R.id.videoview))::isPlaying);
        assertEquals(1, danmakus(other).size());
        assertEquals("床前明月光", danmakus(other).get(0).text.toString());
        assertEquals(0xffff0000, danmakus(other).get(0).textColor);
    }

    /** The comments the danmaku view of the page was given. */
    @SuppressWarnings("unchecked")
    private static List<BaseDanmaku> danmakus(Activity page) throws ReflectiveOperationException {
        // The danmakus field of DanmakuView is private, so it is read through reflection. A
        // missing field throws NoSuchFieldException, and the unchecked cast is why the method
        // carries the warning suppression.
        Field kept = DanmakuView.class.getDeclaredField("danmakus");
        kept.setAccessible(true);
        return (List<BaseDanmaku>) kept.get(page.findViewById(R.id.dv_danmaku));
    }

    @Test
    public void onMobileDataTheVideoPlaysOnlyWhenTheSettingAllowsIt() {
        // onWifi is not called here, so playback meets the mobile-data prompt.
        logIn(10);
        VideoDetailActivity page = open(course("7", null));
        PolyvVideoView video = page.findViewById(R.id.videoview);
        page.findViewById(R.id.tv_play).performClick();
        assertEquals("当前无wifi，是否允许用流量播放", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Refusing the prompt must leave the video stopped.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.isPlaying());

        // With CARD_NET_SWITCH stored as true, play skips the prompt, shows a mobile-data toast
        // and plays at bitrate 1.
        SpUtils.put(context(), "CARD_NET_SWITCH", true);
        page.findViewById(R.id.tv_play).performClick();
        assertEquals("您正在使用流量观看", ShadowToast.getTextOfLatestToast());
        waitFor(video::isPlaying);
        assertEquals(1, video.getBitRate());
    }

    // Job 2: the discussion.

    @Test
    public void aCommentWithAnEmoticonIsPostedLikedAndRepliedToInItsThread() {
        logIn(8);
        VideoDetailActivity page = open(course("1", "102"));
        ((ViewPager) page.findViewById(R.id.vp_container)).setCurrentItem(2);
        ListView comments = page.findViewById(R.id.lv_normal_discuss);
        waitFor(() -> texts(comments).contains("图像这节很有用"));
        page.findViewById(R.id.icon_face).performClick();
        ViewPager faces = page.findViewById(R.id.face_viewpager);
        // The emoticon pager builds its grid after layout, so the test waits until the first page
        // has cells.
        waitFor(() -> faces.getChildCount() > 0 && ((GridView) faces.getChildAt(0).findViewById(R.id.chart_face_gv)).getChildCount() > 0);
        GridView grid = faces.getChildAt(0).findViewById(R.id.chart_face_gv);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ((EditText) page.findViewById(R.id.et_discuss)).append("讲得清楚");
        page.findViewById(R.id.tv_send_comment).performClick();
        // The chosen emoticon appears as the token [cjkt-000-cjkt] in front of the typed text,
        // both on screen and in the stored content.
        waitFor(() -> texts(comments).contains("[cjkt-000-cjkt]讲得清楚"));
        JsonObject mine = row("comments", "user_id", 8, "vid", 102, "content", "[cjkt-000-cjkt]讲得清楚");
        assertNotNull(mine);

        // The new comment is child 1 of the list, and the like and thread steps act on it.
        View first = comments.getChildAt(1);
        first.findViewById(R.id.itv_like).performClick();
        waitFor(() -> first.findViewById(R.id.itv_like).isSelected());
        assertNotNull(row("likes", "user_id", 8, "kind", "comment", "target", Backend.num(mine, "id")));

        first.findViewById(R.id.tv_content).performClick();
        Intent thread = shadowOf(page).getNextStartedActivity();
        // The thread screen receives the comment's stored id as an int extra.
        assertEquals(Backend.num(mine, "id"), thread.getIntExtra("commentId", 0));
        DiscussDetailActivity detail = Robolectric.buildActivity(DiscussDetailActivity.class, thread).setup().get();
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("讲得清楚"));
        ((EditText) detail.findViewById(R.id.et_discuss)).setText("第三分钟那段");
        detail.findViewById(R.id.tv_send_comment).performClick();
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("回复 杨帆：第三分钟那段"));
        assertNotNull(row("replies", "comment_id", Backend.num(mine, "id"), "user_id", 8, "content", "第三分钟那段"));
    }

    @Test
    public void blankAndOverlongCommentsAreRefusedAndOnlyBuyersMayComment() {
        logIn(8);
        VideoDetailActivity page = open(course("1", null));
        int before = backend.list("comments").size();
        EditText input = page.findViewById(R.id.et_discuss);
        // A comment of only spaces is refused, and the input is emptied.
        input.setText("   ");
        page.findViewById(R.id.tv_send_comment).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("", input.getText().toString());
        // new char[101] holds 101 NUL characters, and replace turns each into 好, giving a
        // 101-character text, one over the 100 limit.
        input.setText(new String(new char[101]).replace('\0', '好'));
        page.findViewById(R.id.tv_send_comment).performClick();
        assertEquals("提问不能超过100字", ShadowToast.getTextOfLatestToast());
        // Neither refused comment reaches the comments table.
        assertEquals(before, backend.list("comments").size());

        logIn(10);
        // User 10 has not bought course 1, so the page shows no comment input.
        VideoDetailActivity other = open(course("1", null));
        assertFalse(other.findViewById(R.id.layout_input).isShown());
        // The thread is opened directly with isBuy false, as a non-buyer would reach it.
        Intent thread = new Intent(context(), DiscussDetailActivity.class).putExtra("commentId", 3).putExtra("isBuy", false);
        DiscussDetailActivity detail = Robolectric.buildActivity(DiscussDetailActivity.class, thread).setup().get();
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("图像这节很有用"));
        assertFalse(detail.findViewById(R.id.layout_input).isShown());
        // Likes are refused too, with a toast.
        detail.findViewById(R.id.itv_like).performClick();
        assertEquals("您尚未购买此课程，不能进行点赞", ShadowToast.getTextOfLatestToast());
    }

    // Job 3: the full-screen player and the small window.

    /** The intent QrCodeVideoListActivity sends for an online video. */
    private static Intent fullScreen(String plId, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("pl_id", plId);
        bundle.putString("title", title);
        // canShare false is why the share icon stays hidden on the end panel in the test below.
        bundle.putBoolean("canShare", false);
        return new Intent(context(), VideoFullActivity.class).putExtras(bundle);
    }

    @Test
    public void theFullScreenPlayerSeeksByGestureRotatesAndReplays() {
        logIn(9);
        onWifi();
        ActivityController<VideoFullActivity> controller = Robolectric.buildActivity(VideoFullActivity.class, fullScreen("1a2b3ebd_1", "唐诗选读：静夜思")).setup();
        VideoFullActivity full = controller.get();
        PolyvVideoView video = full.findViewById(R.id.videoview);
        waitFor(video::isPlaying);

        swipeRight(video, 2, 100);
        // The 200-pixel drag seeks to 10 seconds, and the label shows the position over the 08:00
        // length.
        assertEquals(10, video.getCurrentPosition() / 1000);
        assertEquals("00:10/08:00", text(full, R.id.tv_value));

        full.findViewById(R.id.icon_zoom).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, full.getRequestedOrientation());
        turnToLandscape(controller);
        assertFalse(full.isFinishing());
        assertTrue(video.isPlaying());
        // Back in landscape first returns to portrait without closing the player.
        full.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, full.getRequestedOrientation());
        assertFalse(full.isFinishing());

        // Eight minutes of looper time reach the end of the eight-minute video.
        play(Duration.ofMinutes(8));
        assertTrue(full.findViewById(R.id.rl_after_play).isShown());
        assertFalse(full.findViewById(R.id.iv_share_after_play).isShown());
        full.findViewById(R.id.iv_replay).performClick();
        waitFor(video::isPlaying);
        assertFalse(full.findViewById(R.id.rl_after_play).isShown());
    }

    @Test
    public void theSmallWindowNeedsTheOverlayPermissionAndReturnsToTheFullPlayer() {
        logIn(9);
        onWifi();
        VideoFullActivity full = Robolectric.buildActivity(VideoFullActivity.class, fullScreen("1a2b3ebe_2", "唐诗选读：春晓")).setup().get();
        PolyvVideoView video = full.findViewById(R.id.videoview);
        waitFor(video::isPlaying);
        play(Duration.ofSeconds(40));

        // With overlays denied, the small-window button asks first, and the positive button opens
        // the system overlay settings for a result.
        ShadowSettings.setCanDrawOverlays(false);
        full.findViewById(R.id.itv_small_window).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent permission = shadowOf(full).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, permission.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Once the permission is granted and the result delivered, the player closes and starts
        // the small-window service.
        shadowOf(full).receiveResult(permission, Activity.RESULT_OK, null);
        assertTrue(full.isFinishing());
        Intent window = shadowOf(full).getNextStartedService();
        assertEquals("1a2b3ebe_2", window.getStringExtra("pl_id"));
        // The position travels in milliseconds: 40000 / 1000 gives the 40 seconds played above.
        assertEquals(40, window.getIntExtra("video_position", 0) / 1000);

        // startCommand receives flags 0 and start id 1; the second service below uses start id 2.
        ServiceController<SmallVideoService> service = Robolectric.buildService(SmallVideoService.class, window).create().startCommand(0, 1);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(context().getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The floating window is taken to be the last view added to the window manager.
        View floating = windows.get(windows.size() - 1);
        assertNotNull(floating.findViewById(R.id.iv_close));
        PolyvVideoView small = floating.findViewById(R.id.videoview);
        waitFor(small::isPlaying);
        assertEquals(40, small.getCurrentPosition() / 1000);
        play(Duration.ofSeconds(5));
        // The application's queue is cleared, so the intent read next is the one the tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(floating);
        Intent back = shadowOf(service.get()).getNextStartedActivity();
        assertEquals(VideoFullActivity.class.getName(), back.getComponent().getClassName());
        // The full player reopens at 45 seconds, the 40 carried over plus the 5 played in the
        // window, and the service stops itself.
        assertEquals(45, back.getIntExtra("video_position", 0) / 1000);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        PolyvVideoView again = Robolectric.buildActivity(VideoFullActivity.class, back).setup().get().findViewById(R.id.videoview);
        waitFor(again::isPlaying);
        assertEquals(45, again.getCurrentPosition() / 1000);

        SmallVideoService toTheEnd = Robolectric.buildService(SmallVideoService.class, window).create().startCommand(0, 2).get();
        waitForAnswers();
        // Nine minutes run past the end of the video, after which the service opens the full
        // player with a replay option.
        play(Duration.ofMinutes(9));
        VideoFullActivity ended = Robolectric.buildActivity(VideoFullActivity.class, shadowOf(toTheEnd).getNextStartedActivity()).setup().get();
        tap(withText(root(ended), "重播"));
        PolyvVideoView replay = ended.findViewById(R.id.videoview);
        waitFor(replay::isPlaying);
        // Replay restarts from 0, not from the carried position.
        assertEquals(0, replay.getCurrentPosition() / 1000);
    }

    // Job 4: downloads.

    @Test
    public void aVideoDownloadedFromThePageFinishesInTheListAndPlaysOffline() {
        logIn(10);
        onWifi();
        VideoDetailActivity page = open(course("6", null));
        videoRow(page, 2).findViewById(R.id.image_status).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.list_bitrate) != null);
        ListView bitrates = ShadowDialog.getLatestDialog().findViewById(R.id.list_bitrate);
        // The bitrate dialog offers three choices, and the second is picked.
        assertEquals(3, bitrates.getAdapter().getCount());
        bitrates.performItemClick(bitrates.getChildAt(1), 1, 1);
        assertEquals("下载任务已经增加到队列", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载中", ((TextView) videoRow(page, 2).findViewById(R.id.tv_download_status)).getText().toString());

        DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        ListView downloading = list.findViewById(R.id.listView_downloading);
        assertTrue(texts(downloading).contains("一般过去时：综合练习"));
        // 600 ms of looper time gives 30%, and the pause test gets 20% after 400 ms, so both see
        // 5% per 100 ms.
        play(Duration.ofMillis(600));
        assertTrue(texts(downloading).contains("30%"));
        play(Duration.ofSeconds(2));
        // Once the download finishes, the downloading section hides and the video moves to the
        // finished list and to the database's finished records.
        assertFalse(list.findViewById(R.id.layout_downloading).isShown());
        ListView finished = list.findViewById(R.id.listView_download_finish);
        assertTrue(texts(finished).contains("一般过去时：综合练习"));
        assertTrue(new DownloadDatabase(context()).isFinished("1a2b3e5b_3"));

        // With no active network, a local copy must still play, with a no-network toast.
        shadowOf(network()).setActiveNetworkInfo(null);
        finished.getChildAt(0).findViewById(R.id.layout_play).performClick();
        Intent offline = shadowOf(list).getNextStartedActivity();
        assertTrue(offline.getBooleanExtra("isFromLocal", false));
        VideoFullActivity full = Robolectric.buildActivity(VideoFullActivity.class, offline).setup().get();
        PolyvVideoView video = full.findViewById(R.id.videoview);
        waitFor(video::isPlaying);
        assertTrue(video.isLocalPlay());
        assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadsPauseResumeAndDeleteAndAnExpiredCopyDoesNotPlay() {
        DownloadDatabase records = new DownloadDatabase(context());
        // Both records share the argument layout; the last field is empty for the pending task and
        // a long-past time for the finished one, which is refused as expired below.
        records.addTask(new DownloadTask("1a2b3cc9_1", "300", 0, 2, 1, "dir", "整式的乘法：同底数幂的乘法", ""));
        records.addFinishedTask(new DownloadTask("1a2b3cca_2", "300", 1048576, 2, 1, "dir", "整式的乘法：单项式乘多项式", "2001-01-01 00:00:00"));
        DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        ListView downloading = list.findViewById(R.id.listView_downloading);
        Button action = downloading.getChildAt(0).findViewById(R.id.btn_download);
        assertEquals("开始", action.getText().toString());
        action.performClick();
        // The download is running for 400 ms, then it is paused.
        play(Duration.ofMillis(400));
        assertEquals("20%", ((TextView) downloading.getChildAt(0).findViewById(R.id.tv_rate)).getText().toString());
        action.performClick();
        assertEquals("开始", action.getText().toString());
        // A further second of looper time leaves the rate at 20%, and the database keeps that
        // progress, so the pause holds.
        play(Duration.ofSeconds(1));
        assertEquals("20%", ((TextView) downloading.getChildAt(0).findViewById(R.id.tv_rate)).getText().toString());
        assertEquals(20, records.getTask("1a2b3cc9_1").getProgress());

        ListView finished = list.findViewById(R.id.listView_download_finish);
        finished.getChildAt(0).findViewById(R.id.layout_play).performClick();
        assertEquals("您此课程已过期，请购买后重新下载", ShadowToast.getTextOfLatestToast());
        // An expired copy starts no player.
        assertNull(shadowOf(list).getNextStartedActivity());

        downloading.getChildAt(0).findViewById(R.id.icon_delete).performClick();
        finished.getChildAt(0).findViewById(R.id.icon_delete).performClick();
        // Deleting both records empties the screen and the database.
        assertTrue(list.findViewById(R.id.layout_blank).isShown());
        assertTrue(records.getAllTasks().isEmpty());
    }

    @Test
    public void choosingAStorageMovesTheDownloadDirectoryThere() {
        SetDownloadPath storage = Robolectric.buildActivity(SetDownloadPath.class).setup().get();
        ListView storages = storage.findViewById(R.id.listView_storage);
        assertTrue(texts(storages).contains("手机存储"));
        // The first storage is chosen; its path is stored in the Storage preferences, and the
        // video SDK's download directory becomes cjkt/VideoDownload under it.
        storages.performItemClick(storages.getChildAt(0), 0, 0);
        String root = context().getSharedPreferences("Storage", Context.MODE_PRIVATE).getString("path", null);
        assertNotNull(root);
        assertEquals(new File(root + "/cjkt/VideoDownload"), PolyvSDKClient.getInstance().getDownloadDir());
    }

    // Job 5: the watch history.

    @Test
    @Config(qualifiers = "h470dp")
    public void theHistoryLoadsPageByPageAndReopensAVideo() {
        logIn(10);
        int[] vids = {201, 202, 203, 301, 302, 303, 401, 402, 403, 501, 502};
        for (int i = 0; i < vids.length; i++) {
            // end_time falls as i rises, so 201 is the most recent play and 502 the oldest of
            // those seeded.
            backend.insert("plays", obj("user_id", 10, "vid", vids[i], "position", 60, "timelen", 60, "end_time", 1700000000 - i, "complete", 0));
        }
        VideoHistoryActivity history = Robolectric.buildActivity(VideoHistoryActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.rv_video_history);
        // The first page holds ten items; the short screen qualifier keeps the rows from all
        // fitting on screen, so scrolling is needed for more.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        assertTrue(texts(rows).contains("唐诗选读：春晓"));
        // A scroll far past the end reaches the bottom and asks for the next page.
        rows.scrollBy(0, 100000);
        waitFor(() -> rows.getAdapter().getItemCount() == 15);
        rows.scrollBy(0, 100000);
        // A further scroll finds nothing more, which shows a toast.
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));

        // The last child after scrolling is the oldest seeded play, so the video page reopens with
        // course 5 and vid 502.
        tap(rows.getChildAt(rows.getChildCount() - 1));
        Intent reopen = opened(history, VideoDetailActivity.class);
        assertEquals("5", reopen.getStringExtra("cid"));
        assertEquals("502", reopen.getStringExtra("vid"));
    }

    // Job 6: the video learning rank.

    @Test
    public void theRankOfTheCurrentVideoShowsThePodiumAndTheUsersGaps() {
        logIn(9);
        VideoDetailActivity page = open(course("7", "701"));
        page.findViewById(R.id.tv_video_rank).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        // The rank screen receives the current video's vid as a string.
        assertEquals("701", intent.getStringExtra("vid"));
        OutStandingStudentActivity rank = Robolectric.buildActivity(OutStandingStudentActivity.class, intent).setup().get();
        LinearLayout podium = rank.findViewById(R.id.ll_top);
        // The middle podium name fills only once the rank data has arrived.
        waitFor(() -> ((TextView) podium.getChildAt(1).findViewById(R.id.tv_nick)).getText().length() > 0);
        RecyclerView rows = rank.findViewById(R.id.rv_videorank);
        String list = texts(rows);
        // The list text is also the assertion message, so a failure prints the whole list.
        assertTrue(list, list.startsWith("4\n"));
        assertTrue(list, list.contains("赵磊") && list.contains("距离上一名还差") && list.contains("拉开下一名"));
    }
}
