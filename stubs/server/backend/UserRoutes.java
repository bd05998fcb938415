// Part of the stand-in for the app's backend: the user's profile and settings, places and schools,
// sharing, uploads, feedback, news and the user's questions with their answers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static backend.Backend.*;

class UserRoutes {
    static void add(Backend b) {
        b.on("profile", call -> {
            JsonObject u = call.user();
            return obj("uid", str(u, "id"), "nick", str(u, "nick"), "avatar", str(u, "avatar"), "phone", str(u, "phone"),
                    "credits", num(u, "credits"), "coins", num(u, "coins"), "grade", str(find(b.list("grades"), "id", str(u, "grade")), "name"),
                    "vip", HomeworkRoutes.vip(u));
        });
        b.on("mobile/setting/user", call -> obj("avatar", str(call.user(), "avatar"), "nick", str(call.user(), "nick")));
        b.on("member/classes/index", call -> obj("me", obj("phone", str(call.user(), "phone"), "nick", str(call.user(), "nick"))));
        b.on("profile/detail", call -> {
            JsonObject u = call.user(), grades = new JsonObject();
            for (JsonElement g : b.list("grades")) grades.add(str(g.getAsJsonObject(), "id"), obj("name", str(g.getAsJsonObject(), "name")));
            JsonArray subjects = new JsonArray();
            for (JsonElement s : b.list("subjects")) {
                subjects.add(obj("name", str(s.getAsJsonObject(), "name"), "chose", u.getAsJsonArray("subjects").contains(s.getAsJsonObject().get("id")) ? 1 : 0));
            }
            String[] birthday = (str(u, "birthday") + ",,").split(",", -1);
            JsonObject area = find(b.list("areas"), "id", num(u, "area"));
            JsonObject city = area == null ? null : find(b.list("cities"), "id", num(area, "city_id"));
            JsonObject province = city == null ? null : find(b.list("provinces"), "id", num(city, "province_id"));
            JsonObject sns = u.getAsJsonObject("sns");
            JsonObject user = obj("username", str(u, "username"), "nick", str(u, "nick"), "avatar", str(u, "avatar"),
                    "email", str(u, "email").isEmpty() ? null : str(u, "email"), "sex", str(u, "sex"),
                    "birthday_year", birthday[0], "birthday_month", birthday[1], "birthday_day", birthday[2],
                    "grade", str(u, "grade"), "classes", str(u, "class_no"),
                    "province", obj("id", str(province, "id"), "name", str(province, "name")),
                    "city", obj("id", str(city, "id"), "name", str(city, "name")),
                    "area", obj("id", area == null ? "0" : str(area, "id"), "name", str(area, "name")),
                    "school", str(u, "school").isEmpty() ? null : obj("name", str(u, "school")),
                    "openid_qq", sns.has("qq_app") ? 1 : 0, "openid_weixin", sns.has("weixin_app") ? 1 : 0, "openid_weibo", sns.has("weibo_app") ? 1 : 0);
            return obj("grades", grades, "subjects", subjects, "user", user);
        });
        b.on("profile/update", call -> {
            JsonObject u = call.user();
            String value = call.need("value");
            switch (call.need("field")) {
                case "nick":
                    if (value.trim().isEmpty() || value.length() > 16) throw fail("昵称须为1到16个字");
                    u.addProperty("nick", value.trim());
                    break;
                case "sex":
                    if (!value.matches("[01]")) throw fail("性别不正确");
                    u.addProperty("sex", value);
                    break;
                case "birthday":
                    if (!value.matches("\\d{4},\\d{1,2},\\d{1,2}")) throw fail("生日不正确");
                    u.addProperty("birthday", value);
                    break;
                case "area_id":
                    if (find(b.list("areas"), "id", value) == null) throw fail("地区不存在");
                    u.addProperty("area", Integer.parseInt(value));
                    break;
                case "username":
                    if (value.trim().isEmpty()) throw fail("请填写姓名");
                    u.addProperty("username", value.trim());
                    break;
                case "grade":
                    String[] grade = value.split(",");
                    if (grade.length != 2 || find(b.list("grades"), "id", grade[0]) == null || !grade[1].matches("[1-9]\\d*")) throw fail("年级或班级不正确");
                    u.addProperty("grade", grade[0]);
                    u.addProperty("class_no", Integer.parseInt(grade[1]));
                    break;
                case "subjects":
                    JsonArray ids = new JsonArray();
                    for (String name : value.split(",")) {
                        JsonObject subject = find(b.list("subjects"), "name", name.trim());
                        if (subject == null) throw fail("学科不存在：" + name);
                        ids.add(num(subject, "id"));
                    }
                    u.add("subjects", ids);
                    break;
                case "school_id":
                    JsonObject school = find(b.list("schools"), "id", value);
                    if (school == null) throw fail("学校不存在");
                    u.addProperty("school", str(school, "name"));
                    break;
                default:
                    throw fail("不能修改该项");
            }
            return null;
        });
        b.on("profile/avatar", call -> {
            call.user().addProperty("avatar", call.need("file"));
            CreditRoutes.done(b, call.user(), "avatar");
            return null;
        });
        b.on("profile/password", call -> {
            JsonObject u = call.user();
            if (!str(u, "password").equals(call.need("old_password"))) throw fail("原密码错误");
            if (!call.need("new_password").equals(call.param("confirm_password"))) throw fail("两次输入的密码不一致");
            if (call.param("new_password").length() < 6) throw fail("密码至少6位");
            u.addProperty("password", call.param("new_password"));
            return null;
        });
        b.on("profile/change_phone", call -> {
            JsonObject u = call.user();
            if (!str(u, "phone").equals(call.need("old_phone"))) throw fail("原手机号不正确");
            return setPhone(b, u, call);
        });
        b.on("profile/bind_phone", call -> {
            if (!b.csrf.equals(call.param("csrf_token"))) throw new Refused(40009, "请求已失效，请重试");
            return setPhone(b, call.user(), call);
        });
        b.on("profile/bind_email", call -> setEmail(call.user(), call.need("email")));
        b.on("profile/email", call -> {
            if (!str(call.user(), "password").equals(call.need("password"))) throw fail("密码错误");
            return setEmail(call.user(), call.need("email"));
        });
        b.on("profile/bind_sns", call -> {
            String platform = call.need("platform"), id = call.need("unionid");
            for (JsonElement row : b.list("users")) {
                if (id.equals(str(row.getAsJsonObject().getAsJsonObject("sns"), platform))) throw fail("该账号已绑定其他用户");
            }
            call.user().getAsJsonObject("sns").addProperty(platform, id);
            return null;
        });
        b.on("profile/unbind_sns", call -> {
            call.user().getAsJsonObject("sns").remove(call.need("platform") + "_app");
            return null;
        });
        b.on("district/province", call -> places(b.list("provinces")));
        b.on("district/school", call -> {
            JsonArray schools = new JsonArray();
            for (JsonElement row : b.where("schools", "area_id", call.need("area_id"))) {
                JsonObject s = row.getAsJsonObject();
                if (s.getAsJsonArray("grades").contains(new JsonPrimitive(call.intParam("grade_id", 0)))) schools.add(obj("id", str(s, "id"), "name", str(s, "name")));
            }
            return schools;
        });
        b.on("district/area/", call -> places(b.where("cities", "province_id", call.tail)));
        b.on("district/city/", call -> places(b.where("areas", "city_id", call.tail)));
        b.on("mobile/index/app_share", call -> {
            JsonObject u = call.user(), share = b.db.getAsJsonObject("app_share").deepCopy();
            JsonArray invited = new JsonArray();
            for (JsonElement row : b.where("users", "invited_by", num(u, "id"))) {
                invited.add(obj("nick", str(row.getAsJsonObject(), "nick"), "avatar", str(row.getAsJsonObject(), "avatar")));
            }
            share.add("list", invited);
            share.addProperty("inviteid", str(u, "invite_code"));
            share.addProperty("link", str(share, "link") + str(u, "invite_code"));
            share.addProperty("get", invited.size());
            return share;
        });
        b.on("upload/image", call -> {
            call.user();
            return obj("image", call.need("file"));
        });
        b.on("feedback", call -> {
            int user = call.userId();
            if (call.method.equals("POST")) {
                if (call.need("content").trim().isEmpty()) throw fail("请填写反馈内容");
                String images = call.param("images") == null ? "" : call.param("images");
                b.insert("feedback", obj("user_id", user, "content", call.param("content"), "create_time", time(now(), "yyyy-MM-dd HH:mm"),
                        "reply", "", "images", images.isEmpty() ? new String[0] : images.split(","), "submit_type", call.param("type"), "question_id", ""));
                return null;
            }
            JsonArray rows = newestFirst(b.where("feedback", "user_id", user));
            return obj("count", rows.size(), "suggest", call.page(rows, 10));
        });
        b.on("feedback/question", call -> {
            if (call.need("description").trim().isEmpty()) throw fail("请填写问题描述");
            b.insert("feedback", obj("user_id", call.userId(), "content", call.param("description"), "create_time", time(now(), "yyyy-MM-dd HH:mm"),
                    "reply", "", "images", new String[0], "submit_type", call.need("submit_type"), "question_id", call.need("question_id"), "type", call.need("type")));
            return null;
        });
        b.on("information", call -> obj("current_page", call.intParam("page", 1), "data", call.page(newestFirst(b.list("information")), 10)));
        b.on("ask/my", call -> {
            JsonObject u = call.user();
            JsonArray asks = new JsonArray();
            for (JsonElement row : newestFirst(b.where("asks", "user_id", num(u, "id")))) {
                JsonObject ask = row.getAsJsonObject(), video = find(b.list("videos"), "id", num(ask, "vid"));
                asks.add(obj("id", str(ask, "id"), "question", str(ask, "question"), "create_time", time(num(ask, "create_time"), "yyyy-MM-dd HH:mm"),
                        "count", b.where("ask_answers", "ask_id", num(ask, "id")).size(), "video_title", str(video, "title"), "chapter_title", str(find(b.list("courses"), "id", num(video, "cid")), "title")));
            }
            return obj("question", call.page(asks, 10), "my", obj("nick", str(u, "nick"), "avatar", str(u, "avatar"), "level", level(b, u)));
        });
        b.on("ask/detail", call -> {
            JsonObject ask = find(b.list("asks"), "id", call.need("qid"));
            if (ask == null) throw fail("提问不存在");
            JsonObject asker = find(b.list("users"), "id", num(ask, "user_id"));
            JsonArray answers = new JsonArray();
            for (JsonElement row : b.where("ask_answers", "ask_id", num(ask, "id"))) {
                JsonObject a = row.getAsJsonObject(), teacher = find(b.list("teachers"), "id", num(a, "teacher_id"));
                answers.add(obj("avatar", str(teacher, "avatar"), "nick", str(teacher, "username"), "reply_nick", str(asker, "nick"),
                        "content", str(a, "content"), "create_time", time(num(a, "create_time"), "yyyy-MM-dd HH:mm")));
            }
            return obj("question", str(ask, "question"), "answers", answers);
        });
    }

