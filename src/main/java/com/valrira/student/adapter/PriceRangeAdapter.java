/*
 * Lists the credit-range options for the credit store filter and highlights the chosen one. Each
 * PriceOption's value and count decide its label. selectedIndex, changed through setSelectedIndex,
 * decides which row is drawn blue, while all other rows are dark grey.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.activity.CriditsStoreSortActivity;

import java.util.List;

/**积分商城筛选界面，积分范围适配器*/
public class PriceRangeAdapter extends ArrayAdapter<CriditsStoreSortActivity.PriceOption> {
    /**
     * Starts far beyond any expected position, so no row is highlighted until a selection is made.
     */
    private int selectedIndex=10000;
    public PriceRangeAdapter(Context context, List<CriditsStoreSortActivity.PriceOption> priceRange) {
        super(context, 0,priceRange);
    }

    public void setSelectedIndex(int selectedIndex){
        // Redraws only when the index actually changes; setting the same index again does nothing.
        if (selectedIndex!=this.selectedIndex){
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        RangeHolder holder;

        if(convertView == null){
            holder = new RangeHolder();
            convertView = LayoutInflater.from(getContext()).
                    inflate(R.layout.item_listview_singletitle_left,null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }else{
            holder = (RangeHolder) convertView.getTag();
        }
        //获取数据
        CriditsStoreSortActivity.PriceOption priceOption = getItem(position);
        //设置显示内容
        if (priceOption.value ==0&&priceOption.count==0){//全部
            holder.nameView.setText("全部");
        }else if(priceOption.value!=0&&priceOption.count==0){//大于某个值x
            holder.nameView.setText(priceOption.value+"以上");
        }else {//区间点之间
            holder.nameView.setText(priceOption.value+"-"+priceOption.count);
        }
        // Both branches set a colour so that reused rows never keep a previous highlight.
        if (selectedIndex==position){
            holder.nameView.setTextColor(Color.rgb(0x00,0xb7,0xee));
        }else {
            holder.nameView.setTextColor(Color.rgb(0x33,0x33,0x33));
        }
        return convertView;
    }

    private class RangeHolder {
        TextView nameView;//范围选择选项
    }
}
