/*
 * Drives the rank screen, the honor board and the statistics tab in Robolectric against the test
 * backend. Each test logs a user in, seeds that user's rows through backend.insert and then reads
 * what the screens show. The helpers at the top find views by walking view trees, collect a
 * chart's values and add credit logs or answers. keepOnly and restore trim the shared users list
 * for one test and rebuild it in a finally block, so later tests see every user again.
 */
package com.valrira.student;

import static backend.Backend.now;
import static backend.Backend.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.DataSet;
import com.google.gson.JsonElement;
import com.icy.libhttp.model.RefreshTokenData;
import com.icy.libhttp.token.TokenStore;
import com.valrira.student.activity.HonorActivity;
import com.valrira.student.activity.LoginActivity;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.RankActivity;
import com.valrira.student.fragment.AdvanceRankFragment;
import com.valrira.student.fragment.StudyRankFragment;
import com.valrira.student.fragment.StudyRankFragment2;
import com.valrira.student.fragment.TestStaticticsFragment;
import com.valrira.student.fragment.VideoStaticticsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The star ranks, the honor board and the statistics tab. Users 26 (ranks), 27 (honor board), 28 (statistics). */
public class RankTest extends AppTest {

    /**
     * Builds and sets up the rank activity, and returns only once the nickname view has text. That
     * way the header data has arrived before any assertion reads it.
     */
    private static RankActivity startRank() {
        RankActivity activity = Robolectric.buildActivity(RankActivity.class, new Intent(context(), RankActivity.class)).setup().get();
        TextView nick = activity.findViewById(R.id.tv_nick);
        waitFor(() -> nick.getText().length() > 0);
        return activity;
    }

    private static HonorActivity startHonor(Intent intent) {
        return Robolectric.buildActivity(HonorActivity.class, intent).setup().get();
    }

