/*
 * Feeds a ListView-style widget with class teachers, each row showing an avatar, username and
 * subject. getView follows the holder pattern: it inflates and binds only when no recycled view is
 * given, keeps the holder in the view's tag, and reuses it afterwards. setTeachers replaces the
 * list and triggers a redraw.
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
import com.icy.libhttp.model.ClassMemberData;

import imageloader.ImageLoader2;

import java.util.List;

public class TeacherMemberAdapter extends BaseAdapter {
    private Context context;
    private List<ClassMemberData.TeachersBean> teachers;

    public TeacherMemberAdapter(Context context, List<ClassMemberData.TeachersBean> teachers) {
        this.context = context;
        this.teachers = teachers;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return teachers ==null ? 0 : teachers.size();
    }

    @Override
    public Object getItem(int position) {
        return teachers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not follow a teacher whose index changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.teacher_member_item, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Avatar, name and subject are rewritten on each call, so a recycled row never keeps the
        // previous teacher's values in them.
        ClassMemberData.TeachersBean teachersBean = teachers.get(position);
        ImageLoader2.getInstance().loadImage(teachersBean.getAvatar(),holder.ivAvatar);
        holder.tvTeacherName.setText(teachersBean.getUsername());
        holder.tvSubject.setText(teachersBean.getSubject());
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_message)
        TextView tvMessage;
        @BindView(R.id.tv_teacher_name)
        TextView tvTeacherName;
        @BindView(R.id.tv_subject)
        TextView tvSubject;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Stores the caller's list itself rather than a copy, and notifies so visible rows are
     * rebuilt.
     */
    public void setTeachers(List<ClassMemberData.TeachersBean> teachers) {
        this.teachers = teachers;
        notifyDataSetChanged();
    }
}
