// Part of the stand-in for the app's backend: credits, their log and rules, the gift store with
// favourites, addresses and exchanges, the lottery and the tasks.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import static backend.Backend.*;

class CreditRoutes {
    /** Credit log types (indexes of credit_types). */
    static final int TASK = 1, QUESTION = 2, EXERCISE = 3, LOTTERY_WON = 4, LOTTERY_SPENT = 5, REDEEM = 6, REFUND = 7;

    static void add(Backend b) {
        b.on("mobile/credits/my", call -> {
            JsonObject u = call.user(), sums = obj("total", num(u, "credits"), "get", 0, "expend", 0);
            String[] kinds = {null, "task", "question", "exercises", "lottery", "dolottery", "redeem", "refund"};
            for (String kind : kinds) if (kind != null) sums.addProperty(kind, 0);
            for (JsonElement row : b.where("credit_logs", "user_id", num(u, "id"))) {
                int credits = num(row.getAsJsonObject(), "credits");
                plus(sums, credits > 0 ? "get" : "expend", Math.abs(credits));
                plus(sums, kinds[num(row.getAsJsonObject(), "type")], Math.abs(credits));
            }
            return sums;
        });
        b.on("mobile/credits/log", call -> {
            String type = call.param("type"), start = call.param("starttime"), end = call.param("endtime");
            JsonArray logs = new JsonArray();
            for (JsonElement row : UserRoutes.newestFirst(b.where("credit_logs", "user_id", call.userId()))) {
                JsonObject log = row.getAsJsonObject();
                String day = time(num(log, "create_time"), "yyyy-MM-dd");
                if (type != null && !type.isEmpty() && !type.equals("0") && !type.equals(str(log, "type"))) continue;
                if (start != null && !start.isEmpty() && day.compareTo(start) < 0 || end != null && !end.isEmpty() && day.compareTo(end) > 0) continue;
                logs.add(obj("id", str(log, "id"), "credits", str(log, "credits"), "desc", str(log, "desc"), "type", num(log, "type"),
                        "create_time", time(num(log, "create_time"), "yyyy-MM-dd HH:mm")));
            }
            return obj("logs", call.page(logs, 20), "types", b.list("credit_types"));
        });
        b.on("mobile/credits/guize", call -> b.list("credit_rules"));
        b.on("mobile/credits/index", call -> {
            JsonObject u = call.optionalUser();
            return obj("credits", num(u, "credits"), "hots", gifts(b, b.where("gifts", "category", "hot"), u), "sciences", gifts(b, b.where("gifts", "category", "science"), u));
        });
        b.on("mobile/credits", call -> {
            JsonObject u = call.optionalUser();
            JsonArray ranges = b.db.getAsJsonArray("price_ranges");
            int range = call.intParam("price", 0);
            List<JsonObject> rows = new ArrayList<>();
            String keyword = call.param("keyword") == null ? "" : call.param("keyword");
            for (JsonElement row : b.list("gifts")) {
                int price = num(row.getAsJsonObject(), "price");
                if (!str(row.getAsJsonObject(), "title").contains(keyword)) continue;
                JsonArray r = range > 0 && range < ranges.size() ? ranges.get(range).getAsJsonArray() : null;
                if (r == null || price >= r.get(0).getAsInt() && (r.size() < 2 || price <= r.get(1).getAsInt())) rows.add(row.getAsJsonObject());
            }
            String[][] sorts = {{"new", "shelf_time"}, {"price_order", "price"}, {"exchange", "sell_number"}};
            for (String[] sort : sorts) {
                int order = call.intParam(sort[0], 0);
                if (order > 0) rows.sort(Comparator.comparingInt((JsonObject row) -> num(row, sort[1]) * (order == 2 ? -1 : 1)));
            }
            JsonArray sorted = new JsonArray();
            rows.forEach(sorted::add);
            return obj("credits", num(u, "credits"), "address_counts", u == null ? 0 : b.where("addresses", "user_id", num(u, "id")).size(),
                    "products", gifts(b, call.page(sorted, 10), u), "image_path", "", "price", ranges, "carousel", new JsonArray());
        });
        b.on("mobile/credits/detail/", call -> {
            JsonObject u = call.optionalUser(), gift = find(b.list("gifts"), "id", call.tail);
            if (gift == null) throw fail("礼品不存在");
            return obj("title", str(gift, "title"), "image_small", str(gift, "image_small"), "price", num(gift, "price"), "stock", num(gift, "stock"),
                    "sell_number", num(gift, "sell_number"), "favorite", u != null && favorite(b, num(u, "id"), call.tail) != null ? 1 : 0, "desc", str(gift, "desc"));
        });
        b.on("mobile/credits/favorite", call -> {
            JsonObject u = call.user();
            JsonArray rows = new JsonArray();
            for (JsonElement f : b.where("favorites", "user_id", num(u, "id"))) rows.add(find(b.list("gifts"), "id", num(f.getAsJsonObject(), "pid")));
            return obj("image_path", "", "products", gifts(b, rows, u));
        });
        b.on("mobile/credits/add_address", call -> saveAddress(b, call, null));
        b.on("mobile/credits/edit_address/", call -> {
            JsonObject address = find(b.where("addresses", "user_id", call.userId()), "id", call.tail);
            if (address == null) throw fail("地址不存在");
            return saveAddress(b, call, address);
        });
        b.on("mobile/credits/add_favorite/", call -> {
            int user = call.userId();
            if (find(b.list("gifts"), "id", call.tail) == null) throw fail("礼品不存在");
            if (favorite(b, user, call.tail) == null) b.insert("favorites", obj("user_id", user, "pid", Integer.parseInt(call.tail)));
            return null;
        });
        b.on("mobile/credits/remove_favorite/", call -> {
            b.list("favorites").remove(favorite(b, call.userId(), call.tail));
            return null;
        });
        b.on("mobile/credits/address", call -> {
            JsonArray rows = new JsonArray();
            for (int first = 1; first >= 0; first--) {
                for (JsonElement row : b.where("addresses", "user_id", call.userId())) {
                    JsonObject a = row.getAsJsonObject(), area = find(b.list("areas"), "id", num(a, "area"));
                    JsonObject city = find(b.list("cities"), "id", num(area, "city_id")), province = find(b.list("provinces"), "id", num(city, "province_id"));
                    if (num(a, "default") != first) continue;
                    rows.add(obj("id", str(a, "id"), "realname", str(a, "realname"), "mobile", str(a, "mobile"), "street", str(a, "street"),
                            "address", str(a, "address"), "zipcode", str(a, "zipcode"), "default", num(a, "default"),
                            "province", obj("id", str(province, "id"), "name", str(province, "name")), "city", obj("id", str(city, "id"), "name", str(city, "name")),
                            "area", obj("id", str(area, "id"), "name", str(area, "name"))));
                }
            }
            // No address is answered as no data, which the app shows as its empty state.
            return rows.size() == 0 ? null : rows;
        });
        b.on("mobile/credits/exchange", call -> {
            JsonObject u = call.user(), gift = find(b.list("gifts"), "id", call.need("pid"));
            JsonObject address = find(b.list("addresses"), "id", call.need("address_id"));
            int quantity = call.intParam("num", 1), total = num(gift, "price") * quantity;
            if (gift == null || quantity < 1) throw fail("礼品不存在");
            if (address == null || num(address, "user_id") != num(u, "id")) throw fail("请填写收货地址");
            if (num(gift, "stock") < quantity) throw fail("库存不足");
            if (num(u, "credits") < total) throw fail("积分不足");
            credit(b, u, -total, REDEEM, "兑换 " + str(gift, "title"));
            plus(gift, "stock", -quantity);
            plus(gift, "sell_number", quantity);
            b.insert("redeems", obj("user_id", num(u, "id"), "pid", num(gift, "id"), "quantity", quantity, "total", total, "address_id", num(address, "id"),
                    "state", 1, "create_time", now(), "adminremark", "", "express_id", 0, "express_no", ""));
            return null;
        });
        b.on("mobile/credits/order", call -> {
            String start = call.param("start_time"), end = call.param("end_time"), state = call.param("state");
            JsonArray rows = new JsonArray();
            for (JsonElement row : UserRoutes.newestFirst(b.where("redeems", "user_id", call.userId()))) {
                JsonObject r = row.getAsJsonObject(), gift = find(b.list("gifts"), "id", num(r, "pid"));
                String day = time(num(r, "create_time"), "yyyy-MM-dd");
                if (start != null && !start.isEmpty() && day.compareTo(start) < 0 || end != null && !end.isEmpty() && day.compareTo(end) > 0) continue;
                if ("1".equals(state) && num(r, "state") == 3 || "2".equals(state) && num(r, "state") != 3) continue;
                rows.add(obj("id", str(r, "id"), "state", num(r, "state"), "total", str(r, "total"), "quantity", str(r, "quantity"),
                        "create_time", time(num(r, "create_time"), "yyyy-MM-dd HH:mm"), "express_id", str(r, "express_id"), "express_no", str(r, "express_no"),
                        "title", str(gift, "title"), "image_small", str(gift, "image_small"), "pid", str(gift, "id")));
            }
            return rows.size() == 0 ? null : rows;
        });
        b.on("mobile/credits/order_detail/", call -> {
            JsonObject r = find(b.where("redeems", "user_id", call.userId()), "id", call.tail);
            if (r == null) throw fail("兑换记录不存在");
            JsonObject gift = find(b.list("gifts"), "id", num(r, "pid"));
            JsonObject redeem = obj("create_time", time(num(r, "create_time"), "yyyy-MM-dd HH:mm"), "adminremark", str(r, "adminremark"),
                    "express_no", str(r, "express_no"), "state", find(b.list("redeem_states"), "id", num(r, "state")));
            if (r.has("express")) redeem.add("express", r.get("express"));
            return obj("redeem_product", obj("title", str(gift, "title"), "price", str(gift, "price"), "image_small", str(gift, "image_small")), "redeem", redeem);
        });
        b.on("mobile/credits/lottery", call -> {
            JsonObject u = call.user();
            JsonArray winners = new JsonArray();
            for (JsonElement row : UserRoutes.newestFirst(b.list("lottery_logs"))) {
                JsonObject prize = find(b.list("prizes"), "id", num(row.getAsJsonObject(), "prize"));
                if (num(prize, "type") != 0) winners.add(str(find(b.list("users"), "id", num(row.getAsJsonObject(), "user_id")), "nick") + " 抽中了 " + str(prize, "name"));
            }
            return obj("my_info", obj("times", drawsLeft(b, u), "credits", num(u, "credits")), "lottery_image", str(b.db.getAsJsonObject("lottery"), "image"), "lotlist", winners);
        });
        b.on("mobile/credits/lottery/draw", call -> {
            JsonObject u = call.user(), lottery = b.db.getAsJsonObject("lottery");
            if (drawsLeft(b, u) <= 0) throw fail("今天的抽奖次数已用完");
            if (num(u, "credits") < num(lottery, "cost")) throw fail("积分不足");
            credit(b, u, -num(lottery, "cost"), LOTTERY_SPENT, "积分抽奖");
            int total = 0;
            for (JsonElement row : b.list("prizes")) total += num(row.getAsJsonObject(), "weight");
            int pick = new Random().nextInt(total);
            JsonObject prize = null;
            for (JsonElement row : b.list("prizes")) {
                pick -= num(row.getAsJsonObject(), "weight");
                if (prize == null && pick < 0) prize = row.getAsJsonObject();
            }
            b.insert("lottery_logs", obj("user_id", num(u, "id"), "prize", num(prize, "id"), "time", now()));
            if (num(prize, "type") == 1) credit(b, u, num(prize, "credits"), LOTTERY_WON, "抽中" + str(prize, "name"));
            return obj("type", num(prize, "type"), "name", str(prize, "name"), "disorder", num(prize, "disorder"), "times", drawsLeft(b, u),
                    "credits", num(u, "credits"), "amount", num(prize, "credits"));
        });
        b.on("task/index", call -> tasks(b, call, null));
        b.on("task/my", call -> tasks(b, call, call.user()));
        b.on("task/get", call -> {
            JsonObject u = call.user(), log = find(b.where("task_logs", "user_id", num(u, "id")), "id", call.need("id"));
            if (log == null || num(log, "claimed") == 1) throw fail("没有可领取的奖励");
            JsonObject task = find(b.list("tasks"), "id", num(log, "task_id"));
            log.addProperty("claimed", 1);
            credit(b, u, num(task, "credits"), TASK, str(task, "title"));
            plus(u, "coins", num(task, "coins"));
            return obj("credits", num(task, "credits"), "coins", num(task, "coins"));
        });
    }

