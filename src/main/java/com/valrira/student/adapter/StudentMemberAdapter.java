/*
 * Feeds a ListView-style widget with class students, each row showing an avatar and a username.
 * getView inflates the row layout only when no recycled view is offered. It stores a
 * ButterKnife-bound holder in the view's tag and reuses it later, so each row view owns one
 * holder. setStudents swaps the whole list and redraws.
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

public class StudentMemberAdapter extends BaseAdapter {
    private Context context;
    private List<ClassMemberData.StudentsBean> students;

    public StudentMemberAdapter(Context context, List<ClassMemberData.StudentsBean> students) {
        this.context = context;
        this.students = students;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return students ==null ? 0 : students.size();
    }

    @Override
    public Object getItem(int position) {
        return students.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with a student when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.student_member_item, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view was created by this method, so its tag holds its holder.
            holder = (ViewHolder) convertView.getTag();
        }
        ClassMemberData.StudentsBean studentsBean = students.get(position);
        ImageLoader2.getInstance().loadImage(studentsBean.getAvatar(),holder.ivAvatar);
        holder.tvStudentName.setText(studentsBean.getUsername());
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_student_name)
        TextView tvStudentName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Keeps the caller's list reference rather than a copy, then asks the attached view to
     * refresh.
     */
    public void setStudents(List<ClassMemberData.StudentsBean> students) {
        this.students = students;
        notifyDataSetChanged();
    }
}
