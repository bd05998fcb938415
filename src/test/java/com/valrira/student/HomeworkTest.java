/*
 * Robolectric tests for homework, exercises and questions, run against the in-process backend.
 * Exercise pages are WebViews that do not run here, so the tests fire the page-finished callback
 * and call the page's "android" bridge methods by reflection in place of taps inside the page.
 * Dialog and popup contents are found through ShadowDialog and the application shadow, and taps on
 * the question-type list are sent as real touch events. After each action the tests wait on
 * toasts, view texts or loaded URLs, then check the answers, feedback, progress and users rows in
 * the backend.
 */
package com.valrira.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrira.student.activity.HomeworkExerciseActivity;
import com.valrira.student.activity.HomeworkRankActivity;
import com.valrira.student.activity.LookExerciseExplainActivity;
import org.robolectric.shadows.ShadowDialog;
import java.lang.reflect.Method;
import java.time.Duration;
import com.valrira.student.activity.AnswerDetailActivity;
import com.valrira.student.activity.DoHomeWorkNewActivity;
import com.valrira.student.activity.DoHomeworkActivity;
import com.valrira.student.activity.HomeworkHistoryNewActivity;
import com.valrira.student.activity.ExerciseOnceDayActivity;
import com.valrira.student.activity.ExerciseOnlineActivity;
import com.valrira.student.activity.ExerciseRuleActivity;
import com.valrira.student.activity.OnlineExerciseWebDisActivity;
import com.valrira.student.activity.ReExerciseActivity2;
import com.valrira.student.activity.ExerciseSingleActivity;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.MyAskActivity;
import com.valrira.student.activity.QuestionBankSActivity;
import com.valrira.student.activity.QuestionStoreActivity;
import com.valrira.student.activity.VipRechargeActivity;
import com.valrira.student.activity.FeedbackActivity;
import com.easefun.polyvsdk.video.PolyvVideoView;
import android.widget.ImageView;
import com.valrira.student.view.PullToRefreshView;
import android.widget.GridView;
import backend.Backend;
import com.valrira.student.activity.HomeworkHistoryActivity;
import com.valrira.student.activity.HomeworkListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import android.graphics.Color;

/**
 * Homework, exercises and questions. User 11 has no VIP; users 12 and 13 are VIP members of class 1.
 */
public class HomeworkTest extends AppTest {

