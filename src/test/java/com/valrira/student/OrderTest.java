/*
 * Robolectric tests for the order and payment screens: the cart, order confirmation, my orders,
 * refunds, coupons, the wallet, recharge cards and VIP. Each test seeds rows into the shared
 * in-memory `backend` (the cart, orders, coupons and cards), opens the screen through the app's
 * own buttons or `Robolectric.buildActivity`, clicks views and waits for the server answers. It
 * then checks both the shown text and the backend rows the app changed. Seeding helpers such as
 * `cart`, `order` and `coupons` must run before the screen that loads those rows is opened.
 * `inOppoStore` and `scan` change static state for one screen start and put it back in a
 * `finally`.
 */
package com.valrira.student;

import static backend.Backend.find;
import static backend.Backend.num;
import static backend.Backend.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.icy.libraryzxing.CaptureActivity;
import com.umeng.analytics.AnalyticsConfig;
import com.valrira.student.activity.CardRechargeActivity;
import com.valrira.student.activity.ConfirmOrderActivity;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.MyCouponActivity;
import com.valrira.student.activity.OnlineRechargeActivity;
import com.valrira.student.activity.RechargeActivity;
import com.valrira.student.activity.OrderActivity;
import com.valrira.student.activity.PayActivity;
import com.valrira.student.activity.RechargeHistoryActivity;
import com.valrira.student.activity.RefundWayActivity;
import com.valrira.student.activity.RequestRefundActivity;
import com.valrira.student.activity.ShoppingCartActivity;
import com.valrira.student.activity.UserVipActivity;
import com.valrira.student.activity.VipRechargeActivity;
import com.valrira.student.activity.VipRechargeHistoryActivity;
import com.valrira.student.activity.WalletActivity;
import com.valrira.student.fragment.ExpiredCouponFragment;
import com.valrira.student.fragment.UsedCouponFragment;
import com.valrira.student.fragment.ValidCouponFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import backend.Backend;

/** Orders and payment: the cart, confirming and paying, my orders, coupons, the wallet and VIP. */
@Config(qualifiers = "h1600dp")
public class OrderTest extends AppTest {

    /** Opens the cart from the me tab, holding only this course and these packages, once all rows show. */
    private static ShoppingCartActivity cart(int userId, int courseId, int... packageIds) {
        // Removes every cart row of this user first so the screen shows only what is inserted
        // next; the course goes in before the packages, so row 0 of the list is the course.
        for (JsonElement row : backend.where("cart", "user_id", userId)) backend.list("cart").remove(row);
        backend.insert("cart", obj("user_id", userId, "item_id", courseId, "is_package", 0));
        for (int packageId : packageIds) backend.insert("cart", obj("user_id", userId, "item_id", packageId, "is_package", 1));
        // The cart is reached as a user reaches it, from the me tab's shopping-cart entry, so the
        // intent the screen starts with is the app's own.
        MainRevisionActivity main = startOnMeTab();
        click(main.findViewById(R.id.piv_my_shopping_cart));
        ShoppingCartActivity cart = follow(main, ShoppingCartActivity.class);
        // The rows arrive from the backend after the screen starts, so the helper waits for one
        // course row plus one per package; for example, `cart(20, 2, 2)` waits for 2 rows.
        waitFor(() -> ((RecyclerView) cart.findViewById(R.id.rv_activity_shoppingcart)).getChildCount() == 1 + packageIds.length);
        return cart;
    }

    /** An order of one course, in the given state; a paid one was paid payAgo seconds ago. */
    private static JsonObject order(int userId, int courseId, int status, long payAgo) {
        // One course, not a package, in the same item shape that checkout from the cart produces.
        JsonArray items = new JsonArray();
        items.add(obj("id", courseId, "is_package", 0));
        // The `nanoTime` suffix keeps orderids distinct within a run, so `orderRow` can find a row
        // by its text. The amount is the course's price. `pay_time` is 0 for status 1 (unpaid) and
        // 4 (cancelled), and otherwise `payAgo` seconds back; for example, `4 * 86400` dates the
        // payment four days ago.
        return backend.insert("orders", obj("orderid", "J13" + System.nanoTime(), "user_id", userId, "type", "order", "items", items,
                "amount", num(find(backend.list("courses"), "id", courseId), "price"), "status", status,
                "create_time", Backend.now() - payAgo, "pay_time", status == 1 || status == 4 ? 0 : Backend.now() - payAgo));
    }

    /** Runs a screen's start as the Oppo store build of the app, whose Umeng channel is "OppoStore". */
    private static <T> T inOppoStore(Supplier<T> start) throws Exception {
        // The static field `c` of `AnalyticsConfig` is read and written reflectively; `get(null)`
        // and `set(null, …)` work because the field is static.
        Field channel = AnalyticsConfig.class.getDeclaredField("c");
        channel.setAccessible(true);
        // The old value is kept so the `finally` puts it back even if the start throws, and later
        // tests start screens as the normal build.
        Object before = channel.get(null);
        channel.set(null, "OppoStore");
        try {
            // The screen must be started inside this call, because the tests only see the Oppo pay
            // row on screens built while the field holds "OppoStore".
            return start.get();
        } finally {
            channel.set(null, before);
        }
    }

    /** The pay methods the server prepared payments of the order for, in order. */
    private static List<String> payports(JsonObject order) {
        List<String> ports = new ArrayList<>();
        // Lists the `payport` of each backend payment row for this orderid, in row order, so
        // "[alipay, kbpay]" means alipay was tried first; an order no pay attempt reached the
        // server for gives an empty list.
        for (JsonElement row : backend.where("payments", "orderid", Backend.str(order, "orderid"))) ports.add(Backend.str(row.getAsJsonObject(), "payport"));
        return ports;
    }

