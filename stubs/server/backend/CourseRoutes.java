// Part of the stand-in for the app's backend: the course lists of the home page, the course centre
// and search, the user's courses and study records, course details with their videos, ratings,
// packages and the videos of printed QR codes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static backend.Backend.*;

class CourseRoutes {
    static void add(Backend b) {
        b.on("course/subjects", call -> {
            TreeSet<Integer> subjects = new TreeSet<>();
            for (JsonElement row : purchases(b, call.userId())) subjects.add(num(find(b.list("courses"), "id", num(row.getAsJsonObject(), "course_id")), "sid"));
            return subjects;
        });
        b.on("course/chapters", call -> {
            int user = call.userId(), subject = call.intParam("subject", -1), module = call.intParam("module_id", -1);
            JsonArray modules = new JsonArray(), courses = new JsonArray();
            modules.add(obj("id", -1, "name", "全部"));
            for (JsonElement row : b.where("modules", "subject", subject)) modules.add(obj("id", num(row.getAsJsonObject(), "id"), "name", str(row.getAsJsonObject(), "name")));
            for (JsonElement row : purchases(b, user)) {
                JsonObject p = row.getAsJsonObject(), c = find(b.list("courses"), "id", num(p, "course_id"));
                if (subject != -1 && num(c, "sid") != subject || module != -1 && num(c, "mid") != module) continue;
                int rights = 0, wrongs = 0, credits = 0, completeVideos = 0;
                JsonArray questions = questions(b, num(c, "id"));
                for (JsonElement q : questions) {
                    JsonObject answer = VideoRoutes.answer(b, user, num(q.getAsJsonObject(), "id"));
                    if (answer != null && num(answer, "right") == 1) {
                        rights++;
                        credits += num(q.getAsJsonObject(), "credits");
                    } else if (answer != null) {
                        wrongs++;
                    }
                }
                for (JsonElement v : b.where("videos", "cid", num(c, "id"))) {
                    if (num(VideoRoutes.play(b, user, num(v.getAsJsonObject(), "id")), "complete") == 1) completeVideos++;
                }
                courses.add(obj("cid", str(c, "id"), "sid", str(c, "sid"), "mid", num(c, "mid"), "title", str(c, "title"), "img", str(c, "img"),
                        "videos", String.valueOf(b.where("videos", "cid", num(c, "id")).size()), "total_videos", str(c, "total_videos"),
                        "complete_videos", completeVideos, "total_questions", String.valueOf(questions.size()), "complete_questions", rights + wrongs,
                        "q_rights", rights, "q_wrongs", wrongs, "credits", credits, "expire_day", (int) Math.max(0, (num(p, "expire_time") - now()) / 86400)));
            }
            return obj("modules", modules, "course", courses);
        });
        b.on("index/courses", call -> {
            JsonObject u = call.optionalUser();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : b.list("courses")) {
                boolean free = find(b.where("videos", "cid", num(row.getAsJsonObject(), "id")), "isfree", "1") != null;
                if (free || !call.need("type").equals("taste")) rows.add(item(b, row.getAsJsonObject(), u));
            }
            switch (call.need("type")) {
                case "hot":
                    rows.sort(Comparator.comparingInt(r -> -num(r, "buyers")));
                    break;
                case "sale":
                    rows.sort(Comparator.comparingInt(r -> num(r, "price") - num(r, "yprice")));
                    break;
                case "taste":
                    rows.sort(Comparator.comparingInt(r -> -num(r, "islearning")));
                    break;
                default:
                    throw fail("没有这类课程");
            }
            JsonArray first = new JsonArray();
            rows.stream().limit(4).forEach(first::add);
            return first;
        });
        b.on("course/center", call -> {
            JsonObject u = call.optionalUser();
            int grade = call.intParam("grade_id", -1), version = call.intParam("version_id", -1);
            JsonArray grades = new JsonArray(), courses = new JsonArray();
            for (JsonElement g : b.list("grades")) if (num(g.getAsJsonObject(), "id") != 1000) grades.add(g);
            for (JsonElement row : b.where("courses", "sid", call.need("subject"))) {
                JsonObject c = row.getAsJsonObject(), course = item(b, c, u);
                if (grade != -1 && num(c, "grade_id") != grade || version != -1 && num(c, "version_id") != version) continue;
                course.addProperty("cid", str(c, "id"));
                course.addProperty("mid", str(c, "mid"));
                course.addProperty("description", str(c, "desc"));
                course.addProperty("like", num(course, "favourable"));
                courses.add(course);
            }
            return obj("grades", grades, "versions", b.list("textbooks"), "modules", b.where("modules", "subject", call.need("subject")), "course", courses);
        });
        b.on("course/search/hot", call -> {
            List<JsonObject> words = new ArrayList<>();
            for (JsonElement row : b.list("search_words")) words.add(row.getAsJsonObject());
            words.sort(Comparator.comparingInt(w -> -num(w, "count")));
            JsonArray hot = new JsonArray();
            words.stream().limit(8).forEach(w -> hot.add(str(w, "keyword")));
            return hot;
        });
        b.on("course/search/suggest", call -> {
            JsonArray titles = new JsonArray();
            for (JsonElement c : search(b, call.need("keyword"))) titles.add(obj("title", str(c.getAsJsonObject(), "title")));
            return titles;
        });
        b.on("course/search", call -> {
            String keyword = call.need("keyword").trim();
            JsonObject u = call.optionalUser(), word = find(b.list("search_words"), "keyword", keyword);
            if (word == null) word = b.insert("search_words", obj("keyword", keyword, "count", 0));
            plus(word, "count", 1);
            JsonArray rows = new JsonArray();
            for (JsonElement c : search(b, keyword)) rows.add(item(b, c.getAsJsonObject(), u));
            return rows;
        });
        b.on("course/record", call -> {
            JsonObject u = call.user();
            int user = num(u, "id");
            JsonArray rows = new JsonArray(), purchases = purchases(b, user);
            for (JsonElement s : b.list("subjects")) {
                int subject = num(s.getAsJsonObject(), "id"), courses = 0, completeCourses = 0, videos = 0, completeVideos = 0, questions = 0, done = 0, rights = 0, credits = 0, answerTime = 0, videoTime = 0;
                for (JsonElement row : purchases) {
                    JsonObject c = find(b.list("courses"), "id", num(row.getAsJsonObject(), "course_id"));
                    if (num(c, "sid") != subject) continue;
                    int courseVideos = 0, courseDone = 0;
                    for (JsonElement v : b.where("videos", "cid", num(c, "id"))) {
                        JsonObject play = VideoRoutes.play(b, user, num(v.getAsJsonObject(), "id"));
                        courseVideos++;
                        courseDone += num(play, "complete");
                        videoTime += num(play, "timelen");
                    }
                    for (JsonElement q : questions(b, num(c, "id"))) {
                        JsonObject answer = VideoRoutes.answer(b, user, num(q.getAsJsonObject(), "id"));
                        questions++;
                        done += answer == null ? 0 : 1;
                        rights += num(answer, "right");
                        credits += num(answer, "right") * num(q.getAsJsonObject(), "credits");
                        answerTime += num(answer, "timelen");
                    }
                    courses++;
                    completeCourses += courseDone == courseVideos ? 1 : 0;
                    videos += courseVideos;
                    completeVideos += courseDone;
                }
                if (courses > 0) {
                    rows.add(obj("name", str(s.getAsJsonObject(), "name"), "credits", credits, "answerTime", answerTime / 60, "videoLearnTime", videoTime / 60,
                            "chapterCount", courses, "completeChapters", completeCourses, "videoCount", videos, "completeVideos", completeVideos,
                            "questionCount", questions, "completeQuestions", done, "correct", done == 0 ? 0 : rights * 100 / done));
                }
            }
            return call.page(rows, 10);
        });
        b.on("member/ondemand", call -> {
            TreeSet<Integer> seen = new TreeSet<>();
            JsonArray rows = new JsonArray();
            for (JsonElement row : purchases(b, call.userId())) {
                JsonObject p = row.getAsJsonObject(), c = find(b.list("courses"), "id", num(p, "course_id"));
                if (seen.add(num(c, "id"))) rows.add(obj("cid", str(c, "id"), "title", str(c, "title"), "img", str(c, "img"), "expire_time", num(p, "expire_time")));
            }
            return rows;
        });
        b.on("qrcode/videos", call -> {
            JsonObject code = find(b.list("qrcodes"), "code", call.need("code"));
            if (code == null) throw fail("无法识别该二维码");
            JsonArray rows = new JsonArray();
            for (JsonElement vid : code.getAsJsonArray("vids")) {
                JsonObject v = find(b.list("videos"), "id", vid.getAsInt());
                rows.add(obj("pcrName", str(code, "name"), "title", str(v, "title"), "content", "play?pl_id=" + str(v, "pl_id")));
            }
            return rows;
        });
        b.on("course/detail", call -> {
            JsonObject u = call.optionalUser();
            int user = u == null ? 0 : num(u, "id");
            JsonObject c = find(b.list("courses"), "id", call.param("cid"));
            if (c == null) c = find(b.list("courses"), "id", num(find(b.list("videos"), "id", call.param("vid")), "cid"));
            if (c == null) throw fail("课程不存在");
            int cid = num(c, "id"), completeVideos = 0, done = 0, lastStudy = 0;
            long lastTime = 0;
            JsonObject purchase = purchase(b, user, cid);
            JsonArray videos = new JsonArray(), questions = questions(b, cid);
            String tryVideo = null;
            for (JsonElement row : b.where("videos", "cid", cid)) {
                JsonObject v = row.getAsJsonObject(), play = VideoRoutes.play(b, user, num(v, "id"));
                JsonArray rank = new JsonArray();
                for (JsonElement p : b.where("plays", "vid", num(v, "id"))) {
                    if (rank.size() < 5) rank.add(obj("avatar", str(find(b.list("users"), "id", num(p.getAsJsonObject(), "user_id")), "avatar")));
                }
                int videoDone = HomeworkRoutes.tested(b, user, num(v, "id")), rights = 0, beaten = 0;
                for (JsonElement q : b.where("questions", "vid", num(v, "id"))) rights += num(VideoRoutes.answer(b, user, num(q.getAsJsonObject(), "id")), "right");
                Map<Integer, Integer> credits = VideoRoutes.credits(b, num(v, "id"));
                int mine = credits.getOrDefault(user, 0);
                for (JsonElement other : b.list("users")) if (credits.getOrDefault(num(other.getAsJsonObject(), "id"), 0) < mine) beaten++;
                if (tryVideo == null && str(v, "isfree").equals("1")) tryVideo = str(v, "pl_id");
                if (num(play, "complete") == 1) completeVideos++;
                if (play != null && num(play, "end_time") > lastTime) {
                    lastTime = num(play, "end_time");
                    lastStudy = videos.size();
                }
                done += videoDone;
                videos.add(obj("vid", str(v, "id"), "pl_id", str(v, "pl_id"), "title", str(v, "title"), "img", str(v, "img"),
                        "dateline", purchase == null ? null : time(num(purchase, "expire_time"), "yyyy-MM-dd HH:mm:ss"),
                        "like", String.valueOf(num(v, "like") + VideoRoutes.likes(b, "video", num(v, "id"))), "liked", VideoRoutes.liked(b, user, "video", num(v, "id")) ? 1 : 0,
                        "last_position", play == null ? null : str(play, "position"), "is_complete", str(play, "complete").isEmpty() ? "0" : str(play, "complete"),
                        "isfree", str(v, "isfree"), "question_num", String.valueOf(b.where("questions", "vid", num(v, "id")).size()),
                        "complete_question", videoDone, "correct_rate", videoDone == 0 ? 0 : rights * 100 / videoDone, "credits", String.valueOf(mine),
                        "defeat", beaten * 100 / Math.max(1, b.list("users").size() - 1), "rank", rank));
            }
            int stars = 0;
            JsonArray ratings = b.where("ratings", "cid", cid);
            for (JsonElement r : ratings) stars += num(r.getAsJsonObject(), "level");
            return obj("title", str(c, "title"), "desc", str(c, "desc"), "author", str(c, "author"), "pic_url", str(c, "img"), "price", str(c, "price"),
                    "yprice", str(c, "yprice"), "star", ratings.size() == 0 ? "0" : String.format("%.1f", (float) stars / ratings.size()),
                    "user_star", num(find(b.where("ratings", "user_id", user), "cid", cid), "level"), "buyer_num", buyers(b, cid),
                    "is_buy", purchase == null ? 0 : 1, "in_cart", OrderRoutes.inCart(b, user, cid, 0) ? 1 : 0, "last_study", lastStudy,
                    "video_num", String.valueOf(videos.size()), "total_video_num", str(c, "total_videos"), "complete_video", completeVideos,
                    "question_num", String.valueOf(questions.size()), "complete_question", done,
                    "exercise", questions.size() == 0 ? null : obj("id", str(c, "id"), "q_num", String.valueOf(questions.size()), "do", String.valueOf(done)),
                    "try_video", tryVideo == null ? null : obj("pl_id", tryVideo), "videos", videos);
        });
        b.on("course/evaluate", call -> {
            int user = call.userId(), cid = call.intParam("cid", 0), level = call.intParam("level", 0);
            if (purchase(b, user, cid) == null) throw fail("购买课程后才能评价");
            if (level < 1 || level > 5) throw fail("评分须为1到5星");
            if (find(b.where("ratings", "user_id", user), "cid", cid) != null) throw fail("你已经评价过了");
            b.insert("ratings", obj("user_id", user, "cid", cid, "level", level));
            return null;
        });
        b.on("package", call -> {
            JsonObject u = call.optionalUser();
            JsonArray rows = new JsonArray();
            for (JsonElement row : b.list("packages")) {
                JsonObject p = summary(b, row.getAsJsonObject());
                p.addProperty("desc", str(row.getAsJsonObject(), "desc"));
                p.addProperty("is_buy", packageBought(b, u, row.getAsJsonObject()) ? 1 : 0);
                rows.add(p);
            }
            return rows;
        });
        b.on("package/new_detail", call -> {
            JsonObject u = call.optionalUser(), p = find(b.list("packages"), "id", call.need("id"));
            if (p == null) throw fail("套餐不存在");
            int user = u == null ? 0 : num(u, "id");
            JsonArray courses = new JsonArray();
            for (JsonElement id : p.getAsJsonArray("course_ids")) {
                JsonObject c = find(b.list("courses"), "id", id.getAsInt());
                int rights = 0, done = 0, videosDone = 0;
                JsonArray questions = questions(b, id.getAsInt());
                for (JsonElement q : questions) {
                    JsonObject answer = VideoRoutes.answer(b, user, num(q.getAsJsonObject(), "id"));
                    if (answer != null) done++;
                    if (num(answer, "right") == 1) rights++;
                }
                for (JsonElement v : b.where("videos", "cid", id.getAsInt())) {
                    if (num(VideoRoutes.play(b, user, num(v.getAsJsonObject(), "id")), "complete") == 1) videosDone++;
                }
                courses.add(obj("id", str(c, "id"), "sid", str(c, "sid"), "title", str(c, "title"), "price", str(c, "price"), "yprice", str(c, "yprice"),
                        "img", str(c, "img"), "posts", String.valueOf(comments(b, id.getAsInt())), "buyers", String.valueOf(buyers(b, id.getAsInt())),
                        "total_videos", b.where("videos", "cid", id.getAsInt()).size(), "cridits_num", String.valueOf(rights * 2),
                        "right_rate", done == 0 ? "0" : String.valueOf(rights * 100 / done), "complete_question_num", done, "complete_video_num", videosDone,
                        "is_buy", purchase(b, user, id.getAsInt()) == null ? 0 : 1, "q_num", questions.size()));
            }
            JsonObject detail = summary(b, p);
            detail.add("courses", courses);
            detail.addProperty("desc", str(p, "desc"));
            detail.addProperty("desc_img", str(p, "desc_img"));
            detail.addProperty("in_cart", OrderRoutes.inCart(b, user, num(p, "id"), 1) ? 1 : 0);
            detail.addProperty("is_buy", packageBought(b, u, p) ? 1 : 0);
            return detail;
        });
        b.on("package/get_chapter_names", call -> {
            JsonObject p = find(b.list("packages"), "id", call.need("id"));
            JsonArray names = new JsonArray();
            for (JsonElement id : p == null ? new JsonArray() : p.getAsJsonArray("course_ids")) {
                names.add(obj("id", id.getAsInt(), "name", str(find(b.list("courses"), "id", id.getAsInt()), "title")));
            }
            return names;
        });
        b.on("package/customized/conditions", call -> {
            JsonArray textbooks = new JsonArray();
            JsonObject grades = new JsonObject();
            for (JsonElement row : b.list("textbooks")) textbooks.add(str(row.getAsJsonObject(), "name"));
            for (JsonElement row : b.list("grades")) {
                if (num(row.getAsJsonObject(), "id") != 1000) grades.addProperty(str(row.getAsJsonObject(), "id"), str(row.getAsJsonObject(), "name"));
            }
            return obj("versions", obj("0", textbooks), "grade", grades);
        });
        b.on("package/customized", call -> {
            JsonArray rows = new JsonArray();
            for (JsonElement row : b.where("packages", "grade_id", call.need("grade_id"))) {
                if (str(row.getAsJsonObject(), "textbook").equals(call.need("textbook"))) rows.add(summary(b, row.getAsJsonObject()));
            }
            return rows;
        });
    }

    /** A course as the course lists show it, for a user (or null). */
    static JsonObject item(Backend b, JsonObject c, JsonObject u) {
        int cid = num(c, "id"), user = num(u, "id"), likes = 0;
        TreeSet<Integer> learners = new TreeSet<>();
        JsonArray videos = b.where("videos", "cid", cid);
        for (JsonElement v : videos) {
            for (JsonElement p : b.where("plays", "vid", num(v.getAsJsonObject(), "id"))) learners.add(num(p.getAsJsonObject(), "user_id"));
            likes += num(v.getAsJsonObject(), "like") + VideoRoutes.likes(b, "video", num(v.getAsJsonObject(), "id"));
        }
        return obj("id", str(c, "id"), "sid", str(c, "sid"), "title", str(c, "title"), "desc", str(c, "desc"), "pic_url", str(c, "img"), "img", str(c, "img"),
                "videos", String.valueOf(videos.size()), "total_videos", str(c, "total_videos"), "q_num", String.valueOf(questions(b, cid).size()),
                "buyers", buyers(b, cid), "islearning", learners.size(), "favourable", likes, "price", str(c, "price"), "yprice", str(c, "yprice"),
                "have_buy", purchase(b, user, cid) == null ? 0 : 1, "in_cart", OrderRoutes.inCart(b, user, cid, 0) ? 1 : 0);
    }

    /** The courses whose title or description holds the keyword. */
    private static JsonArray search(Backend b, String keyword) {
        JsonArray rows = new JsonArray();
        for (JsonElement c : b.list("courses")) {
            if (str(c.getAsJsonObject(), "title").contains(keyword) || str(c.getAsJsonObject(), "desc").contains(keyword)) rows.add(c);
        }
        return rows;
    }

    /** The user's purchase of a course still in force, or null. */
    static JsonObject purchase(Backend b, int user, int cid) {
        for (JsonElement row : purchases(b, user)) if (num(row.getAsJsonObject(), "course_id") == cid) return row.getAsJsonObject();
        return null;
    }

    static JsonArray purchases(Backend b, int user) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : b.where("purchases", "user_id", user)) if (num(row.getAsJsonObject(), "expire_time") > now()) rows.add(row);
        return rows;
    }

    static boolean packageBought(Backend b, JsonObject user, JsonObject p) {
        return user != null && find(b.where("purchases", "user_id", num(user, "id")), "package_id", num(p, "id")) != null;
    }

    /** The questions of a course's videos. */
    static JsonArray questions(Backend b, int cid) {
        JsonArray rows = new JsonArray();
        for (JsonElement v : b.where("videos", "cid", cid)) rows.addAll(b.where("questions", "vid", num(v.getAsJsonObject(), "id")));
        return rows;
    }

    static int buyers(Backend b, int cid) {
        return b.where("purchases", "course_id", cid).size();
    }

    private static int comments(Backend b, int cid) {
        int count = 0;
        for (JsonElement v : b.where("videos", "cid", cid)) count += b.where("comments", "vid", num(v.getAsJsonObject(), "id")).size();
        return count;
    }

    /** A package with its counts and price, as the package lists show it. */
    static JsonObject summary(Backend b, JsonObject p) {
        int videos = 0, questions = 0;
        for (JsonElement id : p.getAsJsonArray("course_ids")) {
            videos += b.where("videos", "cid", id.getAsInt()).size();
            questions += questions(b, id.getAsInt()).size();
        }
        TreeSet<Integer> buyers = new TreeSet<>();
        for (JsonElement row : b.where("purchases", "package_id", num(p, "id"))) buyers.add(num(row.getAsJsonObject(), "user_id"));
        return obj("id", str(p, "id"), "title", str(p, "title"), "img", str(p, "img"), "price", str(p, "price"), "yprice", str(p, "yprice"),
                "course_num", p.getAsJsonArray("course_ids").size(), "video_num", videos, "question_num", questions, "buyer_num", buyers.size());
    }
}
