package com.valrira.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrira.student.activity.CreditsStoreActivity;
import com.valrira.student.activity.CriditsDetailActivity;
import com.valrira.student.activity.CriditsStoreMainActivity;
import com.valrira.student.activity.CriditsStoreSearchActivity;
import com.valrira.student.activity.CriditsStoreSortActivity;
import com.valrira.student.activity.GoodsDetailActivity;
import com.valrira.student.activity.MyGiftFavouriteActivity;
import com.valrira.student.activity.CriditsRuleActivity;
import com.valrira.student.activity.MyCreditsActivity;
import com.valrira.student.activity.MyTaskActivity;
import com.valrira.student.view.TopBar;
import com.valrira.student.view.datepick.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

/** My credits, the credits log and rules, the store, exchanges with addresses, the lottery and tasks. */
public class CreditsTest extends AppTest {

    private static JsonObject user(int id) {
        return Backend.find(backend.list("users"), "id", id);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Drags a finger over view by dy pixels (down when positive) and lifts it. */
    private static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = dy > 0 ? 1 : view.getHeight() - 1;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void myCreditsShowsTotalsAndSourcesAndAPullReloadsThem() {
        logIn(17);
        MyCreditsActivity screen = Robolectric.buildActivity(MyCreditsActivity.class).setup().get();
        String total = Backend.str(user(17), "credits");
        waitFor(() -> text(screen, R.id.tv_my_credits).equals(total));
        assertTrue(texts(screen.findViewById(R.id.lv_credit)).contains("15\n任务奖励\n"));
        assertTrue(texts(screen.findViewById(R.id.lv_credit)).contains("150\n练习奖励\n"));

        String earned = text(screen, R.id.tv_add_credits);
        backend.insert("credit_logs", Backend.obj("user_id", 17, "type", 4, "credits", 50, "desc", "抽中50积分", "create_time", Backend.now()));
        Backend.plus(user(17), "credits", 50);
        pull(screen.findViewById(R.id.ptfv_credit), 400);
        waitFor(() -> text(screen, R.id.tv_my_credits).equals(Backend.str(user(17), "credits")));
        assertEquals(Integer.parseInt(earned) + 50, Integer.parseInt(text(screen, R.id.tv_add_credits)));
        assertTrue(texts(screen.findViewById(R.id.lv_credit)).contains("50\n抽奖获得\n"));

        ((TopBar) screen.findViewById(R.id.topbar)).getTv_right().performClick();
        assertEquals(CriditsDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void creditsLogLoadsTheNextPageOnAPullUpAndFiltersByType() {
        logIn(18);
        for (int i = 0; i < 20; i++) {
            backend.insert("credit_logs", Backend.obj("user_id", 18, "type", 2, "credits", 2, "desc", "答对题目", "create_time", Backend.now() - i));
        }
        int all = backend.where("credit_logs", "user_id", 18).size();
        CriditsDetailActivity screen = Robolectric.buildActivity(CriditsDetailActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listview_detail);
        waitFor(() -> list.getCount() == 20);
        list.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        pull(screen.findViewById(R.id.RefreshView), -400);
        waitFor(() -> list.getCount() == all);

        screen.findViewById(R.id.layout_sort).performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.layout_type).performClick();
        ((WheelView) filter.findViewById(R.id.wheel_type)).setCurrentItem(3);
        filter.findViewById(R.id.btn_typesure).performClick();
        assertEquals("练习", ((TextView) filter.findViewById(R.id.tv_type)).getText().toString());
        filter.findViewById(R.id.btn_search).performClick();
        waitFor(() -> list.getCount() == 1);
        assertTrue(texts(list).startsWith("练习奖励\n练习\n"));
    }

    @Test
    public void creditRulesAreListedFromTheTasksScreen() {
        logIn(18);
        MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        tasks.findViewById(R.id.tv_cridits_rule).performClick();
        Intent next = shadowOf(tasks).getNextStartedActivity();
        assertEquals(CriditsRuleActivity.class.getName(), next.getComponent().getClassName());
        CriditsRuleActivity screen = Robolectric.buildActivity(CriditsRuleActivity.class, next).setup().get();
        ListView list = screen.findViewById(R.id.listView_cridits);
        waitFor(() -> list.getCount() == backend.list("credit_rules").size());
        assertTrue(texts(list).startsWith("每日登录\n每天第一次登录\n+5\n"));
    }

    @Test
    public void storeHomeShowsTheCreditsAndGiftGridsAndAGiftsDetail() {
        logIn(17);
        CriditsStoreMainActivity store = Robolectric.buildActivity(CriditsStoreMainActivity.class).setup().get();
        waitFor(() -> text(store, R.id.tv_mycridits).equals("我可兑换积分" + Backend.str(user(17), "credits")));
        RecyclerView hot = store.findViewById(R.id.recyclreview_hot);
        assertEquals(backend.where("gifts", "category", "hot").size(), hot.getAdapter().getItemCount());
        assertTrue(texts(hot).startsWith("笔记本\n300\n"));
        hot.getChildAt(0).performClick();
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        waitFor(() -> text(detail, R.id.tv_gift_title).equals("笔记本"));
        assertEquals("300积分", text(detail, R.id.tv_gift_price));
        assertTrue(text(detail, R.id.tv_gift_desc).startsWith("A5 线圈笔记本"));
    }

    @Test
    public void giftGridSortsByCreditsNeededAndLoadsTheNextPageOnAPullUp() {
        logIn(17);
        CreditsStoreActivity store = Robolectric.buildActivity(CreditsStoreActivity.class).setup().get();
        RecyclerView grid = store.findViewById(R.id.rv);
        waitFor(() -> grid.getAdapter().getItemCount() == 10);
        assertEquals(Backend.str(user(17), "credits"), text(store, R.id.tv_can_exchange_credits));
        store.findViewById(R.id.ll_credit_need).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 10 && texts(grid).startsWith("书签套装\n100\n"));
        grid.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        pull(store.findViewById(R.id.ptrv_gift), -400);
        waitFor(() -> grid.getAdapter().getItemCount() == backend.list("gifts").size());
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(grid).endsWith("天文望远镜\n8000\n3次兑换\n"));
    }