    /** The level the user's credits reach: {id, name}. */
    static JsonObject level(Backend b, JsonObject user) {
        JsonObject reached = null;
        for (JsonElement row : b.list("levels")) {
            if (num(user, "credits") >= num(row.getAsJsonObject(), "credits")) reached = row.getAsJsonObject();
        }
        return obj("id", str(reached, "id"), "name", str(reached, "name"));
    }

    /** A copy of rows with the last added first. */
    static JsonArray newestFirst(JsonArray rows) {
        JsonArray reversed = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) reversed.add(rows.get(i));
        return reversed;
    }

    /** Places as the place picker reads them: {"<id>": {id, name}}. */
    private static JsonObject places(JsonArray rows) {
        JsonObject places = new JsonObject();
        for (JsonElement row : rows) places.add(str(row.getAsJsonObject(), "id"), obj("id", num(row.getAsJsonObject(), "id"), "name", str(row.getAsJsonObject(), "name")));
        return places;
    }

    private static Object setPhone(Backend b, JsonObject user, Backend.Call call) throws Refused {
        String phone = call.need("phone");
        AccountRoutes.checkCode(b, phone, call.need("code"));
        if (find(b.list("users"), "phone", phone) != null) throw fail("该手机号已注册");
        user.addProperty("phone", phone);
        b.smsCodes.remove(phone);
        return null;
    }

    private static Object setEmail(JsonObject user, String email) throws Refused {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("邮箱格式不正确");
        user.addProperty("email", email);
        return null;
    }
}
