/*
 * Robolectric tests for the credits screens, run against an in-process backend whose tables each
 * test seeds and reads. Each test logs in as a numbered user and builds an activity. It then
 * clicks, pulls or calls bridge methods, waits until a view shows the expected text, and asserts
 * both the screen and the backend rows. When a screen starts another, the test takes the intent
 * from the shadow's next started activity and builds the new screen from it, so the extras carry
 * over as in the app. Answers go back through receiveResult. Expected totals are read from the
 * user rows at run time, while titles and prices come from the seeded gift, rule and prize rows.
 */
package com.valrira.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valrira.student.activity.AddressEditorActivity;
import com.valrira.student.activity.CreditsLotteryActivity;
import com.valrira.student.activity.CreditsStoreActivity;
import com.valrira.student.activity.CriditsDetailActivity;
import com.valrira.student.activity.CriditsOrderActivity;
import com.valrira.student.activity.CriditsRuleActivity;
import com.valrira.student.activity.CriditsStoreMainActivity;
import com.valrira.student.activity.CriditsStoreSearchActivity;
import com.valrira.student.activity.CriditsStoreSortActivity;
import com.valrira.student.activity.ExchangeDetailActivity;
import com.valrira.student.activity.ExchangeHistoryActivity;
import com.valrira.student.activity.GoodsDetailActivity;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.MyAddressActivity;
import com.valrira.student.activity.MyCreditsActivity;
import com.valrira.student.activity.MyGiftFavouriteActivity;
import com.valrira.student.activity.MyTaskActivity;
import com.valrira.student.activity.PlaceSettingActivity;
import com.valrira.student.view.TopBar;
import com.valrira.student.view.datepick.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import backend.Backend;

/** My credits, the credits log and rules, the store, exchanges with addresses, the lottery and tasks. */
public class CreditsTest extends AppTest {

    /**
     * The total comes from user 17's row. The earned figure and the log list change only after a
     * pull-down reload, and the top bar's right text opens the log screen.
     */
    @Test
    public void myCreditsShowsTotalsAndSourcesAndAPullReloadsThem() {
        logIn(17);
        // setup() takes the activity through create, start and resume, so the screen's first
        // request is already sent when get() returns.
        MyCreditsActivity screen = Robolectric.buildActivity(MyCreditsActivity.class).setup().get();
        // The expected total is read from the backend, not hard-coded, so the test holds for
        // whatever credits the seed gives user 17.
        String total = Backend.str(user(17), "credits");
        // The request answers later on the main looper, so the test waits on the total before it
        // reads the source list below.
        waitFor(() -> text(screen, R.id.tv_my_credits).equals(total));
        assertTrue(texts(screen.findViewById(R.id.lv_credit)).contains("15\n任务奖励\n"));
        assertTrue(texts(screen.findViewById(R.id.lv_credit)).contains("150\n练习奖励\n"));

        String earned = text(screen, R.id.tv_add_credits);
        // The row below reads 抽奖获得, not this desc, so the list's label follows type 4 rather than
        // the log's desc text.
        backend.insert("credit_logs", Backend.obj("user_id", 17, "type", 4, "credits", 50, "desc", "抽中50积分", "create_time", Backend.now()));
        // Inserting the log leaves the user's credits as they were, so they are raised separately
        // to give the total view a new value to wait for.
        Backend.plus(user(17), "credits", 50);
        // A positive distance drags down from the top edge and starts a reload; the log screen
        // below uses -400 to pull up for the next page.
        pullFromEdge(screen.findViewById(R.id.ptfv_credit), 400);
        waitFor(() -> text(screen, R.id.tv_my_credits).equals(Backend.str(user(17), "credits")));
        assertEquals(Integer.parseInt(earned) + 50, Integer.parseInt(text(screen, R.id.tv_add_credits)));
        assertTrue(texts(screen.findViewById(R.id.lv_credit)).contains("50\n抽奖获得\n"));

        ((TopBar) screen.findViewById(R.id.topbar)).getTv_right().performClick();
        // opened checks that the top bar tap started CriditsDetailActivity.
        opened(screen, CriditsDetailActivity.class);
    }

