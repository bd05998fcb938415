// Part of the stand-in for the app's backend: the class's homework, its videos and questions, the
// user's progress and answers in it and its ranking.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.Backend.*;

class HomeworkRoutes {
    static void add(Backend b) {
        b.on("member/classes/home", call -> {
            JsonObject u = call.user();
            JsonArray current = new JsonArray();
            for (JsonObject h : homeworks(b, u)) if (num(h, "endtime") >= now() && current.size() < 3) current.add(item(b, u, h));
            int unread = 0;
            for (JsonElement m : b.where("class_messages", "user_id", num(u, "id"))) if (str(m.getAsJsonObject(), "status").equals("0")) unread++;
            return obj("homeworks", current, "vip", vip(u), "not_read_messages", unread);
        });
        b.on("member/homework", call -> {
            JsonObject u = call.user();
            JsonArray all = new JsonArray(), days = new JsonArray();
            for (JsonObject h : homeworks(b, u)) all.add(h);
            for (JsonElement row : call.page(all, 10)) {
                String date = time(num(row.getAsJsonObject(), "starttime"), "yyyy-MM-dd");
                JsonObject day = days.size() == 0 ? null : days.get(days.size() - 1).getAsJsonObject();
                if (day == null || !str(day, "date").equals(date)) days.add(day = obj("date", date, "homeworks", new JsonArray()));
                day.getAsJsonArray("homeworks").add(item(b, u, row.getAsJsonObject()));
            }
            return obj("vip", vip(u), "homeworks", days);
        });
        b.on("member/homework/learn", call -> {
            JsonObject u = call.user(), h = homework(b, u, call.need("id"));
            JsonObject teacher = find(b.list("teachers"), "id", num(h, "teacher_id"));
            JsonArray videos = new JsonArray();
            for (JsonElement row : h.getAsJsonArray("videos")) {
                JsonObject cv = row.getAsJsonObject(), v = find(b.list("videos"), "id", num(cv, "vid"));
                JsonObject progress = progress(b, num(u, "id"), num(cv, "class_video_id"));
                int tested = tested(b, num(u, "id"), num(v, "id")), questions = b.where("questions", "vid", num(v, "id")).size();
                videos.add(obj("class_video_id", str(cv, "class_video_id"), "title", str(v, "title"), "video_id", str(v, "id"), "video_url", str(v, "pl_id"),
                        "learn_timelen", num(progress, "learn_timelen"), "question_tested", tested, "video_completed", num(progress, "completed"),
                        "questions", questions, "question_completed", tested >= questions ? 1 : 0, "expire", num(h, "endtime") < now() ? 1 : 0));
            }
            return obj("remark", str(h, "remark"), "teacher", obj("username", str(teacher, "username"), "avatar", str(teacher, "avatar")), "videos", videos);
        });
        b.on("member/homework/detail", call -> {
            JsonObject u = call.user(), h = homework(b, u, call.need("id"));
            JsonArray videos = new JsonArray();
            for (JsonElement row : h.getAsJsonArray("videos")) {
                JsonObject cv = row.getAsJsonObject(), v = find(b.list("videos"), "id", num(cv, "vid"));
                videos.add(obj("class_video_id", str(cv, "class_video_id"), "title", str(v, "title"), "questions", b.where("questions", "vid", num(v, "id")).size(),
                        "question_tested", tested(b, num(u, "id"), num(v, "id")), "video_timelen", str(v, "timelen"),
                        "learn_timelen", String.valueOf(num(progress(b, num(u, "id"), num(cv, "class_video_id")), "learn_timelen"))));
            }
            return obj("videos", videos);
        });
        b.on("member/homework/play_end", call -> {
            JsonObject u = call.user(), h = homework(b, u, call.need("id"));
            JsonObject cv = find(h.getAsJsonArray("videos"), "class_video_id", call.need("class_video_id"));
            if (cv == null) throw fail("作业视频不存在");
            JsonObject progress = progress(b, num(u, "id"), num(cv, "class_video_id"));
            if (progress == null) progress = b.insert("homework_progress", obj("user_id", num(u, "id"), "class_video_id", num(cv, "class_video_id"), "learn_timelen", 0, "completed", 0));
            int seconds = Math.max(num(progress, "learn_timelen"), call.intParam("progress", 0));
            progress.addProperty("learn_timelen", seconds);
            if (seconds >= num(find(b.list("videos"), "id", num(cv, "vid")), "timelen") - 10) progress.addProperty("completed", 1);
            return null;
        });
        b.on("member/homework/rank/", call -> {
            JsonObject h = homework(b, call.user(), call.tail);
            List<JsonObject> rows = new ArrayList<>(), questions = questions(b, h);
            for (JsonElement row : b.where("users", "classes", num(h, "class_id"))) {
                int rights = 0, answered = 0;
                for (JsonObject q : questions) {
                    JsonObject a = VideoRoutes.answer(b, num(row.getAsJsonObject(), "id"), num(q, "id"));
                    if (a != null) answered++;
                    if (num(a, "right") == 1) rights++;
                }
                if (answered > 0) {
                    rows.add(obj("nick", str(row.getAsJsonObject(), "nick"), "avatar", str(row.getAsJsonObject(), "avatar"), "correct_rate", rights * 100 / answered));
                }
            }
            rows.sort(Comparator.comparingInt(r -> -num(r, "correct_rate")));
            JsonArray ranked = new JsonArray();
            rows.forEach(ranked::add);
            return ranked;
        });
        b.on("member/homework/questions", call -> {
            JsonObject u = call.user();
            for (JsonObject h : homeworks(b, u)) {
                JsonObject cv = find(h.getAsJsonArray("videos"), "class_video_id", call.need("id"));
                if (cv != null) {
                    JsonObject v = find(b.list("videos"), "id", num(cv, "vid"));
                    return obj("cid", str(v, "cid"), "video_title", str(v, "title"), "questions", questionsFor(b, num(u, "id"), b.where("questions", "vid", num(v, "id"))));
                }
            }
            throw fail("作业视频不存在");
        });
        b.on("member/homework/submit", call -> {
            JsonObject u = call.user();
            JsonArray questions = new JsonArray(), answers = JsonParser.parseString(call.need("answers")).getAsJsonArray();
            if (call.param("id") != null) {
                for (JsonObject h : homeworks(b, u)) {
                    JsonObject cv = find(h.getAsJsonArray("videos"), "class_video_id", call.param("id"));
                    if (cv != null) questions = b.where("questions", "vid", num(cv, "vid"));
                }
            } else {
                questions(b, homework(b, u, call.need("classes_homework_id"))).forEach(questions::add);
            }
            for (JsonElement a : answers) if (find(questions, "id", str(a.getAsJsonObject(), "id")) == null) throw fail("题目不属于该作业");
            if (answers.size() == 0) throw fail("请先作答");
            int set = num(b.insert("answer_sets", obj("user_id", num(u, "id"), "subject", VideoRoutes.subjectOf(b, num(questions.get(0).getAsJsonObject(), "id")),
                    "title", "作业练习", "time", now())), "id"), credits = 0;
            for (JsonElement row : answers) {
                JsonObject a = row.getAsJsonObject();
                credits += VideoRoutes.record(b, num(u, "id"), find(questions, "id", str(a, "id")), str(a, "answer"), set, num(a, "timelen"));
            }
            CreditRoutes.credit(b, u, credits, CreditRoutes.QUESTION, "作业练习");
            return null;
        });
        b.on("member/homework/get_question_homework_questions", call -> {
            JsonObject u = call.user(), h = homework(b, u, call.need("classes_homework_id"));
            JsonArray questions = new JsonArray();
            questions(b, h).forEach(questions::add);
            JsonObject v = find(b.list("videos"), "id", num(h.getAsJsonArray("videos").get(0).getAsJsonObject(), "vid"));
            return obj("cid", str(v, "cid"), "video_title", str(h, "name"), "questions", questionsFor(b, num(u, "id"), questions));
        });
    }