    /** The method whose pay mark shows chosen (coloured) while the other's shows unchosen (grey), or "none". */
    private static String chosenPay(Activity screen) {
        TextView alipay = screen.findViewById(R.id.icon_alipay_check), wechat = screen.findViewById(R.id.icon_wechatpay_check);
        // Both marks show the same glyph whether chosen or not, so only the colour tells the
        // choice; this line first pins the glyph.
        assertEquals("●●", "" + alipay.getText() + wechat.getText());
        // Light grey (232, 232, 232) is the unchosen colour; any other colour counts as chosen.
        boolean alipayGrey = alipay.getCurrentTextColor() == Color.rgb(232, 232, 232), wechatGrey = wechat.getCurrentTextColor() == Color.rgb(232, 232, 232);
        // For example, alipay coloured and wechat grey gives `wechatGrey` true and `alipayGrey`
        // false, so the result is "alipay"; "both" means neither mark is grey.
        return alipayGrey && wechatGrey ? "none" : alipayGrey ? "wechat" : wechatGrey ? "alipay" : "both";
    }

    /** How the cart's select-all mark and the first row's mark show, each "chosen" (blue) or "unchosen" (grey). */
    private static String marks(ShoppingCartActivity cart) {
        String marks = "";
        // Checks two marks in a fixed order: the select-all mark, then the mark on the first row
        // of the list.
        for (View mark : new View[]{cart.findViewById(R.id.iv_selectall), ((RecyclerView) cart.findViewById(R.id.rv_activity_shoppingcart)).getChildAt(0).findViewById(R.id.iv_shoppingcart_select)}) {
            // `getCurrent()` gives the drawable shown for the view's present state, so the colour
            // read is the one on screen.
            int colour = ((GradientDrawable) ((ImageView) mark).getDrawable().getCurrent()).getColor().getDefaultColor();
            // A colour other than the two known ones is written as hex, so a failing assert names
            // what was actually drawn.
            marks += (colour == 0xFF3B9BFF ? "chosen" : colour == 0xFF9E9E9E ? "unchosen" : Integer.toHexString(colour)) + " ";
        }
        return marks.trim();
    }

