package com.valrira.student.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.valrira.student.application.APP;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字宽度、数字高亮和表情文字
 */
public class TextWidthUtil {
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");
    private static final Pattern FACE_TAG = Pattern.compile("\\[cjkt-([0-9]+)-cjkt\\]");

    /**
     * The width in pixels of the view's text in its own paint.
     */
    public static int getTextWidth(TextView textView) {
        return (int) textView.getPaint().measureText(textView.getText().toString());
    }

    /**
     * The text with each number in it coloured and scaled by the given factor.
     */
    public static CharSequence highlight(String text, int color, float scale) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        Matcher m = NUMBER.matcher(text);
        while (m.find()) {
            ssb.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new RelativeSizeSpan(scale), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * The text with each face tag "[cjkt-NNN-cjkt]" drawn as its picture from assets face/static
     * (the file whose name has NNN at characters 16 to 18); a tag without a picture stays text.
     */
    public static CharSequence formatContent(String content) {
        Context context = APP.getContext();
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        Matcher m = FACE_TAG.matcher(content);
        while (m.find()) {
            String file = faceFile(context, m.group(1));
            if (file == null) {
                continue;
            }
            try (InputStream in = context.getAssets().open("face/static/" + file)) {
                ssb.setSpan(new ImageSpan(context, BitmapFactory.decodeStream(in)), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IOException e) {
                // The tag stays as text.
            }
        }
        return ssb;
    }

    /** The face pictures' file names, listed once. */
    private static String[] faces;

    private static String faceFile(Context context, String id) {
        try {
            if (faces == null) {
                faces = context.getAssets().list("face/static");
            }
            for (String name : faces) {
                if (name.length() >= 19 && name.substring(16, 19).equals(id)) {
                    return name;
                }
            }
        } catch (IOException e) {
            // No faces.
        }
        return null;
    }
}