    @Test
    public void sortScreenKeepsItsSortWhenPagingAndFiltersByAPriceRange() {
        logIn(17);
        CriditsStoreSortActivity sort = Robolectric.buildActivity(CriditsStoreSortActivity.class).setup().get();
        RecyclerView grid = sort.findViewById(R.id.recyclerview_gift);
        NestedScrollView scroll = (NestedScrollView) grid.getParent();
        waitFor(() -> grid.getAdapter().getItemCount() == 10);
        sort.findViewById(R.id.layout_exchange_num).performClick();
        waitFor(() -> texts(grid).startsWith("中性笔套装\n200积分\n"));
        scroll.scrollTo(0, grid.getHeight());
        pull(sort.findViewById(R.id.mPullToRefreshView), -400);
        waitFor(() -> grid.getAdapter().getItemCount() == 12);
        assertTrue(texts(grid).endsWith("电路实验箱\n5000积分\n天文望远镜\n8000积分\n"));
        scroll.scrollTo(0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pull(sort.findViewById(R.id.mPullToRefreshView), 400);
        waitFor(() -> grid.getAdapter().getItemCount() == 10);

        sort.findViewById(R.id.layout_sort).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView ranges = dialog.findViewById(R.id.listview_price);
        assertEquals("全部\n0-500\n500-2000\n2000-5000\n5000以上\n", texts(ranges));
        ranges.performItemClick(ranges.getChildAt(2), 2, 2);
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        assertTrue(texts(grid).contains("保温杯\n1500积分\n"));
    }

    @Test
    public void searchFindsGiftsByTitleAndRefusesAnEmptyKeyword() {
        logIn(17);
        CriditsStoreSearchActivity search = Robolectric.buildActivity(CriditsStoreSearchActivity.class,
                new Intent(context(), CriditsStoreSearchActivity.class).putExtra("cridits", 245)).setup().get();
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入要搜索的礼品", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText("笔");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView grid = search.findViewById(R.id.recyclerview_gift);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("笔记本\n300积分\n中性笔套装\n200积分\n", texts(grid));
    }

    @Test
    public void aGiftFavouredOnItsDetailIsListedInFavouritesUntilItsHeartIsTapped() {
        logIn(17);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent(context(), GoodsDetailActivity.class).putExtra("pid", "6").putExtra("cridits", 245)).setup().get();
        waitFor(() -> text(detail, R.id.tv_gift_title).equals("放大镜"));
        detail.findViewById(R.id.iv_favourite).performClick();
        waitFor(() -> "成功收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(Backend.find(backend.where("favorites", "user_id", 17), "pid", 6));

        CriditsStoreMainActivity store = Robolectric.buildActivity(CriditsStoreMainActivity.class).setup().get();
        store.findViewById(R.id.layout_favourite).performClick();
        MyGiftFavouriteActivity favourites = Robolectric.buildActivity(MyGiftFavouriteActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        RecyclerView grid = favourites.findViewById(R.id.recyclerview_gift);
        waitFor(() -> texts(grid).equals("放大镜\n400积分\n"));
        grid.getChildAt(0).findViewById(R.id.iv_favourite).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 0);
        assertNull(Backend.find(backend.where("favorites", "user_id", 17), "pid", 6));
    }
}
