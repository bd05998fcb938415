/*
 * Shows each map's "time" value as a selectable RecyclerView row and highlights one row with the
 * chose_shape_a drawable and white text, while the others get a white background and gray text.
 * The selection is kept in selectedPosition. setSelectedPosition changes it and triggers a full
 * rebind, and onBindViewHolder compares each position with it. A click or long press on a row goes
 * from its holder to the listener set by setListener, along with the adapter position from the
 * kept RecyclerView.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrira.student.R;

import java.util.List;
import java.util.Map;

import imageloader.ImageLoader2;

public class StatisticsTimeAdapter extends RecyclerView.Adapter
{
    private Context context;
    /**
     * Each map is a row: "time" gives the shown text and "_id" the numeric item id. A null list
     * counts as empty.
     */
    private List<Map<String, String>> data;
    private LayoutInflater inflater = null;
    private ImageLoader2 loader = null;
    //日志标签
    private static final String TAG = MyRecyclerViewCourseAdapter.class.getSimpleName();
    //适配器和监听器建立联系
    private StatisticsTimeItemListener listener;
    //recyclerView和adapter建立联系
    private RecyclerView recyclerView = null;

    /**
     * The starting value -1 equals no adapter position, so no row is highlighted at first.
     */
    private int selectedPosition = -1;

    /**
     * Keeps the list by reference and keeps the RecyclerView so that clicked views can be mapped
     * to adapter positions.
     */
    public StatisticsTimeAdapter(Context context, List<Map<String, String>> data, RecyclerView recyclerView) {
        this.data = data;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return data==null?0:data.size();
    }

    /**
     * 继承RecyclerView的内部类ViewHolder*/
    class StatisticsTimeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
        public TextView textView;
        public StatisticsTimeViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView_myCourse_version);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }
        //点击事件,当用户点击某一项时
        @Override
        public void onClick(View v) {
            //adapter和listener是否建立联系
            if (listener != null) {
                //得到点击项的位置
                int position = recyclerView.getChildAdapterPosition(v);
                //调用adapter内部实现的点击接口方法获取点击position位置
                listener.onItemClick(v, position);
            }
        }
        //长按事件
        @Override
        public boolean onLongClick(View v) {
            //定义返回值,最后返回
            boolean consume = false;
            //adapter和listener是否建立联系
            if (listener != null) {
                // For a view that is no longer bound, getChildAdapterPosition gives
                // RecyclerView.NO_POSITION (-1), and that value is passed on as it is.
                int position = recyclerView.getChildAdapterPosition(v);
                //调用adapter内部实现的长点击接口方法获取点击的position
                consume = listener.onItemLongClick(v, position);
            }
            // Remains false without a listener, so the long press is not consumed.
            return consume;
        }
    }

    /**
     * 条目点击和长按的监听接口
     */
    public interface StatisticsTimeItemListener{
        //点击事件
        void onItemClick(View view, int position);
        //长按事件
        boolean onItemLongClick(View view, int position);
    }

    /**
     * 设置条目监听器
     */
    public void setListener(StatisticsTimeItemListener listener){
        this.listener = listener;
    }

    /**
     * 用_id作为itemId*/
    @Override
    public long getItemId(int position) {
        // Parses "_id" as a decimal long, so "15" gives 15L. A missing key throws
        // NullPointerException and non-numeric text throws NumberFormatException. RecyclerView
        // uses it only when stable ids are enabled.
        return Long.parseLong(data.get(position).get("_id").toString());
    }

    /**
     * Rebinds all rows only on a real change. Going from 4 to 1 restyles both rows, the same value
     * leaves everything as it is, and -1 clears the highlight.
     */
    public void setSelectedPosition(int position)
    {
        if(position != selectedPosition)
        {
            selectedPosition = position;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating with a null parent loses the layout root's params, so wrap-content params are
        // set next.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_textview_statisticstime,null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        return new StatisticsTimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder builds only StatisticsTimeViewHolder
        // instances.
        StatisticsTimeViewHolder viewHolder  = (StatisticsTimeViewHolder)holder;
        //显示统计时间名称
        viewHolder.textView.setText(data.get(position).get("time"));
        //根据position显示不同颜色
        if (selectedPosition == position)
        {
            //TextView背景换成自定义样式
            viewHolder.textView.setBackgroundResource(R.drawable.chose_shape_a);
            //TextView字体颜色转成白色
            viewHolder.textView.setTextColor(Color.rgb(255, 255, 255));
        }
        else
        {
            // Reapplying the white background and gray text is needed because holders are
            // recycled. Skipping it could leave a reused row in the selected style.
            viewHolder.textView.setBackgroundResource(R.color.white);
            //TextView字体颜色转成灰色
            viewHolder.textView.setTextColor(Color.rgb(93, 93, 93));
        }
    }
}
