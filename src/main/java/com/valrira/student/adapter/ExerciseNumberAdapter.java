/*
 * Draws a grid of exercise number labels. The label equal to the current index plus one is drawn
 * in white on the "current" background. Every other label gets its original text color back, with
 * a done or undone background chosen by a single flag for the whole grid.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrira.student.R;

import java.util.List;

public class ExerciseNumberAdapter extends BaseAdapter{
    private List<String> numbers;
    private Context context;

    /**
     * Zero-based, while the labels are one-based. Position 4 highlights the label "5".
     */
    private int currentIndex;
    private boolean completed;
    private class ViewHolder{
        TextView numberText;
        /**
         * Saved when the row is inflated so that a reused label that was once highlighted white
         * can get its original colors back.
         */
        ColorStateList defaultTextColors;
    }
    public ExerciseNumberAdapter(List<String> numbers, Context context,boolean completed,int position) {
        this.numbers = numbers;
        this.context = context;
        this.completed = completed;
        this.currentIndex = position;
    }
    @Override
    public int getCount() {
        return numbers.size();
    }

    @Override
    public Object getItem(int position) {
        return numbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_num, null);
            viewHolder.numberText = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.defaultTextColors = viewHolder.numberText.getTextColors();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String numberStr = numbers.get(position);
        viewHolder.numberText.setText(numberStr);
        // Each label must be a decimal integer string, because parseInt throws on anything else.
        if(Integer.parseInt(numberStr) == currentIndex+1){
            viewHolder.numberText.setTextColor(Color.WHITE);
            viewHolder.numberText.setBackgroundResource(R.drawable.bg_exercise_current);
        }else {
            viewHolder.numberText.setTextColor(viewHolder.defaultTextColors);
            // The completed flag applies to every label that is not the current one.
            if(completed){
                viewHolder.numberText.setBackgroundResource(R.drawable.bg_exercise_isdo);
            }else {
                viewHolder.numberText.setBackgroundResource(R.drawable.bg_exercise_undo);
            }
        }
        return convertView;
    }
}
