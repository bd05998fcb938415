package com.valrira.student.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 把服务器答复中的列表转成行（字段名 → 文字）。每行带 "_id"（行号）；
 * 有上层对象时，上层的字段也放进每一行，行内自己的字段可加前缀 "r_"。答复的内容都在 "data" 对象中。
 * 答复不是 JSON 或没有该列表时得到空列表。
 */
public class MessageJsonParser {

    /**
     * Ranking: data.user is the user's own figures, data.list the ranked users. Each row holds the
     * user's fields and the ranked user's fields prefixed "r_".
     */
    public static List<Map<String, String>> parseRankList(String json) {
        JSONObject data = data(json);
        return rows(data.optJSONArray("list"), "r_", fields(data.optJSONObject("user"), ""));
    }

    /**
     * Tasks: data.list.
     */
    public static List<Map<String, String>> parseTaskList(String json) {
        return rows(data(json).optJSONArray("list"), "", new HashMap<String, String>());
    }

    /**
     * Class (system) messages: data.messages.
     */
    public static List<Map<String, String>> parseClassMessages(String json) {
        return rows(data(json).optJSONArray("messages"), "", new HashMap<String, String>());
    }

    /**
     * Order: data.order is the order, data.products its items. Each row holds the order's fields and
     * the item's.
     */
    public static List<Map<String, String>> parseOrderList(String json) {
        JSONObject data = data(json);
        return rows(data.optJSONArray("products"), "", fields(data.optJSONObject("order"), ""));
    }

    /**
     * Teacher messages: data.messages; each row also gets "r_count", the number of its replies.
     */
    public static List<Map<String, String>> parseMessages(String json) {
        JSONArray messages = data(json).optJSONArray("messages");
        List<Map<String, String>> rows = rows(messages, "", new HashMap<String, String>());
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("r_count", String.valueOf(replies(messages.optJSONObject(i)).length()));
        }
        return rows;
    }

    /**
     * The replies of message index: each row holds the message's fields (with "r_count") and the
     * reply's fields prefixed "r_".
     */
    public static List<Map<String, String>> parseMessages(String json, int index) {
        JSONArray messages = data(json).optJSONArray("messages");
        JSONObject message = messages == null ? null : messages.optJSONObject(index);
        JSONArray replies = replies(message);
        Map<String, String> parent = fields(message, "");
        parent.put("r_count", String.valueOf(replies.length()));
        return rows(replies, "r_", parent);
    }

    private static JSONArray replies(JSONObject message) {
        JSONArray replies = message == null ? null : message.optJSONArray("replies");
        return replies == null ? new JSONArray() : replies;
    }

    private static JSONObject data(String json) {
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            return data == null ? new JSONObject() : data;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static List<Map<String, String>> rows(JSONArray array, String prefix, Map<String, String> parent) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            Map<String, String> row = new HashMap<>(parent);
            row.putAll(fields(array.optJSONObject(i), prefix));
            row.put("_id", String.valueOf(i));
            rows.add(row);
        }
        return rows;
    }

    /**
     * The object's plain values as text, keys prefixed; nested lists and objects are left out.
     */
    private static Map<String, String> fields(JSONObject object, String prefix) {
        Map<String, String> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.opt(key);
            if (!(value instanceof JSONObject) && !(value instanceof JSONArray)) {
                map.put(prefix + key, value == JSONObject.NULL ? null : String.valueOf(value));
            }
        }
        return map;
    }
}