    @Test
    public void cartTotalsTheSelectionAndChecksItOut() {
        // User 20 is logged in before the cart is seeded, because `cart` opens the screen through
        // the me tab.
        logIn(20);
        ShoppingCartActivity cart = cart(20, 2, 2);
        // On opening, every row is chosen: course 2 at 50 plus package 2 at 128 gives 178.
        assertEquals("178超级币", text(cart, R.id.tv_price));
        assertEquals("chosen chosen", marks(cart));
        ((RecyclerView) cart.findViewById(R.id.rv_activity_shoppingcart)).getChildAt(0).performClick();
        // Unchoosing the course row leaves 128, and the select-all mark goes grey with it.
        assertEquals("128超级币", text(cart, R.id.tv_price));
        assertEquals("unchosen unchosen", marks(cart));
        ((RecyclerView) cart.findViewById(R.id.rv_activity_shoppingcart)).getChildAt(0).performClick();
        // The course row was chosen again just above, so checkout takes both items.
        cart.findViewById(R.id.tv_accounts).performClick();
        // Checkout starts the confirmation only after the server answers, so the test waits for
        // the started intent.
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent next = opened(cart, ConfirmOrderActivity.class);
        // The confirmation gets the new order's id as a string extra, and `find` looks the order
        // up by it.
        JsonObject order = find(backend.list("orders"), "id", next.getStringExtra("id"));
        // Items keep the cart's order: the course first, then the package, with the same id 2 told
        // apart by `is_package`.
        assertEquals("[{\"id\":2,\"is_package\":0},{\"id\":2,\"is_package\":1}]", order.get("items").toString());
        // The order's amount equals the shown total, 50 + 128.
        assertEquals(178, num(order, "amount"));

        // Each course shows its cover, name and price; only a package shows its section of courses.
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, next).setup().get();
        ListView rows = confirm.findViewById(R.id.listView_confirmorder);
        // The coin balance showing is taken as the point at which the order rows have been filled.
        waitFor(() -> !text(confirm, R.id.tv_havecoin).isEmpty());
        assertTrue(rows.getChildAt(0).findViewById(R.id.imageView_confirmorder_pic).isShown());
        assertTrue(texts(rows.getChildAt(0)).startsWith("整式的乘法 课程\n50\n"));
        // A course row keeps its package section hidden; only package rows show one.
        assertFalse(rows.getChildAt(0).findViewById(R.id.relativeLayout_confirmorder_course).isShown());
        assertTrue(texts(rows.getChildAt(1)).startsWith("初二物理套餐 套餐\n128\n"));
        // The package's section lists its course count.
        assertEquals("2套\n", texts(rows.getChildAt(1).findViewById(R.id.relativeLayout_confirmorder_course)));
    }

    @Test
    public void eachPackageOnTheConfirmationOpensToItsOwnCourses() {
        logIn(20);
        // Packages 1 and 2 follow course 2, so list rows 1 and 2 are the two packages.
        ShoppingCartActivity cart = cart(20, 2, 1, 2);
        cart.findViewById(R.id.tv_accounts).performClick();
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        ConfirmOrderActivity confirm = follow(cart, ConfirmOrderActivity.class);
        ListView rows = confirm.findViewById(R.id.listView_confirmorder);
        waitFor(() -> !text(confirm, R.id.tv_havecoin).isEmpty());
        // Tapping each package's section opens its course list; both are opened before any answer
        // comes back.
        tap(rows.getChildAt(1).findViewById(R.id.relativeLayout_confirmorder_course));
        tap(rows.getChildAt(2).findViewById(R.id.relativeLayout_confirmorder_course));
        // Lets both course loads finish before either list is read, so a mix-up between the two
        // answers would show.
        waitForAnswers();
        // Each package's list opens on its own first course and scrolls through its own courses.
        ListView maths = rows.getChildAt(1).findViewById(R.id.listView_confirmorder_course), physics = rows.getChildAt(2).findViewById(R.id.listView_confirmorder_course);
        assertTrue(texts(rows.getChildAt(1)).startsWith("初二数学全年套餐 套餐\n"));
        assertEquals("一次函数\n", texts(maths));
        // `getCount` counts the adapter's courses, while `texts` reads only the laid-out rows, so
        // 3 courses can show as one line.
        assertEquals(3, maths.getCount());
        assertEquals("运动和力\n", texts(physics));
        assertEquals(2, physics.getCount());
    }

    @Test
    public void cartRefusesAnEmptySelectionAndDeletesTheChosenRows() {
        logIn(20);
        // Course 2 and package 3 are in the cart, both chosen on opening.
        ShoppingCartActivity cart = cart(20, 2, 3);
        // Select-all on a fully chosen cart unchooses every row, so the total drops to 0.
        cart.findViewById(R.id.relativelayout_shoppingcart_selectAll).performClick();
        assertEquals("0超级币", text(cart, R.id.tv_price));
        // With nothing chosen, checkout shows a toast and starts no order.
        cart.findViewById(R.id.tv_accounts).performClick();
        assertEquals("请选择要购买的课程或套餐", ShadowToast.getTextOfLatestToast());
        // The right-hand title button switches the cart to its delete mode.
        cart.findViewById(R.id.tv_right).performClick();
        RecyclerView rows = cart.findViewById(R.id.rv_activity_shoppingcart);
        // Runs the main looper so the mode change reaches the rows before one is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 is package 3, the row to be deleted.
        rows.getChildAt(1).performClick();
        cart.findViewById(R.id.tv_delete).performClick();
        // The deletion goes through the server, so the test waits for the list to shrink to one
        // row.
        waitFor(() -> rows.getChildCount() == 1);
        assertTrue(texts(rows).contains("整式的乘法(课程)"));
        JsonArray left = backend.where("cart", "user_id", 20);
        assertEquals(1, left.size());
        // Only the course row is left in the backend cart.
        assertEquals(0, num(left.get(0).getAsJsonObject(), "is_package"));
    }

    /** Opens the order's confirmation with 去支付 on its row in my orders, once the coin balance shows. */
    private static ConfirmOrderActivity confirm(JsonObject order) {
        // The order's row is looked for on page 0 of my orders.
        OrderActivity orders = orders(order);
        orderRow(orders, 0, order).findViewById(R.id.btn_pay).performClick();
        ConfirmOrderActivity confirm = follow(orders, ConfirmOrderActivity.class);
        // The coin balance showing marks the confirmation as loaded, as in the cart test.
        waitFor(() -> !text(confirm, R.id.tv_havecoin).isEmpty());
        return confirm;
    }

    @Test
    public void payingWithCoinsAndACouponCompletesTheOrder() {
        logIn(20);
        // 300 coins is enough for the whole order, so the coin payment completes it without an
        // outside method.
        user(20).addProperty("coins", 300);
        // One valid coupon of ticket type 1.
        coupons(20, new int[]{1, 0});
        // The coupon row is kept so its `used` flag can be checked after payment.
        JsonObject ticket = backend.where("user_tickets", "user_id", 20).get(0).getAsJsonObject();
        JsonObject order = order(20, 3, 1, 0);
        ConfirmOrderActivity confirm = confirm(order);
        assertEquals("300", text(confirm, R.id.tv_havecoin));
        assertEquals("立减10元", text(confirm, R.id.tv_coupon_value));
        // The coupon is applied on opening, and the price is in coins because coin payment is on.
        assertEquals("50超级币", text(confirm, R.id.textView_confirmorder_price));
        confirm.findViewById(R.id.textView_confirmorder_submitOrder).performClick();
        // Submitting asks for confirmation in a dialog; its sure button sends the payment.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_sure).performClick();
        waitFor(() -> "购买成功!".equals(ShadowToast.getTextOfLatestToast()));
        // A successful purchase returns to the main screen.
        opened(confirm, MainRevisionActivity.class);
        assertEquals(2, num(order, "status"));
        // 300 − 50 = 250, so the course's price of 60 less the 10 off is what was taken.
        assertEquals(250, num(user(20), "coins"));
        assertEquals(1, num(ticket, "used"));
        // The bought course shows up in the user's purchases.
        assertTrue(backend.where("purchases", "user_id", 20).toString().contains("\"course_id\":3"));
    }

    @Test
    public void anOrderPaidThroughAlipayWechatOrOppoStaysUnpaid() throws Exception {
        logIn(21);
        // With no coins the price shows in yuan (元) and an outside method has to pay.
        user(21).addProperty("coins", 0);
        // Called with no coupons, it clears all of this user's coupons, so no discount applies.
        coupons(21);
        JsonObject order = order(21, 6, 1, 0);
        ConfirmOrderActivity confirm = confirm(order);
        assertEquals("90元", text(confirm, R.id.textView_confirmorder_price));
        // Alipay is chosen on opening.
        assertEquals("alipay", chosenPay(confirm));
        // The Oppo pay row stays hidden on the normal build.
        assertFalse(confirm.findViewById(R.id.layout_oppopay).isShown());
        confirm.findViewById(R.id.textView_confirmorder_submitOrder).performClick();
        // The alipay attempt reaches the server and then ends in a failure toast, so the prefix is
        // matched.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败"));
        confirm.findViewById(R.id.layout_wechatpay).performClick();
        assertEquals("wechat", chosenPay(confirm));
        confirm.findViewById(R.id.textView_confirmorder_submitOrder).performClick();
        // Without WeChat installed the screen refuses at once, and no payment row is made, as the
        // payport list below shows.
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());
        // A second confirmation for the same order, opened from my orders while in the Oppo build,
        // shows the Oppo row.
        ConfirmOrderActivity oppo = inOppoStore(() -> confirm(order));
        assertTrue(oppo.findViewById(R.id.layout_oppopay).isShown());
        oppo.findViewById(R.id.textView_confirmorder_submitOrder).performClick();
        // The Oppo attempt ends as cancelled.
        waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        // No attempt changed the order: it is still unpaid.
        assertEquals(1, num(order, "status"));
        // One payment row for each attempt that reached the server, in order: alipay, then the
        // Oppo one as kbpay.
        assertEquals("[alipay, kbpay]", payports(order).toString());
    }

    @Test
    public void aCouponIsPickedAndCoinsTurnedOffBeforeAnOutsidePay() {
        logIn(20);
        user(20).addProperty("coins", 300);
        // The 5-off type 3 coupon is inserted before the 10-off type 1 one.
        coupons(20, new int[]{3, 0}, new int[]{1, 0});
        JsonObject order = order(20, 5, 1, 0);
        ConfirmOrderActivity confirm = confirm(order);
        // The first coupon is picked on opening.
        assertEquals("立减5元", text(confirm, R.id.tv_coupon_value));
        confirm.findViewById(R.id.layout_coupon).performClick();
        // With only two coupons, the coupon row opens a dialog list rather than my coupons.
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.myListView_coupon);
        // Item 1 is the type 1 coupon.
        shadowOf(choices).performItemClick(1);
        assertEquals("立减10元", text(confirm, R.id.tv_coupon_value));
        // The 70 coins plus 10 off shows the course at 80.
        assertEquals("70超级币", text(confirm, R.id.textView_confirmorder_price));
        confirm.findViewById(R.id.layout_alipay).performClick();
        // Coins cover the 70, so choosing alipay is refused until coin payment is turned off.
        assertEquals("您的账户余额足够支付，若需第三方支付，请先关闭超级币支付", ShadowToast.getTextOfLatestToast());
        // The refusal leaves neither mark chosen.
        assertEquals("none", chosenPay(confirm));
        ImageView coinSwitch = confirm.findViewById(R.id.image_coinPay);
        assertEquals(R.mipmap.icon_blue_on, shadowOf(coinSwitch.getDrawable()).getCreatedFromResId());
        // Tapping the "抵扣" text toggles the coin switch, shown by the on and off images.
        tap(withText(root(confirm), "抵扣"));
        assertEquals(R.mipmap.icon_blue_off, shadowOf(coinSwitch.getDrawable()).getCreatedFromResId());
        // With coins off, the same 70 shows in yuan.
        assertEquals("70元", text(confirm, R.id.textView_confirmorder_price));
        // Alipay becomes the chosen method once coins are off.
        assertEquals("alipay", chosenPay(confirm));
        confirm.findViewById(R.id.textView_confirmorder_submitOrder).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败"));
        assertEquals(1, num(order, "status"));
        // The failed alipay attempt took no coins.
        assertEquals(300, num(user(20), "coins"));
        // Only the alipay attempt made a payment row.
        assertEquals("[alipay]", payports(order).toString());
    }

    /** The shown row of the orders page of this status that names the order. */
    private static View orderRow(OrderActivity orders, int status, JsonObject order) {
        // All of the activity's fragments are searched, and only pages whose `status` argument
        // matches are kept.
        for (Fragment page : orders.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("status") != status) continue;
            RecyclerView list = page.getView().findViewById(R.id.recyclerview_order);
            for (int i = 0; i < list.getChildCount(); i++) {
                // A row matches when any of its text contains the orderid.
                if (texts(list.getChildAt(i)).contains(Backend.str(order, "orderid"))) return list.getChildAt(i);
            }
        }
        // Returns `null` while the row is not laid out, which the waits in this file depend on.
        return null;
    }

    /** Opens my orders from the me tab, once the order's row shows. */
    private static OrderActivity orders(JsonObject order) {
        // My orders is reached from the me tab like the cart.
        MainRevisionActivity main = startOnMeTab();
        click(main.findViewById(R.id.piv_my_order));
        OrderActivity orders = follow(main, OrderActivity.class);
        // The tests look on page 0 for orders in every state they use.
        waitFor(() -> orderRow(orders, 0, order) != null);
        return orders;
    }

    private static void confirmDialog() {
        // Runs the main looper so the dialog shows before its button is found.
        shadowOf(Looper.getMainLooper()).idle();
        // Presses the positive button, the one that goes ahead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void myOrdersPayCancelAndDeleteAnUnpaidOrder() {
        logIn(22);
        // An unpaid order of course 7.
        JsonObject order = order(22, 7, 1, 0);
        OrderActivity orders = orders(order);
        assertTrue(texts(orderRow(orders, 0, order)).contains("待支付"));
        // Pay on an unpaid row starts the confirmation.
        orderRow(orders, 0, order).findViewById(R.id.btn_pay).performClick();
        Intent pay = opened(orders, ConfirmOrderActivity.class);
        // The confirmation's `id` extra is the order's numeric id as a string.
        assertEquals(String.valueOf(num(order, "id")), pay.getStringExtra("id"));
        // Cancel asks for confirmation before going to the server.
        orderRow(orders, 0, order).findViewById(R.id.btn_cancel_order).performClick();
        confirmDialog();
        // The list reloads after the cancel and may lack the row for a moment, so the test checks
        // for `null` before reading the text.
        waitFor(() -> orderRow(orders, 0, order) != null && texts(orderRow(orders, 0, order)).contains("已取消"));
        // 4 is the cancelled status.
        assertEquals(4, num(order, "status"));
        orderRow(orders, 0, order).findViewById(R.id.btn_delete_order).performClick();
        // Delete also asks first, with this message.
        assertEquals("确认删除此订单?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        confirmDialog();
        // A deleted order drops out of the list.
        waitFor(() -> orderRow(orders, 0, order) == null);
        assertEquals("订单已删除", ShadowToast.getTextOfLatestToast());
        // Deletion only sets a `deleted` flag; the backend keeps the row.
        assertEquals(1, num(order, "deleted"));
    }

    @Test
    public void aRefundIsRequestedWithAReasonAndItsProgressShown() {
        logIn(22);
        // A paid order of course 8, paid a minute ago, so it falls within the refund window.
        JsonObject order = order(22, 8, 2, 60);
        OrderActivity orders = orders(order);
        orderRow(orders, 0, order).findViewById(R.id.btn_refund).performClick();
        // The refund screen is built from the started intent, and that intent is kept for handing
        // the result back.
        Intent request = shadowOf(orders).getNextStartedActivity();
        RequestRefundActivity refund = Robolectric.buildActivity(RequestRefundActivity.class, request).setup().get();
        refund.findViewById(R.id.btn_submit).performClick();
        // An empty reason is refused with a toast.
        assertEquals("请填写退款原因", ShadowToast.getTextOfLatestToast());
        ((EditText) refund.findViewById(R.id.et_reason)).setText("买错了年级");
        refund.findViewById(R.id.btn_submit).performClick();
        // A successful request closes the screen.
        waitFor(refund::isFinishing);
        // 5010 is the result code the refund screen finishes with.
        assertEquals(5010, shadowOf(refund).getResultCode());
        // 3 is the status the order gets once a refund is requested.
        assertEquals(3, num(order, "status"));
        // Hands the result to my orders as the platform would, which makes the list reload.
        shadowOf(orders).receiveResult(request, 5010, null);
        waitFor(() -> texts(orderRow(orders, 0, order)).contains("已退款"));
        orderRow(orders, 0, order).findViewById(R.id.btn_refundway).performClick();
        RefundWayActivity way = Robolectric.buildActivity(RefundWayActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        // The refund detail arrives from the server, so the test waits for the status text.
        waitFor(() -> !text(way, R.id.tv_refund_status).isEmpty());
        assertEquals("退款处理中", text(way, R.id.tv_refund_status));
        assertEquals("退款原因：买错了年级", text(way, R.id.tv_refund_reason));
    }

    @Test
    public void aRefundIsRefusedForAFreeOrderOrAfterThreeDays() {
        logIn(22);
        // Course 1 was paid a minute ago and course 2 four days ago.
        JsonObject free = order(22, 1, 2, 60), old = order(22, 2, 2, 4 * 86400);
        // Zeroes the amount on the row the backend serves, since `insert` returns that stored row,
        // as the status checks elsewhere in this file depend on.
        free.addProperty("amount", 0);
        // Both orders are on page 0; the wait in `orders` is only for the free one, and the old
        // one is then looked up directly.
        OrderActivity orders = orders(free);
        orderRow(orders, 0, free).findViewById(R.id.btn_refund).performClick();
        // A free order is refused before any screen opens.
        assertEquals("免费课程无法申请退款哟~", ShadowToast.getTextOfLatestToast());
        orderRow(orders, 0, old).findViewById(R.id.btn_refund).performClick();
        // A payment four days back is past the three-day limit.
        assertEquals("该订单已过退款期限：三个工作日，无法退款", ShadowToast.getTextOfLatestToast());
        // Neither refusal started the refund screen.
        assertNull(shadowOf(orders).getNextStartedActivity());
    }

    /** Gives the user only these coupons, each a ticket type and a state: 0 valid, 1 expired, 2 used. */
    private static void coupons(int userId, int[]... typeAndState) {
        // Clears the user's coupons so only those given here exist.
        for (JsonElement row : backend.where("user_tickets", "user_id", userId)) backend.list("user_tickets").remove(row);
        for (int[] coupon : typeAndState) {
            backend.insert("user_tickets", obj("user_id", userId, "ticket_id", coupon[0],
                    "expire_time", Backend.now() + (coupon[1] == 1 ? -86400 : 86400), "used", coupon[1] == 2 ? 1 : 0));
        }
    }

    /** Opens my coupons from the coupon row of the order's confirmation, as the app does with four or more coupons. */
    private static MyCouponActivity couponsFor(ConfirmOrderActivity confirm) {
        // With four or more coupons, the coupon row starts my coupons for a result instead of
        // opening a dialog.
        confirm.findViewById(R.id.layout_coupon).performClick();
        Intent intent = shadowOf(confirm).getNextStartedActivity();
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class, intent).setup().get();
        // Waits until the valid tab has rows.
        waitFor(() -> couponList(coupons, 0).getChildCount() > 0);
        return coupons;
    }

    /** The coupon list of a tab: 0 valid, 1 expired, 2 used. */
    private static RecyclerView couponList(MyCouponActivity coupons, int tab) {
        ((ViewPager) coupons.findViewById(R.id.viewPager_coupon)).setCurrentItem(tab);
        // Runs the main looper so the pager creates and lays out the page for that tab.
        shadowOf(Looper.getMainLooper()).idle();
        // The tab number picks the fragment class: 0 valid, 1 expired, 2 used.
        Class<?> kind = new Class<?>[]{ValidCouponFragment.class, ExpiredCouponFragment.class, UsedCouponFragment.class}[tab];
        for (Fragment page : coupons.getSupportFragmentManager().getFragments()) {
            // A page whose view is not built yet is skipped, so the result can be `null` and
            // callers wait on it.
            if (page.getClass() == kind && page.getView() != null) return page.getView().findViewById(R.id.recyclerview_cpupon);
        }
        // `null` when no page of that class is ready.
        return null;
    }

    /** A finger tap on a row of a list, for lists that take taps through a touch listener. */
    private static void tap(View list, int row) {
        // Works out the centre of the row in the list's own coordinates, where the touch events
        // are delivered.
        View child = ((RecyclerView) list).getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // A down event followed by an up event 50 ms later at the same point makes a tap, which a
        // touch listener sees but `performClick` would not produce.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void myCouponsShowInThreeTabsWithTheRules() {
        logIn(21);
        // Four valid coupons (three of type 3 and one of type 1), one expired type 2 and one used
        // type 1.
        coupons(21, new int[]{3, 0}, new int[]{3, 0}, new int[]{3, 0}, new int[]{1, 0}, new int[]{2, 1}, new int[]{1, 2});
        // Six coupons is past the four-coupon threshold, so the coupon row opens my coupons.
        MyCouponActivity coupons = couponsFor(confirm(order(21, 8, 1, 0)));
        // Only the four valid coupons are on the first tab.
        assertEquals(4, couponList(coupons, 0).getChildCount());
        // Each tab loads its list when first shown, so the expired tab is waited on.
        waitFor(() -> couponList(coupons, 1).getChildCount() == 1);
        assertTrue(texts(couponList(coupons, 1)).contains("30元"));
        // The used tab's page may not exist yet, so `null` is checked first.
        waitFor(() -> couponList(coupons, 2) != null && couponList(coupons, 2).getChildCount() == 1);
        assertTrue(texts(couponList(coupons, 2)).contains("10元"));
        coupons.findViewById(R.id.tv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rules dialog shows the backend's `ticket_rules` text unchanged.
        assertEquals(Backend.str(backend.db, "ticket_rules"), ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_rules)).getText().toString());
    }

    @Test
    public void aCouponPickedInMyCouponsIsTakenOffTheOrder() {
        logIn(21);
        user(21).addProperty("coins", 0);
        // Five valid coupons; rows keep insertion order, so row 3 is the type 1 coupon and row 4
        // the type 2 one.
        coupons(21, new int[]{3, 0}, new int[]{3, 0}, new int[]{3, 0}, new int[]{1, 0}, new int[]{2, 0});
        ConfirmOrderActivity confirm = confirm(order(21, 8, 1, 0));
        // The first coupon picked on opening is type 3, at 5 off.
        assertEquals("立减5元", text(confirm, R.id.tv_coupon_value));
        MyCouponActivity coupons = couponsFor(confirm);
        waitFor(() -> couponList(coupons, 0).getChildCount() == 5);
        // The type 2 coupon, the 30元 one in the expired-tab test, is refused because the order is
        // too small for it.
        tap(couponList(coupons, 0), 4);
        assertEquals("订单金额未达到该优惠券的使用条件", ShadowToast.getTextOfLatestToast());
        // The type 1 coupon is taken.
        tap(couponList(coupons, 0), 3);
        // Picking a coupon sets result code 26 on my coupons.
        assertEquals(26, shadowOf(coupons).getResultCode());
        // Hands that result and its intent back to the confirmation as the platform would.
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivityForResult().intent, 26, shadowOf(coupons).getResultIntent());
        assertEquals("立减10元", text(confirm, R.id.tv_coupon_value));
        // 100 shown with 10 off puts course 8 at 110.
        assertEquals("100元", text(confirm, R.id.textView_confirmorder_price));
        // The pay-amount field shows the same figure without the unit.
        assertEquals("100", text(confirm, R.id.tv_paynum));
    }

    @Test
    public void aCouponIsAddedFromTheWalletByItsCodeOnlyOnce() {
        logIn(21);
        // Counts the user's coupons first so only the added one is checked.
        int coupons = backend.where("user_tickets", "user_id", 21).size();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, new Intent()).setup().get();
        // An empty code, the code in lowercase and the same code in uppercase, in that order.
        for (String code : new String[]{"", "newterm30", "NEWTERM30"}) {
            wallet.findViewById(R.id.tv_add_coupon).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.et)).setText(code);
            // Clears earlier toasts so the wait below sees the toast from this click and not an
            // old one.
            ShadowToast.reset();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // Only "newterm30" is accepted; the other two get the same refusal.
            assertEquals(code.equals("newterm30") ? "添加成功" : "请输入有效优惠券码", ShadowToast.getTextOfLatestToast());
            // The dialog stays open after a refusal and closes after a success.
            assertEquals(!code.equals("newterm30"), dialog.isShowing());
        }
        JsonArray mine = backend.where("user_tickets", "user_id", 21);
        assertEquals(coupons + 1, mine.size());
        // The new coupon is appended at the index of the old count, with ticket id 2.
        assertEquals(2, num(mine.get(coupons).getAsJsonObject(), "ticket_id"));
    }

    @Test
    public void walletShowsTheBalanceAndItsOnlineRechargeEndsUnpaid() throws Exception {
        logIn(21);
        // The balance starts at 40.
        user(21).addProperty("coins", 40);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, new Intent()).setup().get();
        waitFor(() -> text(wallet, R.id.tv_balance_value).equals("40"));
        wallet.findViewById(R.id.tv_online_recharge).performClick();
        OnlineRechargeActivity online = follow(wallet, OnlineRechargeActivity.class);
        // The amount choices come from the server, so the 300元 option is waited on.
        waitFor(() -> withText(online.getWindow().getDecorView(), "300元") != null);
        withText(online.getWindow().getDecorView(), "300元").performClick();
        // 300 yuan buys 300 coins.
        assertEquals("(300超级币)", text(online, R.id.tv_supermoney));
        online.findViewById(R.id.btn_pay).performClick();
        PayActivity pay = follow(online, PayActivity.class);
        // The pay screen shows the chosen amount.
        assertEquals("¥300", text(pay, R.id.tv_paymoney));
        assertFalse(pay.findViewById(R.id.layout_oppopay).isShown());
        pay.findViewById(R.id.layout_alipay).performClick();
        assertEquals("alipay", chosenPay(pay));
        pay.findViewById(R.id.tv_surepay).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败"));
        pay.findViewById(R.id.layout_wechatpay).performClick();
        assertEquals("wechat", chosenPay(pay));
        pay.findViewById(R.id.tv_surepay).performClick();
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());
        // The same pay intent is started again in the Oppo build to try its method.
        PayActivity oppo = inOppoStore(() -> Robolectric.buildActivity(PayActivity.class, pay.getIntent()).setup().get());
        oppo.findViewById(R.id.tv_surepay).performClick();
        // The Oppo attempt fails with this exact text, while the earlier toasts are matched by
        // prefix.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray charges = backend.where("orders", "user_id", 21);
        // The last two orders of the user are the charge orders for alipay and then Oppo; WeChat
        // was refused before any order was made.
        JsonObject alipay = charges.get(charges.size() - 2).getAsJsonObject(), kbpay = charges.get(charges.size() - 1).getAsJsonObject();
        // Each charge order is 300, still unpaid (status 1), with one payment row.
        assertEquals("charge 300 1 [alipay]", Backend.str(alipay, "type") + " " + num(alipay, "amount") + " " + num(alipay, "status") + " " + payports(alipay));
        assertEquals("charge 300 1 [kbpay]", Backend.str(kbpay, "type") + " " + num(kbpay, "amount") + " " + num(kbpay, "status") + " " + payports(kbpay));
        // The failed charges leave the balance at 40.
        assertEquals(40, num(user(21), "coins"));

        // Left and opened again, the screen has no amount chosen, so pay asks for one.
        online.findViewById(R.id.icon_back).performClick();
        // Opening online recharge again gives a fresh screen.
        wallet.findViewById(R.id.tv_online_recharge).performClick();
        OnlineRechargeActivity again = follow(wallet, OnlineRechargeActivity.class);
        // Waits for the pay button to be enabled before pressing it.
        waitFor(() -> again.findViewById(R.id.btn_pay).isEnabled());
        again.findViewById(R.id.btn_pay).performClick();
        assertEquals("请选择或输入金额", ShadowToast.getTextOfLatestToast());
        // The refusal starts no screen.
        assertNull(next(again));
    }

    @Test
    public void onlineRechargeRefusesNoAmountAndTakesATypedOne() {
        logIn(21);
        // Built directly, with no intent extras.
        OnlineRechargeActivity online = Robolectric.buildActivity(OnlineRechargeActivity.class, new Intent()).setup().get();
        // Pay is pressed only once it is enabled.
        waitFor(() -> online.findViewById(R.id.btn_pay).isEnabled());
        EditText amount = online.findViewById(R.id.et_recharge);
        amount.setText("66");
        // A typed amount sets the coin preview the same way a chosen one does.
        assertEquals("(66超级币)", text(online, R.id.tv_supermoney));
        amount.setText("");
        online.findViewById(R.id.btn_pay).performClick();
        // An empty field is refused like no choice.
        assertEquals("请选择或输入金额", ShadowToast.getTextOfLatestToast());
        amount.setText("66");
        online.findViewById(R.id.btn_pay).performClick();
        // The typed amount goes to the pay screen as an int `payMoney` extra.
        assertEquals(66, shadowOf(online).getNextStartedActivity().getIntExtra("payMoney", 0));
    }

    /** Scans a code with the scanner stand-in for the card recharge screen, as the scan button does once the camera is allowed. */
    private static void scan(CardRechargeActivity card, String code) {
        // The first press asks for the camera permission instead of starting the scanner.
        card.findViewById(R.id.tv_scan).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(card).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not call back by itself, so the grant is handed to the screen by hand
        // with request code 0, after which it starts the scanner.
        card.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent scanner = opened(card, CaptureActivity.class);
        // The static `cameraSource` is set before the scanner is built, so the scanner reads this
        // code when it starts.
        CaptureActivity.cameraSource = code;
        try {
            CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scanner).setup().get();
            // The scanner's result and intent go back to the card screen against the scanner's
            // intent.
            shadowOf(card).receiveResult(scanner, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        } finally {
            // Cleared in the `finally` so no later scanner start sees this code.
            CaptureActivity.cameraSource = null;
        }
    }

    @Test
    public void aScannedRechargeCardAddsItsCoinsAndTheBalanceReloads() {
        logIn(22);
        user(22).addProperty("coins", 20);
        String code = "JOBS1300CARD1";
        // An unused card worth 100 coins.
        backend.insert("cards", obj("password", code, "coins", 100, "used_by", 0));
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, new Intent()).setup().get();
        // The balance of 20 loads from the server.
        waitFor(() -> text(recharge, R.id.tv_coin_value).equals("20"));
        recharge.findViewById(R.id.btn_card).performClick();
        // Keeps the card screen's intent so its result can be handed back against it later.
        Intent cardIntent = shadowOf(recharge).peekNextStartedActivity();
        CardRechargeActivity card = follow(recharge, CardRechargeActivity.class);
        scan(card, code);
        // The scanned code fills the password field.
        assertEquals(code, text(card, R.id.edit_password));
        card.findViewById(R.id.btn_pay).performClick();
        waitFor(card::isFinishing);
        assertEquals("增加超级币100", ShadowToast.getTextOfLatestToast());
        // 20 + 100 = 120.
        assertEquals(120, num(user(22), "coins"));
        shadowOf(recharge).receiveResult(cardIntent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        // The recharge screen reloads its balance after the card screen's result.
        waitFor(() -> text(recharge, R.id.tv_coin_value).equals("120"));
    }

    @Test
    public void cardRechargeRefusesAnEmptyFieldAnUnreadableScanAndAWrongOrUsedCardThenReloadsTheWallet() {
        logIn(22);
        user(22).addProperty("coins", 20);
        // An unused card worth 50 coins.
        backend.insert("cards", obj("password", "JOBS1300CARD2", "coins", 50, "used_by", 0));
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, new Intent()).setup().get();
        waitFor(() -> text(wallet, R.id.tv_balance_value).equals("20"));
        wallet.findViewById(R.id.tv_card_recharge).performClick();
        Intent cardIntent = shadowOf(wallet).peekNextStartedActivity();
        CardRechargeActivity card = follow(wallet, CardRechargeActivity.class);
        card.findViewById(R.id.btn_pay).performClick();
        // An empty password is refused before any request.
        assertEquals("学习卡密码不能为空！", ShadowToast.getTextOfLatestToast());
        scan(card, "not-a-card");
        // A scanned code that is not a card fills nothing and shows this toast.
        assertEquals("未扫描到充值卡信息", ShadowToast.getTextOfLatestToast());
        ((EditText) card.findViewById(R.id.edit_password)).setText("NOSUCH1234567");
        card.findViewById(R.id.btn_pay).performClick();
        // An unknown password is refused by the server.
        waitFor(() -> "充值卡密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) card.findViewById(R.id.edit_password)).setText("WXYZ111122223");
        card.findViewById(R.id.btn_pay).performClick();
        // The backend answers this password as an already used card, per the toast.
        waitFor(() -> "该充值卡已使用".equals(ShadowToast.getTextOfLatestToast()));
        // Refusals keep the screen open.
        assertFalse(card.isFinishing());
        ((EditText) card.findViewById(R.id.edit_password)).setText("JOBS1300CARD2");
        card.findViewById(R.id.btn_pay).performClick();
        waitFor(card::isFinishing);
        shadowOf(wallet).receiveResult(cardIntent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        // 20 + 50 = 70 after the wallet reloads.
        waitFor(() -> text(wallet, R.id.tv_balance_value).equals("70"));
    }

    @Test
    public void rechargeHistoryKeepsItsDateFilterWhenPulled() {
        logIn(20);
        // Recharged an hour ago through alipay.
        backend.insert("charge_logs", obj("user_id", 20, "pay_time", Backend.now() - 3600, "payport", "alipay", "price", 98, "amount", 100));
        // Recharged forty days ago with a card.
        backend.insert("charge_logs", obj("user_id", 20, "pay_time", Backend.now() - 40 * 86400, "payport", "card", "price", 0, "amount", 100));
        RechargeHistoryActivity history = Robolectric.buildActivity(RechargeHistoryActivity.class, new Intent()).setup().get();
        ListView rows = history.findViewById(R.id.listview_history);
        waitFor(() -> rows.getCount() >= 2);
        // Row count before filtering; it may include rows seeded elsewhere, so only a drop is
        // checked.
        int all = rows.getCount();
        assertTrue(texts(rows).contains("充值卡"));
        history.findViewById(R.id.layout_sort).performClick();
        ListView dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview_date);
        // Item 2 of the date list is the one labelled 一周; it drops the forty-day-old row.
        shadowOf(dates).performItemClick(2);
        waitFor(() -> rows.getCount() < all);
        assertEquals("一周", ((TextView) history.findViewById(R.id.layout_sort).findViewById(R.id.tv_type)).getText());
        backend.insert("charge_logs", obj("user_id", 20, "pay_time", Backend.now(), "payport", "wxpay", "price", 98, "amount", 100));
        // The pull-to-refresh handler is called directly with the refresh view.
        history.onHeaderRefresh(history.findViewById(R.id.RefreshView));
        waitFor(() -> texts(rows).contains("微信支付"));
        // The refresh keeps the week filter: the new and hour-old rows show, and the forty-day
        // card row stays hidden.
        assertTrue(texts(rows).contains("支付宝") && !texts(rows).contains("充值卡"));
    }

    @Test
    public void vipShowsDaysLeftAndBuyingItOutsideEndsUnpaid() throws Exception {
        logIn(22);
        // Not a VIP, with the trial's days left given as the string "3".
        Intent intent = new Intent().putExtra("is_vip", false).putExtra("datetime", "").putExtra("days", "3");
        UserVipActivity vip = Robolectric.buildActivity(UserVipActivity.class, intent).setup().get();
        // The nickname loads from the backend, so it is waited on.
        waitFor(() -> text(vip, R.id.tv_nick).equals(Backend.str(user(22), "nick")));
        assertEquals("你的会员体验还有3天过期", text(vip, R.id.tv_vip_days));
        vip.findViewById(R.id.btn_recharge).performClick();
        VipRechargeActivity buy = follow(vip, VipRechargeActivity.class);
        // The phone number loads the same way.
        waitFor(() -> text(buy, R.id.tv_phonenum).equals(Backend.str(user(22), "phone")));
        // Half a year costs 98 against 120 and a year 168 against 240, with a blank line after
        // each block.
        assertEquals("98元\n120元\n\n168元\n240元\n\n", texts(buy.findViewById(R.id.layout_halfyear_price)) + texts(buy.findViewById(R.id.layout_oneyear_price)));
        for (int[] struck : new int[][]{{R.id.tv_halfyear_yprice, R.id.tv_halfyear_yprice_line}, {R.id.tv_oneyear_yprice, R.id.tv_oneyear_yprice_line}}) {
            View price = buy.findViewById(struck[0]), line = buy.findViewById(struck[1]);
            // Each old price has a drawn line whose box covers the price text's box.
            assertTrue(line.getBackground() != null && line.getWidth() >= price.getWidth() && line.getLeft() == price.getLeft() && line.getTop() == price.getTop() && line.getBottom() == price.getBottom());
        }
        assertFalse(buy.findViewById(R.id.layout_oppopay).isShown());
        // The half-year plan is chosen for the alipay and WeChat attempts.
        buy.findViewById(R.id.layout_halfyear).performClick();
        assertEquals("alipay", chosenPay(buy));
        buy.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败"));
        buy.findViewById(R.id.layout_wechatpay).performClick();
        assertEquals("wechat", chosenPay(buy));
        buy.findViewById(R.id.btn_pay).performClick();
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());
        // A fresh Oppo screen with no plan picked pays for the year, as the 12-month order below
        // shows.
        VipRechargeActivity oppo = inOppoStore(() -> Robolectric.buildActivity(VipRechargeActivity.class, new Intent()).setup().get());
        assertTrue(oppo.findViewById(R.id.layout_oppopay).isShown());
        oppo.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray orders = backend.where("orders", "user_id", 22);
        // The last two orders are the VIP orders from alipay and then Oppo.
        JsonObject halfYear = orders.get(orders.size() - 2).getAsJsonObject(), year = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("vip 6 98 1 [alipay]", Backend.str(halfYear, "type") + " " + num(halfYear, "months") + " " + num(halfYear, "amount") + " " + num(halfYear, "status") + " " + payports(halfYear));
        assertEquals("vip 12 168 1 [kbpay]", Backend.str(year, "type") + " " + num(year, "months") + " " + num(year, "amount") + " " + num(year, "status") + " " + payports(year));
        // Neither failed purchase made the user a VIP.
        assertEquals(0, num(user(22), "vip_until"));
    }

    @Test
    public void vipHistoryListsThePurchases() {
        logIn(22);
        // One six-month purchase paid through wxpay with a fee of 98.
        backend.insert("vip_logs", obj("user_id", 22, "pay_time", Backend.now(), "payport", "wxpay", "fee", 98, "months", 6));
        UserVipActivity vip = Robolectric.buildActivity(UserVipActivity.class, new Intent().putExtra("is_vip", true).putExtra("days", "0")).setup().get();
        // A VIP with "0" days left is told the membership has expired.
        assertEquals("你的会员已经过期了", text(vip, R.id.tv_vip_days));
        vip.findViewById(R.id.tv_right).performClick();
        VipRechargeHistoryActivity history = follow(vip, VipRechargeHistoryActivity.class);
        ListView rows = history.findViewById(R.id.listview_history);
        waitFor(() -> rows.getCount() > 0);
        // A row shows the months, the method as 微信 and the fee.
        assertTrue(texts(rows).contains("+6月\n微信\n98元"));
    }
}
