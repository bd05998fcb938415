/*
 * Drives the class and message screens under Robolectric against the backend that AppTest starts.
 * Each test logs in as a seeded user, or as none for the news, and builds a screen. It waits until
 * the server's answer is shown, then clicks, taps, pulls or types. It then checks the text shown,
 * the screen opened with its extras, and the rows the server now holds. next and opened take
 * started intents off the activity's list one at a time, in the order they were started. The
 * private helpers add a short drag, a tap in a list's own coordinates, a climb to an ancestor by
 * id, fragment lookup, and firing a text's link.
 */
package com.valrira.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrira.student.activity.ClassMessageActivity;
import com.valrira.student.activity.InfoCenterActivity;
import com.valrira.student.activity.InviteClassMemberActivity;
import com.valrira.student.activity.LeaveMessageActivity;
import com.valrira.student.activity.LeaveMessageHistoryActivity;
import com.valrira.student.activity.LeaveMessageNewActivity;
import com.valrira.student.activity.MessageActivity;
import com.valrira.student.activity.MessageDetailActivity;
import com.valrira.student.activity.MyClassActivity;
import com.valrira.student.activity.MyClassNewActivity;
import com.valrira.student.activity.NewsDetailActivity;
import com.valrira.student.activity.OrderActivity;
import com.valrira.student.activity.OrderMessageActivity;
import com.valrira.student.activity.TeacherMessageActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.view.TopBar;

import org.junit.Test;

import backend.Backend;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;

/**
 * The class and its messages: my class, invitations, class and teacher messages, leaving a message,
 * order and personal messages, news. User 14 has the class screens, 15 the teacher threads, 16 the
 * messages left to teachers, the order and personal messages.
 */
public class ClassMessageTest extends AppTest {

