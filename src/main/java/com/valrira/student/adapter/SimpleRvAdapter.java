/*
 * Shows a list of strings, one per row, using whatever layout id the caller passes. Each bind
 * simply writes the string at the row's position into the holder's text view.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;

import java.util.List;

public class SimpleRvAdapter extends BaseRecyclerAdapter<String, SimpleRvAdapter.ViewHolder> {

    /**
     * The layout given here must contain a TextView with id tv, since the holder binding requires
     * it.
     */
    private int layoutId = 0;

    public SimpleRvAdapter(Context context,int layoutId,List<String> items){
        super(context,items);
        this.layoutId = layoutId;
    }

    public SimpleRvAdapter(Context context,int layoutId,String[] items){
        super(context);
        // Adds each array element in order through addItem. layoutId is stored after the loop, but
        // before any row can be created.
        for (int i = 0; i < items.length; i++) {
            addItem(items[i]);
        }
        this.layoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(layoutId, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String item = items.get(position);
        holder.tv.setText(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv)
        TextView tv;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
