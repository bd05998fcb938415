// Part of the stand-in for the app's backend: the rankings, computed from the users' credits and
// answers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.*;

class RankRoutes {
    /** A user's score counting what happened up to a time. */
    interface Score {
        int of(JsonObject user, long until);
    }

    static void add(Backend b) {
        b.on("rank/credits", call -> {
            JsonObject u = call.user();
            long weekAgo = since("week");
            Score total = (user, until) -> earned(b, user, until), week = (user, until) -> earned(b, user, until) - earned(b, user, weekAgo);
            List<JsonObject> all = ranked(b, total, Long.MAX_VALUE), weekly = ranked(b, week, Long.MAX_VALUE);
            return obj("my", obj("user_id", str(u, "id"), "nick", str(u, "nick"), "avatar", str(u, "avatar"), "rank", rank(all, u), "credits", total.of(u, Long.MAX_VALUE),
                    "beat", beat(all, u), "week_rank", rank(weekly, u), "week_credits", week.of(u, Long.MAX_VALUE), "week_beat", beat(weekly, u)),
                    "weekstar", rows(call, weekly, week, "credits"), "total_rank", rows(call, all, total, "credits"));
        });
        b.on("rank/god", call -> {
            int subject = call.intParam("subject", -1);
            return board(b, call, (user, until) -> answers(b, user, subject, until, false), "rights", (user, until) -> answers(b, user, subject, until, true));
        });
        b.on("rank/talent", call -> {
            int subject = call.intParam("subject", -1);
            Score credits = (user, until) -> subject == -1 ? earned(b, user, until) : answers(b, user, subject, until, true);
            return board(b, call, credits, "credits", credits);
        });
        b.on("rank/advance", call -> {
            call.user();
            long weekAgo = since("week");
            Score gain = (user, until) -> answers(b, user, -1, until, true) - answers(b, user, -1, weekAgo, true);
            JsonObject top = ranked(b, gain, Long.MAX_VALUE).get(0);
            JsonArray ranks = new JsonArray();
            for (JsonElement s : b.list("subjects")) {
                int subject = num(s.getAsJsonObject(), "id");
                Score subjectGain = (user, until) -> answers(b, user, subject, until, true) - answers(b, user, subject, weekAgo, true);
                JsonObject best = ranked(b, subjectGain, Long.MAX_VALUE).get(0);
                int credits = subjectGain.of(best, Long.MAX_VALUE);
                if (credits > 0) ranks.add(obj("nick", str(best, "nick"), "avatar", str(best, "avatar"), "credits", credits, "subject", subject));
            }
            return obj("supper", obj("nick", str(top, "nick"), "avatar", str(top, "avatar"), "credits", gain.of(top, Long.MAX_VALUE)), "ranks", ranks);
        });
    }

    /**
     * A ranking by score as the rank lists read it: rows under "list", the user's own figures (credits from "credits") under "user";
     * new_visit is "1" on the user's first call of this board in the week.
     */
    private static JsonObject board(Backend b, Backend.Call call, Score score, String key, Score credits) throws Refused {
        JsonObject u = call.user();
        long weekAgo = since("week"), monthAgo = since("month");
        List<JsonObject> now = ranked(b, score, Long.MAX_VALUE);
        int rank = rank(now, u), rights = answers(b, u, -1, Long.MAX_VALUE, false), answered = b.where("answers", "user_id", num(u, "id")).size();
        long week = now() / (7 * 86400);
        JsonObject board = obj("user_id", str(u, "id"), "avatar", str(u, "avatar"), "nick", str(u, "nick"),
                "credits", String.valueOf(credits.of(u, Long.MAX_VALUE)), "level", str(UserRoutes.level(b, u), "id"), "rank", String.valueOf(rank),
                "increase_credit_week", String.valueOf(credits.of(u, Long.MAX_VALUE) - credits.of(u, weekAgo)),
                "increase_credit_month", String.valueOf(credits.of(u, Long.MAX_VALUE) - credits.of(u, monthAgo)),
                "increase_rank_week", String.valueOf(rank(ranked(b, score, weekAgo), u) - rank),
                "increase_rank_month", String.valueOf(rank(ranked(b, score, monthAgo), u) - rank),
                "right_percent", String.valueOf(answered == 0 ? 0 : rights * 100 / answered), "new_visit", num(u, "visit_week_" + key) < week ? "1" : "0");
        u.addProperty("visit_week_" + key, week);
        return obj("user", board, "list", rows(call, now, score, key));
    }

    private static JsonArray rows(Backend.Call call, List<JsonObject> ranked, Score score, String key) {
        JsonArray all = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject user = ranked.get(i);
            JsonObject row = obj("user_id", str(user, "id"), "nick", str(user, "nick"), "avatar", str(user, "avatar"), "rank", i + 1,
                    key, String.valueOf(score.of(user, Long.MAX_VALUE)));
            all.add(row);
        }
        return call.page(all, 10);
    }

    static List<JsonObject> ranked(Backend b, Score score, long until) {
        List<JsonObject> users = new ArrayList<>();
        Map<JsonObject, Integer> scores = new IdentityHashMap<>();
        for (JsonElement row : b.list("users")) {
            users.add(row.getAsJsonObject());
            scores.put(row.getAsJsonObject(), score.of(row.getAsJsonObject(), until));
        }
        users.sort(Comparator.comparingInt(user -> -scores.get(user)));
        return users;
    }

    static int rank(List<JsonObject> ranked, JsonObject user) {
        for (int i = 0; i < ranked.size(); i++) if (num(ranked.get(i), "id") == num(user, "id")) return i + 1;
        return 0;
    }

    /** The share (percent) of other users ranked below the user. */
    private static double beat(List<JsonObject> ranked, JsonObject user) {
        return ranked.size() < 2 ? 0 : Math.round((ranked.size() - rank(ranked, user)) * 1000.0 / (ranked.size() - 1)) / 10.0;
    }

    /** The credits the user earned (spending left out) up to a time. */
    static int earned(Backend b, JsonObject user, long until) {
        int credits = 0;
        for (JsonElement row : b.where("credit_logs", "user_id", num(user, "id"))) {
            JsonObject log = row.getAsJsonObject();
            if (num(log, "create_time") <= until && num(log, "credits") > 0) credits += num(log, "credits");
        }
        return credits;
    }

    /** The user's right answers (or the credits of the questions answered right) in a subject (-1 all) up to a time. */
    static int answers(Backend b, JsonObject user, int subject, long until, boolean credits) {
        int sum = 0;
        for (JsonElement row : b.where("answers", "user_id", num(user, "id"))) {
            JsonObject a = row.getAsJsonObject();
            if (num(a, "right") == 0 || num(a, "time") > until || subject != -1 && VideoRoutes.subjectOf(b, num(a, "qid")) != subject) continue;
            sum += credits ? num(find(b.list("questions"), "id", num(a, "qid")), "credits") : 1;
        }
        return sum;
    }
}
