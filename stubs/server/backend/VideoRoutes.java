// Part of the stand-in for the app's backend: videos, watching records, likes, comments and
// replies, the questions of videos with their exercises, the daily exercise, the question bank and
// the user's answer history.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;

import static backend.Backend.*;

class VideoRoutes {
    static void add(Backend b) {
        b.on("video/info", call -> {
            JsonObject v = video(b, call.need("vid"));
            return obj("pl_id", str(v, "pl_id"), "title", str(v, "title"), "pic_url", str(v, "img"));
        });
        // What the video host tells its player of a video (by its pl_id, a course's or a live one): its length in seconds.
        b.on("polyv/video", call -> {
            JsonObject v = find(b.list("videos"), "pl_id", call.need("vid"));
            if (v == null) v = find(b.list("live_videos"), "pl_id", call.need("vid"));
            if (v == null) throw fail("视频不存在");
            return obj("duration", num(v, "timelen"));
        });
        b.on("video/history", call -> {
            JsonArray rows = new JsonArray();
            JsonArray plays = b.where("plays", "user_id", call.userId());
            List<JsonElement> sorted = new ArrayList<>();
            plays.forEach(sorted::add);
            sorted.sort(Comparator.comparingInt((JsonElement p) -> -num(p.getAsJsonObject(), "end_time")));
            for (JsonElement row : sorted) {
                JsonObject p = row.getAsJsonObject(), v = find(b.list("videos"), "id", num(p, "vid"));
                rows.add(obj("id", str(v, "id"), "cid", str(v, "cid"), "title", str(v, "title"), "pic_url", str(v, "img"),
                        "position", num(p, "position"), "timelen", num(v, "timelen"), "end_time", num(p, "end_time")));
            }
            return call.page(rows, 10);
        });
        b.on("video/rank", call -> {
            Map<Integer, Integer> credits = credits(b, num(video(b, call.need("vid")), "id"));
            JsonArray rows = new JsonArray();
            credits.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).forEach(e -> {
                JsonObject u = find(b.list("users"), "id", e.getKey());
                rows.add(obj("user_id", str(u, "id"), "nick", str(u, "nick"), "avatar", str(u, "avatar"), "credits", String.valueOf(e.getValue())));
            });
            return obj("user_id", str(call.user(), "id"), "rank", call.page(rows, 10));
        });
        b.on("video/like", call -> {
            int user = call.userId(), vid = num(video(b, call.need("vid")), "id");
            if (liked(b, user, "video", vid)) throw fail("您已经为本视频点过赞了");
            b.insert("likes", obj("user_id", user, "kind", "video", "target", vid));
            return null;
        });
        b.on("video/play_end", call -> {
            JsonObject u = call.user(), v = video(b, call.need("vid"));
            int user = num(u, "id"), position = call.intParam("end_time", 0), seconds = call.intParam("real_time", 0);
            JsonObject play = play(b, user, num(v, "id"));
            if (play == null) play = b.insert("plays", obj("user_id", user, "vid", num(v, "id"), "timelen", 0, "complete", 0));
            play.addProperty("position", position);
            play.addProperty("end_time", now());
            plus(play, "timelen", seconds);
            if (position >= num(v, "timelen") - 10) play.addProperty("complete", 1);
            b.insert("play_logs", obj("user_id", user, "vid", num(v, "id"), "start_time", call.intParam("start_time", (int) now()), "seconds", seconds));
            CreditRoutes.done(b, u, "play");
            return null;
        });
        b.on("video/comments", call -> {
            int user = userOf(call), vid = call.intParam("vid", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : UserRoutes.newestFirst(b.where("comments", "vid", vid))) {
                if (call.intParam("hot", 0) == 0 || likes(b, "comment", num(row.getAsJsonObject(), "id")) > 0) rows.add(row.getAsJsonObject());
            }
            if (call.intParam("hot", 0) == 1) rows.sort(Comparator.comparingInt(c -> -likes(b, "comment", num(c, "id"))));
            JsonArray comments = new JsonArray();
            for (JsonObject c : rows) comments.add(comment(b, c, user, true));
            return obj("page", obj("total", comments.size()), "data", call.page(comments, 20));
        });
        b.on("video/comment", call -> {
            JsonObject u = call.user(), v = video(b, call.need("vid"));
            String content = call.need("content").trim();
            if (content.isEmpty() || content.length() > 100) throw fail("评论须为1到100个字");
            if (CourseRoutes.purchase(b, num(u, "id"), num(v, "cid")) == null) throw fail("购买课程后才能评论");
            b.insert("comments", obj("vid", num(v, "id"), "user_id", num(u, "id"), "content", content, "create_time", now()));
            CreditRoutes.done(b, u, "comment");
            return null;
        });
        b.on("comment/replies", call -> {
            int user = userOf(call);
            JsonObject c = find(b.list("comments"), "id", call.need("comment_id"));
            if (c == null) throw fail("评论不存在");
            JsonArray replies = new JsonArray();
            for (JsonElement row : b.where("replies", "comment_id", num(c, "id"))) replies.add(reply(b, row.getAsJsonObject(), user));
            return obj("page", obj("total", replies.size()), "comment", comment(b, c, user, false), "data", call.page(replies, 20));
        });
        b.on("comment/like", call -> {
            int user = call.userId(), id = call.intParam("id", 0);
            String kind = call.intParam("type", 0) == 1 ? "reply" : "comment";
            if (find(b.list(kind.equals("reply") ? "replies" : "comments"), "id", id) == null) throw fail("评论不存在");
            if (liked(b, user, kind, id)) throw fail("已经点过赞了");
            b.insert("likes", obj("user_id", user, "kind", kind, "target", id));
            return null;
        });
        b.on("comment/reply", call -> {
            JsonObject c = find(b.list("comments"), "id", call.need("comment_id"));
            if (c == null) throw fail("评论不存在");
            return reply(b, newReply(b, call, num(c, "id"), num(c, "user_id")), call.userId());
        });
        b.on("comment/reply_reply", call -> {
            JsonObject r = find(b.list("replies"), "id", call.need("reply_id"));
            if (r == null) throw fail("回复不存在");
            return reply(b, newReply(b, call, num(r, "comment_id"), num(r, "user_id")), call.userId());
        });
        b.on("video/questions", call -> {
            JsonObject v = video(b, call.need("vid"));
            JsonArray questions = new JsonArray();
            for (JsonElement q : b.where("questions", "vid", num(v, "id"))) {
                JsonObject question = question(q.getAsJsonObject());
                question.addProperty("hard", str(q.getAsJsonObject(), "hard"));
                questions.add(question);
            }
            return obj("cid", str(v, "cid"), "title", str(v, "title"), "questions", questions);
        });
        b.on("question", call -> {
            JsonObject q = find(b.list("questions"), "id", call.need("id"));
            if (q == null) throw fail("题目不存在");
            return question(q);
        });
        b.on("question/subjects", call -> {
            Map<Integer, TreeSet<Integer>> counts = new LinkedHashMap<>();
            for (JsonElement a : b.where("answers", "user_id", call.userId())) {
                int qid = num(a.getAsJsonObject(), "qid");
                counts.computeIfAbsent(subjectOf(b, qid), k -> new TreeSet<>()).add(qid);
            }
            JsonArray rows = new JsonArray();
            for (JsonElement s : b.list("subjects")) {
                int id = num(s.getAsJsonObject(), "id");
                if (counts.containsKey(id)) rows.add(obj("id", id, "img3x", str(s.getAsJsonObject(), "img3x"), "counts", counts.get(id).size()));
            }
            return rows;
        });
        b.on("question/history/sets", call -> {
            JsonArray rows = new JsonArray();
            for (JsonElement row : UserRoutes.newestFirst(b.where("answer_sets", "user_id", call.userId()))) {
                JsonObject set = row.getAsJsonObject();
                if (call.intParam("subject", -1) > 0 && num(set, "subject") != call.intParam("subject", -1)) continue;
                rows.add(obj("id", num(set, "id"), "title", str(set, "title"), "count", b.where("answers", "set_id", num(set, "id")).size()));
            }
            return rows;
        });
        b.on("question/history", call -> {
            int subject = call.intParam("subject", -1), result = call.intParam("result", -1), set = call.intParam("history_id", -1);
            long since = since(call.param("time_range"));
            Map<Integer, JsonObject> rows = new LinkedHashMap<>();
            for (JsonElement row : UserRoutes.newestFirst(b.where("answers", "user_id", call.userId()))) {
                JsonObject a = row.getAsJsonObject();
                int qid = num(a, "qid");
                if (subject > 0 && subjectOf(b, qid) != subject || set != -1 && num(a, "set_id") != set || num(a, "time") < since) continue;
                if (!rows.containsKey(qid)) {
                    if (result != -1 && num(a, "right") != result) continue;
                    JsonObject item = listed(b, find(b.list("questions"), "id", qid));
                    item.addProperty("time", time(num(a, "time"), "yyyy-MM-dd HH:mm"));
                    rows.put(qid, item);
                }
                plus(rows.get(qid), num(a, "right") == 1 ? "rights" : "wrongs", 1);
            }
            JsonArray questions = new JsonArray();
            rows.values().forEach(questions::add);
            return obj("count", questions.size(), "questions", call.page(questions, 10));
        });
        b.on("question/bank", call -> {
            int user = userOf(call), subject = call.intParam("subject", -1);
            JsonArray questions = new JsonArray();
            for (JsonElement row : b.list("questions")) {
                JsonObject q = row.getAsJsonObject(), item = listed(b, q);
                if (subject > 0 && subjectOf(b, num(q, "id")) != subject) continue;
                for (JsonElement a : b.where("answers", "qid", num(q, "id"))) {
                    if (num(a.getAsJsonObject(), "user_id") == user) plus(item, num(a.getAsJsonObject(), "right") == 1 ? "rights" : "wrongs", 1);
                }
                questions.add(item);
            }
            return obj("count", questions.size(), "questions", call.page(questions, 10));
        });
        b.on("video/exercise/submit", call -> {
            JsonObject u = call.user(), v = video(b, call.need("vid"));
            JsonArray questions = b.where("questions", "vid", num(v, "id"));
            String[] answers = call.need("answers").split(",", -1);
            if (answers.length > questions.size()) throw fail("答案与题目不符");
            int set = num(b.insert("answer_sets", obj("user_id", num(u, "id"), "subject", subjectOf(b, num(questions.get(0).getAsJsonObject(), "id")),
                    "title", str(v, "title") + "练习", "time", now())), "id"), credits = 0;
            for (int i = 0; i < answers.length; i++) {
                if (!answers[i].isEmpty()) credits += record(b, num(u, "id"), questions.get(i).getAsJsonObject(), answers[i], set, call.intParam("time", 0) / answers.length);
            }
            CreditRoutes.credit(b, u, credits, CreditRoutes.EXERCISE, str(v, "title") + "练习");
            return obj("credits", credits);
        });
        b.on("question/daily", call -> {
            JsonObject u = call.user();
            if (find(b.where("daily_logs", "user_id", num(u, "id")), "day", day(now())) != null) throw fail("今天已经练习过了，明天再来吧");
            JsonArray questions = new JsonArray();
            for (JsonElement q : daily(b, num(u, "id"))) questions.add(question(q.getAsJsonObject()));
            int days = 0;
            while (find(b.where("daily_logs", "user_id", num(u, "id")), "day", day(now()) - days - 1) != null) days++;
            return obj("questions", questions, "continue_days", days);
        });
        b.on("question/daily/submit", call -> {
            JsonObject u = call.user();
            int user = num(u, "id"), credits = 0;
            if (find(b.where("daily_logs", "user_id", user), "day", day(now())) != null) throw fail("今天已经练习过了，明天再来吧");
            JsonArray questions = daily(b, user), answers = JsonParser.parseString(call.need("answers")).getAsJsonArray();
            for (JsonElement a : answers) if (find(questions, "id", str(a.getAsJsonObject(), "id")) == null) throw fail("题目不属于今天的练习");
            RankRoutes.Score count = (x, until) -> b.where("answers", "user_id", num(x, "id")).size();
            int rank = RankRoutes.rank(RankRoutes.ranked(b, count, Long.MAX_VALUE), u);
            int set = num(b.insert("answer_sets", obj("user_id", user, "subject", 0, "title", "每日一练", "time", now())), "id");
            for (JsonElement a : answers) {
                credits += record(b, user, find(questions, "id", str(a.getAsJsonObject(), "id")), str(a.getAsJsonObject(), "answer"), set, 0);
            }
            CreditRoutes.credit(b, u, credits, CreditRoutes.QUESTION, "每日一练");
            b.insert("daily_logs", obj("user_id", user, "day", day(now())));
            int newRank = RankRoutes.rank(RankRoutes.ranked(b, count, Long.MAX_VALUE), u);
            return obj("count", count.of(u, 0), "add_count", answers.size(), "rank", newRank, "add_rank", rank - newRank,
                    "credits", num(u, "credits"), "add_credits", credits);
        });
    }

    /** Each answering user's credits from the right answers to a video's questions. */
    static Map<Integer, Integer> credits(Backend b, int vid) {
        Map<Integer, Integer> credits = new LinkedHashMap<>();
        for (JsonElement q : b.where("questions", "vid", vid)) {
            for (JsonElement a : b.where("answers", "qid", num(q.getAsJsonObject(), "id"))) {
                int user = num(a.getAsJsonObject(), "user_id");
                credits.put(user, credits.getOrDefault(user, 0) + num(a.getAsJsonObject(), "right") * num(q.getAsJsonObject(), "credits"));
            }
        }
        return credits;
    }

    /** The user's last answer to a question, or null. */
    static JsonObject answer(Backend b, int user, int qid) {
        JsonObject last = null;
        for (JsonElement row : b.where("answers", "qid", qid)) if (num(row.getAsJsonObject(), "user_id") == user) last = row.getAsJsonObject();
        return last;
    }

    /** Records the user's answer to a question; returns the question's credits for a right first answer, else 0. */
    static int record(Backend b, int user, JsonObject q, String answer, int set, int timelen) {
        boolean first = answer(b, user, num(q, "id")) == null, right = str(q, "answer").equals(answer);
        b.insert("answers", obj("user_id", user, "qid", num(q, "id"), "set_id", set, "right", right ? 1 : 0, "answer", answer, "time", now(), "timelen", timelen));
        return first && right ? num(q, "credits") : 0;
    }

    /** Today's five questions of the daily exercise, the same all day for a user. */
    private static JsonArray daily(Backend b, int user) {
        List<JsonElement> all = new ArrayList<>();
        b.list("questions").forEach(all::add);
        Collections.shuffle(all, new Random(day(now()) * 100003 + user));
        JsonArray five = new JsonArray();
        all.stream().limit(5).forEach(five::add);
        return five;
    }

    /** The user's watching record of a video, or null. */
    static JsonObject play(Backend b, int user, int vid) {
        return find(b.where("plays", "user_id", user), "vid", vid);
    }

    static int likes(Backend b, String kind, int target) {
        int count = 0;
        for (JsonElement row : b.where("likes", "target", target)) if (str(row.getAsJsonObject(), "kind").equals(kind)) count++;
        return count;
    }

    static boolean liked(Backend b, int user, String kind, int target) {
        for (JsonElement row : b.where("likes", "user_id", user)) {
            if (str(row.getAsJsonObject(), "kind").equals(kind) && num(row.getAsJsonObject(), "target") == target) return true;
        }
        return false;
    }

    static int subjectOf(Backend b, int qid) {
        return subjectOfVideo(b, num(find(b.list("questions"), "id", qid), "vid"));
    }

    static int subjectOfVideo(Backend b, int vid) {
        return num(find(b.list("courses"), "id", num(find(b.list("videos"), "id", vid), "cid")), "sid");
    }

    private static int userOf(Backend.Call call) {
        JsonObject u = call.optionalUser();
        return u == null ? 0 : num(u, "id");
    }

    private static JsonObject video(Backend b, String vid) throws Refused {
        JsonObject v = find(b.list("videos"), "id", vid);
        if (v == null) throw fail("视频不存在");
        return v;
    }

    private static JsonObject question(JsonObject q) {
        return obj("id", num(q, "id"), "question", str(q, "question"), "options", q.get("options"), "description", str(q, "description"), "answer", str(q, "answer"));
    }

    /** A question as the answer lists show it: its video, the right answer, and rights and wrongs counted from 0. */
    private static JsonObject listed(Backend b, JsonObject q) {
        JsonObject v = find(b.list("videos"), "id", num(q, "vid")), item = question(q);
        item.remove("answer");
        item.addProperty("true_answer", str(q, "answer"));
        item.addProperty("cid", str(v, "cid"));
        item.addProperty("vid", str(v, "id"));
        item.addProperty("title", str(v, "title"));
        item.addProperty("rights", 0);
        item.addProperty("wrongs", 0);
        return item;
    }

    private static JsonObject newReply(Backend b, Backend.Call call, int comment, int to) throws Refused {
        String content = call.need("content").trim();
        if (content.isEmpty() || content.length() > 100) throw fail("回复须为1到100个字");
        return b.insert("replies", obj("comment_id", comment, "user_id", call.userId(), "to_user_id", to, "content", content, "create_time", now()));
    }

    /** A comment as the comment lists show it, with its first two replies when asked. */
    private static JsonObject comment(Backend b, JsonObject c, int user, boolean withReplies) {
        JsonObject author = find(b.list("users"), "id", num(c, "user_id"));
        JsonArray replies = new JsonArray(), all = b.where("replies", "comment_id", num(c, "id"));
        for (int i = 0; i < all.size() && i < 2; i++) replies.add(reply(b, all.get(i).getAsJsonObject(), user));
        JsonObject comment = obj("id", str(c, "id"), "nick", str(author, "nick"), "avatar", str(author, "avatar"), "create_time", str(c, "create_time"),
                "level", UserRoutes.level(b, author), "content", str(c, "content"), "isdel", "0", "reply", String.valueOf(all.size()),
                "like", String.valueOf(likes(b, "comment", num(c, "id"))), "is_like", liked(b, user, "comment", num(c, "id")) ? "1" : "0");
        if (withReplies) comment.add("replys", replies);
        return comment;
    }

    private static JsonObject reply(Backend b, JsonObject r, int user) {
        JsonObject author = find(b.list("users"), "id", num(r, "user_id")), to = find(b.list("users"), "id", num(r, "to_user_id"));
        return obj("id", str(r, "id"), "nick", str(author, "nick"), "avatar", str(author, "avatar"), "create_time", str(r, "create_time"),
                "level", UserRoutes.level(b, author), "to_info", obj("nick", str(to, "nick")), "content", str(r, "content"), "isdel", "0",
                "like", String.valueOf(likes(b, "reply", num(r, "id"))), "is_like", liked(b, user, "reply", num(r, "id")) ? "1" : "0");
    }
}