    /** A finger drawn dy pixels down (up when negative) over view. */
    private static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at the middle, not at an edge as pullFromEdge does. With height 1000 and
        // dy 600, it goes 500, 800, 1100, in two moves before the lift.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** A tap on view, delivered to the list that holds it. */
    private static void tap(RecyclerView list, View view) {
        int[] at = new int[2], origin = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // The list receives events in its own coordinates, so the view's window position is taken
        // relative to the list's. A 100×50 view at (40, 300) in a list at (0, 200) gives x 90, y
        // 125.
        float x = at[0] - origin[0] + view.getWidth() / 2f, y = at[1] - origin[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The lift comes 50 ms after the press, so it reads as a tap rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The enclosing view of view with the given id. */
    private static View up(View view, int id) {
        while (view.getId() != id) view = (View) view.getParent();
        return view;
    }

    private static Fragment fragment(FragmentActivity activity, int index) {
        // Indexes the fragment manager's list, which the tests take to follow the tab order.
        return activity.getSupportFragmentManager().getFragments().get(index);
    }

    private static void tapLink(TextView view) {
        Spanned text = (Spanned) view.getText();
        // Calls the first ClickableSpan's onClick directly instead of touching the text, so the
        // text must be Spanned and must hold a link.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
    }

    @Test
    public void myClassShowsItsNameTeachersAndStudents() {
        logIn(14);
        MyClassActivity screen = Robolectric.buildActivity(MyClassActivity.class).setup().get();
        // Waiting for the class name means the class request has answered and its lists are
        // filled.
        waitFor(() -> texts(root(screen)).contains("初二(3)班"));
        assertTrue(texts(root(screen)).contains("李强") && texts(root(screen)).contains("孙悦"));

        // The second teacher row opens LeaveMessageActivity with that teacher's id and name as
        // string extras.
        click(((RecyclerView) screen.findViewById(R.id.recyclerView_teacher)).getChildAt(1));
        Intent leave = opened(screen, LeaveMessageActivity.class);
        assertEquals("2", leave.getStringExtra("id"));
        assertEquals("李强", leave.getStringExtra("name"));

        click(withText(root(screen), "初二(3)班"));
        // opened above already took the teacher's intent off the list, so next now returns the one
        // that the class name started.
        MyClassNewActivity members = Robolectric.buildActivity(MyClassNewActivity.class, next(screen)).setup().get();
        waitFor(() -> texts(root(members)).contains("物理"));
        ((TabLayout) members.findViewById(R.id.tl_class)).getTabAt(1).select();
        // Selecting tab 1 above brings up the student list as the second fragment.
        ListView students = fragment(members, 1).getView().findViewById(R.id.lv_class_member);
        waitFor(() -> students.getChildCount() > 0);
        // performItemClick goes through the ListView's item listener; the refusal toast shows at
        // once, so no wait is needed.
        students.performItemClick(students.getChildAt(0), 0, 0);
        assertTrue(toasted("暂不支持学生间互相留言"));
    }

    @Test
    public void inviteATeacherBySmsOrByTheLink() {
        logIn(14);
        MyClassNewActivity members = Robolectric.buildActivity(MyClassNewActivity.class).setup().get();
        waitFor(() -> texts(root(members)).contains("物理"));
        click(withText(root(members), "邀请"));
        Intent intent = next(members);
        // The invite button sends invite_type 1; the row written below is of kind teacher.
        assertEquals(1, intent.getIntExtra("invite_type", -1));
        InviteClassMemberActivity screen = Robolectric.buildActivity(InviteClassMemberActivity.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.edit_name)).setText("陈明");
        ((EditText) screen.findViewById(R.id.edit_phonenum)).setText("13912340001");
        click(screen.findViewById(R.id.btn_add_teacher));
        waitFor(() -> toasted("发送成功"));
        // The row is found by the typed number and is tied to the logged-in user 14.
        JsonObject invitation = row("invitations", "mobile", "13912340001");
        assertEquals("teacher", invitation.get("kind").getAsString());
        assertEquals(14, invitation.get("user_id").getAsInt());

        click(screen.findViewById(R.id.itv_share));
        // The share dialog's copy item puts the invite link on the clipboard; the link ends with
        // the teacher invite path.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_copy));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("files/invite/teacher/1"));
    }

    @Test
    public void anInvitationNeedsAPhoneAndANameAndGoesOutOncePerNumber() {
        logIn(14);
        MyClassActivity screen = Robolectric.buildActivity(MyClassActivity.class).setup().get();
        waitFor(() -> texts(root(screen)).contains("初二(3)班"));
        click(screen.findViewById(R.id.layout_invite_student));
        // The invite form is a popup window, so its views come from the latest popup Robolectric
        // recorded.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText name = popup.findViewById(R.id.edit_name), phone = popup.findViewById(R.id.edit_phonenum);
        // The server is shared by all tests, so the count is taken first and later counts are
        // compared with it.
        int before = backend.list("invitations").size();

        // A seven-digit number fails the phone check. With a valid number, a Latin name then fails
        // the name check. Both toasts come before any request, so the count is unchanged.
        phone.setText("1391234");
        click(popup.findViewById(R.id.btn_add_teacher));
        assertTrue(toasted("手机号格式不正确"));
        phone.setText("13912340002");
        name.setText("Tom");
        click(popup.findViewById(R.id.btn_add_teacher));
        assertTrue(toasted("姓名格式不正确，请输入2-5个中文"));
        assertEquals(before, backend.list("invitations").size());

        name.setText("周洋");
        click(popup.findViewById(R.id.btn_add_teacher));
        waitFor(() -> toasted("发送成功"));
        assertEquals("student", row("invitations", "mobile", "13912340002").get("kind").getAsString());
        click(screen.findViewById(R.id.layout_invite_student));
        View again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) again.findViewById(R.id.edit_name)).setText("周洋");
        ((EditText) again.findViewById(R.id.edit_phonenum)).setText("13912340002");
        click(again.findViewById(R.id.btn_add_teacher));
        // The server refuses the repeated number, so the count ends exactly one above where it
        // started.
        waitFor(() -> toasted("已经邀请过该手机号"));
        assertEquals(before + 1, backend.list("invitations").size());
    }

    @Test
    public void classMessagesPageAndAreMarkedReadOrDeleted() {
        logIn(14);
        ClassMessageActivity screen = Robolectric.buildActivity(ClassMessageActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.xxListView_classMessage);
        waitFor(() -> texts(root(screen)).contains("老师布置了新作业《书面表达》"));
        // The adapter holds two rows besides the ten messages of the first page; after the second
        // page it holds twelve messages plus those two.
        assertEquals(2 + 10, list.getAdapter().getCount());

        // Selecting near the end brings the footer into view with its load-more text.
        list.setSelection(list.getAdapter().getCount() - 2);
        waitFor(() -> withText(root(screen), "点击或上拉加载更多") != null);
        click(withText(root(screen), "点击或上拉加载更多"));
        waitFor(() -> list.getAdapter().getCount() == 2 + 12);
        // The last row, from the second page: its menu holds delete, then read.
        ViewGroup last = (ViewGroup) ((ViewGroup) list.getAdapter().getView(12, null, list)).getChildAt(0);
        // Child 2 of the row's menu is the read action; tapping it sets the server row's status to
        // "1".
        assertEquals("已读", ((TextView) last.getChildAt(2)).getText().toString());
        click(last.getChildAt(2));
        waitFor(() -> row("class_messages", "content", "老师布置了新作业《一次函数练习》").get("status").getAsString().equals("1"));

        // Position 1 is the first message, after the extra row at 0; child 1 of its menu is
        // delete.
        ViewGroup first = (ViewGroup) ((ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(0);
        click(first.getChildAt(1));
        waitFor(() -> toasted("删除成功"));
        // Deleting removes the server row and also the message on screen.
        assertNull(row("class_messages", "content", "老师布置了新作业《书面表达》"));
        assertFalse(texts(root(screen)).contains("老师布置了新作业《书面表达》"));
    }

    @Test
    public void aRefreshThatFindsMessagesTakesAwayTheEmptyNotice() {
        // User 31 starts with no class messages, so the empty notice is what the first refresh
        // shows.
        logIn(31);
        ClassMessageActivity screen = Robolectric.buildActivity(ClassMessageActivity.class).setup().get();
        View blank = screen.findViewById(R.id.layout_blank), list = screen.findViewById(R.id.xxListView_classMessage);
        // The opening load must end first, so that the pull starts a refresh of its own.
        waitForAnswers();
        pull(list, 600);
        waitFor(() -> blank.getVisibility() == View.VISIBLE);
        // The list ends its refresh a second after the page arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        // A message put straight into the server's table is picked up by the second pull, which
        // also hides the empty notice.
        backend.insert("class_messages", Backend.obj("user_id", 31, "content", "老师布置了新作业《复习》", "status", "0", "subject", "数学", "create_time", Backend.now()));
        pull(list, 600);
        waitFor(() -> texts(root(screen)).contains("老师布置了新作业《复习》"));
        assertEquals(View.GONE, blank.getVisibility());
    }

    @Test
    public void theTeacherTabRepliesInlineToAMessageWithoutReplies() {
        logIn(15);
        ClassMessageActivity screen = Robolectric.buildActivity(ClassMessageActivity.class).setup().get();
        // The radio button switches to the teacher tab, which is the second fragment.
        click(screen.findViewById(R.id.radioButton_classmessage_teacher));
        waitFor(() -> texts(root(screen)).contains("这次函数作业有两道题要订正。"));
        View tab = fragment(screen, 1).getView();
        ListView threads = tab.findViewById(R.id.listview_teacherMessage);
        EditText input = tab.findViewById(R.id.etDisuss);

        // The first thread has no replies, so tapping it opens the input box in place instead of a
        // new screen.
        threads.performItemClick(threads.getChildAt(0), 0, 0);
        assertTrue(tab.findViewById(R.id.frameLayout_input).isShown());
        // An empty reply is refused before any request.
        click(tab.findViewById(R.id.btn_send));
        assertTrue(toasted("请先输入内容"));
        input.setText("好的，我马上订正");
        click(tab.findViewById(R.id.btn_send));
        waitFor(() -> toasted("回复成功"));
        // The reply is stored as the first entry of thread 4's replys array.
        assertEquals("好的，我马上订正", row("teacher_messages", "id", 4).getAsJsonArray("replys").get(0).getAsJsonObject().get("r_content").getAsString());

        // The second thread opens TeacherMessageActivity with point set to its position, 1.
        threads.performItemClick(threads.getChildAt(1), 1, 1);
        Intent thread = opened(screen, TeacherMessageActivity.class);
        assertEquals(1, thread.getIntExtra("point", -1));
    }

    @Test
    public void aThreadShowsItsRepliesAndTakesAReply() {
        logIn(15);
        // point picks which thread the screen loads.
        Intent intent = new Intent(context(), TeacherMessageActivity.class).putExtra("point", 1);
        TeacherMessageActivity screen = Robolectric.buildActivity(TeacherMessageActivity.class, intent).setup().get();
        waitFor(() -> texts(root(screen)).contains("是的，浮力总是竖直向上。"));
        // texts puts each text view on its own line, so a header built from four views has line
        // breaks between its parts.
        assertTrue(texts(root(screen)).contains("你对\n李强\n老师说:\n李老师，浮力的方向总是竖直向上吗？"));

        ListView replies = screen.findViewById(R.id.listview_teacherMessage);
        replies.performItemClick(replies.getChildAt(0), 0, 0);
        ((EditText) screen.findViewById(R.id.etDisuss)).setText("明白了，谢谢老师");
        click(screen.findViewById(R.id.btn_send));
        waitFor(() -> toasted("回复成功"));
        // The adapter's items are maps; the new reply is second, after the earlier one.
        waitFor(() -> replies.getAdapter().getCount() == 2);
        assertEquals("明白了，谢谢老师", ((Map<?, ?>) replies.getAdapter().getItem(1)).get("r_content"));
        assertTrue(texts(root(screen)).contains("李老师，浮力的方向总是竖直向上吗？"));
        // On the server, thread 3 now has two replies.
        assertEquals(2, row("teacher_messages", "id", 3).getAsJsonArray("replys").size());
    }

    @Test
    public void leaveAMessageToATeacherPickedFromTheClass() {
        logIn(16);
        LeaveMessageActivity screen = Robolectric.buildActivity(LeaveMessageActivity.class).setup().get();
        TextView teacher = screen.findViewById(R.id.textView_leavemessage_teacherName);
        // A teacher is filled in once the class's teachers have loaded.
        waitFor(() -> teacher.getText().toString().equals("王明"));
        click(teacher);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView names = picker.getContentView().findViewById(R.id.recyclerView_popwindown_chooseTime);
        // The picker's RecyclerView has no children until it is measured and laid out, so it is
        // given a 400×400 layout by hand before its second row is clicked.
        names.measure(0, 0);
        names.layout(0, 0, 400, 400);
        click(names.getChildAt(1));
        assertEquals("李强", teacher.getText().toString());

        ((EditText) screen.findViewById(R.id.editText_leavemessage_content)).setText("李老师，实验报告什么时候交？");
        click(screen.findViewById(R.id.textView_leavemessage_send));
        waitFor(() -> toasted("留言成功"));
        // A successful send closes the screen.
        assertTrue(screen.isFinishing());
        // teacher_id 2 is the teacher picked from the list.
        assertEquals(2, row("teacher_messages", "content", "李老师，实验报告什么时候交？").get("teacher_id").getAsInt());
    }

    @Test
    public void aTeachersEarlierMessagesAndANewOneNotEmpty() {
        logIn(16);
        MyClassNewActivity members = Robolectric.buildActivity(MyClassNewActivity.class).setup().get();
        ListView teachers = fragment(members, 0).getView().findViewById(R.id.lv_class_member);
        // The teacher list shows three rows; the second opens that teacher's message history.
        waitFor(() -> teachers.getChildCount() == 3);
        teachers.performItemClick(teachers.getChildAt(1), 1, 1);
        LeaveMessageHistoryActivity history = Robolectric.buildActivity(LeaveMessageHistoryActivity.class, next(members)).setup().get();
        waitFor(() -> texts(root(history)).contains("李老师，电路图怎么画？"));
        // A message to another teacher does not appear in this history.
        assertFalse(texts(root(history)).contains("记得复习一次函数。"));

        click(history.findViewById(R.id.tv_to_send_message));
        LeaveMessageNewActivity screen = Robolectric.buildActivity(LeaveMessageNewActivity.class, next(history)).setup().get();
        EditText text = screen.findViewById(R.id.et_message);
        // Spaces alone count as empty and are refused.
        text.setText("  ");
        // The send action is the text on the right of the top bar.
        View send = ((TopBar) screen.findViewById(R.id.topbar)).getTv_right();
        click(send);
        assertTrue(toasted("请输入留言内容"));
        text.setText("李老师，电路图我画好了");
        // The counter shows the typed length against 100; the typed message is 11 characters long.
        assertEquals("11/100", ((TextView) screen.findViewById(R.id.tv_message_length)).getText().toString());
        click(send);
        waitFor(() -> toasted("留言成功"));
        assertEquals(2, row("teacher_messages", "content", "李老师，电路图我画好了").get("teacher_id").getAsInt());
    }

    @Test
    public void orderMessagesPageAndAreMarkedReadOrDeletedInEditMode() {
        logIn(16);
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        click(withText(root(centre), "订单消息"));
        // The message centre's order item starts this screen, which is then built from that
        // intent.
        OrderMessageActivity screen = Robolectric.buildActivity(OrderMessageActivity.class, next(centre)).setup().get();
        RecyclerView list = screen.findViewById(R.id.menuRecyclerView_message);
        waitFor(() -> list.getAdapter().getItemCount() > 10);
        // Ten messages of the first page plus one extra row that the list adds.
        assertEquals(10 + 1, list.getAdapter().getItemCount());

        list.scrollToPosition(10);
        // The list must sit at its end before the upward pull asks for the next page, which brings
        // two more.
        waitFor(() -> !list.canScrollVertically(1));
        pull(screen.findViewById(R.id.xrv_activity_message), -600);
        waitFor(() -> list.getAdapter().getItemCount() == 12 + 1);
        // The list ends its load-more half a second after the page arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        click(withText(root(screen), "编辑"));
        // Ticking all and marking read sets status "1" on the server, checked here on rows 3 and
        // 14.
        click(screen.findViewById(R.id.cb_all));
        click(screen.findViewById(R.id.btn_readed));
        waitFor(() -> row("order_messages", "id", 3).get("status").getAsString().equals("1"));
        assertEquals("1", row("order_messages", "id", 14).get("status").getAsString());

        // The rows stay ticked after an action: untick the first and delete the rest.
        click(withText(root(screen), "编辑"));
        list.scrollToPosition(0);
        // Scrolling finishes on a later layout pass, so the wait makes sure child 0 is the first
        // row before its box is unticked.
        waitFor(() -> list.getChildAdapterPosition(list.getChildAt(0)) == 0);
        click(list.getChildAt(0).findViewById(R.id.cb_item));
        click(screen.findViewById(R.id.btn_delete));
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 1);
        assertNull(row("order_messages", "id", 3));
        // One message is left in the list, and user 16 has two more rows in the table that the
        // list does not show, so the total less two is one.
        assertEquals(1, backend.where("order_messages", "user_id", 16).size() - 2);

        backend.insert("order_messages", Backend.obj("user_id", 16, "message", "订单20261121000013已退款", "dateline", Backend.now(), "status", "0"));
        // A row put straight into the table appears after a downward pull refreshes the list.
        pull(screen.findViewById(R.id.xrv_activity_message), 600);
        waitFor(() -> list.getAdapter().getItemCount() == 2 + 1);
        list.scrollToPosition(0);
        waitFor(() -> list.getChildAdapterPosition(list.getChildAt(0)) == 0);
        assertTrue(texts(list).contains("订单20261121000013已退款"));

        // Child 1 is the message kept from the delete; its content opens MessageDetailActivity
        // with type order and the message text.
        click(list.getChildAt(1).findViewById(R.id.content_view));
        Intent detail = opened(screen, MessageDetailActivity.class);
        assertEquals("order", detail.getStringExtra("type"));
        assertTrue(detail.getStringExtra("message").contains("订单20261121000012"));
    }

    @Test
    public void anOrderMessageShowsItsCoursesAsLinks() {
        // The screen is built from extras alone, with message given as JSON holding cids and
        // cid_str.
        Intent intent = new Intent(context(), MessageDetailActivity.class).putExtra("type", "order").putExtra("date", "2026-12-01 10:00")
                .putExtra("message", "{\"cids\":\"4\",\"cid_str\":\"订单20261121000004支付成功，《运动和力》已开通\"}");
        MessageDetailActivity screen = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        assertTrue(texts(root(screen)).contains("订单详情"));
        TextView detail = screen.findViewById(R.id.tv_detail);
        // cid_str is shown as the text, and its link opens VideoDetailActivity with cid taken from
        // cids.
        assertEquals("订单20261121000004支付成功，《运动和力》已开通", detail.getText().toString());
        tapLink(detail);
        Intent course = opened(screen, VideoDetailActivity.class);
        assertEquals("4", course.getStringExtra("cid"));

        // Tapping the message area opens the order list.
        click(screen.findViewById(R.id.rl_content));
        opened(screen, OrderActivity.class);
    }

    @Test
    public void newsPageAndAnItemOpensItsPage() throws IOException {
        // The news list is loaded without logging in.
        InfoCenterActivity screen = Robolectric.buildActivity(InfoCenterActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_info_center);
        waitFor(() -> texts(root(screen)).contains("阅读理解提分方法"));
        // One extra row plus the ten items of the first page.
        assertEquals(1 + 10, list.getAdapter().getItemCount());

        // The refresh on opening keeps its header for a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.scrollToPosition(10);
        waitFor(() -> !list.canScrollVertically(1));
        // Pulled up from the end, the list loads a second page that brings two more.
        pull(screen.findViewById(R.id.xrefreshview), -600);
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 12);

        list.scrollToPosition(0);
        waitFor(() -> withText(root(screen), "阅读理解提分方法") != null);
        // The tap goes through the list's own touch handling, which is how the app listens for
        // taps on this list.
        tap(list, withText(root(screen), "阅读理解提分方法"));
        Intent page = next(screen);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The item opens its page through ACTION_VIEW; fetch checks that the server serves it with
        // the item's title as the heading.
        assertTrue(page.getDataString().endsWith("files/info/12.html"));
        assertTrue(fetch(page.getDataString()).contains("<h1>阅读理解提分方法</h1>"));
    }

    @Test
    public void aPersonalMessageOpensTheVideoItLinks() {
        logIn(16);
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        waitFor(() -> texts(root(centre)).contains("你的作业《一次函数的应用》已批改，查看讲解"));
        // up climbs from the title to the row's content view, which takes the click.
        click(up(withText(root(centre), "作业提醒"), R.id.content_view));
        Intent intent = opened(centre, NewsDetailActivity.class);
        // Opening the message marks row 15 read on the server.
        waitFor(() -> row("order_messages", "id", 15).get("status").getAsString().equals("1"));

        NewsDetailActivity screen = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        assertTrue(texts(root(screen)).contains("作业提醒:"));
        TextView news = screen.findViewById(R.id.tv_news);
        // The shown text ends with the link's words; tapping the link starts the video screen with
        // cid and vid.
        assertEquals("你的作业《一次函数的应用》已批改，点击查看", news.getText().toString());
        tapLink(news);
        Intent video = next(screen);
        assertEquals("1", video.getStringExtra("cid"));
        assertEquals("103", video.getStringExtra("vid"));
    }

    @Test
    public void aPersonalMessageWithTwoLinksAndAPhoneNumberOpensWithoutMarkup() {
        logIn(15);
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        waitFor(() -> withText(root(centre), "班级通知") != null);
        click(up(withText(root(centre), "班级通知"), R.id.content_view));
        NewsDetailActivity screen = follow(centre, NewsDetailActivity.class);
        // The shown text carries none of the message's markup.
        assertEquals("期末复习请看和，有疑问请致电13800138000点击查看", text(screen, R.id.tv_news));
    }
}
