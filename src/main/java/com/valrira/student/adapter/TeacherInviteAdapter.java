/*
 * Shows teachers in RecyclerView cells, each with an avatar loaded through ImageLoader2, a name
 * and a subject, and reports cell taps with the bound position. The teacher list is held by
 * reference and read on every count and bind.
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

import bean.TeacherInfo;
import imageloader.ImageLoader2;

import java.util.List;

/**我的班级中的老师网格：头像、名字和科目，点击一位老师给他留言*/
public class TeacherInviteAdapter extends RecyclerView.Adapter<TeacherInviteAdapter.ViewHolder> {
    private Context context;
    private List<TeacherInfo> teachers;
    /**
     * Called without a null check from each cell's click handler, so it must be set before any
     * cell can be tapped.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public TeacherInviteAdapter(Context context, List<TeacherInfo> teachers) {
        this.context = context;
        this.teachers = teachers;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return teachers.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.teacher_member_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        TeacherInfo teacher = teachers.get(position);
        ImageLoader2.getInstance().loadImage(teacher.getAvatar(), holder.ivAvatar);
        holder.tvTeacherName.setText(teacher.getUsername());
        holder.tvSubject.setText(teacher.getSubject());
        // A new listener is attached on every bind, replacing the previous one, so a recycled cell
        // reports its current position rather than an old one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed on is the one fixed when this cell was last bound.
                listener.onItemClick(v, position);
            }
        });
    }

    /**
     * Finds the three views once per created cell, so later binds only set their content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvTeacherName;
        TextView tvSubject;

        ViewHolder(View view) {
            super(view);
            ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            tvTeacherName = (TextView) view.findViewById(R.id.tv_teacher_name);
            tvSubject = (TextView) view.findViewById(R.id.tv_subject);
        }
    }
}