    /** The index among the list's shown rows of the one whose texts contain text. */
    private static int rowWith(ListView list, String text) {
        // Only the laid-out children are searched, so the index counts from the first visible row,
        // not from the adapter start.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return i;
        }
        // Failing with AssertionError makes a missing row fail the test instead of returning an
        // index.
        throw new AssertionError("no row " + text);
    }

    /** The list's row whose texts contain text, tapped as an item. */
    private static void pick(ListView list, String text) {
        // The child index becomes an adapter position by adding the first visible position; for
        // example child 1 with first visible 3 is position 4.
        int i = rowWith(list, text), position = list.getFirstVisiblePosition() + i;
        // The adapter's own item id is passed, so a listener that reads the id gets the real
        // value.
        list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Files a question report in the 纠错 dialog just opened: the type at index, then the description. */
    private static void reportQuestion(int type, String description) {
        // The dialog's decor view is searched so that any view in its window can be found.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        android.support.v7.widget.RecyclerView types = dialog.findViewById(R.id.rv_question_type);
        // The types list fills after a request, so it must have children before one is tapped.
        waitFor(() -> types.getChildCount() > 0);
        tapChild(types, type);
        ((EditText) dialog.findViewById(R.id.edit_desc)).setText(description);
        click(dialog.findViewById(R.id.tv_sure));
        // The helper returns only after the success toast, so callers can read the feedback row
        // right away.
        waitFor(() -> toasted("问题已提交成功，我们会尽快核查解决，谢谢您的帮助与支持"));
    }

    /** The page in web finished loading, as the WebView reports it. */
    private static void pageLoaded(WebView web) {
        // The page does not load here, so the screen's own WebViewClient is told that the last URL
        // finished, which starts its post-load logic.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's script calls the "android" bridge's method, as the page does on a tap. */
    private static void bridge(WebView web, String method, Object... args) {
        // This is the object the screen registered under the name the page script uses.
        Object android = shadowOf(web).getJavascriptInterface("android");
        try {
            // getMethods lists public methods, inherited ones included. Every one matching by name
            // and argument count is called, so overloads with the same count would all run.
            for (Method m : android.getClass().getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    // The class behind the bridge can be non-public, and calling its public method
                    // reflectively would then throw IllegalAccessException without this.
                    m.setAccessible(true);
                    m.invoke(android, args);
                }
            }
        } catch (ReflectiveOperationException e) {
            // Reflective failures become unchecked so that callers need no throws clause.
            throw new RuntimeException(e);
        }
        // Idling runs whatever the bridge method posted to the main thread before the caller
        // checks views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the child at index of a list that takes taps by touch, then the main looper runs. */
    private static void tapChild(android.support.v7.widget.RecyclerView list, int index) {
        View view = list.getChildAt(index);
        // Child bounds are relative to the list, so the centre point is already in the coordinates
        // the list's touch dispatch expects.
        float x = view.getLeft() + view.getWidth() / 2f, y = view.getTop() + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap with no movement.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first text view in view. */
    private static TextView firstText(View view) {
        // A depth-first, pre-order search returns the view itself when it is a TextView; null
        // means no TextView anywhere below.
        if (view instanceof TextView) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = firstText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The row of table whose id is id. */
    private static JsonObject row(String table, int id) {
        // A single row is found by its id column in the whole table.
        return Backend.find(backend.list(table), "id", id);
    }

    /** The user's row in table whose key is value. */
    private static JsonObject row(String table, int user, String key, Object value) {
        for (JsonElement row : backend.list(table)) {
            JsonObject o = row.getAsJsonObject();
            // Values are compared as strings, so 51 and "51" match alike; rows without user_id are
            // skipped, and the first match is returned.
            if (o.has("user_id") && o.get("user_id").getAsInt() == user && String.valueOf(value).equals(o.get(key).getAsString())) return o;
        }
        return null;
    }

    /**
     * VIP user 12's homework list marks a handed-in homework and opens another with its id. The
     * history, scrolled to a handed-in row, offers analysis and a class ranking for that homework.
     */
    @Test
    public void homeworkHomeOpensAVideoHomeworkAndTheHistoryByDate() {
        logIn(12);
        MainRevisionActivity main = Robolectric.buildActivity(MainRevisionActivity.class,
                new Intent(context(), MainRevisionActivity.class).putExtra("from", "SplashActivity")).setup().get();
        // The Me tab must be selected first so that the task entry is on screen.
        click(main.findViewById(R.id.rb_me));
        click(main.findViewById(R.id.piv_my_task));
        HomeworkListActivity screen = Robolectric.buildActivity(HomeworkListActivity.class, next(main)).setup().get();
        waitFor(() -> texts(root(screen)).contains("一般过去时"));
        assertTrue(texts(root(screen)).contains("来自张丽老师"));
        ListView homeworks = screen.findViewById(R.id.MyListView_homework);
        // The handed-in homework's row shows the completed icon.
        ImageView handedIn = homeworks.getChildAt(rowWith(homeworks, "一次函数的应用")).findViewById(R.id.icon_doexercise);
        assertEquals(R.mipmap.icon_exercise_complete, shadowOf(handedIn.getDrawable()).getCreatedFromResId());

        pick(homeworks, "一般过去时");
        Intent open = opened(screen, DoHomeworkActivity.class);
        assertEquals("5", open.getStringExtra("id"));

        click(screen.findViewById(R.id.iv_homework_history));
        HomeworkHistoryActivity history = Robolectric.buildActivity(HomeworkHistoryActivity.class, next(screen)).setup().get();
        waitFor(() -> texts(root(history)).contains("二力平衡测验"));
        assertTrue(texts(root(history)).contains("一般过去时"));
        ((ListView) history.findViewById(R.id.Listview_homeworkbytime)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        View handedInRow = withText(root(history), "一次函数的应用");
        while (handedInRow.findViewById(R.id.btn_function2) == null) handedInRow = (View) handedInRow.getParent();
        assertEquals("查看解析", ((TextView) handedInRow.findViewById(R.id.btn_function1)).getText().toString());
        click(withText(handedInRow, "班级排行"));
        // The ranking intent carries the homework id as the String "3".
        assertEquals("3", opened(history, HomeworkRankActivity.class).getStringExtra("hid"));
    }
    /**
     * A VIP homework video plays and reports its watched time. Feedback on it needs a problem
     * type, and the end-of-video dialog leads to two exercises whose submission opens the
     * explanations and then the ranking.
     */
    @Test
    public void aVideoHomeworkPlaysReportsProgressTakesFeedbackAndLeadsToItsExercises() {
        logIn(13);
        onWifi();
        MainRevisionActivity main = Robolectric.buildActivity(MainRevisionActivity.class).setup().get();
        click(main.findViewById(R.id.rb_me));
        click(main.findViewById(R.id.piv_my_task));
        HomeworkListActivity list = Robolectric.buildActivity(HomeworkListActivity.class, next(main)).setup().get();
        waitFor(() -> texts(root(list)).contains("一般过去时"));
        pick((ListView) list.findViewById(R.id.MyListView_homework), "一般过去时");
        DoHomeworkActivity screen = follow(list, DoHomeworkActivity.class);
        waitFor(() -> "一般过去时：动词过去式".equals(((TextView) screen.findViewById(R.id.tv_videoname)).getText().toString()));

        // The method reference waits until the video view reports it is playing.
        waitFor(((PolyvVideoView) screen.findViewById(R.id.videoview))::isPlaying);
        // 480 seconds of looper time let the screen's progress reports run, so the backend row
        // ends with a learned time of 480 and completed set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(480));
        waitFor(() -> row("homework_progress", 13, "class_video_id", 51) != null);
        assertEquals(480, row("homework_progress", 13, "class_video_id", 51).get("learn_timelen").getAsInt());
        assertEquals(1, row("homework_progress", 13, "class_video_id", 51).get("completed").getAsInt());
        // The dialog that shows once the video is complete is kept, and its exercise button is
        // tapped after the feedback steps.
        View gotoExercise = ShadowDialog.getLatestDialog().findViewById(R.id.btn_exercise);

        click(screen.findViewById(R.id.btn_feedback));
        View feedback = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) feedback.findViewById(R.id.edit_desc)).setText("答案不对");
        click(feedback.findViewById(R.id.tv_sure));
        // Without a chosen type the dialog refuses with a toast and sends nothing.
        assertTrue(toasted("请选择问题类型"));
        // tv_answer_wrong is the type choice this feedback dialog offers as its own view.
        click(feedback.findViewById(R.id.tv_answer_wrong));
        click(feedback.findViewById(R.id.tv_sure));
        waitFor(() -> toasted("问题已提交成功，我们会尽快核查解决，谢谢您的帮助与支持"));
        // The content stored for question 601 begins with the typed description.
        assertTrue(row("feedback", 13, "question_id", 601).get("content").getAsString().startsWith("答案不对"));

        click(gotoExercise);
        HomeworkExerciseActivity exercise = follow(screen, HomeworkExerciseActivity.class);
        WebView page = exercise.findViewById(R.id.webview_content);
        pageLoaded(page);
        // "/2" is the question total, so the homework has two exercises.
        waitFor(() -> "/2".equals(((TextView) exercise.findViewById(R.id.tv_maxnum)).getText().toString()));
        bridge(page, "confirmClick", "C");
        bridge(page, "nextClick");
        bridge(page, "confirmClick", "D");
        // The second nextClick, after the last answer, submits the homework.
        bridge(page, "nextClick");
        waitFor(() -> toasted("交卷成功"));
        LookExerciseExplainActivity explain = follow(exercise, LookExerciseExplainActivity.class);
        pageLoaded(explain.findViewById(R.id.webview_content));
        waitFor(() -> "/2".equals(((TextView) explain.findViewById(R.id.tv_maxnum)).getText().toString()));
        click(explain.findViewById(R.id.layout_answer_card));
        // The rank link sits in the answer-card popup, found as the latest popup window.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_rank));
        HomeworkRankActivity rank = follow(explain, HomeworkRankActivity.class);
        waitFor(() -> texts(root(rank)).contains("徐强"));
    }

    /**
     * On homework 4, B is right for the first question and A wrong for the second. Submission
     * stores one answer row per question, opens the explanations and shows in the ranking.
     */
    @Test
    public void homeworkExercisesAreAnsweredSubmittedAndRanked() {
        logIn(12);
        Intent intent = new Intent(context(), HomeworkExerciseActivity.class).putExtra("id", "4");
        HomeworkExerciseActivity screen = Robolectric.buildActivity(HomeworkExerciseActivity.class, intent).setup().get();
        WebView page = screen.findViewById(R.id.webview_content);
        pageLoaded(page);
        waitFor(() -> "/2".equals(((TextView) screen.findViewById(R.id.tv_maxnum)).getText().toString()));

        bridge(page, "confirmClick", "B");
        // The result text is set straight after confirmClick, with no wait for the server.
        assertEquals("恭喜你~回答正确", ((TextView) screen.findViewById(R.id.tv_answer_result)).getText().toString());
        bridge(page, "nextClick");
        bridge(page, "confirmClick", "A");
        assertEquals("啊哦~回答错了哟", ((TextView) screen.findViewById(R.id.tv_answer_result)).getText().toString());
        bridge(page, "nextClick");
        waitFor(() -> toasted("交卷成功"));
        assertEquals(1, row("answers", 12, "qid", 4021).get("right").getAsInt());
        // Each question's row records its own right flag, 1 for question 4021 and 0 for 4022.
        assertEquals(0, row("answers", 12, "qid", 4022).get("right").getAsInt());
        opened(screen, LookExerciseExplainActivity.class);

        // The ranking is opened directly with the homework id.
        HomeworkRankActivity rank = Robolectric.buildActivity(HomeworkRankActivity.class, new Intent().putExtra("hid", "4")).setup().get();
        waitFor(() -> texts(root(rank)).contains("吴敏"));
        assertTrue(texts(root(rank)).contains("50%"));
    }
    /**
     * A single question loads into the page through its URL. A chosen option makes the screen
     * reveal the right answer. A report needs a type and a description of at least ten characters,
     * and is stored with submit type 3.
     */
    @Test
    public void aSingleQuestionIsAnsweredOnItsPageAndReported() {
        logIn(11);
        ExerciseSingleActivity screen = Robolectric.buildActivity(ExerciseSingleActivity.class,
                new Intent(context(), ExerciseSingleActivity.class).putExtra("qid", 4021)).setup().get();
        WebView page = screen.findViewById(R.id.wv_exercise);
        pageLoaded(page);
        // The stem reaches the page inside the last loaded URL, so the wait looks for its text
        // there.
        waitFor(() -> shadowOf(page).getLastLoadedUrl().contains("17 + 3"));

        bridge(page, "onOptionSelected", "A");
        // After option A the screen loads showResult with B, the right answer.
        waitFor(() -> shadowOf(page).getLastLoadedUrl().contains("showResult('B')"));

        bridge(page, "onFeedback");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(dialog.findViewById(R.id.tv_sure));
        assertTrue(toasted("请选择问题类型"));
        android.support.v7.widget.RecyclerView types = dialog.findViewById(R.id.rv_question_type);
        waitFor(() -> types.getChildCount() > 0);
        tapChild(types, 0);
        ((EditText) dialog.findViewById(R.id.edit_desc)).setText("太短");
        click(dialog.findViewById(R.id.tv_sure));
        // A four-character description is refused by the length rule.
        assertTrue(toasted("请输入问题描述，且内容不低于10个字符"));
        ((EditText) dialog.findViewById(R.id.edit_desc)).setText("题目中的数字和选项对不上");
        click(dialog.findViewById(R.id.tv_sure));
        waitFor(() -> toasted("问题已提交成功，我们会尽快核查解决，谢谢您的帮助与支持"));
        JsonObject report = row("feedback", 11, "question_id", 4021);
        assertEquals("3", report.get("submit_type").getAsString());
        // The first type in the list, index 0, is stored as type "1".
        assertEquals("1", report.get("type").getAsString());
    }

    /**
     * The first subject's question bank opens at 1/n. Going back from the first question is
     * refused, and next moves to 2.
     */
    @Test
    public void theQuestionBankOfASubjectPagesThroughItsQuestions() {
        logIn(11);
        QuestionStoreActivity store = Robolectric.buildActivity(QuestionStoreActivity.class).setup().get();
        GridView subjects = store.findViewById(R.id.gv_course_type);
        waitFor(() -> subjects.getChildCount() > 0);
        subjects.performItemClick(subjects.getChildAt(0), 0, 0);
        QuestionBankSActivity bank = follow(store, QuestionBankSActivity.class);
        WebView page = bank.findViewById(R.id.webview_content);
        pageLoaded(page);
        TextView progress = bank.findViewById(R.id.tv_exercise_progress);
        // The progress text is position/total, so the wait checks only that it starts at 1.
        waitFor(() -> progress.getText().toString().startsWith("1/"));
        click(bank.findViewById(R.id.btn_last));
        assertTrue(toasted("当前已是第一题"));
        click(bank.findViewById(R.id.btn_next));
        assertTrue(progress.getText().toString().startsWith("2/"));
    }

    /**
     * User 30's answer record in the first subject has 11 questions, and ten taps on next reach
     * the last.
     */
    @Test
    public void theRecordOfElevenAnsweredQuestionsPagesOnToTheLast() {
        logIn(30);
        QuestionStoreActivity store = Robolectric.buildActivity(QuestionStoreActivity.class).setup().get();
        GridView subjects = store.findViewById(R.id.gv_course_type);
        waitFor(() -> subjects.getChildCount() > 0);
        subjects.performItemClick(subjects.getChildAt(0), 0, 0);
        QuestionBankSActivity bank = follow(store, QuestionBankSActivity.class);
        click(withText(root(bank), "做题记录"));
        // The record tab's content is the fragment tagged tab1, so its views are searched there
        // rather than in the activity.
        View record = bank.getSupportFragmentManager().findFragmentByTag("tab1").getView();
        pageLoaded(record.findViewById(R.id.webview_content));
        TextView progress = record.findViewById(R.id.tv_exercise_progress);
        waitFor(() -> "1/11".equals(progress.getText().toString()));
        for (int i = 0; i < 10; i++) {
            click(record.findViewById(R.id.btn_next));
            // Each step waits before the next tap so that the taps do not outrun the loads.
            waitForAnswers();
        }
        assertEquals("11/11", progress.getText().toString());
    }

    /**
     * Eleven of user 11's questions fill the first page of 10 and one more after a footer refresh.
     * The newest, which has an answer, opens its detail, and the next one only shows a toast.
     */
    @Test
    public void myQuestionsPageAndOpenTheirAnswers() {
        logIn(11);
        int newest = 0;
        for (int i = 1; i <= 11; i++) {
            // Each insert returns its row, so the last id kept is the eleventh question, listed
            // first.
            newest = backend.insert("asks", Backend.obj("user_id", 11, "vid", 401, "question", "惯性问题" + i, "create_time", Backend.now())).get("id").getAsInt();
        }
        backend.insert("ask_answers", Backend.obj("ask_id", newest, "teacher_id", 2, "content", "惯性是物体保持原来运动状态的性质", "create_time", Backend.now()));
        MainRevisionActivity main = Robolectric.buildActivity(MainRevisionActivity.class).setup().get();
        click(main.findViewById(R.id.rb_me));
        click(main.findViewById(R.id.piv_my_ask));
        MyAskActivity screen = Robolectric.buildActivity(MyAskActivity.class, next(main)).setup().get();
        ListView list = screen.findViewById(R.id.listview_ask);
        waitFor(() -> list.getAdapter().getCount() == 10);
        // The footer refresh is called directly instead of dragging the refresh view.
        screen.onFooterRefresh(screen.findViewById(R.id.refreshview));
        waitFor(() -> list.getAdapter().getCount() == 11);

        // Position 0 is the newest question; a null view is enough for this listener.
        list.performItemClick(null, 0, 0);
        Intent detail = next(screen);
        assertEquals(String.valueOf(newest), detail.getStringExtra("qid"));
        AnswerDetailActivity answer = Robolectric.buildActivity(AnswerDetailActivity.class, detail).setup().get();
        ListView answers = answer.findViewById(R.id.listview_answer);
        waitFor(() -> answers.getChildCount() == 1);
        assertTrue(texts(answers).contains("李强"));
        WebView content = answers.getChildAt(0).findViewById(R.id.webview_content);
        // The answer goes in as HTML with an @-mention in a font tag ahead of the stored content.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("@周杰</font>惯性是物体保持原来运动状态的性质"));
        list.performItemClick(null, 1, 0);
        // Only the newest question has an answer, so position 1 gives the no-reply toast.
        assertTrue(toasted("此评价暂无回复"));
    }
    /**
     * For non-VIP user 11, a homework opens only a dialog that refuses the work and offers
     * recharge. The history's footer refresh reports there are no more pages.
     */
    @Test
    public void withoutVipAHomeworkOffersOnlyTheRechargeAndTheHistoryHasNoMorePages() {
        logIn(11);
        HomeworkListActivity screen = Robolectric.buildActivity(HomeworkListActivity.class).setup().get();
        waitFor(() -> texts(root(screen)).contains("一般过去时"));
        pick((ListView) screen.findViewById(R.id.MyListView_homework), "一般过去时");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("你不是vip会员哦，快去充值vip吧"));
        click(dialog.findViewById(R.id.btn_dohomewprk));
        assertTrue(toasted("您不是vip，暂不能做题"));
        // The refusal starts no activity.
        assertEquals(null, next(screen));
        click(dialog.findViewById(R.id.btn_recharge));
        opened(screen, VipRechargeActivity.class);

        click(screen.findViewById(R.id.btn_checkmore));
        HomeworkHistoryActivity history = Robolectric.buildActivity(HomeworkHistoryActivity.class, next(screen)).setup().get();
        waitFor(() -> texts(root(history)).contains("一般过去时"));
        history.onFooterRefresh(history.findViewById(R.id.mPullToRefreshView));
        waitFor(() -> {
            // Each check of the wait first runs a second of looper time, so a delayed toast can
            // appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return toasted("没有更多作业了");
        });
    }

    /**
     * Submitting a homework before any answer is refused with a toast. No answer row or new screen
     * follows.
     */
    @Test
    public void homeworkExercisesCannotBeSubmittedUnanswered() {
        logIn(13);
        HomeworkExerciseActivity screen = Robolectric.buildActivity(HomeworkExerciseActivity.class,
                new Intent(context(), HomeworkExerciseActivity.class).putExtra("vid", "31")).setup().get();
        pageLoaded(screen.findViewById(R.id.webview_content));
        waitFor(() -> "/2".equals(((TextView) screen.findViewById(R.id.tv_maxnum)).getText().toString()));
        int before = backend.list("answers").size();
        // tv_right is the submit action; nothing has been confirmed at this point.
        click(screen.findViewById(R.id.tv_right));
        assertTrue(toasted("请先作答"));
        assertEquals(before, backend.list("answers").size());
        assertEquals(null, next(screen));
    }
    /**
     * Video 601's two exercises are answered one at a time. The rules are one toolbar tap away,
     * next is refused until an answer is given, and a report goes in with submit type 3. One right
     * out of two shows 50% and earns 2 credits, and the screen's result code is 5011.
     */
    @Test
    public void aVideosExercisesAreAnsweredOneByOneAndEarnCredits() {
        logIn(12);
        // Here the video id is an int extra, unlike the String ids elsewhere in this class.
        Intent intent = new Intent(context(), ExerciseOnlineActivity.class).putExtra("vid", 601).putExtra("from", "视频");
        ExerciseOnlineActivity screen = Robolectric.buildActivity(ExerciseOnlineActivity.class, intent).setup().get();
        WebView page = screen.findViewById(R.id.webview_exercise);
        pageLoaded(page);
        TextView count = screen.findViewById(R.id.tv_count);
        waitFor(() -> "1/2".equals(count.getText().toString()));
        ViewGroup bar = screen.findViewById(R.id.tb);
        // The toolbar's last child is the rules entry.
        click(bar.getChildAt(bar.getChildCount() - 1));
        ExerciseRuleActivity rules = follow(screen, ExerciseRuleActivity.class);
        assertTrue(texts(root(rules)).contains("每日一练每天只能做一次"));
        int credits = row("users", 12).get("credits").getAsInt();

        click(screen.findViewById(R.id.btn_next));
        assertTrue(toasted("请先作答"));
        bridge(page, "onOptionSelected", "C");
        assertEquals("恭喜你~回答正确", ((TextView) screen.findViewById(R.id.tv_answer_result)).getText().toString());
        bridge(page, "onFeedback");
        reportQuestion(0, "题干里的动词形式印错了");
        assertEquals("3", row("feedback", 12, "question_id", 6011).get("submit_type").getAsString());
        click(screen.findViewById(R.id.btn_next));
        assertEquals("2/2", count.getText().toString());
        bridge(page, "onOptionSelected", "A");
        // One right answer out of two gives the 50% shown.
        assertEquals("50%", ((TextView) screen.findViewById(R.id.tv_correct_degree)).getText().toString());
        click(screen.findViewById(R.id.btn_next));
        waitFor(() -> toasted("练习完成"));
        assertEquals("+2", ((TextView) screen.findViewById(R.id.tv_credits)).getText().toString());
        assertEquals(credits + 2, row("users", 12).get("credits").getAsInt());
        assertEquals(5011, shadowOf(screen).getResultCode());
    }
    /**
     * The explanations show each question's time. The answer card's second cell has white text and
     * jumps to question 2, and the card also links to the ranking with the homework id.
     */
    @Test
    public void theExplanationsShowTheAnswersOnTheCardAndJumpToAQuestion() {
        logIn(11);
        Intent intent = new Intent(context(), LookExerciseExplainActivity.class).putExtra("vid", "51").putExtra("hid", "5");
        LookExerciseExplainActivity screen = Robolectric.buildActivity(LookExerciseExplainActivity.class, intent).setup().get();
        pageLoaded(screen.findViewById(R.id.webview_content));
        waitFor(() -> "/2".equals(((TextView) screen.findViewById(R.id.tv_maxnum)).getText().toString()));
        assertEquals("01:07", ((TextView) screen.findViewById(R.id.tv_time)).getText().toString());

        click(screen.findViewById(R.id.layout_answer_card));
        View card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        android.support.v7.widget.RecyclerView cells = card.findViewById(R.id.recyclerview_answer);
        // The popup's cells lay out only once the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        // firstText takes the cell's first TextView, whose colour is checked.
        assertEquals(Color.WHITE, firstText(cells.getChildAt(1)).getCurrentTextColor());
        click(cells.getChildAt(1));
        assertEquals("2", ((TextView) screen.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals("00:31", ((TextView) screen.findViewById(R.id.tv_time)).getText().toString());

        click(screen.findViewById(R.id.layout_answer_card));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_rank));
        Intent rank = opened(screen, HomeworkRankActivity.class);
        assertEquals("5", rank.getStringExtra("hid"));
    }
    /**
     * User 13's daily exercise refuses a choice before any answer and takes a report. Five
     * answered rounds finish it for +5, a second visit is refused, and the feedback list links
     * back to the reported question.
     */
    @Test
    public void theDailyExerciseIsDoneOncePerDay() {
        logIn(13);
        MainRevisionActivity main = Robolectric.buildActivity(MainRevisionActivity.class).setup().get();
        click(main.findViewById(R.id.tv_exercise_once_day));
        ExerciseOnceDayActivity screen = Robolectric.buildActivity(ExerciseOnceDayActivity.class, next(main)).setup().get();
        View choose = screen.findViewById(R.id.tv_choose);
        // tv_choose shows only once the questions have loaded.
        waitFor(choose::isShown);
        click(choose);
        assertTrue(toasted("请先作答"));
        android.support.v4.view.ViewPager pages = screen.findViewById(R.id.vp_exercise);
        // The pager's children are WebViews, and child 0 takes the feedback call.
        bridge((WebView) pages.getChildAt(0), "onFeedback");
        reportQuestion(1, "这道题的解析和答案不一致");
        // The report is found by submit type 3 for user 13 rather than by question id.
        JsonObject report = row("feedback", 13, "submit_type", 3);
        assertTrue(report.get("content").getAsString().startsWith("这道题的解析和答案不一致"));
        int answered = backend.where("answers", "user_id", 13).size();
        for (int i = 0; i < 5; i++) {
            // Every laid-out page gets option A, since the pager also keeps pages next to the
            // current one and which child is current is not fixed.
            for (int j = 0; j < pages.getChildCount(); j++) bridge((WebView) pages.getChildAt(j), "onOptionSelected", "A");
            click(choose);
        }
        waitFor(() -> texts(root(screen)).contains("今日练习已完成"));
        // Five rounds add exactly five answer rows.
        assertEquals(answered + 5, backend.where("answers", "user_id", 13).size());
        assertTrue(texts(root(screen)).contains("+5"));

        ExerciseOnceDayActivity again = Robolectric.buildActivity(ExerciseOnceDayActivity.class).setup().get();
        // A second screen the same day gets the already-practised message.
        waitFor(() -> texts(root(again)).contains("今天已经练习过了，明天再来吧"));

        click(main.findViewById(R.id.rb_me));
        click(main.findViewById(R.id.piv_feedback));
        FeedbackActivity feedback = follow(main, FeedbackActivity.class);
        waitFor(() -> withText(root(feedback), "查看题目") != null);
        click(withText(root(feedback), "查看题目"));
        // The feedback's 查看题目 link opens the single-question screen with the reported question's
        // id as an int extra.
        assertEquals(report.get("question_id").getAsInt(), opened(feedback, ExerciseSingleActivity.class).getIntExtra("qid", 0));
    }
    /**
     * In an online exercise of video 102 the rules are one tap away. The first question is skipped
     * and the second answered, and finishing gives 3 credits, result code 5011 and a closed
     * screen, with no answer row for the skipped question.
     */
    @Test
    public void aSkippedQuestionEarnsNothingAndTheRulesAreAtHand() {
        logIn(11);
        OnlineExerciseWebDisActivity screen = Robolectric.buildActivity(OnlineExerciseWebDisActivity.class,
                new Intent(context(), OnlineExerciseWebDisActivity.class).putExtra("vid", "102")).setup().get();
        WebView page = screen.findViewById(R.id.webview_content);
        pageLoaded(page);
        waitFor(() -> "/2".equals(((TextView) screen.findViewById(R.id.tv_maxnum)).getText().toString()));
        click(screen.findViewById(R.id.tv_checkrule));
        opened(screen, ExerciseRuleActivity.class);
        int credits = row("users", 11).get("credits").getAsInt();

        bridge(page, "skipClick");
        // The skip moves the progress to question 2.
        assertEquals("2", ((TextView) screen.findViewById(R.id.tv_progress)).getText().toString());
        bridge(page, "confirmClick", "C");
        bridge(page, "nextClick");
        waitFor(() -> toasted("练习完成，获得3积分"));
        assertEquals(credits + 3, row("users", 11).get("credits").getAsInt());
        // The skipped question 1021 has no answer row.
        assertEquals(null, row("answers", 11, "qid", 1021));
        assertEquals(5011, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    /**
     * Redoing video 601 shows each answer's result and moves through both questions. After the
     * last it closes with a toast and stores no answer rows.
     */
    @Test
    public void redoingAVideosExercisesEndsAfterTheLastQuestion() {
        logIn(11);
        ReExerciseActivity2 screen = Robolectric.buildActivity(ReExerciseActivity2.class,
                new Intent(context(), ReExerciseActivity2.class).putExtra("vid", "601")).setup().get();
        WebView page = screen.findViewById(R.id.webview_content);
        pageLoaded(page);
        waitFor(() -> shadowOf(page).getLastLoadedUrl().contains("14 + 3"));
        int answers = backend.where("answers", "user_id", 11).size();

        bridge(page, "confirmClick", "B");
        // A wrong B makes the screen call showResult with C, the right answer.
        waitFor(() -> shadowOf(page).getLastLoadedUrl().contains("showResult('C')"));
        assertTrue(texts(root(screen)).contains("啊哦~回答错了哟"));
        bridge(page, "nextClick");
        waitFor(() -> shadowOf(page).getLastLoadedUrl().contains("16 × 7"));
        bridge(page, "nextClick");
        waitFor(() -> toasted("没有题目啦，请进行下一节的学习吧"));
        assertTrue(screen.isFinishing());
        // The answer count is unchanged, so redoing stores nothing.
        assertEquals(answers, backend.where("answers", "user_id", 11).size());
    }
    /**
     * The new homework history lists a homework. The new homework screen lists its three
     * exercises, and picking one opens the exercise screen with that exercise's video id.
     */
    @Test
    public void theNewHomeworkScreensListTheHistoryAndTheExercisesOfAHomework() {
        logIn(13);
        HomeworkHistoryNewActivity history = Robolectric.buildActivity(HomeworkHistoryNewActivity.class).setup().get();
        waitFor(() -> texts(root(history)).contains("一般过去时"));

        DoHomeWorkNewActivity homework = Robolectric.buildActivity(DoHomeWorkNewActivity.class,
                new Intent(context(), DoHomeWorkNewActivity.class).putExtra("id", "3")).setup().get();
        ListView exercises = homework.findViewById(R.id.mlv_exercise);
        // The three exercises load together; the wait ends only when all three rows are laid out.
        waitFor(() -> exercises.getChildCount() == 3);
        assertTrue(texts(exercises).contains("一次函数：一次函数的应用"));
        pick(exercises, "习题2");
        Intent exercise = opened(homework, HomeworkExerciseActivity.class);
        // The second exercise's video id, "32", is passed as a String extra.
        assertEquals("32", exercise.getStringExtra("vid"));
    }
}
