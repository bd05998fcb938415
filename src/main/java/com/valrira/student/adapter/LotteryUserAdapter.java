/*
 * Lists lottery users in a ListView, one row per StudentInfo, showing the nickname, the lottery
 * text and an avatar that Picasso loads and crops to a circle. Rows are reused through a holder
 * stored as the view's tag.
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

import java.util.List;

/**抽奖用户列表Adapter*/
public class LotteryUserAdapter extends ArrayAdapter<StudentInfo> {
    private Context context;

    public LotteryUserAdapter(Context context, List<StudentInfo> studentList) {
        // Resource id 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default row.
        super(context, 0, studentList);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        LotteryUserHolder holder;

        if(convertView == null){
            holder = new LotteryUserHolder();
            // Inflated without a parent, so the root attributes of the row layout are not turned
            // into layout params here.
            convertView = LayoutInflater.from(getContext()).
                    inflate(R.layout.adapter_list_lotteryuser,null);
            holder.nickView = (TextView) convertView.findViewById(R.id.tv_nick);
            holder.lotteryView = (TextView) convertView.findViewById(R.id.tv_lottery);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            convertView.setTag(holder);
        }else{
            holder = (LotteryUserHolder) convertView.getTag();
        }
        //获取数据
        StudentInfo studentInfo = getItem(position);
        //设置显示内容
        holder.nickView.setText(studentInfo.nick);
        holder.lotteryView.setText(studentInfo.lottery);
        // Picasso cancels any earlier request for this ImageView, so a reused row does not end up
        // showing the previous user's avatar.
        Picasso.with(context).load(studentInfo.avatar).transform(new transform.CircleTransform()).into(holder.avatarView);
        return convertView;
    }

    private class LotteryUserHolder {
        TextView nickView;//用户昵称
        TextView lotteryView;//抽奖信息
        ImageView avatarView;//用户头像
    }
}
