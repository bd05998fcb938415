/*
 * Shows one row per credit source, pairing values and labels by index. setData swaps both lists at
 * once and redraws, and getView reuses rows through a ViewHolder kept in the view's tag.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;

import java.util.List;

/**
 * 我的积分的来源列表：每行一个来源的名称和积分，values 与 labels 按位置一一对应
 */
public class CreditListAdapter extends BaseAdapter {
    private Context context;
    private List<Integer> values;
    private List<String> labels;

    public CreditListAdapter(Context context, List<Integer> values, List<String> labels) {
        this.context = context;
        this.values = values;
        this.labels = labels;
    }

    /**
     * Replaces both lists together so their indexes stay paired, then tells the list to redraw.
     */
    public void setData(List<Integer> values, List<String> labels) {
        this.values = values;
        this.labels = labels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count comes from values alone, so labels must be at least as long as values.
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and bound once; a recycled row gets its holder back from the tag,
        // which skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_credit_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(labels.get(position));
        // String.valueOf is needed here: passing the Integer directly would unbox to setText(int),
        // which reads the number as a string resource id.
        holder.tvCredit.setText(String.valueOf(values.get(position)));
        return convertView;
    }

    static class ViewHolder {
        @Nullable
        @BindView(R.id.iv_flag)
        ImageView ivFlag;
        @Nullable
        @BindView(R.id.tv_credit)
        TextView tvCredit;
        @Nullable
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
