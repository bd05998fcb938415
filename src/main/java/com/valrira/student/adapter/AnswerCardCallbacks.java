/*
 * Holds one listener type that passes a tapped view and its position.
 */
package com.valrira.student.adapter;

import android.view.View;

/**
 * 答题卡的回调
 */
public class AnswerCardCallbacks {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
