/*
 * Shows each map's "name" in a RecyclerView row and highlights at most one row with a blue outline
 * and blue text, while the other rows are gray. A click or long press on a row goes from its view
 * holder to the single listener set by setListener, which receives the row's adapter position from
 * the kept RecyclerView. The chosen row is stored in selectedPosition. setSelectedPosition changes
 * it and rebinds every row, and onBindViewHolder reads it to pick each row's style.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;

import java.util.List;
import java.util.Map;

public class ChoiceClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context context;
    /**
     * Each map is one row: "name" is the shown text and "_id" is the numeric item id. A null list
     * gives zero rows.
     */
    private List<Map<String, String>> data;
    //日志标签
    private static final String TAG = MyRecyclerViewCourseAdapter.class.getSimpleName();
    //适配器和监听器建立联系
    private ChoiceClassItemListener listener;
    //recyclerView和adapter建立联系
    private RecyclerView recyclerView = null;
    //记录被选择的item的position
    private int selectedPosition = -1;

    /**
     * The list is held by reference, not copied. The RecyclerView is kept so that a holder can
     * turn its clicked item view into an adapter position.
     */
    public ChoiceClassAdapter(Context context, List<Map<String, String>> data, RecyclerView recyclerView) {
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
    class ChoiceClassViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
        public TextView textView;
        public RelativeLayout background;
        public ChoiceClassViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView_class);
            background = (RelativeLayout) itemView.findViewById(R.id.relativeLayout_class);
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
                // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view that is
                // no longer bound, and that value is passed to the listener as it is.
                int position = recyclerView.getChildAdapterPosition(v);
                //调用adapter内部实现的长点击接口方法获取点击的position
                consume = listener.onItemLongClick(v, position);
            }
            // This stays false when no listener is set, so the long press is reported as not
            // consumed.
            return consume;
        }
    }

    /**
     * 条目点击和长按的监听接口
     */
    public interface ChoiceClassItemListener{
        //点击事件
        void onItemClick(View view, int position);
        //长按事件
        boolean onItemLongClick(View view, int position);
    }

    /**
     * 设置条目监听器
     */
    public void setListener(ChoiceClassItemListener listener){
        this.listener = listener;
    }

    /**
     * 用_id作为itemId*/
    @Override
    public long getItemId(int position) {
        // Parses the row's "_id" text, so "42" gives 42L. A missing key throws
        // NullPointerException and a non-numeric value throws NumberFormatException. RecyclerView
        // asks for this id only when stable ids are enabled.
        return Long.parseLong(data.get(position).get("_id").toString());
    }

    /**
     * Moving the selection from 2 to 5 rebinds all rows, so row 2 turns gray and row 5 turns blue.
     * Calling again with 5 does nothing. Passing -1, which is also the starting value, clears the
     * highlight because no row has that position.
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
        // Inflating with a null parent drops the layout root's layout params, so wrap-content
        // params are set explicitly on the next line.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_textview_choiceclass,null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        return new ChoiceClassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder creates only ChoiceClassViewHolder instances.
        ChoiceClassViewHolder viewHolder  = (ChoiceClassViewHolder)holder;
        //显示条目名称
        viewHolder.textView.setText(data.get(position).get("name"));
        // Both branches set the background and the text color because holders are reused. A
        // recycled row that was once selected would keep its blue style if the gray branch were
        // skipped.
        if(selectedPosition == position)
        {
            viewHolder.background.setBackgroundResource(R.drawable.shape_blue_out);
            viewHolder.textView.setTextColor(Color.rgb(0,183,238));
        }
        else
        {
            viewHolder.background.setBackgroundResource(R.drawable.shape_gray_out);
            viewHolder.textView.setTextColor(Color.rgb(196,196,196));
        }
    }
}
