/*
 * Shows each VideoCommentBean as a list row with a round avatar, nick, level line, content in a
 * MathView and time, and opens AnswerDetailActivity when the row's check-answer area is tapped. A
 * row's child views are looked up once when it is inflated and kept in a CommentViewHolder stored
 * as the view's tag, so recycled rows only have their data rebound. The icon typeface is loaded
 * once in the constructor and set on the two icon text views of each new row.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.activity.AnswerDetailActivity;
import com.valrira.student.view.MathView;
import com.icy.libhttp.model.VideoCommentBean;
import com.squareup.picasso.Picasso;

import java.util.List;

import transform.CircleTransform;

public class CommentAdapter extends ArrayAdapter<VideoCommentBean> {
    private Context context;
    private Typeface iconTypeface;
    /**
     * Holds the same list given to the superclass; getView reads items through getItem, so both
     * refer to the same data.
     */
    private List<VideoCommentBean> comments;
    public CommentAdapter(Context context, List<VideoCommentBean> objects) {
        super(context, 0, objects);
        this.context=context;
        this.comments=objects;
        // Loaded once per adapter from the app assets and shared by every row, rather than read
        // again for each inflated view.
        iconTypeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // A null convertView means no recycled row is available, so a layout is inflated and every
        // child view is looked up once here.
        if(convertView==null){
            holder=new CommentViewHolder();
            convertView= LayoutInflater.from(getContext()).inflate(R.layout.item_listview_comments,null);
            holder.avatarView= (ImageView) convertView.findViewById(R.id.image_avatar);
            holder.answerIconView= (TextView) convertView.findViewById(R.id.icon_answer);
            holder.answerIconView.setTypeface(iconTypeface);
            holder.levelIconView= (TextView) convertView.findViewById(R.id.icon_level);
            holder.levelIconView.setTypeface(iconTypeface);

            holder.nickView= (TextView) convertView.findViewById(R.id.tv_nick);
            holder.levelView= (TextView) convertView.findViewById(R.id.tv_level);
            holder.contentView= (MathView) convertView.findViewById(R.id.webview_content);
            holder.timeView= (TextView) convertView.findViewById(R.id.tv_time);
            holder.answerCountView= (TextView) convertView.findViewById(R.id.tv_answer_num);

            holder.checkAnswerLayout= (LinearLayout) convertView.findViewById(R.id.layout_checkanswer);

            holder.answerLayout= (RelativeLayout) convertView.findViewById(R.id.layout_answer);
            // Storing the holder as the tag lets the else branch reuse the lookups when the
            // framework passes this view back for another position.
            convertView.setTag(holder);
        }else{
            holder= (CommentViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below captures this row's comment.
        final VideoCommentBean comment=getItem(position);
        // CircleTransform crops the loaded avatar to a circle before Picasso puts it into the
        // image view.
        Picasso.with(context).load(comment.getAvatar()).transform(new CircleTransform()).into(holder.avatarView);
        holder.nickView.setText(comment.getNick());
        // Combines the level id and name into one line, so getLevel must not return null for any
        // comment.
        holder.levelView.setText("等级"+comment.getLevel().getId()+":"+comment.getLevel().getName());
        // These content-view settings run on every bind, so recycled rows get them too.
        holder.contentView.setHorizontalScrollBarEnabled(false);
        holder.contentView.setVerticalScrollBarEnabled(false);
        holder.contentView.setEngine(0);
        holder.contentView.setFocusable(false);
        holder.contentView.setText(comment.getContent());
        holder.timeView.setText(comment.getTime());
        // Each bind sets a new listener, replacing the one left by a recycled row, so a tap always
        // sends this row's comment id as the "qid" extra.
        holder.checkAnswerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String qid=comment.getId();
                Intent intent=new Intent(context, AnswerDetailActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("qid",qid);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class CommentViewHolder {
        ImageView avatarView;
        TextView nickView;
        TextView levelView;
        MathView contentView;
        TextView answerCountView;
        TextView answerIconView;
        TextView levelIconView;
        TextView timeView;
        LinearLayout checkAnswerLayout;
        RelativeLayout answerLayout;
    }
}