    /** The shown view of a fragment of the class under the activity, once it is there. */
    private static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        // The list is declared outside the lambda because a lambda may only capture effectively
        // final locals, so the lambda fills it instead of assigning a result.
        List<View> found = new ArrayList<>();
        waitFor(() -> {
            // Checks top-level fragments and one level of their child fragments, which covers
            // fragments held by a fragment's own pager; deeper nesting is not searched.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found.add(f.getView());
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child) && child.getView() != null) found.add(child.getView());
                }
            }
            return !found.isEmpty();
        });
        // When several fragments of the class have views, the first one found is returned.
        return found.get(0);
    }

    /** The text of the view with the id, outside lists (whose rows may reuse ids). */
    private static String text(View root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first view with the id, or null when none matches; text
     * then throws a NullPointerException for a missing id.
     */
    private static View find(View root, int id) {
        if (root.getId() == id) return root;
        // AdapterView subtrees are skipped because their rows can repeat an id, which would make
        // the first match depend on which rows happen to be bound.
        if (root instanceof ViewGroup && !(root instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog was shown or the latest one is closed, so
        // contains checks on the result fail rather than throw.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** The y values a chart was handed, in order. */
    private static List<Float> values(Chart<?> chart) {
        List<Float> values = new ArrayList<>();
        // Reads only the first data set, ignoring any others; a chart with no data yet throws
        // here.
        DataSet<?> set = chart.getData().getDataSetByIndex(0);
        for (int i = 0; i < set.getEntryCount(); i++) values.add(set.getEntryForIndex(i).getY());
        return values;
    }

    private static void earn(int user, int credits) {
        // Adds one credit log of type 2 stamped now(), so the credits count toward both the week's
        // figure and the total.
        backend.insert("credit_logs", obj("user_id", user, "type", 2, "credits", credits, "desc", "做题奖励", "create_time", now()));
    }

    private static void answer(int user, int qid, int right, long time) {
        // Adds one answer row with set_id 0 and a fixed timelen of 60. right is 1 or 0, and time
        // is the moment the answer counts for.
        backend.insert("answers", obj("user_id", user, "qid", qid, "set_id", 0, "right", right, "answer", "A", "time", time, "timelen", 60));
    }

    @Test
    public void theStarRanksShowTheUsersOwnWeeklyAndTotalRankAndShareThem() {
        logIn(26);
        // The credits are earned before the activity starts, so its first load already includes
        // them.
        earn(26, 30);
        RankActivity activity = startRank();
        assertEquals("宋宇", text(activity.getWindow().getDecorView(), R.id.tv_nick));
        ViewPager pager = activity.findViewById(R.id.vp_activity_rank);
        // Child 0 of each page's RecyclerView is its header row, which holds the user's own rank
        // and credits.
        View weekHeader = ((RecyclerView) pager.getChildAt(0)).getChildAt(0);
        View totalHeader = ((RecyclerView) pager.getChildAt(1)).getChildAt(0);
        // The week header shows only the 30 just inserted, while the total header shows 275, user
        // 26's total with those 30 included.
        assertEquals("30", text(weekHeader, R.id.tv_credits));
        assertEquals("275", text(totalHeader, R.id.tv_credits));

        // The share button opens a card for the pager's current page: the week text first, then,
        // after the page change, the total text.
        activity.findViewById(R.id.tv_right).performClick();
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(text(card, R.id.tv_content).startsWith("我本周打败了全球"));
        assertEquals("30", text(card, R.id.tv_cridits));
        assertEquals(text(weekHeader, R.id.tv_rank), text(card, R.id.tv_rank));
        // Dismissed before the second share, so that getLatestDialog then returns the new card.
        ShadowDialog.getLatestDialog().dismiss();
        pager.setCurrentItem(1);
        activity.findViewById(R.id.tv_right).performClick();
        View totalCard = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(text(totalCard, R.id.tv_content).startsWith("我打败了全球"));
        assertEquals("275", text(totalCard, R.id.tv_cridits));
        assertEquals(text(totalHeader, R.id.tv_rank), text(totalCard, R.id.tv_rank));
    }

    @Test
    public void scrollingARankListToItsEndLoadsTheNextPageOfBothLists() {
        logIn(26);
        RankActivity activity = startRank();
        ViewPager pager = activity.findViewById(R.id.vp_activity_rank);
        RecyclerView week = (RecyclerView) pager.getChildAt(0);
        // One header row plus a first page of ten rows. Each scroll far past the end is expected
        // to add ten more, giving 1 + 20 and then 1 + 30.
        assertEquals(1 + 10, week.getAdapter().getItemCount());
        week.scrollBy(0, 100000);
        waitFor(() -> week.getAdapter().getItemCount() == 1 + 20);
        week.scrollBy(0, 100000);
        waitFor(() -> week.getAdapter().getItemCount() == 1 + 30);
        pager.setCurrentItem(1);
        // After one scroll of its own, the total list is expected at 1 + 30, which rests on the
        // two week scrolls having paged this list as well.
        RecyclerView total = (RecyclerView) pager.getChildAt(1);
        total.scrollBy(0, 100000);
        waitFor(() -> total.getAdapter().getItemCount() == 1 + 30);
    }

    @Test
    public void theHonorBoardRanksByCreditsAndCongratulatesOnTheWeeksFirstVisitAfterARise() {
        logIn(27);
        MainRevisionActivity main = Robolectric.buildActivity(MainRevisionActivity.class, new Intent(context(), MainRevisionActivity.class)).setup().get();
        main.findViewById(R.id.rb_me).performClick();
        // Idling the main looper lets the tab switch finish, so the medal entry exists before it
        // is clicked.
        shadowOf(main.getMainLooper()).idle();
        main.findViewById(R.id.piv_my_medal).performClick();
        Intent open = opened(main, HonorActivity.class);
        // Credits are added after the honor intent is captured but before the board opens, so this
        // visit sees a rise within the week.
        earn(27, 5000);

        HonorActivity honor = startHonor(open);
        View credits = fragmentView(honor, StudyRankFragment2.class);
        waitFor(() -> texts(credits).contains("我的积分"));
        // 5135 is the total after the 5000 just earned, and the weekly line shows exactly those
        // 5000.
        assertTrue(texts(credits).contains("我的积分: 5135分\n本周增加: 5000分\n"));
        assertEquals("唐诗", text(credits, R.id.textView_gold_name));
        assertEquals("积分5135", text(credits, R.id.textView_gold_data));
        RecyclerView list = credits.findViewById(R.id.recyclerView_studyRank);
        assertEquals(27, list.getAdapter().getItemCount());
        // Strips every non-digit so only the number of places risen remains; the congratulation
        // dialog must quote that same number.
        String rise = text(credits, R.id.textView_studyRank_rankWeekAdd).replaceAll("\\D", "");
        assertTrue(Integer.parseInt(rise) > 0);
        assertTrue(dialogTexts().contains("本周增加  : 5000积分\n本周进步  : " + rise + "名"));
        // The OK button closes the congratulation. The second visit below, in the same week, must
        // not show it again.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Reopens with the same intent. The latest dialog is still the closed one, so isShowing
        // stays false only if no new dialog appeared.
        HonorActivity again = startHonor(open);
        View second = fragmentView(again, StudyRankFragment2.class);
        waitFor(() -> texts(second).contains("我的积分"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theAnswerAndProgressBoardsCountEachSubjectsRightAnswersOfTheWeek() {
        logIn(26);
        int gained = 0;
        for (JsonElement q : backend.list("questions")) {
            // Keeps questions whose vid, divided by 100 with integer division, is 8 (vid 800 to
            // 899). Each one is answered right now and its credits are added to gained.
            if (q.getAsJsonObject().get("vid").getAsInt() / 100 == 8) {
                answer(26, q.getAsJsonObject().get("id").getAsInt(), 1, now());
                gained += q.getAsJsonObject().get("credits").getAsInt();
            }
        }
        HonorActivity honor = startHonor(new Intent(context(), HonorActivity.class));
        View rights = fragmentView(honor, StudyRankFragment.class);
        waitFor(() -> texts(rights).contains("做题积分"));
        withText(rights, "化学").performClick();
        // The expected line is built before the wait because the lambda needs an effectively final
        // value to compare with.
        String week = "本周增加: " + gained + "分";
        waitFor(() -> text(rights, R.id.textView_studyRank_creditsWeekAdd).equals(week));

        ((ViewPager) honor.findViewById(R.id.vp_honor)).setCurrentItem(2);
        View progress = fragmentView(honor, AdvanceRankFragment.class);
        waitFor(() -> texts(progress).contains("超级进步达人"));
        // One card a subject with a gain this week: turn to the chemistry card, wherever other
        // users' gains put it.
        ViewPager cards = progress.findViewById(R.id.viewPager);
        for (int i = 0; i < cards.getAdapter().getCount() && !texts(progress).contains("化学进步达人"); i++) {
            cards.setCurrentItem(i);
            // Idling after each page change lets the new card draw before texts is read again by
            // the loop condition.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Expects the user's name, the subject line, the same gained sum and the card's title, in
        // that order.
        assertTrue(texts(progress).contains("宋宇\n化学周积分增长\n" + gained + "\n化学进步达人"));
    }

    /** Takes off the board every user but those with the ids, and hands back all users. */
    private static List<JsonElement> keepOnly(List<Integer> ids) {
        // Keeps every user, including the ones about to be removed, so restore can rebuild the
        // full list.
        List<JsonElement> saved = new ArrayList<>();
        // Locking on backend keeps other code that locks the same object from seeing the list
        // half-trimmed.
        synchronized (backend) {
            for (JsonElement user : backend.list("users")) saved.add(user);
            // Walks from the end so that removing index i never shifts the indexes still to be
            // visited.
            for (int i = saved.size() - 1; i >= 0; i--) {
                if (!ids.contains(saved.get(i).getAsJsonObject().get("id").getAsInt())) backend.list("users").remove(i);
            }
        }
        return saved;
    }

    /**
     * Empties the users list in place and refills it from saved in the original order, under the
     * same lock as keepOnly.
     */
    private static void restore(List<JsonElement> saved) {
        synchronized (backend) {
            while (backend.list("users").size() > 0) backend.list("users").remove(0);
            for (JsonElement user : saved) backend.list("users").add(user);
        }
    }

    @Test
    public void aBoardWithFewerRowsThanThirtyShowsThemAll() {
        logIn(26);
        // Six users remain: ids 1 to 5 and 26.
        List<JsonElement> saved = keepOnly(Arrays.asList(1, 2, 3, 4, 5, 26));
        try {
            HonorActivity honor = startHonor(new Intent(context(), HonorActivity.class));
            View credits = fragmentView(honor, StudyRankFragment2.class), rights = fragmentView(honor, StudyRankFragment.class);
            waitFor(() -> texts(credits).contains("我的积分") && texts(rights).contains("做题积分"));
            // With six users, three take the podium and the list holds the other three, on both
            // the credit board and the answer board.
            assertEquals(3, ((RecyclerView) credits.findViewById(R.id.recyclerView_studyRank)).getAdapter().getItemCount());
            assertEquals(3, ((RecyclerView) rights.findViewById(R.id.recyclerView_studyRank)).getAdapter().getItemCount());
            // A board with fewer rows than a full page of thirty must not close the screen.
            assertFalse(honor.isFinishing());
        } finally {
            restore(saved);
        }
    }

    @Test
    public void aBoardOfTwoFillsTwoPodiumSlotsAndLeavesTheThirdEmpty() {
        logIn(26);
        // Only users 1 and 26 remain.
        List<JsonElement> saved = keepOnly(Arrays.asList(1, 26));
        try {
            HonorActivity honor = startHonor(new Intent(context(), HonorActivity.class));
            View credits = fragmentView(honor, StudyRankFragment2.class), rights = fragmentView(honor, StudyRankFragment.class);
            waitFor(() -> texts(credits).contains("我的积分") && texts(rights).contains("做题积分"));
            for (View board : Arrays.asList(credits, rights)) {
                assertFalse(text(board, R.id.textView_silver_name).isEmpty());
                // Concatenating the bronze name and data checks that both are empty in one
                // assertion.
                assertEquals("", text(board, R.id.textView_bronze_name) + text(board, R.id.textView_bronze_data));
                // Both users sit on the podium, so the list below it has no rows.
                assertEquals(0, ((RecyclerView) board.findViewById(R.id.recyclerView_studyRank)).getAdapter().getItemCount());
            }
        } finally {
            restore(saved);
        }
    }

    @Test
    public void leavingTheHonorBoardWhileItsBoardsRefreshEndsQuietly() {
        logIn(26);
        // The controller is kept so the activity can be paused, stopped and destroyed after the
        // pulls.
        ActivityController<HonorActivity> honor = Robolectric.buildActivity(HonorActivity.class, new Intent(context(), HonorActivity.class)).setup();
        View credits = fragmentView(honor.get(), StudyRankFragment2.class), rights = fragmentView(honor.get(), StudyRankFragment.class);
        waitFor(() -> texts(credits).contains("我的积分") && texts(rights).contains("做题积分"));
        pullFromEdge(credits.findViewById(R.id.mPullToRefreshView), 400);
        pullFromEdge(rights.findViewById(R.id.mPullToRefreshView), 400);
        // The screen is destroyed before the delayed reloads run, so they fire after it is gone.
        // The test passes if idling through them throws nothing.
        honor.pause().stop().destroy();
        // Each board reloads a second after its pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void anExpiredLoginOnTheHonorBoardOpensLogin() {
        RefreshTokenData unknown = new RefreshTokenData();
        unknown.setToken("expired-token");
        // The token store gets a refresh token set directly, without a login, so the board's first
        // requests carry a token the backend does not know.
        TokenStore.getTokenStore().setRefreshTokenData(unknown);
        startHonor(new Intent(context(), HonorActivity.class));
        List<Intent> started = new ArrayList<>();
        waitFor(() -> {
            // Drains started intents from the application's shadow rather than the activity's,
            // collecting until at least one appears.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) started.add(next);
            return !started.isEmpty();
        });
        assertEquals(LoginActivity.class.getName(), started.get(0).getComponent().getClassName());
        // Once login is opened, the store is expected to hold no token.
        assertNull(TokenStore.getTokenStore().getToken());
    }

    @Test
    public void theStatisticsTabShowsTheWeeksAnswersAndWatchingFromTheServersFigures() throws IOException {
        logIn(28);
        // Three answers this week: 1011 right, 1012 wrong and 4011 right. That gives 3 done with 2
        // of 3 right, which shows as 66.67%.
        answer(28, 1011, 1, now());
        answer(28, 1012, 0, now());
        answer(28, 4011, 1, now());
        // One play log of 600 seconds, which the video tab shows as 10 minutes.
        backend.insert("play_logs", obj("user_id", 28, "vid", 101, "start_time", now(), "seconds", 600));
        MainRevisionActivity main = Robolectric.buildActivity(MainRevisionActivity.class, new Intent(context(), MainRevisionActivity.class)).setup().get();
        main.findViewById(R.id.rb_statistics).performClick();

        View test = fragmentView(main, TestStaticticsFragment.class);
        waitFor(() -> !text(test, R.id.tv_subject).isEmpty());
        assertEquals("3", text(test, R.id.tv_total_complete_question_num));
        assertEquals("66.67%", text(test, R.id.tv_total_tight_rate));
        // The first subject shown is 数学, holding two of the three answers (67%), with one of its
        // two right (50.0).
        assertEquals("数学", text(test, R.id.tv_subject));
        assertEquals("67%", text(test, R.id.tv_percent));
        assertEquals("50.0", text(test, R.id.tv_right_rate));
        // Two slices in order: 2/3 and 1/3 of the answers, as percentages.
        List<Float> pie = values(test.findViewById(R.id.chart_testCount_Pie));
        assertEquals(2, pie.size());
        assertEquals(66.7f, pie.get(0), 0.01f);
        assertEquals(33.3f, pie.get(1), 0.01f);
        List<Float> days = values(test.findViewById(R.id.ccv_test_num));
        // Seven days with today last, and today holds all three answers.
        assertEquals(7, days.size());
        assertEquals(3f, days.get(6), 0f);
        // The beaten-students figure depends on other users' data, so only its format is checked:
        // digits, at most one decimal, then a percent sign.
        assertTrue(text(test, R.id.tv_beat_student_percent).matches("\\d+(\\.\\d)?%"));

        View video = fragmentView(main, VideoStaticticsFragment.class);
        waitFor(() -> !text(video, R.id.tv_subject).isEmpty());
        assertEquals("10mins", text(video, R.id.tv_all_watched_video_time));
        assertEquals("数学", text(video, R.id.tv_subject));
        // The single play log belongs to one subject, so that subject takes 100% and 10.00
        // minutes, and today's bar is 10.
        assertEquals("100%", text(video, R.id.tv_percent));
        assertEquals("10.00", text(video, R.id.tv_watched_video_time));
        assertEquals(10f, values(video.findViewById(R.id.ccv_whatch_time)).get(6), 0f);
        assertTrue(text(video, R.id.tv_beat_student_percent).matches("\\d+(\\.\\d)?%"));

        video.findViewById(R.id.ll_check_last_study_report).performClick();
        List<String> reports = new ArrayList<>();
        waitFor(() -> {
            // Drains every started activity on each poll and keeps only VIEW intents, cutting each
            // URL down to the part after /files/.
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) reports.add(next.getDataString().replaceAll(".*/files/", ""));
            }
            return !reports.isEmpty();
        });
        // One report a subject the user bought, watched or answered in: none of Chinese.
        assertTrue(reports.containsAll(Arrays.asList("study/2", "study/3", "study/4")));
        assertFalse(reports.contains("study/1"));
        // Fetches the first report page from the backend to check that it is the math report.
        assertTrue(fetch(backend.baseUrl() + "files/study/2").contains("<h1>数学</h1>"));
    }

    @Test
    public void pickingASubjectOrATimeRangeShowsItsExerciseFigures() {
        logIn(28);
        // Three right answers dated 60 days back (60 × 86400), which the default range does not
        // show.
        for (int qid : new int[]{8011, 8012, 8021}) answer(28, qid, 1, now() - 60 * 86400);
        MainRevisionActivity main = Robolectric.buildActivity(MainRevisionActivity.class, new Intent(context(), MainRevisionActivity.class)).setup().get();
        main.findViewById(R.id.rb_statistics).performClick();
        View test = fragmentView(main, TestStaticticsFragment.class);
        waitFor(() -> text(test, R.id.tv_percent).length() > 0);

        test.findViewById(R.id.tv_time_choose).performClick();
        AdapterView<?> times = ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.gv_time);
        // Item 2 of the time grid is the range labelled 全部. Once picked, the total must equal
        // every answer user 28 has in the backend.
        times.performItemClick(null, 2, 0);
        String all = String.valueOf(backend.where("answers", "user_id", 28).size());
        waitFor(() -> text(test, R.id.tv_total_complete_question_num).equals(all));
        assertEquals("全部", text(test, R.id.tv_time_choose));

        AdapterView<?> subjects = test.findViewById(R.id.gv_subject);
        // Item 4 of the subject grid is 化学, holding the three old answers; picking it also leaves
        // a pie slice highlighted.
        subjects.performItemClick(null, 4, 0);
        assertEquals("化学", text(test, R.id.tv_subject));
        assertEquals("3", text(test, R.id.tv_complete_question_num));
        assertNotNull(((Chart<?>) test.findViewById(R.id.chart_testCount_Pie)).getHighlighted());
    }
}
