package com.valrira.student.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 带课程链接的消息。这种消息的正文是 JSON：{"cids":"12,13","cid_str":"您购买的《课程A》《课程B》已开通","vid":"45"}，
 * cid_str 中第 n 个《》对应 cids 中第 n 个课程，vid 可省略。普通消息是纯文字。
 */
public class MessageUtils {
    private static final Pattern TITLE = Pattern.compile("《[^》]*》");

    public static String getCids(String message) {
        return field(message, "cids");
    }

    public static String getCidStr(String message) {
        return field(message, "cid_str");
    }

    public static String getVid(String message) {
        return field(message, "vid");
    }

    /**
     * The text of cidStr with each 《title》 opening its course (at video vid when given).
     */
    public static SpannableStringBuilder buildLinkText(final Context context, String cids, String cidStr, final String vid) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(cidStr);
        String[] ids = cids.split(",");
        Matcher m = TITLE.matcher(cidStr);
        for (int i = 0; i < ids.length && m.find(); i++) {
            final String cid = ids[i].trim();
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    new PageRouter().openVideo(context, cid, vid);
                }
            }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * The field of a JSON message, or null for plain text or a message without it.
     */
    private static String field(String message, String key) {
        try {
            JSONObject json = new JSONObject(message);
            return json.has(key) ? json.getString(key) : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
