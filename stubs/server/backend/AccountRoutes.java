// Part of the stand-in for the app's backend: login, registration and a forgotten password with an
// SMS code, the CSRF value and the app version.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import static backend.Backend.*;

class AccountRoutes {
    /** Credits given for the first login of a day. */
    static final int LOGIN_CREDITS = 5;

    static void add(Backend b) {
        b.on("csrf", call -> obj("csrf_token", b.csrf));
        b.on("login", call -> {
            JsonObject user = null;
            if ("openid".equals(call.param("type"))) {
                for (JsonElement row : b.list("users")) {
                    JsonObject sns = row.getAsJsonObject().getAsJsonObject("sns");
                    if (call.need("openid").equals(str(sns, call.need("auth_type")))) user = row.getAsJsonObject();
                }
                if (user == null) throw new Refused(40001, "账号未绑定");
            } else {
                String name = call.need("username");
                user = find(b.list("users"), "phone", name);
                if (user == null) user = find(b.list("users"), "username", name);
                if (user == null || !str(user, "password").equals(call.need("password"))) throw fail("用户名或密码错误");
            }
            int credits = 0;
            long day = day(now());
            if (num(user, "last_login") < day) {
                user.addProperty("last_login", day);
                credits = LOGIN_CREDITS;
                CreditRoutes.credit(b, user, credits, CreditRoutes.TASK, "每日登录");
            }
            CreditRoutes.done(b, user, "login");
            return obj("token", logIn(b, call, user), "user_id", str(user, "id"), "cridits", credits);
        });
        b.on("sms/register", call -> sendCode(b, call, false));
        b.on("sms/phone", call -> sendCode(b, call, false));
        b.on("sms/forget", call -> sendCode(b, call, true));
        b.on("password/forget", call -> {
            String phone = call.need("phone");
            JsonObject user = find(b.list("users"), "phone", phone);
            if (user == null) throw fail("该手机号未注册");
            checkCode(b, phone, call.need("code"));
            if (call.need("password").length() < 6) throw fail("密码至少6位");
            user.addProperty("password", call.param("password"));
            b.smsCodes.remove(phone);
            return null;
        });
        b.on("register", call -> {
            String phone = call.need("phone");
            checkCode(b, phone, call.need("code"));
            if (find(b.list("users"), "phone", phone) != null) throw fail("该手机号已注册");
            if (call.need("password").length() < 6) throw fail("密码至少6位");
            JsonObject inviter = find(b.list("users"), "invite_code", call.param("invite_code"));
            JsonObject user = b.insert("users", obj("username", phone, "phone", phone, "password", call.param("password"),
                    "nick", "用户" + phone.substring(phone.length() - 4), "avatar", "files/avatar/default.png", "sex", "1", "birthday", "", "email", "",
                    "grade", "1000", "classes", 0, "class_no", 0, "area", 0, "school", "", "credits", 0, "coins", 0, "vip_until", 0,
                    "level", 1, "sns", new JsonObject(), "invite_code", Long.toString(now(), 36).toUpperCase(),
                    "invited_by", inviter == null ? 0 : num(inviter, "id"), "subjects", new int[0], "last_login", 0));
            String platform = call.param("type");
            if (platform != null && !platform.isEmpty() && call.param("openid") != null) {
                user.getAsJsonObject("sns").addProperty(platform, call.param("openid"));
            }
            b.smsCodes.remove(phone);
            if (inviter != null) CreditRoutes.done(b, inviter, "invite");
            return obj("token", logIn(b, call, user));
        });
        b.on("version", call -> {
            JsonObject version = b.db.getAsJsonObject("version");
            // The package of the version offered, served at its url for the app's update to download.
            b.files.put(str(version, "url"), ("package " + str(version, "versionName")).getBytes(StandardCharsets.UTF_8));
            return obj("android", version);
        });
    }

    /** Gives the user a token and the session cookie that carries it. */
    static String logIn(Backend b, Backend.Call call, JsonObject user) {
        String token = b.issueToken(num(user, "id"));
        call.setCookie("token", token);
        return token;
    }

    /** Sends a 6-digit code to a phone that is (registered true) or is not yet registered (the stand-in's SMS gateway prints it) and keeps it for the check. */
    static Object sendCode(Backend b, Backend.Call call, boolean registered) throws Refused {
        String phone = call.need("phone");
        if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
        if ((find(b.list("users"), "phone", phone) != null) != registered) throw fail(registered ? "该手机号未注册" : "该手机号已注册");
        String code = String.format("%06d", new Random().nextInt(1000000));
        b.smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return null;
    }

    static void checkCode(Backend b, String phone, String code) throws Refused {
        if (!code.equals(b.smsCodes.get(phone))) throw fail("验证码错误");
    }
}
