/*
 * Shows order messages in a refreshable list, each row with a read state, delete and mark-read
 * buttons, a link to a detail page and a checkbox for edit mode. inflateViewHolder creates bound
 * holders, and bindViewHolder fills a row from the MessageBean.OrderMessageBean at its position.
 * bindPayloads handles partial updates by only switching a row to its read look. The adapter
 * shares the messages list with its caller and keeps each row's checked state in its bean, which
 * the checkbox mirrors. The context must be an OrderMessageActivity that is also a BaseActivity,
 * because clicks call back into it and binding reads its typeface.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.MessageDetailActivity;
import com.valrira.student.activity.OrderMessageActivity;
import com.valrira.student.base.BaseActivity;
import com.icy.libhttp.model.MessageBean;

import java.util.ArrayList;
import java.util.List;

public class RvOrderMessageAdapter extends com.valrira.student.view.refreshview.RefreshRecyclerAdapter<RvOrderMessageAdapter.MyViewHolder> {
    private Context context;
    private List<MessageBean.OrderMessageBean> messages;
    /**
     * When true, every row shows its checkbox and blank spacer; it is changed only through
     * setEditMode, which rebinds all rows.
     */
    private boolean editMode;
    /**
     * Optional; it is told when the user toggles a row checkbox, and while it is null nobody is
     * notified.
     */
    private RvOrderMessageAdapter.OnCheckListener listener;

    @Override
    public void onBindViewHolder(RvOrderMessageAdapter.MyViewHolder holder, int i, List<Object> list) {
        bindPayloads(holder,i,list);
    }

    @Override
    public void onBindViewHolder(RvOrderMessageAdapter.MyViewHolder holder, int i, boolean hasOption) {
        bindViewHolder(holder,i,hasOption);
    }

    @Override
    public RvOrderMessageAdapter.MyViewHolder getViewHolder(View view) {
        return createViewHolder(view);
    }

    @Override
    public RvOrderMessageAdapter.MyViewHolder onCreateViewHolder(ViewGroup group, int i, boolean hasOption) {
        return inflateViewHolder(group, i, hasOption);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.negative)
        TextView negative;
        @BindView(R.id.positive)
        TextView positive;
        @BindView(R.id.cb_view_blank)
        View cbViewBlank;
        @BindView(R.id.tv_icon)
        ImageView tvIcon;
        @BindView(R.id.view_badge)
        View view_badge;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.content_view)
        LinearLayout contentView;
        @BindView(R.id.cb_item)
        CheckBox cbItem;

        /**
         * With bind false, which is the path createViewHolder uses, no view is looked up and every
         * view field stays null, so bindViewHolder would fail on such a holder.
         */
        MyViewHolder(View itemView, boolean bind) {
            super(itemView);
            if (bind) {
                ButterKnife.bind(this, itemView);
                // The itemView context is cast to BaseActivity to read its typeface, so rows can
                // only be inflated from such an activity.
                negative.setTypeface(((BaseActivity)itemView.getContext()).typeface);
            }
        }
    }


    public RvOrderMessageAdapter(Context context, List<MessageBean.OrderMessageBean> messages) {
        this.context = context;
        this.messages = messages;
    }

    public RvOrderMessageAdapter.MyViewHolder createViewHolder(View itemView) {
        return new RvOrderMessageAdapter.MyViewHolder(itemView, false);
    }

    /**
     * Inflates R.layout.item_rv_order_with_menu for every view type; viewType and hasOption are
     * ignored, and the holder is always bound.
     */
    public RvOrderMessageAdapter.MyViewHolder inflateViewHolder(ViewGroup parent, int viewType, boolean hasOption) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_rv_order_with_menu, parent, false);
        return new RvOrderMessageAdapter.MyViewHolder(v, true);
    }

    public void bindPayloads(RvOrderMessageAdapter.MyViewHolder holder, int position, List<Object> payloads){
        // Any non-empty payload list is treated as a read notice, whatever its objects are; only
        // an empty list causes a full rebind. The else branch repeats bindViewHolder's read
        // styling, so both paths draw a read row the same way.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder,position);
        } else {
            // 标记为已读
            holder.view_badge.setVisibility(View.GONE);
            int color = context.getResources().getColor(R.color.font_a2);
            holder.tvDesc.setTextColor(color);
            holder.tvTitle.setTextColor(color);
            holder.positive.setVisibility(View.GONE);
            holder.tvIcon.setImageResource(R.mipmap.order_readed);
        }
    }

    public void bindViewHolder(RvOrderMessageAdapter.MyViewHolder holder, final int position, boolean hasOption) {
        final MessageBean.OrderMessageBean message = messages.get(position);

        Log.e("TAG","newsdata"+message.toString());
        Log.e("TAG","message"+message.getMessage());
        holder.tvDesc.setText(message.getMessage());
        holder.tvTitle.setText("订单消息");
        // Only the first 16 characters of the dateline are shown, so a 19-character timestamp
        // loses its last 3. getDateline must return at least 16 characters, or substring throws
        // StringIndexOutOfBoundsException.
        holder.tvTime.setText(message.getDateline().substring(0,16));
        holder.negative.setTypeface(((BaseActivity)context).typeface);

        // Status "0" is the unread case, with the badge and mark-read button shown and darker
        // text; any other status gets the read look. Both branches set every styled view, so a
        // recycled holder never keeps the previous row's look.
        if (message.getStatus().equals("0")) {
            holder.view_badge.setVisibility(View.VISIBLE);
            holder.tvDesc.setTextColor(context.getResources().getColor(R.color.font_82));
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.font_33));
            holder.positive.setVisibility(View.VISIBLE);
            holder.tvIcon.setImageResource(R.mipmap.order);
        }else {
            holder.view_badge.setVisibility(View.GONE);
            int color = context.getResources().getColor(R.color.font_a2);
            holder.tvDesc.setTextColor(color);
            holder.tvTitle.setTextColor(color);
            holder.positive.setVisibility(View.GONE);
            holder.tvIcon.setImageResource(R.mipmap.order_readed);
        }

        // 删除
        holder.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the bean's checked flag before asking the activity to delete the message by
                // its id.
                message.setChecked(true);
                // 删除
                ((OrderMessageActivity)context).deleteMessages(message.getId());
            }
        });

        // 已读标记
        holder.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 标记为已读
                message.setChecked(true);
                // The row's position at bind time goes into a one-element list passed alongside
                // the id.
                ArrayList<Integer> list = new ArrayList<>();
                list.add(position);
                ((OrderMessageActivity)context).markMessagesRead(message.getId(),list);
            }
        });

        // 点击事件详情页
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening an unread message first marks it read the same way the positive button
                // does. It then always starts MessageDetailActivity with the text, the full
                // dateline and the type "order".
                if (message.getStatus().equals("0")) {
                    // 标记为已读
                    message.setChecked(true);
                    ArrayList<Integer> list = new ArrayList<>();
                    list.add(position);
                    ((OrderMessageActivity)context).markMessagesRead(message.getId(),list);
                }
                Intent intent  = new Intent(context, MessageDetailActivity.class);
                intent.putExtra("message",message.getMessage());
                intent.putExtra("date",message.getDateline());
                intent.putExtra("type","order");
                context.startActivity(intent);
            }
        });

        // 选择框
        holder.cbItem.setOnCheckedChangeListener(null);
        final CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
            // The listener is attached only after setChecked runs below. So restoring state on a
            // recycled holder changes no bean, and onItemChecked does not fire during binding.
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The bean is updated before the listener runs, so its checked flag already holds
                // the new state when onItemChecked is called.
                message.setChecked(isChecked);
                if (listener!=null){
                    listener.onItemChecked(isChecked);
                }
            }
        };

        //编辑模式
        if (editMode) {
            holder.cbItem.setVisibility(View.VISIBLE);
            holder.cbViewBlank.setVisibility(View.VISIBLE);
            // In edit mode the checkbox shows the bean's checked flag; a null message falls to the
            // unchecked branch.
            if (message!=null && message.isChecked()) {
                holder.cbItem.setChecked(true);
            } else {
                holder.cbItem.setChecked(false);
            }
        } else {
            holder.cbItem.setVisibility(View.GONE);
            holder.cbViewBlank.setVisibility(View.GONE);
        }
        holder.cbItem.setOnCheckedChangeListener(checkListener);

    }


    @Override
    public int getAdapterItemCount() {
        Log.e("TAG","orderMessageList.size()"+messages.size());
        // Reads the shared list on every call, so changes the caller makes to it appear after the
        // next notify.
        return messages.size();
    }


    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // A full notifyDataSetChanged is used because editMode changes every row's checkbox and
        // spacer visibility.
        notifyDataSetChanged();
    }

    public void setListener(RvOrderMessageAdapter.OnCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Receives only the new checked state; which message changed is not passed, but that bean's
     * checked flag is already updated when it is called.
     */
    public interface OnCheckListener {
        void onItemChecked(boolean isChecked);
    }

}
