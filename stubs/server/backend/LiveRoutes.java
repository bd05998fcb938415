// Part of the stand-in for the app's backend: live courses, booking, the chat, likes, shares and
// what the user watched.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.*;

class LiveRoutes {
    static void add(Backend b) {
        b.on("live/list", call -> {
            JsonArray rows = new JsonArray();
            for (JsonElement row : b.list("live_courses")) {
                // A course is listed by its episode live now or next, or by its last one when all have ended.
                JsonArray videos = b.where("live_videos", "course_id", num(row.getAsJsonObject(), "id"));
                int next = 0;
                while (next < videos.size() - 1 && ended(videos.get(next).getAsJsonObject())) next++;
                rows.add(listed(b, videos, next));
            }
            return rows;
        });
        b.on("live/calendar", call -> {
            // The episodes live on a day "y-M-d" of the server's time zone.
            JsonArray rows = new JsonArray();
            for (JsonElement row : b.list("live_courses")) {
                JsonArray videos = b.where("live_videos", "course_id", num(row.getAsJsonObject(), "id"));
                for (int i = 0; i < videos.size(); i++) {
                    if (time(num(videos.get(i).getAsJsonObject(), "live_time"), "yyyy-M-d").equals(call.need("date"))) rows.add(listed(b, videos, i));
                }
            }
            return rows;
        });
        b.on("live/detail", call -> {
            int user = call.userId();
            JsonObject c = course(b, call.need("course_id"));
            JsonArray videos = new JsonArray();
            for (JsonElement row : b.where("live_videos", "course_id", num(c, "id"))) {
                JsonObject v = row.getAsJsonObject();
                int id = num(v, "id");
                // An episode that has ended has no live time left.
                videos.add(obj("vid", str(v, "id"), "lid", id, "pl_id", str(v, "pl_id"), "title", str(v, "title"), "live_time", ended(v) ? "" : str(v, "live_time"),
                        "timelen", str(v, "timelen"), "like", String.valueOf(num(v, "like") + b.where("live_likes", "video_id", id).size()),
                        "share", String.valueOf(num(v, "share") + b.where("live_shares", "live_id", id).size()),
                        "islike", mine(b, "live_likes", "video_id", id, user) ? 1 : 0,
                        "isshare", num(v, "locked") == 0 || mine(b, "live_shares", "live_id", id, user) ? 1 : 0));
            }
            return obj("chapter", obj("title", str(c, "title"), "descr", str(c, "descr"), "isbook", mine(b, "live_books", "course_id", num(c, "id"), user) ? 1 : 0),
                    "video", videos);
        });
        b.on("live/book", call -> {
            int user = call.userId(), course = num(course(b, call.need("course_id")), "id");
            if (mine(b, "live_books", "course_id", course, user)) throw fail("已经预约过了");
            b.insert("live_books", obj("user_id", user, "course_id", course));
            return null;
        });
        b.on("live/unbook", call -> {
            int user = call.userId(), course = num(course(b, call.need("course_id")), "id");
            if (!mine(b, "live_books", "course_id", course, user)) throw fail("还没有预约");
            b.list("live_books").remove(find(b.where("live_books", "user_id", user), "course_id", course));
            return null;
        });
        b.on("live/bind_client", call -> {
            client(b, call).addProperty("user_id", call.userId());
            return null;
        });
        b.on("live/join", call -> {
            JsonObject client = client(b, call);
            client.addProperty("user_id", call.userId());
            client.addProperty("video_id", num(video(b, call.need("video_id")), "id"));
            return null;
        });
        b.on("live/discuss", call -> call.page(UserRoutes.newestFirst(b.where("live_chats", "video_id", num(video(b, call.need("video_id")), "id"))), 50));
        b.on("live/chat", call -> {
            JsonObject u = call.user();
            String content = call.need("content").trim();
            if (content.isEmpty()) throw fail("请输入内容");
            JsonObject chat = obj("uid", str(u, "id"), "nick", str(u, "nick"), "content", content);
            int video = num(video(b, call.need("video_id")), "id");
            List<String> room = new ArrayList<>();
            for (JsonElement c : b.where("live_clients", "video_id", video)) room.add(str(c.getAsJsonObject(), "client_id"));
            b.chat.send(room, obj("type", "msg", "data", chat).toString());
            chat.addProperty("video_id", video);
            b.insert("live_chats", chat);
            return null;
        });
        b.on("live/like", call -> {
            int user = call.userId(), id = num(video(b, call.need("video_id")), "id");
            if (mine(b, "live_likes", "video_id", id, user)) throw fail("已经点过赞了");
            b.insert("live_likes", obj("user_id", user, "video_id", id));
            return null;
        });
        b.on("live/share", call -> {
            JsonObject u = call.user();
            b.insert("live_shares", obj("user_id", num(u, "id"), "live_id", num(video(b, call.need("live_id")), "id")));
            CreditRoutes.done(b, u, "share");
            return null;
        });
        b.on("live/watch", call -> {
            int start = call.intParam("start", 0), end = call.intParam("end", 0);
            if (end < start) throw fail("观看时间不正确");
            b.insert("live_watches", obj("user_id", call.userId(), "live_id", num(video(b, call.need("live_id")), "id"), "start", start, "end", end, "time", now()));
            return null;
        });
    }

    private static boolean ended(JsonObject video) {
        return num(video, "live_time") + num(video, "timelen") <= now();
    }

    /** A live course as the lists show it, by its episode at index (from 0). */
    private static JsonObject listed(Backend b, JsonArray videos, int index) {
        JsonObject v = videos.get(index).getAsJsonObject(), c = find(b.list("live_courses"), "id", num(v, "course_id"));
        return obj("cid", str(c, "id"), "chapter_name", str(c, "chapter_name"), "pic_url", str(c, "pic_url"), "disorder", index + 1,
                "live_time", str(v, "live_time"), "video_timelen", str(v, "timelen"));
    }

    private static boolean mine(Backend b, String table, String key, int value, int user) {
        return find(b.where(table, "user_id", user), key, value) != null;
    }

    /** The chat client a request names, which must be connected; its row in live_clients. */
    private static JsonObject client(Backend b, Backend.Call call) throws Refused {
        String id = call.need("client_id");
        if (!b.chat.connected(id)) throw fail("聊天室未连接");
        JsonObject client = find(b.list("live_clients"), "client_id", id);
        return client != null ? client : b.insert("live_clients", obj("client_id", id, "video_id", 0));
    }

    private static JsonObject course(Backend b, String id) throws Refused {
        JsonObject c = find(b.list("live_courses"), "id", id);
        if (c == null) throw fail("直播课不存在");
        return c;
    }

    private static JsonObject video(Backend b, String id) throws Refused {
        JsonObject v = find(b.list("live_videos"), "id", id);
        if (v == null) throw fail("直播不存在");
        return v;
    }
}
