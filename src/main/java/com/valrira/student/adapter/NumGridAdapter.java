/*
 * Fills an answer-card grid with one numbered cell per ExerciseItem, styled by whether the
 * question was answered and whether its result was right. onCreateViewHolder and onBindViewHolder
 * pass straight to inflateViewHolder and bindNum. A tap on a cell reports its layout position to
 * the listener set by setListener.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrira.student.R;
import model.ExerciseItem;

import java.util.List;

public class NumGridAdapter extends RecyclerView.Adapter {

    private AnswerCardCallbacks.OnItemClickListener listener;
    /**
     * Kept by reference, so answer changes show only after the caller notifies the adapter.
     */
    private List<ExerciseItem> items;

    public NumGridAdapter(Context mContext ,List<ExerciseItem> items) {
        this.items = items;
    }

    public void setListener(AnswerCardCallbacks.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNum((NumViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public NumViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_grid_num,parent,false);
        return new NumViewHolder(v);
    }

    public void bindNum(NumViewHolder holder,int position){
        final ExerciseItem item = items.get(position);
        // Numbers start at 1: position 0 shows "1", because the addition is done before the string
        // concatenation.
        holder.numView.setText(position+1+"");
        if (item.answered){
            holder.numView.setTextColor(Color.WHITE);
            // Only result 1 counts as right, and any other result on an answered item gets the
            // wrong background. Unanswered items get blue text on the undo background whatever
            // their result.
            if (item.result == 1){
                holder.numView.setBackgroundResource(R.drawable.bg_exercise_right);
            }else {
                holder.numView.setBackgroundResource(R.drawable.bg_exercise_wrong);
            }
        }else {
            holder.numView.setTextColor(Color.rgb(25, 151, 235));
            holder.numView.setBackgroundResource(R.drawable.bg_exercise_undo);
        }
    }

    class NumViewHolder extends RecyclerView.ViewHolder{

        TextView numView;

        public NumViewHolder(View itemView) {
            super(itemView);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener is called without a null check, so setListener must run before
                    // any cell can be tapped.
                    listener.onItemClick(v,NumViewHolder.this.getLayoutPosition());
                }
            });
        }
    }
}
