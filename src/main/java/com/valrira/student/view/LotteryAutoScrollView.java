package com.valrira.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * List of lottery winners, one line each, that moves up by itself one row every two seconds and
 * starts over from the top once the last row is in sight.
 */
public class LotteryAutoScrollView extends ListView {
    private static final long INTERVAL = 2000;

    private Runnable scroller = new Runnable() {
        @Override
        public void run() {
            int next = getLastVisiblePosition() >= getCount() - 1 ? 0 : getFirstVisiblePosition() + 1;
            smoothScrollToPositionFromTop(next, 0, 500);
            postDelayed(this, INTERVAL);
        }
    };

    public LotteryAutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> winners) {
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, winners));
        removeCallbacks(scroller);
        postDelayed(scroller, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scroller);
        super.onDetachedFromWindow();
    }
}