    /** The homework of the user's class, newest first. */
    static List<JsonObject> homeworks(Backend b, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : b.where("homeworks", "class_id", num(user, "classes"))) rows.add(row.getAsJsonObject());
        rows.sort(Comparator.comparingInt(h -> -num(h, "starttime")));
        return rows;
    }

    static JsonObject vip(JsonObject user) {
        long until = num(user, "vip_until");
        return obj("is_vip", until > now(), "datetime", until == 0 ? "" : time(until, "yyyy-MM-dd"), "days", String.valueOf(Math.max(0, (until - now()) / 86400)));
    }

    private static JsonObject homework(Backend b, JsonObject user, String id) throws Refused {
        for (JsonObject h : homeworks(b, user)) if (str(h, "id").equals(id)) return h;
        throw fail("作业不存在");
    }

    private static JsonObject item(Backend b, JsonObject user, JsonObject h) {
        JsonObject teacher = find(b.list("teachers"), "id", num(h, "teacher_id"));
        boolean completed = true, submitted = false;
        for (JsonElement cv : h.getAsJsonArray("videos")) {
            if (num(progress(b, num(user, "id"), num(cv.getAsJsonObject(), "class_video_id")), "completed") == 0) completed = false;
        }
        for (JsonObject q : questions(b, h)) {
            if (VideoRoutes.answer(b, num(user, "id"), num(q, "id")) == null) completed = false;
            else submitted = true;
        }
        return obj("id", str(h, "id"), "homework_id", str(h, "id"), "name", str(h, "name"), "teacher_name", str(teacher, "username"), "avatar", str(teacher, "avatar"),
                "starttime", time(num(h, "starttime"), "yyyy年MM月dd日 HH:mm"), "endtime", time(num(h, "endtime"), "yyyy年MM月dd日 HH:mm"),
                "subject", str(find(b.list("subjects"), "id", num(h, "subject_id")), "name"), "subject_id", num(h, "subject_id"), "type", num(h, "type"),
                "expire", num(h, "endtime") < now() ? 1 : 0, "completed", completed ? 1 : 0, "submitted", submitted ? 1 : 0);
    }

    private static JsonObject progress(Backend b, int user, int classVideo) {
        return find(b.where("homework_progress", "user_id", user), "class_video_id", classVideo);
    }

    static int tested(Backend b, int user, int vid) {
        int tested = 0;
        for (JsonElement q : b.where("questions", "vid", vid)) if (VideoRoutes.answer(b, user, num(q.getAsJsonObject(), "id")) != null) tested++;
        return tested;
    }

    private static List<JsonObject> questions(Backend b, JsonObject h) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement cv : h.getAsJsonArray("videos")) {
            for (JsonElement q : b.where("questions", "vid", num(cv.getAsJsonObject(), "vid"))) rows.add(q.getAsJsonObject());
        }
        return rows;
    }

    /** Questions with the user's answer: status 1 right, 0 wrong, -1 not answered. */
    private static JsonArray questionsFor(Backend b, int user, JsonArray questions) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : questions) {
            JsonObject q = row.getAsJsonObject(), a = VideoRoutes.answer(b, user, num(q, "id"));
            rows.add(obj("id", num(q, "id"), "question", str(q, "question"), "options", q.get("options"), "description", str(q, "description"),
                    "answer", str(q, "answer"), "hard", str(q, "hard"), "credits", num(q, "credits"), "status", a == null ? -1 : num(a, "right"),
                    "user_answer", obj("tested", a != null, "answer", str(a, "answer"), "timelen", str(a, "timelen"))));
        }
        return rows;
    }
}
