/*
 * Shows hot search terms as a RecyclerView, one text button per entry. Each data item is placed
 * directly into its row's text, and the list is handed to the base adapter at construction.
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

public class RvHotSearchAdapter extends BaseRecyclerAdapter {


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHotSearchViewHolder((ViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHotSearchViewHolder(parent,viewType);
    }

    public RvHotSearchAdapter(Context context, List list) {
        super(context, list);
    }

    public ViewHolder createHotSearchViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed here, so the layout root's size attributes are not applied during
        // inflation. The row gets whatever default params the RecyclerView assigns.
        View view = inflater.inflate(R.layout.item_rv_hotsearch, null, false);
        return new ViewHolder(view);
    }

    public void bindHotSearchViewHolder(ViewHolder holder, final int position) {
        // Items are cast to CharSequence, so the list must hold strings or other CharSequences;
        // anything else throws ClassCastException.
        holder.tvBtn.setText((CharSequence) dataList.get(position));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_btn)
        TextView tvBtn;


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
