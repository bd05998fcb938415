// Part of the stand-in for the app's backend: the cart, orders and their payment with super-coins
// and coupons, cancelling and refund requests, outside payments (only created, never marked paid),
// recharge, VIP and order messages.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import static backend.Backend.*;

class OrderRoutes {
    /** Orders: waiting for payment, paid, refunded (or being refunded), cancelled. Refunds: in progress, done, refused. */
    static final int UNPAID = 1, PAID = 2, REFUNDED = 3, CANCELLED = 4, REFUNDING = 1;
    /** The names the recharge history shows for the ways of recharging (it shows them as sent). */
    static final JsonObject CHARGE_PORTS = obj("alipay", "支付宝", "wxpay", "微信支付", "kbpay", "OPPO支付", "card", "充值卡", "admin", "后台充值");

    static void add(Backend b) {
        b.on("cart", call -> cart(b, call.userId()));
        b.on("cart/add", call -> {
            int user = call.userId(), id = call.intParam("id", 0), isPackage = call.intParam("is_package", 0);
            if (item(b, id, isPackage) == null) throw fail("课程不存在");
            if (bought(b, user, id, isPackage)) throw fail("你已购买过了");
            if (inCart(b, user, id, isPackage)) throw fail("已在购物车中");
            b.insert("cart", obj("user_id", user, "item_id", id, "is_package", isPackage));
            return obj();
        });
        b.on("cart/delete", call -> {
            int user = call.userId();
            removeFromCart(b, user, ids(call.param("course_ids")), 0);
            removeFromCart(b, user, ids(call.param("package_ids")), 1);
            return cart(b, user);
        });
        b.on("buy/order", call -> {
            int user = call.userId();
            JsonArray items = new JsonArray();
            int amount = 0;
            for (int isPackage = 0; isPackage < 2; isPackage++) {
                for (int id : ids(call.param(isPackage == 0 ? "course_ids" : "package_ids"))) {
                    JsonObject item = item(b, id, isPackage);
                    if (item == null) throw fail("课程不存在");
                    if (bought(b, user, id, isPackage)) throw fail("《" + str(item, "title") + "》已购买过了");
                    items.add(obj("id", id, "is_package", isPackage));
                    amount += num(item, "price");
                }
            }
            if (items.size() == 0) throw fail("请选择要购买的课程");
            JsonObject order = newOrder(b, user, "order", amount);
            order.add("items", items);
            return obj("id", num(order, "id"));
        });
        b.on("buy/orders", call -> {
            int status = call.intParam("status", 0);
            JsonArray rows = new JsonArray();
            for (JsonElement row : UserRoutes.newestFirst(b.where("orders", "user_id", call.userId()))) {
                JsonObject o = row.getAsJsonObject(), refund = find(b.list("refunds"), "order_id", num(o, "id"));
                if (!str(o, "type").equals("order") || num(o, "deleted") == 1 || status != 0 && num(o, "status") != status) continue;
                JsonArray products = new JsonArray();
                for (JsonElement i : o.getAsJsonArray("items")) {
                    int id = num(i.getAsJsonObject(), "id"), isPackage = num(i.getAsJsonObject(), "is_package");
                    JsonObject item = item(b, id, isPackage), summary = isPackage == 1 ? CourseRoutes.summary(b, item) : null;
                    products.add(obj("p_id", str(item, "id"), "is_package", String.valueOf(isPackage), "title", str(item, "title"), "img", str(item, "img"),
                            "subject", str(find(b.list("subjects"), "id", num(item, "sid")), "name"),
                            "videos", isPackage == 1 ? str(summary, "video_num") : String.valueOf(b.where("videos", "cid", id).size()),
                            "q_num", isPackage == 1 ? str(summary, "question_num") : String.valueOf(CourseRoutes.questions(b, id).size()),
                            "chapters_num", isPackage == 1 ? str(summary, "course_num") : "1"));
                }
                rows.add(obj("id", str(o, "id"), "orderid", str(o, "orderid"), "create_time", time(num(o, "create_time"), "yyyy-MM-dd HH:mm:ss"),
                        "pay_time", num(o, "pay_time") == 0 ? null : time(num(o, "pay_time"), "yyyy-MM-dd HH:mm:ss"), "amount", str(o, "amount"),
                        "status", str(o, "status"), "product", products, "refund", refund == null ? null : obj("id", str(refund, "id"), "status", str(refund, "status"))));
            }
            return rows;
        });
        b.on("buy/cancel", call -> {
            order(b, call.user(), "id", call.need("order_id")).addProperty("status", CANCELLED);
            return null;
        });
        b.on("buy/delete", call -> {
            JsonObject o = find(b.where("orders", "user_id", call.userId()), "id", call.need("order_id"));
            JsonObject refund = o == null ? null : find(b.list("refunds"), "order_id", num(o, "id"));
            if (o == null || num(o, "status") != CANCELLED && num(refund, "status") != 2) throw fail("只能删除已取消或已退款的订单");
            o.addProperty("deleted", 1);
            return null;
        });
        b.on("buy/refund", call -> {
            JsonObject u = call.user(), o = find(b.where("orders", "user_id", num(u, "id")), "id", call.need("order_id"));
            if (o == null || num(o, "status") != PAID || !str(o, "type").equals("order")) throw fail("订单不能退款");
            if (find(b.list("refunds"), "order_id", num(o, "id")) != null) throw fail("该订单的退款申请未通过");
            if (num(o, "amount") == 0) throw fail("免费课程无法申请退款");
            if (now() - num(o, "pay_time") > 3 * 86400) throw fail("该订单已过退款期限：三个工作日，无法退款");
            if (call.need("reason").trim().isEmpty()) throw fail("请填写退款原因");
            o.addProperty("status", REFUNDED);
            b.insert("refunds", obj("order_id", num(o, "id"), "user_id", num(u, "id"), "status", REFUNDING, "amount", num(o, "amount"),
                    "way", "退回超级币账户", "reason", call.param("reason").trim(), "create_time", now()));
            return null;
        });
        b.on("buy/cancel_refund", call -> {
            JsonObject refund = find(b.where("refunds", "user_id", call.userId()), "id", call.need("refund_id"));
            if (refund == null || num(refund, "status") != REFUNDING) throw fail("没有处理中的退款");
            find(b.list("orders"), "id", num(refund, "order_id")).addProperty("status", PAID);
            b.list("refunds").remove(refund);
            return null;
        });
        b.on("buy/refund_info", call -> {
            JsonObject refund = find(b.where("refunds", "user_id", call.userId()), "id", call.need("rid"));
            if (refund == null) throw fail("退款记录不存在");
            return obj("status", num(refund, "status"), "amount", str(refund, "amount"), "way", str(refund, "way"), "reason", str(refund, "reason"),
                    "create_time", time(num(refund, "create_time"), "yyyy-MM-dd HH:mm"));
        });
        b.on("buy/order_info", call -> {
            JsonObject u = call.user(), order = order(b, u, "id", call.need("order_id"));
            JsonArray list = new JsonArray(), tickets = new JsonArray();
            for (JsonElement row : order.getAsJsonArray("items")) {
                int id = num(row.getAsJsonObject(), "id"), isPackage = num(row.getAsJsonObject(), "is_package");
                JsonObject item = item(b, id, isPackage);
                JsonObject line = isPackage == 1 ? CourseRoutes.summary(b, item) : obj("id", str(item, "id"), "title", str(item, "title"), "img", str(item, "img"),
                        "price", str(item, "price"), "yprice", str(item, "yprice"), "sid", str(item, "sid"), "mid", str(item, "mid"),
                        "subject", str(find(b.list("subjects"), "id", num(item, "sid")), "name"), "videos", String.valueOf(b.where("videos", "cid", id).size()),
                        "q_num", String.valueOf(CourseRoutes.questions(b, id).size()), "validity", str(item, "validity") + "天");
                line.addProperty("name", str(item, "title"));
                line.addProperty("is_package", isPackage);
                if (isPackage == 1) {
                    line.addProperty("count", line.get("course_num").getAsInt());
                    line.addProperty("videos", line.get("video_num").getAsString());
                    line.addProperty("q_num", line.get("question_num").getAsString());
                    line.addProperty("validity", str(item, "validity"));
                }
                list.add(line);
            }
            for (JsonElement row : tickets(b, num(u, "id"), 1)) {
                if (num(row.getAsJsonObject(), "filter") <= num(order, "amount")) tickets.add(row);
            }
            return obj("order", obj("order_id", str(order, "id"), "coins", num(u, "coins"), "amount", num(order, "amount")), "tickets", tickets, "products", list);
        });
        b.on("buy/pay", call -> {
            JsonObject u = call.user(), order = order(b, u, "id", call.need("order_id"));
            int due = num(order, "amount"), coins = 0;
            JsonObject ticket = null;
            String ticketId = call.param("ticket_id");
            if (ticketId != null && !ticketId.isEmpty()) {
                for (JsonElement row : b.where("user_tickets", "user_id", num(u, "id"))) {
                    JsonObject t = row.getAsJsonObject();
                    if (str(t, "id").equals(ticketId) && num(t, "used") == 0 && num(t, "expire_time") > now()) ticket = t;
                }
                JsonObject type = ticket == null ? null : find(b.list("ticket_types"), "id", num(ticket, "ticket_id"));
                if (type == null || num(type, "filter") > due) throw fail("优惠券不可用");
                due = Math.max(0, due - num(type, "val"));
            }
            if (call.intParam("use_coins", 0) == 1) coins = Math.min(num(u, "coins"), due);
            order.addProperty("due", due - coins);
            order.addProperty("coins", coins);
            order.addProperty("ticket", ticket == null ? 0 : num(ticket, "id"));
            if (due - coins > 0) throw new Refused(50001, "请选择支付方式完成支付");
            plus(u, "coins", -coins);
            if (ticket != null) ticket.addProperty("used", 1);
            paid(b, u, order, "coins");
            return null;
        });
        b.on("pay", call -> {
            JsonObject u = call.user();
            String orderId = call.need("orderid");
            JsonObject order = order(b, u, find(b.list("orders"), "orderid", orderId) != null ? "orderid" : "id", orderId);
            if (!str(order, "type").equals(call.need("type"))) throw fail("订单不存在");
            String payport = call.need("payport"), host = "http://" + call.headers.get("host") + "/";
            int fen = (str(order, "due").isEmpty() ? num(order, "amount") : num(order, "due")) * 100;
            String subject = str(order, "type").equals("vip") ? "VIP会员" : str(order, "type").equals("charge") ? "超级币充值" : "课程购买";
            b.insert("payments", obj("orderid", str(order, "orderid"), "user_id", num(u, "id"), "payport", payport, "amount", fen, "status", "pending", "create_time", now()));
            JsonObject merchant = b.db.getAsJsonObject("payment");
            switch (payport) {
                case "alipay":
                    JsonObject ali = obj("partner", str(merchant, "partner"), "seller_id", str(merchant, "seller_id"), "out_trade_no", str(order, "orderid"),
                            "subject", subject, "body", subject, "total_fee", String.format("%.2f", fen / 100.0), "notify_url", host + "pay/notify",
                            "service", "mobile.securitypay.pay", "payment_type", "1");
                    String text = "partner=\"" + str(ali, "partner") + "\"&seller_id=\"" + str(ali, "seller_id") + "\"&out_trade_no=\"" + str(ali, "out_trade_no")
                            + "\"&subject=\"" + subject + "\"&body=\"" + subject + "\"&total_fee=\"" + str(ali, "total_fee") + "\"&notify_url=\"" + str(ali, "notify_url")
                            + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
                    ali.addProperty("sign_str", text);
                    ali.addProperty("sign", digest(text));
                    return ali;
                case "wxpay":
                    // The prepay id here is made from the order number, whereas WeChat Pay issues
                    // the prepayid for an app payment from its unified-order API, so the WeChat
                    // client would not accept it.
                    JsonObject wx = obj("appid", str(merchant, "appid"), "partnerid", str(merchant, "partnerid"), "prepayid", "wx" + str(order, "orderid"),
                            "package", "Sign=WXPay", "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(now()), "trade_no", str(order, "orderid"));
                    wx.addProperty("sign", digest(wx.toString()));
                    return wx;
                case "kbpay":
                    return obj("order", str(order, "orderid"), "amount", fen, "productName", subject, "callbackUrl", host + "pay/notify");
                default:
                    throw fail("不支持的支付方式");
            }
        });
        b.on("ticket", call -> obj("user_tickets", tickets(b, call.userId(), call.intParam("type", 1)), "rules", str(b.db, "ticket_rules")));
        b.on("ticket/add", call -> {
            JsonObject code = find(b.list("ticket_codes"), "code", call.need("code").trim().toUpperCase());
            if (code == null || num(code, "used_by") != 0) throw fail("优惠券码无效");
            code.addProperty("used_by", call.userId());
            return b.insert("user_tickets", obj("user_id", call.userId(), "ticket_id", num(code, "ticket_id"),
                    "expire_time", now() + num(code, "days") * 86400, "used", 0));
        });
        b.on("charge/info", call -> {
            JsonObject u = call.user();
            int bought488 = 0;
            for (JsonElement row : b.where("charge_logs", "user_id", num(u, "id"))) if (num(row.getAsJsonObject(), "price") == 488) bought488 = 1;
            return obj("phone", str(u, "phone"), "avatar", str(u, "avatar"), "coins", num(u, "coins"), "hasecharged488", bought488);
        });
        b.on("charge/card", call -> {
            JsonObject u = call.user(), card = find(b.list("cards"), "password", call.need("password").trim().toUpperCase());
            if (card == null) throw fail("充值卡密码错误");
            if (num(card, "used_by") != 0) throw fail("该充值卡已使用");
            card.addProperty("used_by", num(u, "id"));
            plus(u, "coins", num(card, "coins"));
            b.insert("charge_logs", obj("user_id", num(u, "id"), "pay_time", now(), "payport", "card", "price", 0, "amount", num(card, "coins")));
            return obj("coins", num(card, "coins"));
        });
        b.on("charge/order", call -> {
            int money = call.intParam("money", 0);
            if (money < 1) throw fail("充值金额不正确");
            JsonObject order = newOrder(b, call.userId(), "charge", money);
            order.addProperty("coins", call.intParam("coins", money));
            order.addProperty("payport", call.param("payport"));
            return obj("orderid", str(order, "orderid"));
        });
        b.on("charge/log", call -> {
            long since = since(call.param("date_type"));
            JsonArray logs = new JsonArray();
            for (JsonElement row : UserRoutes.newestFirst(b.where("charge_logs", "user_id", call.userId()))) {
                JsonObject log = row.getAsJsonObject();
                if (num(log, "pay_time") < since) continue;
                logs.add(obj("pay_time", time(num(log, "pay_time"), "yyyy-MM-dd HH:mm"), "payport", str(CHARGE_PORTS, str(log, "payport")), "price", str(log, "price"), "amount", str(log, "amount")));
            }
            return obj("logs", call.page(logs, 20));
        });
        b.on("member/vip", call -> {
            JsonArray logs = new JsonArray();
            for (JsonElement row : UserRoutes.newestFirst(b.where("vip_logs", "user_id", call.userId()))) {
                JsonObject log = row.getAsJsonObject();
                logs.add(obj("pay_time", time(num(log, "pay_time"), "yyyy-MM-dd HH:mm"), "payport", str(log, "payport"), "fee", str(log, "fee"), "months", str(log, "months")));
            }
            return logs;
        });
        b.on("member/vip/order", call -> {
            JsonObject plan = find(b.list("vip_plans"), "payment", call.need("payment"));
            if (plan == null) throw fail("请选择会员时长");
            JsonObject order = newOrder(b, call.userId(), "vip", num(plan, "fee"));
            order.addProperty("months", num(plan, "months"));
            order.addProperty("payport", call.param("payport"));
            return obj("orderid", str(order, "orderid"));
        });
        b.on("message/order", call -> {
            JsonArray rows = new JsonArray();
            for (JsonElement row : UserRoutes.newestFirst(b.where("order_messages", "user_id", call.userId()))) {
                JsonObject m = row.getAsJsonObject();
                if (m.has("type")) continue;
                rows.add(obj("id", str(m, "id"), "message", str(m, "message"), "dateline", time(num(m, "dateline"), "yyyy-MM-dd HH:mm"), "status", str(m, "status")));
            }
            return call.page(rows, 10);
        });
        // The personal messages (those with a type) share the table, and its read and delete paths, with the order messages.
        b.on("message/personal", call -> {
            JsonArray rows = new JsonArray();
            for (JsonElement row : UserRoutes.newestFirst(b.where("order_messages", "user_id", call.userId()))) {
                JsonObject m = row.getAsJsonObject();
                if (!m.has("type")) continue;
                rows.add(obj("id", str(m, "id"), "type", str(m, "type"), "message", str(m, "message"), "dateline", time(num(m, "dateline"), "yyyy-MM-dd HH:mm"), "status", str(m, "status")));
            }
            return call.page(rows, 10);
        });
        b.on("message/delete", call -> {
            for (JsonElement m : messages(b, call)) b.list("order_messages").remove(m);
            return null;
        });
        b.on("message/read", call -> {
            for (JsonElement m : messages(b, call)) m.getAsJsonObject().addProperty("status", "1");
            return null;
        });
    }

    static boolean inCart(Backend b, int user, int id, int isPackage) {
        for (JsonElement row : b.where("cart", "user_id", user)) {
            if (num(row.getAsJsonObject(), "item_id") == id && num(row.getAsJsonObject(), "is_package") == isPackage) return true;
        }
        return false;
    }

    /** A course (isPackage 0) or a package (1). */
    private static JsonObject item(Backend b, int id, int isPackage) {
        return find(b.list(isPackage == 1 ? "packages" : "courses"), "id", id);
    }

    private static boolean bought(Backend b, int user, int id, int isPackage) {
        return isPackage == 1 ? CourseRoutes.packageBought(b, obj("id", user), item(b, id, 1)) : CourseRoutes.purchase(b, user, id) != null;
    }

    private static JsonObject cart(Backend b, int user) {
        JsonArray chapters = new JsonArray(), packages = new JsonArray();
        for (JsonElement row : b.where("cart", "user_id", user)) {
            int id = num(row.getAsJsonObject(), "item_id"), isPackage = num(row.getAsJsonObject(), "is_package");
            JsonObject item = item(b, id, isPackage), summary = isPackage == 1 ? CourseRoutes.summary(b, item) : null;
            (isPackage == 1 ? packages : chapters).add(obj("id", String.valueOf(id), "is_package", isPackage, "name", str(item, "title"), "img", str(item, "img"),
                    "count", isPackage == 1 ? num(summary, "course_num") : 1, "price", str(item, "price"), "yprice", str(item, "yprice"),
                    "videos", isPackage == 1 ? str(summary, "video_num") : String.valueOf(b.where("videos", "cid", id).size()),
                    "q_num", isPackage == 1 ? str(summary, "question_num") : String.valueOf(CourseRoutes.questions(b, id).size())));
        }
        return obj("contents", obj("chapters", chapters, "packages", packages));
    }

    private static void removeFromCart(Backend b, int user, int[] ids, int isPackage) {
        for (int id : ids) {
            for (JsonElement row : b.where("cart", "user_id", user)) {
                if (num(row.getAsJsonObject(), "item_id") == id && num(row.getAsJsonObject(), "is_package") == isPackage) b.list("cart").remove(row);
            }
        }
    }

    /** Comma-separated ids; none for null or "". */
    private static int[] ids(String csv) {
        if (csv == null || csv.trim().isEmpty()) return new int[0];
        String[] parts = csv.split(",");
        int[] ids = new int[parts.length];
        for (int i = 0; i < parts.length; i++) ids[i] = Integer.parseInt(parts[i].trim());
        return ids;
    }

    private static JsonObject newOrder(Backend b, int user, String type, int amount) {
        int id = nextId(b.list("orders"));
        return b.insert("orders", obj("orderid", time(now(), "yyyyMMdd") + String.format("%06d", id), "user_id", user, "type", type,
                "items", new JsonArray(), "amount", amount, "status", UNPAID, "create_time", now(), "pay_time", 0));
    }

    /** The user's unpaid order whose key holds value. */
    private static JsonObject order(Backend b, JsonObject user, String key, String value) throws Refused {
        JsonObject order = find(b.where("orders", "user_id", num(user, "id")), key, value);
        if (order == null) throw fail("订单不存在");
        if (num(order, "status") != UNPAID) throw fail("订单已支付或已取消");
        return order;
    }

    /** Marks an order paid: the user gets its courses and packages, the cart loses them, and a message links each course. */
    private static void paid(Backend b, JsonObject user, JsonObject order, String payport) {
        int id = num(user, "id");
        order.addProperty("status", PAID);
        order.addProperty("pay_time", now());
        order.addProperty("payport", payport);
        StringBuilder names = new StringBuilder(), cids = new StringBuilder();
        for (JsonElement row : order.getAsJsonArray("items")) {
            int item = num(row.getAsJsonObject(), "id"), isPackage = num(row.getAsJsonObject(), "is_package");
            JsonObject bought = item(b, item, isPackage);
            JsonArray courses = isPackage == 1 ? bought.getAsJsonArray("course_ids") : new JsonArray();
            if (isPackage == 0) courses.add(item);
            for (JsonElement course : courses) {
                names.append("《").append(str(find(b.list("courses"), "id", course.getAsInt()), "title")).append("》");
                cids.append(cids.length() == 0 ? "" : ",").append(course.getAsInt());
                b.insert("purchases", obj("user_id", id, "course_id", course.getAsInt(), "package_id", isPackage == 1 ? item : 0, "expire_time", now() + 365 * 86400L));
            }
            removeFromCart(b, id, new int[]{item}, isPackage);
        }
        String message = obj("cids", cids.toString(), "cid_str", "订单" + str(order, "orderid") + "支付成功，" + names + "已开通").toString();
        b.insert("order_messages", obj("user_id", id, "message", message, "dateline", now(), "status", "0"));
    }

    /** The user's coupons: type 1 usable, 2 expired, 3 used. */
    private static JsonArray tickets(Backend b, int user, int type) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : b.where("user_tickets", "user_id", user)) {
            JsonObject t = row.getAsJsonObject(), kind = find(b.list("ticket_types"), "id", num(t, "ticket_id"));
            int state = num(t, "used") == 1 ? 3 : num(t, "expire_time") < now() ? 2 : 1;
            if (state == type) {
                rows.add(obj("id", str(t, "id"), "ut_id", str(t, "id"), "val", str(kind, "val"), "filter", str(kind, "filter"),
                        "expire_time", time(num(t, "expire_time"), "yyyy-MM-dd")));
            }
        }
        return rows;
    }

    private static JsonArray messages(Backend b, Backend.Call call) throws Refused {
        JsonArray rows = new JsonArray(), mine = b.where("order_messages", "user_id", call.userId());
        for (int id : ids(call.need("ids"))) if (find(mine, "id", id) != null) rows.add(find(mine, "id", id));
        return rows;
    }

    /** A stand-in signature of the order text (no merchant key is held here). */
    private static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
