package com.valrira.student.view.refreshview;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.icy.libutil.DensityUtil;

/**
 * Load-more row for a list inside an XRefreshView: a spinner while loading, and a line saying
 * whether more can be pulled up. It finds its XRefreshView when shown.
 */
public class XRefreshViewFooter extends LinearLayout {
    private ProgressBar progressBar;
    private TextView hintView;

    public XRefreshViewFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = DensityUtil.dp2px(context, 10);
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        hintView = new TextView(context);
        hintView.setPadding(padding, 0, 0, 0);
        addView(hintView);
        setState(false, false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof XRefreshView) {
                ((XRefreshView) parent).setFooterView(this);
                return;
            }
        }
    }

    void setState(boolean loading, boolean complete) {
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        hintView.setText(complete ? "没有更多了" : loading ? "正在加载..." : "上拉加载更多");
    }
}
