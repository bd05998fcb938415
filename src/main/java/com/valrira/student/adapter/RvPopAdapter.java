/*
 * Shows a list of strings in which the row at selectedPosition is drawn disabled and all other
 * rows are enabled. The selection comes from the constructor or from setSelectedPosition, which
 * rebinds every row.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;

import java.util.List;

public class RvPopAdapter extends BaseRecyclerAdapter<String, RvPopAdapter.ViewHolder> {

    /**
     * A boxed Integer; onBindViewHolder unboxes it for the comparison, so it must not be null when
     * rows are bound.
     */
    private Integer selectedPosition;

    public RvPopAdapter(Context context, List<String> list,Integer selectedPosition) {
        super(context, list);
        this.selectedPosition=selectedPosition;
    }

    @Override
    public RvPopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_pop, parent, false);
        return new RvPopAdapter.ViewHolder(v);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RvPopAdapter.ViewHolder holder, final int position) {
        String item = dataList.get(position);
        holder.tv.setText(item);
        // With selectedPosition 2, only the row at position 2 is disabled. Both branches set
        // enabled explicitly, so a recycled row that was disabled is enabled again.
        if (position == selectedPosition){
            holder.tv.setEnabled(false);
        }else {
            holder.tv.setEnabled(true);
        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv)
        TextView tv;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