    /** Moves credits to (or, negative, from) the user and writes the credit log. */
    static void credit(Backend b, JsonObject user, int credits, int type, String desc) {
        if (credits == 0) return;
        plus(user, "credits", credits);
        b.insert("credit_logs", obj("user_id", num(user, "id"), "type", type, "credits", credits, "desc", desc, "create_time", now()));
    }

    /** Marks the user's task for an action done (today's, for a daily task), once. */
    static void done(Backend b, JsonObject user, String action) {
        JsonObject task = find(b.list("tasks"), "action", action);
        if (task != null && log(b, num(user, "id"), task) == null) {
            b.insert("task_logs", obj("user_id", num(user, "id"), "task_id", num(task, "id"), "day", num(task, "daily") == 1 ? day(now()) : 0, "claimed", 0));
        }
    }

    private static JsonObject log(Backend b, int user, JsonObject task) {
        for (JsonElement row : b.where("task_logs", "user_id", user)) {
            JsonObject log = row.getAsJsonObject();
            if (num(log, "task_id") == num(task, "id") && (num(task, "daily") == 0 || num(log, "day") == day(now()))) return log;
        }
        return null;
    }

    private static JsonObject tasks(Backend b, Backend.Call call, JsonObject user) throws Refused {
        JsonArray rows = new JsonArray();
        for (JsonElement row : b.where("tasks", "type", call.need("type"))) {
            JsonObject task = row.getAsJsonObject(), log = user == null ? null : log(b, num(user, "id"), task);
            rows.add(obj("_id", str(task, "id"), "title", str(task, "title"), "credits", str(task, "credits"), "coins", str(task, "coins"),
                    "complete", log == null ? "0" : "1", "get_ids", log == null || num(log, "claimed") == 1 ? "0" : str(log, "id")));
        }
        return obj("list", rows);
    }

