/*
 * Shows classmates in a RecyclerView, one cell per entry, with the avatar loaded through the
 * shared ImageLoader2 instance and the username below it. The student list is held by reference,
 * so any change to it must be paired with a notify call on this adapter.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.student.R;

import imageloader.ImageLoader2;
import model.StudentInfo;

import java.util.List;

/**我的班级中的同学网格：头像和名字*/
public class StudentAvatarAdapter extends RecyclerView.Adapter<StudentAvatarAdapter.ViewHolder> {
    private Context context;
    private List<StudentInfo> students;

    public StudentAvatarAdapter(Context context, List<StudentInfo> students) {
        this.context = context;
        this.students = students;
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.student_member_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StudentInfo student = students.get(position);
        ImageLoader2.getInstance().loadImage(student.avatar, holder.ivAvatar);
        // Shows the student's username field, not nick.
        holder.tvStudentName.setText(student.username);
    }

    /**
     * Finds the avatar and name views once per created cell, so binding only sets their content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvStudentName;

        ViewHolder(View view) {
            super(view);
            ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            tvStudentName = (TextView) view.findViewById(R.id.tv_student_name);
        }
    }
}
