/*
 * Lists QuestionHistoryCountBean items as "title(count)" labels and highlights one selected label
 * with the chose_shape_a drawable and white text, while the others get a white background and gray
 * text. It builds on BaseRecyclerViewAdapter by filling in createHolder and bindHolder, and it
 * uses the context and data that the base class holds. The selection lives in selectedPosition and
 * changes only through setSelectedPosition, which rebinds every row. A click or long press passes
 * the clicked view and its adapter position from the RecyclerView to the listener set by
 * setListener.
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
import com.valrira.student.base.BaseRecyclerViewAdapter;
import com.icy.libhttp.model.QuestionHistoryCountBean;

import java.util.List;

public class QuestionHistoryAdapter extends BaseRecyclerViewAdapter<QuestionHistoryCountBean,QuestionHistoryAdapter.QuestionHistoryViewHolder>
{

    //适配器和监听器建立联系
    private QuestionHistoryItemListener listener;
    //recyclerView和adapter建立联系
    private RecyclerView recyclerView = null;
    //记录被选项的位置
    private int selectedPosition = -1;

    /**
     * The context and list go to the base class. The RecyclerView is kept so that holders can map
     * a clicked view to its adapter position.
     */
    public QuestionHistoryAdapter(Context context, List<QuestionHistoryCountBean> data, RecyclerView recyclerView)
    {
        super(context, data);
        this.recyclerView = recyclerView;
    }

    /**
     * 继承RecyclerView的内部类ViewHolder
     */
    class QuestionHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
    {
        public TextView textView;

        public QuestionHistoryViewHolder(View itemView)
        {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView_myCourse_version);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        //点击事件
        @Override
        public void onClick(View v)
        {
            //adapter和listener是否建立联系
            if (listener != null)
            {
                //得到点击项的位置
                int position = recyclerView.getChildAdapterPosition(v);
                //调用adapter内部实现的点击接口方法获取点击position位置
                listener.onItemClick(v, position);
            }
        }

        //长按事件
        @Override
        public boolean onLongClick(View v)
        {
            //定义返回值,最后返回
            boolean consume = false;
            //adapter和listener是否建立联系
            if (listener != null)
            {
                // For a view that is no longer bound, getChildAdapterPosition gives
                // RecyclerView.NO_POSITION (-1), and that value is passed on as it is.
                int position = recyclerView.getChildAdapterPosition(v);
                //调用adapter内部实现的长点击接口方法获取点击的position
                consume = listener.onItemLongClick(v, position);
            }
            // False when no listener is set, leaving the long press unconsumed.
            return consume;
        }
    }

    /**
     * 条目点击和长按的监听接口
     */
    public interface QuestionHistoryItemListener
    {
        //点击事件
        void onItemClick(View view, int position);

        //长按事件
        boolean onItemLongClick(View view, int position);
    }

    /**
     * 设置条目监听器
     */
    public void setListener(QuestionHistoryItemListener listener)
    {
        this.listener = listener;
    }

    /**
     * 设置被选中的位置并刷新列表
     */
    public void setSelectedPosition(int position)
    {
        // Only a real change triggers a full rebind. Going from 1 to 3 restyles row 1 as
        // unselected and row 3 as selected, and passing -1, the starting value, highlights
        // nothing.
        if (position != selectedPosition)
        {
            selectedPosition = position;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public QuestionHistoryAdapter.QuestionHistoryViewHolder createHolder(ViewGroup parent, int viewType)
    {
        // Uses the context held by the base class. Because the parent is null, the layout root's
        // params are dropped, which is why wrap-content params are set next.
        View view = LayoutInflater.from(context).inflate(R.layout.item_textview, null);
        //便于item自适应
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new QuestionHistoryViewHolder(view);
    }

    @Override
    public void bindHolder(QuestionHistoryAdapter.QuestionHistoryViewHolder holder, int position)
    {
        QuestionHistoryAdapter.QuestionHistoryViewHolder viewHolder = holder;
        // Takes the bean at the bound position from the base class's list. For example, title
        // "Unit 1" with count 12 is shown as "Unit 1(12)".
        QuestionHistoryCountBean bean = data.get(position);
        //显示标题及数量
        viewHolder.textView.setText(bean.getTitle()+"("+bean.getCount()+")");
        //根据position显示不同颜色
        if (selectedPosition == position)
        {
            //TextView背景换成自定义样式
            viewHolder.textView.setBackgroundResource(R.drawable.chose_shape_a);
            //TextView字体颜色转成白色
            viewHolder.textView.setTextColor(Color.rgb(255, 255, 255));
        } else
        {
            // This reset is needed because holders are reused. Without it, a recycled row could
            // keep the selected drawable and white text.
            viewHolder.textView.setBackgroundResource(R.color.white);
            //TextView字体颜色转成灰色
            viewHolder.textView.setTextColor(Color.rgb(93, 93, 93));
        }
    }

}
