/*
 * Lists plain string options and draws at most one of them in a chosen style. The caller sets the
 * chosen index through setSelectedPosition(), which redraws every visible item. getView() then
 * picks the chosen or normal background and text colour by comparing each position with that
 * index. With no index set (-1), every item draws in the normal style.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;

import android.support.v4.content.ContextCompat;

import java.util.List;

public class CustomizedConditionAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    /**
     * No bounds check exists: an index outside the list simply matches no item, so none draws as
     * chosen.
     */
    private int selectedPosition = -1;

    public CustomizedConditionAdapter(Context context, List<String> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.customized_condition_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        /*
         * 当前位置是选中位置，设置选中样式，否则设置未选中样式
         * */
        if (selectedPosition == position) {
            // Both branches set the background and the colour, so a recycled view never carries
            // the chosen style over to another position.
            holder.ivBg.setImageResource(R.drawable.customized_condition_item_choosed_bg);
            holder.tvClass.setTextColor(Color.WHITE);
        } else {
            holder.ivBg.setImageResource(R.drawable.customized_condition_item_bg);
            holder.tvClass.setTextColor(ContextCompat.getColor(context, R.color.font_a2));
        }
        String s = items.get(position);
        holder.tvClass.setText(s);
        return convertView;
    }

    /**
     * Redraws at once; pass -1 to show every item unselected.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    class ViewHolder {
        @BindView(R.id.tv_class)
        TextView tvClass;
        @BindView(R.id.iv_bg)
        ImageView ivBg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