    /**
     * Twenty extra rows force a second page. A type and a start date from the popup filter then
     * narrow the list to one row.
     */
    @Test
    public void creditsLogLoadsTheNextPageOnAPullUpAndFiltersByType() {
        logIn(18);
        // Each row's create time is one lower than the last, so the 20 rows have distinct times
        // and a fixed newest-first order.
        for (int i = 0; i < 20; i++) {
            backend.insert("credit_logs", Backend.obj("user_id", 18, "type", 2, "credits", 2, "desc", "答对题目", "create_time", Backend.now() - i));
        }
        // The count is taken after the inserts, so it also includes user 18's seeded rows, and the
        // list must reach that total after one pull-up.
        int all = backend.where("credit_logs", "user_id", 18).size();
        CriditsDetailActivity screen = Robolectric.buildActivity(CriditsDetailActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listview_detail);
        // The first page holds 20 rows, so the seeded rows can only arrive with the second page.
        waitFor(() -> list.getCount() == 20);
        list.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        pullFromEdge(screen.findViewById(R.id.RefreshView), -400);
        waitFor(() -> list.getCount() == all);

        screen.findViewById(R.id.layout_sort).performClick();
        // The filter is a popup window, so it is found as the application's latest popup rather
        // than as a child of the screen.
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.layout_type).performClick();
        ((WheelView) filter.findViewById(R.id.wheel_type)).setCurrentItem(3);
        filter.findViewById(R.id.btn_typesure).performClick();
        // The type label is written only when btn_typesure confirms the wheel, so the check
        // follows that click.
        assertEquals("练习", ((TextView) filter.findViewById(R.id.tv_type)).getText().toString());
        // The year wheel opens on this year, so a turn of one row back picks last year.
        filter.findViewById(R.id.layout_starttime).performClick();
        pullFromEdge(filter.findViewById(R.id.wheel_year), 40);
        filter.findViewById(R.id.btn_sure).performClick();
        // btn_sure writes the picked date in ISO form, so it compares equal to LocalDate's
        // toString of the same day last year.
        assertEquals(LocalDate.now().minusYears(1).toString(), ((TextView) filter.findViewById(R.id.tv_starttime)).getText().toString());
        filter.findViewById(R.id.btn_search).performClick();
        // Only one of user 18's rows matches, so none of the 20 type 2 rows passes the type
        // filter.
        waitFor(() -> list.getCount() == 1);
        assertTrue(texts(list).startsWith("练习奖励\n练习\n"));
    }

    /**
     * The rule list is reached through the tasks screen's rule link. It holds one row per
     * credit_rules entry, with the daily-login rule first.
     */
    @Test
    public void creditRulesAreListedFromTheTasksScreen() {
        logIn(18);
        MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        tasks.findViewById(R.id.tv_cridits_rule).performClick();
        // follow gives the screen that the tap on tv_cridits_rule started.
        CriditsRuleActivity screen = follow(tasks, CriditsRuleActivity.class);
        ListView list = screen.findViewById(R.id.listView_cridits);
        waitFor(() -> list.getCount() == backend.list("credit_rules").size());
        assertTrue(texts(list).startsWith("每日登录\n每天第一次登录\n+5\n"));
    }

    /**
     * The store home labels the user's credits. Its hot grid lists every gift in category hot, and
     * a tap on the first one opens that gift's detail.
     */
    @Test
    public void storeHomeShowsTheCreditsAndGiftGridsAndAGiftsDetail() {
        logIn(17);
        CriditsStoreMainActivity store = Robolectric.buildActivity(CriditsStoreMainActivity.class).setup().get();
        // The label joins its prefix and the user's credits with no separator.
        waitFor(() -> text(store, R.id.tv_mycridits).equals("我可兑换积分" + Backend.str(user(17), "credits")));
        RecyclerView hot = store.findViewById(R.id.recyclreview_hot);
        // The grid's item count equals the number of hot rows in the backend, so no limit cuts the
        // hot list here.
        assertEquals(backend.where("gifts", "category", "hot").size(), hot.getAdapter().getItemCount());
        assertTrue(texts(hot).startsWith("笔记本\n300\n"));
        hot.getChildAt(0).performClick();
        // The detail screen is built from the intent the tap produced, so it loads the gift the
        // grid row carried.
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        waitFor(() -> text(detail, R.id.tv_gift_title).equals("笔记本"));
        // The price shows as the number followed by 积分, the same 300 that the hot grid showed.
        assertEquals("300积分", text(detail, R.id.tv_gift_price));
        assertTrue(text(detail, R.id.tv_gift_desc).startsWith("A5 线圈笔记本"));
    }

    /**
     * The full store is reached through the Me tab, my credits and the store icon. Sorting by
     * credits needed reorders page 1, and a pull-up adds the rest. A return from a gift's detail
     * or a pull-down resets the grid to page 1.
     */
    @Test
    public void giftGridSortsByCreditsNeededAndLoadsTheNextPageOnAPullUp() {
        logIn(17);
        MainRevisionActivity main = startOnMeTab();
        click(main.findViewById(R.id.rl_cridits));
        MyCreditsActivity credits = follow(main, MyCreditsActivity.class);
        click(credits.findViewById(R.id.iv_credit_store));
        CreditsStoreActivity store = follow(credits, CreditsStoreActivity.class);
        RecyclerView grid = store.findViewById(R.id.rv);
        // A page holds 10 gifts.
        waitFor(() -> grid.getAdapter().getItemCount() == 10);
        assertEquals(Backend.str(user(17), "credits"), text(store, R.id.tv_can_exchange_credits));
        // The three sort headers appear in this order, read as one newline-joined string.
        assertEquals("新品上架\n所需积分\n兑换数\n", texts(store.findViewById(R.id.ll)));
        ImageView arrow = store.findViewById(R.id.iv_order2);
        // The arrow starts on the neutral order image. After the tap it shows rank-up, and the
        // grid puts the 100-credit gift first and the 8000-credit gift last.
        assertEquals(R.mipmap.credits_order, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        tap(withText(root(store), "所需积分"));
        assertEquals(R.mipmap.icon_rank_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        // The count alone stays at 10 across the re-sort, so the wait also checks the first gift
        // to know the sorted page has replaced the old one.
        waitFor(() -> grid.getAdapter().getItemCount() == 10 && texts(grid).startsWith("书签套装\n100\n"));
        grid.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        pullFromEdge(store.findViewById(R.id.ptrv_gift), -400);
        waitFor(() -> grid.getAdapter().getItemCount() == backend.list("gifts").size());
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The last row shows title, credits and exchange count, so the 8000-credit gift sorts last
        // in ascending order.
        assertTrue(texts(grid).endsWith("天文望远镜\n8000\n3次兑换\n"));

        // The way back from a gift's detail and a pull down each put page 1 in place of the list.
        tapRow(grid, 11);
        // The result comes back as RESULT_CANCELED with no data, and the grid still reloads to
        // page 1, so the reload does not depend on what the detail screen returns.
        shadowOf(store).receiveResult(shadowOf(store).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> grid.getAdapter().getItemCount() == 10);
        // A second of looper time lets delayed work from the reload finish before the next pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        pullFromEdge(store.findViewById(R.id.ptrv_gift), -400);
        waitFor(() -> grid.getAdapter().getItemCount() == 12);
        grid.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Pulling down from the top with 12 items loaded replaces the list with page 1 again, 10
        // items.
        pullFromEdge(store.findViewById(R.id.ptrv_gift), 400);
        waitFor(() -> grid.getAdapter().getItemCount() == 10);
        // Tapping the 返回 text finishes the store screen.
        tap(withText(root(store), "返回"));
        assertTrue(store.isFinishing());
    }

    /**
     * The sort screen, opened from the hot section's more link, starts with 全部 highlighted and the
     * price arrow neutral. Its exchange-count sort survives paging, and the price dialog filters
     * the grid to one range.
     */
    @Test
    public void sortScreenKeepsItsSortWhenPagingAndFiltersByAPriceRange() {
        logIn(17);
        MainRevisionActivity main = startOnMeTab();
        click(main.findViewById(R.id.piv_my_store));
        CriditsStoreMainActivity store = follow(main, CriditsStoreMainActivity.class);
        click(store.findViewById(R.id.tv_hot_more));
        CriditsStoreSortActivity sort = follow(store, CriditsStoreSortActivity.class);
        assertEquals("积分\n", texts(sort.findViewById(R.id.layout_price)));
        assertEquals("兑换数\n", texts(sort.findViewById(R.id.layout_exchange_num)));
        // 0xFF1997EB is the colour of the selected type tab, so 全部 is selected when the screen
        // opens.
        assertEquals(0xFF1997EB, ((TextView) sort.findViewById(R.id.tv_all)).getCurrentTextColor());
        assertEquals(R.mipmap.icon_rank_default, shadowOf(((ImageView) sort.findViewById(R.id.image_price_sort)).getDrawable()).getCreatedFromResId());
        RecyclerView grid = sort.findViewById(R.id.recyclerview_gift);
        // The grid sits inside a NestedScrollView, so the pull-up needs the outer view scrolled
        // down by the grid's height rather than a grid scroll.
        NestedScrollView scroll = (NestedScrollView) grid.getParent();
        waitFor(() -> grid.getAdapter().getItemCount() == 10);
        // Tapping the exchange-count header re-sorts, and the wait ends once the expected first
        // gift leads the grid.
        sort.findViewById(R.id.layout_exchange_num).performClick();
        waitFor(() -> texts(grid).startsWith("中性笔套装\n200积分\n"));
        scroll.scrollTo(0, grid.getHeight());
        pullFromEdge(sort.findViewById(R.id.mPullToRefreshView), -400);
        // The second page adds the last 2 of 12 gifts. Its tail is checked against the expected
        // order under the chosen sort.
        waitFor(() -> grid.getAdapter().getItemCount() == 12);
        assertTrue(texts(grid).endsWith("电路实验箱\n5000积分\n天文望远镜\n8000积分\n"));
        // The outer view returns to the top, and the looper runs a second, before the pull-down
        // can reload page 1.
        scroll.scrollTo(0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pullFromEdge(sort.findViewById(R.id.mPullToRefreshView), 400);
        waitFor(() -> grid.getAdapter().getItemCount() == 10);

        sort.findViewById(R.id.layout_sort).performClick();
        // The price ranges open as a Dialog, not a popup, and the looper must run before
        // ShadowDialog can return it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView ranges = dialog.findViewById(R.id.listview_price);
        assertEquals("全部\n0-500\n500-2000\n2000-5000\n5000以上\n", texts(ranges));
        // Position 2 is the 500-2000 range; the row view, position and id are passed as an adapter
        // click would pass them.
        ranges.performItemClick(ranges.getChildAt(2), 2, 2);
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Three gifts fall in that range, among them the 1500-credit one.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        assertTrue(texts(grid).contains("保温杯\n1500积分\n"));
    }

    /**
     * An empty keyword is refused with a toast. A one-character keyword then finds the gifts whose
     * titles contain it.
     */
    @Test
    public void searchFindsGiftsByTitleAndRefusesAnEmptyKeyword() {
        logIn(17);
        // The credits extra is an int, as the store passes it, though the search itself does not
        // use it here.
        CriditsStoreSearchActivity search = Robolectric.buildActivity(CriditsStoreSearchActivity.class,
                new Intent(context(), CriditsStoreSearchActivity.class).putExtra("cridits", 245)).setup().get();
        search.findViewById(R.id.tv_search).performClick();
        // The first tap comes before any text is entered, so only the toast can result.
        assertEquals("请输入要搜索的礼品", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText("笔");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView grid = search.findViewById(R.id.recyclerview_gift);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        // Two titles contain the character. They come back in the order the backend returns them,
        // the 300-credit notebook first.
        assertEquals("笔记本\n300积分\n中性笔套装\n200积分\n", texts(grid));
    }

    /**
     * The heart on a gift's detail adds a favourites row. The heart on that gift's favourites cell
     * removes it, and the grid empties.
     */
    @Test
    public void aGiftFavouredOnItsDetailIsListedInFavouritesUntilItsHeartIsTapped() {
        logIn(17);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent(context(), GoodsDetailActivity.class).putExtra("pid", "6").putExtra("cridits", 245)).setup().get();
        waitFor(() -> text(detail, R.id.tv_gift_title).equals("放大镜"));
        detail.findViewById(R.id.iv_favourite).performClick();
        waitFor(() -> "成功收藏".equals(ShadowToast.getTextOfLatestToast()));
        // A favourites row for user 17 and pid 6 now exists in the backend.
        assertNotNull(Backend.find(backend.where("favorites", "user_id", 17), "pid", 6));

        // A fresh store instance gives the favourites entry; the favourites screen is built from
        // the intent its tap produced.
        CriditsStoreMainActivity store = Robolectric.buildActivity(CriditsStoreMainActivity.class).setup().get();
        store.findViewById(R.id.layout_favourite).performClick();
        MyGiftFavouriteActivity favourites = Robolectric.buildActivity(MyGiftFavouriteActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        RecyclerView grid = favourites.findViewById(R.id.recyclerview_gift);
        waitFor(() -> texts(grid).equals("放大镜\n400积分\n"));
        // The heart is looked up inside the first cell, since each cell carries its own.
        grid.getChildAt(0).findViewById(R.id.iv_favourite).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 0);
        assertNull(Backend.find(backend.where("favorites", "user_id", 17), "pid", 6));
    }

    /**
     * The order screen refuses to exchange until an address is set. A new address is made through
     * the editor and the place picker, chosen on the address list, and passed back, and then the
     * exchange takes 100 credits and adds one redeem row.
     */
    @Test
    public void aGiftIsExchangedToANewAddressAndTheServerDeductsTheCredits() {
        logIn(18);
        // The user's real credits go into the extra, so the detail screen's own check lets the
        // exchange through.
        int credits = Backend.num(user(18), "credits");
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent(context(), GoodsDetailActivity.class).putExtra("pid", "9").putExtra("cridits", credits)).setup().get();
        waitFor(() -> text(detail, R.id.tv_gift_title).equals("书签套装"));
        detail.findViewById(R.id.btn_exchange).performClick();
        CriditsOrderActivity order = Robolectric.buildActivity(CriditsOrderActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // User 18 has no address yet, so the name slot shows the add-address placeholder.
        waitFor(() -> text(order, R.id.tv_name).equals("请添加收货地址"));
        order.findViewById(R.id.btn_exchange).performClick();
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());

        order.findViewById(R.id.layout_address).performClick();
        Intent pick = shadowOf(order).getNextStartedActivity();
        ActivityController<MyAddressActivity> addresses = Robolectric.buildActivity(MyAddressActivity.class, pick).setup();
        // The blank layout shows because the user has no addresses yet.
        waitFor(() -> addresses.get().findViewById(R.id.layout_blank).getVisibility() == View.VISIBLE);
        addresses.get().findViewById(R.id.btn_add).performClick();
        AddressEditorActivity editor = Robolectric.buildActivity(AddressEditorActivity.class, shadowOf(addresses.get()).getNextStartedActivity()).setup().get();
        ((EditText) editor.findViewById(R.id.et_name)).setText("郭佳");
        ((EditText) editor.findViewById(R.id.et_phone)).setText("13800000017");
        ((EditText) editor.findViewById(R.id.et_address)).setText("文一路8号");
        editor.findViewById(R.id.tv_area).performClick();
        Intent place = shadowOf(editor).getNextStartedActivity();
        PlaceSettingActivity places = Robolectric.buildActivity(PlaceSettingActivity.class, place).setup().get();
        // Province, city and district are picked in turn from one list that refills after each
        // pick, so the list is fetched again each round and the wait lets the next level load.
        for (String name : new String[]{"北京", "北京市", "海淀区"}) {
            ListView list = places.findViewById(R.id.listview);
            waitFor(() -> texts(list).contains(name + "\n"));
            // The row index is the count of newlines before the name. For "天津\n北京\n" the prefix is
            // "天津\n", which split with -1 gives 2 parts, so row 1.
            int row = texts(list).substring(0, texts(list).indexOf(name + "\n")).split("\n", -1).length - 1;
            list.performItemClick(list.getChildAt(row), row, row);
        }
        // After the district pick the place screen ends with result code 2.
        assertEquals(2, shadowOf(places).getResultCode());
        // The same intent and code are handed back to the editor, which then fills in the area.
        shadowOf(editor).receiveResult(place, 2, shadowOf(places).getResultIntent());
        // The area joins the three picked names with single spaces.
        assertEquals("北京 北京市 海淀区", text(editor, R.id.tv_area));
        editor.findViewById(R.id.btn_save).performClick();
        waitFor(editor::isFinishing);
        // Saving writes the address row for user 18 before the editor finishes.
        assertEquals("文一路8号", Backend.str(Backend.find(backend.list("addresses"), "user_id", 18), "address"));

        addresses.pause().stop().restart().resume();
        RecyclerView list = addresses.get().findViewById(R.id.recyclerview_address);
        waitFor(() -> texts(list).startsWith("郭佳\n13800000017\n"));
        list.getChildAt(0).performClick();
        // Tapping the row sets the address screen's result, which is forwarded to the order screen
        // on the kept pick intent.
        shadowOf(order).receiveResult(pick, shadowOf(addresses.get()).getResultCode(), shadowOf(addresses.get()).getResultIntent());
        // The order's address block joins area and street address with a space.
        assertTrue(texts(order.findViewById(R.id.layout_address)).contains("郭佳\n13800000017\n北京 北京市 海淀区 文一路8号\n"));

        order.findViewById(R.id.btn_exchange).performClick();
        waitFor(order::isFinishing);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // The gift costs 100, and the backend took exactly that from the user's credits.
        assertEquals(credits - 100, Backend.num(user(18), "credits"));
        assertEquals(1, backend.where("redeems", "user_id", 18).size());
    }

    /**
     * The detail screen refuses locally when the passed credits are below the price and starts
     * nothing. An order sent straight to the server is refused there too, with credits and redeems
     * unchanged.
     */
    @Test
    public void tooFewCreditsAreRefusedOnTheGiftAndByTheServer() {
        logIn(19);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent(context(), GoodsDetailActivity.class).putExtra("pid", "3").putExtra("cridits", 250)).setup().get();
        waitFor(() -> text(detail, R.id.tv_gift_title).equals("保温杯"));
        detail.findViewById(R.id.btn_exchange).performClick();
        assertEquals("积分不足，无法兑换", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        // A default address is seeded directly so the order screen loads it without the address
        // flow.
        backend.insert("addresses", Backend.obj("user_id", 19, "realname", "何平", "mobile", "13800000018", "area", 310115,
                "street", "", "address", "张江路1号", "zipcode", "", "default", 1));
        int credits = Backend.num(user(19), "credits");
        // The order is built with string extras, skipping the detail screen's check, so only the
        // server decides.
        CriditsOrderActivity order = Robolectric.buildActivity(CriditsOrderActivity.class, new Intent(context(), CriditsOrderActivity.class)
                .putExtra("productName", "保温杯").putExtra("criditsNum", "1500").putExtra("exchangeNum", "1").putExtra("pid", "3")).setup().get();
        waitFor(() -> text(order, R.id.tv_name).equals("何平"));
        order.findViewById(R.id.btn_exchange).performClick();
        waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // After the server's refusal the order screen stays open rather than finishing.
        assertFalse(order.isFinishing());
        assertEquals(credits, Backend.num(user(19), "credits"));
        assertEquals(0, backend.where("redeems", "user_id", 19).size());
    }

    /**
     * Three redeem rows are listed. A filter whose dates are both confirmed as today leaves only
     * the shipped one, whose detail shows its state, express number and track.
     */
    @Test
    public void exchangeHistoryFiltersByDateAndStateAndShowsAnExchangesDeliveryTrack() {
        logIn(17);
        JsonObject shipped = backend.insert("redeems", Backend.obj("user_id", 17, "pid", 4, "quantity", 1, "total", 3000, "address_id", 0,
                "state", 2, "create_time", Backend.now(), "adminremark", "", "express_id", 1, "express_no", "SF1000000017",
                "express", Backend.obj("name", "顺丰速运", "state", "运输中", "detail", new Gson().toJsonTree(new Object[]{
                        Backend.obj("context", "已从杭州分拨中心发出", "time", "2026-12-15 18:00"), Backend.obj("context", "已揽收", "time", "2026-12-15 10:00")}))));
        // This row is 40 days old, so a today-only range excludes it.
        backend.insert("redeems", Backend.obj("user_id", 17, "pid", 5, "quantity", 1, "total", 2500, "address_id", 0,
                "state", 4, "create_time", Backend.now() - 40 * 86400, "adminremark", "", "express_id", 0, "express_no", ""));
        backend.insert("redeems", Backend.obj("user_id", 17, "pid", 6, "quantity", 2, "total", 800, "address_id", 0,
                "state", 3, "create_time", Backend.now(), "adminremark", "礼品已下架", "express_id", 0, "express_no", ""));
        ExchangeHistoryActivity history = Robolectric.buildActivity(ExchangeHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.lsitview_order);
        waitFor(() -> list.getCount() == 3);

        history.findViewById(R.id.tv_right).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.tv_starttime).performClick();
        filter.findViewById(R.id.btn_datesure).performClick();
        assertEquals(LocalDate.now().toString(), ((TextView) filter.findViewById(R.id.tv_starttime)).getText().toString());
        filter.findViewById(R.id.tv_endtime).performClick();
        filter.findViewById(R.id.btn_datesure).performClick();
        filter.findViewById(R.id.btn_confirm).performClick();
        // Both rows created today differ from the old one, yet only one is left, so the filter
        // drops more than the old row.
        waitFor(() -> list.getCount() == 1);
        // A row shows title, quantity as x1 and the total credits.
        assertTrue(texts(list).startsWith("台灯\nx1\n3000积分\n"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(history).getNextStartedActivity();
        // The history passes the redeem's id as a String extra.
        assertEquals(Backend.str(shipped, "id"), open.getStringExtra("id"));
        ExchangeDetailActivity detail = Robolectric.buildActivity(ExchangeDetailActivity.class, open).setup().get();
        waitFor(() -> text(detail, R.id.tv_product_title).equals("台灯"));
        assertEquals("兑换状态：已发货", text(detail, R.id.tv_state));
        assertEquals("快递单号：SF1000000017", text(detail, R.id.tv_express_code));
        // The track rows follow the stored order, newest step first.
        assertTrue(texts(detail.findViewById(R.id.mylistview_express)).startsWith("已从杭州分拨中心发出\n2026-12-15 18:00\n已揽收\n"));
    }

    /**
     * A draw costs 200 credits and the server chooses the prize. The screen updates the credits
     * label and shows a toast only after its animation, and the winners ticker opens with a seeded
     * winner.
     */
    @Test
    public void aLotteryDrawSpendsCreditsOnTheServersPrizeAndListsTheWinners() {
        logIn(19);
        int credits = Backend.num(user(19), "credits"), draws = backend.where("lottery_logs", "user_id", 19).size();
        ActivityController<CreditsLotteryActivity> controller = Robolectric.buildActivity(CreditsLotteryActivity.class).setup();
        CreditsLotteryActivity lottery = controller.get();
        waitFor(() -> text(lottery, R.id.tv_my_credits).equals("我的积分：" + credits));
        // The ticker's first entry is built from user 5's nick, read from the backend.
        assertTrue(texts(lottery.findViewById(R.id.lasv)).startsWith(Backend.str(user(5), "nick") + " 抽中了 50积分\n"));

        String times = text(lottery, R.id.tv_have_credits_num);
        lottery.findViewById(R.id.btn_start).performClick();
        // The remaining-draws text changes once the server answers, which marks the draw as done.
        waitFor(() -> !text(lottery, R.id.tv_have_credits_num).equals(times));
        JsonObject log = (JsonObject) backend.where("lottery_logs", "user_id", 19).get(draws);
        JsonObject prize = Backend.find(backend.list("prizes"), "id", Backend.num(log, "prize"));
        // For example, 1000 credits with a type 1 prize of 50 credits gives 1000 - 200 + 50 = 850;
        // any other type adds nothing.
        int now = credits - 200 + (Backend.num(prize, "type") == 1 ? Backend.num(prize, "credits") : 0);
        assertEquals(now, Backend.num(user(19), "credits"));
        // Six seconds of looper time let the draw animation end, since the toast and label are
        // checked only after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // A type 0 prize shows the no-win message; any other type names the prize.
        assertEquals(Backend.num(prize, "type") == 0 ? "很遗憾您没有中奖，谢谢参与" : "恭喜你，获得了" + Backend.str(prize, "name"), ShadowToast.getTextOfLatestToast());
        assertEquals("我的积分：" + now, text(lottery, R.id.tv_my_credits));
        // The lifecycle is taken to destroy so the screen's posted work ends with the test.
        controller.pause().stop().destroy();
    }

    /**
     * User 18 cannot pay for a draw. With three draws logged today, the next screen shows none
     * left and refuses without logging.
     */
    @Test
    public void theLotteryRefusesADrawWithTooFewCreditsOrNoDrawsLeft() {
        logIn(18);
        int draws = backend.list("lottery_logs").size();
        CreditsLotteryActivity lottery = Robolectric.buildActivity(CreditsLotteryActivity.class).setup().get();
        waitFor(() -> text(lottery, R.id.tv_my_credits).startsWith("我的积分："));
        lottery.findViewById(R.id.btn_start).performClick();
        // The credit check answers at once with a toast, before any request.
        assertEquals("积分不足，请赚点积分再来吧", ShadowToast.getTextOfLatestToast());

        // Three logs timestamped now use up the day's draws, which the next screen reports as 0
        // left.
        for (int i = 0; i < 3; i++) backend.insert("lottery_logs", Backend.obj("user_id", 18, "prize", 1, "time", Backend.now()));
        CreditsLotteryActivity again = Robolectric.buildActivity(CreditsLotteryActivity.class).setup().get();
        waitFor(() -> text(again, R.id.tv_have_credits_num).equals("您今天还剩0次抽奖机会，快来试试手气"));
        again.findViewById(R.id.btn_start).performClick();
        assertEquals("抽奖次数没有了，请明天再来吧", ShadowToast.getTextOfLatestToast());
        // The only new rows are the three inserted above, so the refused draw logged nothing.
        assertEquals(draws + 3, backend.list("lottery_logs").size());
    }

    /**
     * A finished, unclaimed task log gives a claim button on the second tab of the tasks screen.
     * Tapping it adds 20 credits and marks the log claimed.
     */
    @Test
    public void aFinishedTasksRewardIsClaimedOnTheTasksScreen() {
        logIn(19);
        JsonObject finished = backend.insert("task_logs", Backend.obj("user_id", 19, "task_id", 4, "day", 0, "claimed", 0));
        int credits = Backend.num(user(19), "credits");
        CriditsStoreMainActivity store = Robolectric.buildActivity(CriditsStoreMainActivity.class).setup().get();
        store.findViewById(R.id.tv_cridits_rule).performClick();
        // The tasks screen is built from the intent the store's rule link produced.
        MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        View pager = tasks.findViewById(R.id.viewPager_task);
        // The first tab lists the daily tasks with their credit rewards.
        waitFor(() -> texts(pager).contains("每日登录\n+5积分\n"));
        ((TabLayout) tasks.findViewById(R.id.tab_task)).getTabAt(1).select();
        waitFor(() -> withText(pager, "领取+20积分") != null);
        // Rewards in 超级币 are listed beside credit rewards on the same tab.
        assertTrue(texts(pager).contains("邀请一位好友\n+10超级币\n"));

        withText(pager, "领取+20积分").performClick();
        waitFor(() -> "积分+20".equals(ShadowToast.getTextOfLatestToast()));
        // After the claim the button text is gone from the pager.
        assertNull(withText(pager, "领取+20积分"));
        assertEquals(1, Backend.num(finished, "claimed"));
        assertEquals(credits + 20, Backend.num(user(19), "credits"));
    }
}
