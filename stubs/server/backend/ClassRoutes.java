// Part of the stand-in for the app's backend: the user's class with its teachers and students,
// invitations, the class's system messages and the messages between the user and teachers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static backend.Backend.*;

class ClassRoutes {
    static void add(Backend b) {
        b.on("member/classes/get_detail", call -> {
            JsonObject c = myClass(b, call.user()), members = members(b, c);
            members.add("classes", obj("school", str(c, "school"), "name", str(c, "name")));
            return members;
        });
        b.on("member/classes/members", call -> members(b, myClass(b, call.user())));
        b.on("member/classes/teachers", call -> {
            JsonArray teachers = new JsonArray();
            for (JsonElement id : myClass(b, call.user()).getAsJsonArray("teacher_ids")) {
                teachers.add(obj("id", id.getAsString(), "username", str(find(b.list("teachers"), "id", id.getAsInt()), "username")));
            }
            return teachers;
        });
        b.on("member/classes/invite_teacher", call -> invite(b, call, "teacher"));
        b.on("member/classes/invite_student", call -> invite(b, call, "student"));
        b.on("classesMessage/system", call -> {
            JsonArray rows = new JsonArray();
            for (JsonElement row : UserRoutes.newestFirst(b.where("class_messages", "user_id", call.userId()))) {
                JsonObject m = row.getAsJsonObject();
                rows.add(obj("id", str(m, "id"), "content", str(m, "content"), "status", str(m, "status"), "subject", str(m, "subject"),
                        "create_time", time(num(m, "create_time"), "yyyy-MM-dd HH:mm")));
            }
            return obj("messages", call.page(rows, 10));
        });
        b.on("classesMessage/readed", call -> {
            systemMessage(b, call).addProperty("status", "1");
            return null;
        });
        b.on("classesMessage/delete", call -> {
            b.list("class_messages").remove(systemMessage(b, call));
            return null;
        });
        b.on("classesMessage", call -> {
            JsonObject u = call.user();
            JsonArray rows = new JsonArray();
            for (JsonElement row : UserRoutes.newestFirst(b.where("teacher_messages", "user_id", num(u, "id")))) {
                JsonObject m = row.getAsJsonObject(), teacher = find(b.list("teachers"), "id", num(m, "teacher_id"));
                // With teacher_id, only the messages between the user and that teacher.
                if (call.param("teacher_id") != null && num(m, "teacher_id") != call.intParam("teacher_id", 0)) continue;
                JsonArray replies = new JsonArray();
                for (JsonElement r : m.getAsJsonArray("replys")) {
                    JsonObject reply = r.getAsJsonObject();
                    replies.add(obj("type", str(reply, "r_type"), "content", str(reply, "r_content"), "create_time", time(num(reply, "r_create_time"), "yyyy-MM-dd HH:mm")));
                }
                rows.add(obj("id", str(m, "id"), "type", str(m, "type"), "teacher_name", str(teacher, "username"), "teacer_avatar", str(teacher, "avatar"),
                        "student_avatar", str(u, "avatar"), "content", str(m, "content"), "create_time", time(num(m, "create_time"), "yyyy-MM-dd HH:mm"),
                        "subject", str(teacher, "subject"), "replies", replies));
            }
            return obj("messages", call.page(rows, 10));
        });
        b.on("classesMessage/send", call -> {
            JsonObject u = call.user();
            String content = call.need("content").trim();
            if (!myClass(b, u).getAsJsonArray("teacher_ids").contains(new JsonPrimitive(call.intParam("teacher_id", 0)))) throw fail("请选择老师");
            if (content.isEmpty()) throw fail("请填写留言内容");
            b.insert("teacher_messages", obj("user_id", num(u, "id"), "teacher_id", call.intParam("teacher_id", 0), "type", 1, "content", content,
                    "create_time", now(), "replys", new JsonArray()));
            return null;
        });
        b.on("classesMessage/reply", call -> {
            JsonObject m = find(b.where("teacher_messages", "user_id", call.userId()), "id", call.need("id"));
            if (m == null) throw fail("留言不存在");
            if (call.need("content").trim().isEmpty()) throw fail("请填写回复内容");
            m.getAsJsonArray("replys").add(obj("r_type", 1, "r_content", call.param("content").trim(), "r_create_time", now()));
            return null;
        });
    }

    private static JsonObject myClass(Backend b, JsonObject user) throws Refused {
        JsonObject c = find(b.list("classes"), "id", num(user, "classes"));
        if (c == null) throw fail("你还没有加入班级");
        return c;
    }

    private static JsonObject members(Backend b, JsonObject c) {
        JsonArray teachers = new JsonArray(), students = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("teacher_ids")) {
            JsonObject t = find(b.list("teachers"), "id", id.getAsInt());
            teachers.add(obj("id", str(t, "id"), "username", str(t, "username"), "avatar", str(t, "avatar"), "subject", str(t, "subject")));
        }
        for (JsonElement row : b.where("users", "classes", num(c, "id"))) {
            students.add(obj("username", str(row.getAsJsonObject(), "nick"), "avatar", str(row.getAsJsonObject(), "avatar")));
        }
        return obj("teacherInvitation", c.get("teacherInvitation"), "studentInvitation", c.get("studentInvitation"), "teachers", teachers, "students", students);
    }

    /** Records an invitation to the class; the stand-in's SMS gateway prints the text it would send. */
    private static Object invite(Backend b, Backend.Call call, String kind) throws Refused {
        JsonObject u = call.user(), c = myClass(b, u);
        String name = call.need("realname").trim(), mobile = call.need("mobile").trim();
        if (!mobile.matches("1\\d{10}")) throw fail("手机号格式不正确");
        for (JsonElement row : b.where("invitations", "mobile", mobile)) {
            if (num(row.getAsJsonObject(), "class_id") == num(c, "id")) throw fail("已经邀请过该手机号");
        }
        b.insert("invitations", obj("user_id", num(u, "id"), "class_id", num(c, "id"), "kind", kind, "realname", name, "mobile", mobile, "time", now()));
        System.out.println("SMS to " + mobile + ": " + str(u, "nick") + "邀请您加入" + str(c, "name") + " " + str(c.getAsJsonObject(kind + "Invitation"), "url"));
        return null;
    }

    private static JsonObject systemMessage(Backend b, Backend.Call call) throws Refused {
        JsonObject m = find(b.where("class_messages", "user_id", call.userId()), "id", call.need("id"));
        if (m == null) throw fail("消息不存在");
        return m;
    }
}
