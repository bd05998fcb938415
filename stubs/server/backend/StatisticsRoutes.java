// Part of the stand-in for the app's backend: the user's study statistics, computed from the
// purchases, the answers and the watching log.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.TreeSet;

import static backend.Backend.*;

class StatisticsRoutes {
    static void add(Backend b) {
        b.on("statistics/index", call -> {
            JsonArray subjects = new JsonArray();
            for (JsonElement row : b.list("subjects")) {
                JsonObject s = row.getAsJsonObject();
                subjects.add(obj("id", num(s, "id"), "subject", str(s, "name"), "icon2x", str(s, "icon2x"), "icon3x", str(s, "img3x")));
            }
            // The user's study rows: the subjects of what they bought, watched or answered, none before a login.
            JsonObject u = call.optionalUser();
            TreeSet<Integer> studied = new TreeSet<>();
            if (u != null) {
                for (JsonElement p : CourseRoutes.purchases(b, num(u, "id"))) studied.add(num(find(b.list("courses"), "id", num(p.getAsJsonObject(), "course_id")), "sid"));
                for (JsonElement p : b.where("plays", "user_id", num(u, "id"))) studied.add(VideoRoutes.subjectOfVideo(b, num(p.getAsJsonObject(), "vid")));
                for (JsonElement a : b.where("answers", "user_id", num(u, "id"))) studied.add(VideoRoutes.subjectOf(b, num(a.getAsJsonObject(), "qid")));
            }
            JsonArray study = new JsonArray();
            for (JsonElement row : b.list("study")) if (studied.contains(num(row.getAsJsonObject(), "id"))) study.add(row);
            return obj("subject", subjects, "study", study);
        });
        b.on("statistics/question/subject", call -> {
            JsonObject u = call.user(), subjects = new JsonObject();
            long since = since(call.param("time_range"));
            JsonArray answers = answers(b, num(u, "id"), since);
            int right = 0;
            for (JsonElement a : answers) right += num(a.getAsJsonObject(), "right");
            for (JsonElement s : b.list("subjects")) {
                int count = 0, rights = 0, seconds = 0;
                for (JsonElement row : answers) {
                    JsonObject a = row.getAsJsonObject();
                    if (VideoRoutes.subjectOf(b, num(a, "qid")) != num(s.getAsJsonObject(), "id")) continue;
                    count++;
                    rights += num(a, "right");
                    seconds += num(a, "timelen");
                }
                subjects.add(str(s.getAsJsonObject(), "id"), obj("subject", str(s.getAsJsonObject(), "name"), "percent", percent(count, answers.size()),
                        "count", count, "right_percent", percent(rights, count), "timelen", Math.round(seconds / 60.0 * 100) / 100.0));
            }
            int beaten = 0;
            for (JsonElement other : b.list("users")) if (answers(b, num(other.getAsJsonObject(), "id"), since).size() < answers.size()) beaten++;
            return obj("amount", obj("count", answers.size(), "right", right, "beat", Math.round(beaten * 1000.0 / Math.max(1, b.list("users").size() - 1)) / 10.0), "subjects", subjects);
        });
        b.on("statistics/question/time", call -> {
            int user = call.userId();
            return chart(b, day -> {
                int count = 0;
                for (JsonElement a : b.where("answers", "user_id", user)) if (day(num(a.getAsJsonObject(), "time")) == day) count++;
                return count;
            }, false);
        });
        b.on("statistics/video/subject", call -> {
            JsonObject u = call.user(), subjects = new JsonObject();
            long since = since(call.param("time_range"));
            int total = seconds(b, num(u, "id"), since, -1), complete = 0;
            for (JsonElement p : b.where("plays", "user_id", num(u, "id"))) {
                if (num(p.getAsJsonObject(), "complete") == 1 && num(p.getAsJsonObject(), "end_time") >= since) complete++;
            }
            for (JsonElement s : b.list("subjects")) {
                int subject = num(s.getAsJsonObject(), "id"), videos = 0, seconds = seconds(b, num(u, "id"), since, subject);
                TreeSet<Integer> looked = new TreeSet<>();
                for (JsonElement c : b.where("courses", "sid", subject)) videos += b.where("videos", "cid", num(c.getAsJsonObject(), "id")).size();
                for (JsonElement l : b.where("play_logs", "user_id", num(u, "id"))) {
                    int vid = num(l.getAsJsonObject(), "vid");
                    if (num(l.getAsJsonObject(), "start_time") >= since && VideoRoutes.subjectOfVideo(b, vid) == subject) looked.add(vid);
                }
                subjects.add(String.valueOf(subject), obj("subject", str(s.getAsJsonObject(), "name"), "percent", percent(seconds, total),
                        "looked", looked.size(), "videos", videos, "times", String.valueOf(seconds / 60)));
            }
            int beaten = 0;
            for (JsonElement other : b.list("users")) if (seconds(b, num(other.getAsJsonObject(), "id"), since, -1) < total) beaten++;
            return obj("amount", obj("complete", complete, "total", String.valueOf(total / 60), "beat", Math.round(beaten * 1000.0 / Math.max(1, b.list("users").size() - 1)) / 10.0),
                    "subjects", subjects);
        });
        b.on("statistics/video/time", call -> {
            int user = call.userId();
            return chart(b, day -> {
                int seconds = 0;
                for (JsonElement l : b.where("play_logs", "user_id", user)) {
                    if (day(num(l.getAsJsonObject(), "start_time")) == day) seconds += num(l.getAsJsonObject(), "seconds");
                }
                return seconds / 60;
            }, true);
        });
    }

    interface Daily {
        int of(long day);
    }

    /** The last 7 days' figures (oldest first) after their maximum, which the charts take as their scale. */
    private static JsonObject chart(Backend b, Daily daily, boolean text) {
        JsonArray chart = new JsonArray();
        long today = day(now());
        int max = 0;
        int[] days = new int[7];
        for (int i = 0; i < 7; i++) max = Math.max(max, days[i] = daily.of(today - 6 + i));
        chart.add(obj("total", text ? (Object) String.valueOf(max) : max));
        for (int day : days) chart.add(obj("total", text ? (Object) String.valueOf(day) : day));
        return obj("chart", chart);
    }

    private static JsonArray answers(Backend b, int user, long since) {
        JsonArray rows = new JsonArray();
        for (JsonElement a : b.where("answers", "user_id", user)) if (num(a.getAsJsonObject(), "time") >= since) rows.add(a);
        return rows;
    }

    /** Seconds the user watched since a time, in a subject (-1 all). */
    private static int seconds(Backend b, int user, long since, int subject) {
        int seconds = 0;
        for (JsonElement l : b.where("play_logs", "user_id", user)) {
            JsonObject log = l.getAsJsonObject();
            if (num(log, "start_time") >= since && (subject == -1 || VideoRoutes.subjectOfVideo(b, num(log, "vid")) == subject)) seconds += num(log, "seconds");
        }
        return seconds;
    }

    private static String percent(int part, int whole) {
        return String.valueOf(whole == 0 ? 0 : Math.round(part * 1000.0 / whole) / 10.0);
    }
}
