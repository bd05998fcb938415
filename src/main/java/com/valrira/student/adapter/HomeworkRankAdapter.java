/*
 * Lists ranked students, with each row showing rank, nickname, correct rate and an avatar passed
 * through CircleTransform. Rows are recycled through a RankHolder kept in the view's tag.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.student.R;
import com.squareup.picasso.Picasso;
import model.StudentInfo;

import transform.CircleTransform;

import java.util.List;

/**作业排行列表Adapter：头像、昵称和正确率。第一名在页头，所以列表从第2名开始*/
public class HomeworkRankAdapter extends ArrayAdapter<StudentInfo> {

    public HomeworkRankAdapter(Context context, List<StudentInfo> rankList) {
        super(context, 0, rankList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        RankHolder holder;
        if (convertView == null) {
            holder = new RankHolder();
            // Inflates with a null parent, so the root layout params from the XML are not applied
            // to the row.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_homework_rank, null);
            holder.rankView = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.nickView = (TextView) convertView.findViewById(R.id.tv_nick);
            holder.rateView = (TextView) convertView.findViewById(R.id.tv_right_rate);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            convertView.setTag(holder);
        } else {
            holder = (RankHolder) convertView.getTag();
        }
        StudentInfo studentInfo = getItem(position);
        // Ranks are offset by two because list index 0 is second place: index 0 shows "2" and
        // index 4 shows "6". String.valueOf keeps setText from treating the int as a resource id.
        holder.rankView.setText(String.valueOf(position + 2));
        holder.nickView.setText(studentInfo.nick);
        // For example, a correctRate of 85 shows as "85%".
        holder.rateView.setText(studentInfo.correctRate + "%");
        // Picasso loads the avatar asynchronously into the holder's view; a new request for the
        // same view replaces the earlier one on a recycled row.
        Picasso.with(getContext()).load(studentInfo.avatar).transform(new CircleTransform()).into(holder.avatarView);
        return convertView;
    }

    private class RankHolder {
        TextView rankView;//名次
        TextView nickView;//用户昵称
        TextView rateView;//正确率
        ImageView avatarView;//用户头像
    }
}
