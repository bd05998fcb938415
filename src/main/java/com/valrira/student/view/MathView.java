package com.valrira.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that shows a piece of HTML text (questions, answers and comments with formulas and
 * pictures) in a small page of its own.
 */
public class MathView extends WebView {
    private int engine;

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0);
    }

    /**
     * The formula engine the page is marked with (0 KaTeX, 1 MathJax), set before setText.
     */
    public void setEngine(int engine) {
        this.engine = engine;
    }

    public void setText(String text) {
        loadDataWithBaseURL(null, "<html><body data-engine=\"" + engine + "\">" + text + "</body></html>",
                "text/html", "utf-8", null);
    }
}
