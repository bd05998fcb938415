// Stand-in for MPAndroidChart's Chart: a view that keeps its data and selection and reports selections; draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    private T data;
    private boolean touchEnabled = true;
    private Highlight highlighted;
    private OnChartValueSelectedListener selectionListener;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        selectionListener = l;
    }

    public Highlight getHighlighted() {
        return highlighted;
    }

    public void highlightValue(Highlight h) {
        highlightValue(h, false);
    }

    /**
     * Selects the entry at h's x index in data set h.getDataSetIndex(); a highlight with no such
     * entry clears the selection. With callListener the selection listener hears of it.
     */
    public void highlightValue(Highlight h, boolean callListener) {
        Entry e = null;
        if (h != null && data != null && h.getDataSetIndex() < data.getDataSetCount()) {
            DataSet<? extends Entry> set = data.getDataSetByIndex(h.getDataSetIndex());
            int index = (int) h.getX();
            if (index >= 0 && index < set.getEntryCount()) {
                e = set.getEntryForIndex(index);
            }
        }
        highlighted = e == null ? null : h;
        invalidate();
        if (callListener && selectionListener != null) {
            if (e == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(e, h);
            }
        }
    }
}
