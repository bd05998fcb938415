/*
 * Shows one message per row, choosing the sender label and avatar by the message's type field.
 * getView inflates a row only once and keeps its ViewHolder in the view tag. It then fills name,
 * content and time from the message map and loads the avatar through Picasso.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

/**
 * Adapter for the leave-message history rows, backed by the messages between the user and a teacher.
 */
public class LeaveMessageHistoryAdapter extends BaseAdapter {
    /**
     * Each map is one message, read by the keys type, teacher_name, content, create_time,
     * student_avatar and teacer_avatar.
     */
    private List<Map<String, String>> teachers;
    private Context context;

    public LeaveMessageHistoryAdapter(Context context, List<Map<String, String>> teachers) {
        this.context = context;
        this.teachers = teachers;
    }

    @Override
    public int getCount() {
        return teachers==null?0:teachers.size();
    }

    @Override
    public Object getItem(int position) {
        return teachers.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            // Recycled rows keep their tag, so only new rows build a holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.leave_message_history_item,null,false);
            convertView.setTag(new ViewHolder(convertView));
        }
        // Type 1 is the user's message to the teacher, type 2 the teacher's to the user.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        Map<String, String> message = teachers.get(position);
        // Only the exact string "1" counts as the user's own message. Null or any other type is
        // shown as the teacher's.
        boolean mine = "1".equals(message.get("type"));
        // A teacher row appends 老师 to teacher_name; for example, "Li" shows "Li老师".
        holder.tvUserName.setText(mine ? "我" : message.get("teacher_name") + "老师");
        holder.tvMessage.setText(message.get("content"));
        holder.tvTime.setText(message.get("create_time"));
        // The avatar key follows the same type test. Picasso cancels any earlier request for the
        // same ImageView, so a recycled row does not receive a stale avatar.
        Picasso.with(context).load(message.get(mine ? "student_avatar" : "teacer_avatar")).transform(new transform.CircleTransform()).into(holder.ivAvatar);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_message)
        TextView tvMessage;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