    private static int drawsLeft(Backend b, JsonObject user) {
        int left = num(b.db.getAsJsonObject("lottery"), "times");
        for (JsonElement row : b.where("lottery_logs", "user_id", num(user, "id"))) {
            if (day(num(row.getAsJsonObject(), "time")) == day(now())) left--;
        }
        return left;
    }

    /** Fills an address of the user (a new one for null) from the request; a default address makes the others not default. */
    private static Object saveAddress(Backend b, Backend.Call call, JsonObject address) throws Refused {
        int user = call.userId();
        if (!call.need("mobile").matches("1\\d{10}")) throw fail("手机号格式不正确");
        if (find(b.list("areas"), "id", call.need("area")) == null) throw fail("请选择所在地区");
        if (call.need("realname").trim().isEmpty() || call.need("address").trim().isEmpty()) throw fail("请填写完整的收货信息");
        if (address == null) address = b.insert("addresses", obj("user_id", user));
        if (call.intParam("default", 0) == 1) for (JsonElement a : b.where("addresses", "user_id", user)) a.getAsJsonObject().addProperty("default", 0);
        address.addProperty("realname", call.param("realname").trim());
        address.addProperty("mobile", call.param("mobile"));
        address.addProperty("area", Integer.parseInt(call.param("area")));
        address.addProperty("address", call.param("address").trim());
        address.addProperty("default", call.intParam("default", 0));
        return null;
    }

    private static JsonObject favorite(Backend b, int user, String pid) {
        return find(b.where("favorites", "user_id", user), "pid", pid);
    }

    private static JsonArray gifts(Backend b, JsonArray rows, JsonObject user) {
        JsonArray gifts = new JsonArray();
        for (JsonElement row : rows) {
            JsonObject g = row.getAsJsonObject();
            gifts.add(obj("pid", str(g, "id"), "title", str(g, "title"), "image_small", str(g, "image_small"), "price", str(g, "price"),
                    "sell_number", num(g, "sell_number"), "favorite", user != null && favorite(b, num(user, "id"), str(g, "id")) != null ? 1 : 0));
        }
        return gifts;
    }
}
