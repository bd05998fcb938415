package helper;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 评论文字：保留表情等已有样式，可再给一段文字上色
 */
public class RichTextHelper {

    /**
     * Shows the text and, when a span is given and start is not negative, colours start..end.
     */
    public static void setRichText(TextView textView, CharSequence text, ForegroundColorSpan span, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (span != null && start >= 0) {
            builder.setSpan(span, start, Math.min(end, builder.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
    }
}
