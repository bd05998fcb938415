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
import com.icy.libhttp.model.ClassMemberData;

import java.util.List;

/**
 * Adapter for the leave-message history rows, backed by a list of teacher entries.
 */
public class LeaveMessageHistoryAdapter extends BaseAdapter {
    private List<ClassMemberData.TeachersBean> teachers;
    private Context context;

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are built.
        return teachers==null?0:teachers.size();
    }

    @Override
    public Object getItem(int position) {
        return teachers.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The item id is just the row position.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            // attachToRoot is false because the list attaches the returned row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.leave_message_history_item,null,false);
            // The holder is kept as the tag so a recycled row reuses its bindings.
            convertView.setTag(new ViewHolder(convertView));
        }else{
            ViewHolder holder = (ViewHolder) convertView.getTag();
        }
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
