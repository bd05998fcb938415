/*
 * Links an exercise WebView page and Java in both directions. The page calls the three
 * @JavascriptInterface methods, which forward to the listener; WebView calls these on its own
 * background thread, not the UI thread. Java calls showResult or setContent, which escape each
 * argument with JsStringEscaper, wrap it in single quotes and post a javascript: URL to the
 * WebView.
 */
package jsbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.valrira.student.util.JsStringEscaper;

/**
 * 做题网页与 Java 之间的桥（网页里名为 android）：网页报告选项和按钮，Java 把题目和答案送进网页
 */
public class ExerciseWebBridge {
    private final WebView webView;
    /**
     * Must be set before the page calls any bridge method, since each one forwards to it directly.
     */
    private OptionSelectListener listener;

    public interface OptionSelectListener {
        void onOptionSelected(String option);

        void onShowAnalysis();

        void onFeedback();
    }

    /**
     * @param context the screen showing the page
     */
    public ExerciseWebBridge(Context context, WebView webView) {
        // The context parameter is not stored.
        this.webView = webView;
    }

    public void setOptionSelectListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void onOptionSelected(String option) {
        listener.onOptionSelected(option);
    }

    @JavascriptInterface
    public void onShowAnalysis() {
        listener.onShowAnalysis();
    }

    @JavascriptInterface
    public void onFeedback() {
        listener.onFeedback();
    }

    /**
     * Calls the page's showResult(answer).
     */
    public void showResult(String answer) {
        run("showResult('" + JsStringEscaper.escape(answer, true) + "')");
    }

    /**
     * Calls the page's setContent(question, A, B, C, D, analysis).
     */
    public void setContent(String title, String optionA, String optionB, String optionC, String optionD, String analysis) {
        run("setContent('" + JsStringEscaper.escape(title, true) + "','" + JsStringEscaper.escape(optionA, true) + "','"
                + JsStringEscaper.escape(optionB, true) + "','" + JsStringEscaper.escape(optionC, true) + "','"
                + JsStringEscaper.escape(optionD, true) + "','" + JsStringEscaper.escape(analysis, true) + "')");
    }

    private void run(final String script) {
        // post runs the script on the WebView's thread, so showResult and setContent may be called
        // from any thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript: " + script);
            }
        });
    }
}
