/*
 * Binds AnswerItem objects to rows of a list, reusing row views through a holder kept in each
 * row's tag, so the child views are looked up only once per inflated row. Each row shows a
 * circle-cropped avatar loaded by Picasso, a nickname, a time, and an HTML reply body in a
 * MathView that starts with a colored "@" mention of the nickname being replied to.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.view.MathView;
import com.squareup.picasso.Picasso;

import java.util.List;

import model.AnswerItem;
import transform.CircleTransform;

/**
 * 答疑列表适配器
 */
public class AnswerListAdapter extends ArrayAdapter<AnswerItem> {
    private Context context;

    public AnswerListAdapter(Context context, List<AnswerItem> list){
        // Resource id 0 is passed because getView inflates its own layout, so ArrayAdapter's
        // default row creation is never used.
        super(context, 0,list);
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnswerViewHolder holder;
        if (convertView==null){
            holder=new AnswerViewHolder();
            // Inflating with a null parent means layout params declared on the root of
            // item_listview_answer are not applied to the row.
            convertView= LayoutInflater.from(getContext()).inflate(R.layout.item_listview_answer,null);
            holder.avatarView=(ImageView)convertView.findViewById(R.id.image_avatar);
            holder.nickView=(TextView)convertView.findViewById(R.id.tv_nick);
            holder.contentView=(MathView)convertView.findViewById(R.id.webview_content);
            holder.timeView=(TextView)convertView.findViewById(R.id.tv_time);
            // The holder travels with the row, so a recycled row takes the else branch and skips
            // the findViewById calls.
            convertView.setTag(holder);
        }else {
            holder=(AnswerViewHolder)convertView.getTag();
        }

        AnswerItem item=getItem(position);
        Picasso.with(context).load(item.avatar).transform(new CircleTransform()).into(holder.avatarView);
        holder.nickView.setText(item.nick);
        // String.valueOf turns a null replyNick into the text "null" instead of throwing, and
        // htmlEncode escapes markup in the nickname, while item.content is appended as HTML. For
        // example, replyNick "Tom" gives 回复<font color="#1997eb">@Tom</font> followed by the
        // content.
        String html = "回复<font color=\"#1997eb\">@" + TextUtils.htmlEncode(String.valueOf(item.replyNick)) + "</font>" + item.content;
        // These settings are applied again on every bind, including recycled rows, before the text
        // is set.
        holder.contentView.setHorizontalScrollBarEnabled(false);
        holder.contentView.setVerticalScrollBarEnabled(false);
        holder.contentView.setEngine(0);
        holder.contentView.setFocusable(false);
        holder.contentView.setText(html);

        holder.timeView.setText(item.time);
        return convertView;

    }

    private class AnswerViewHolder{
        ImageView avatarView;
        TextView nickView;
        MathView contentView;
        TextView timeView;
    }
}
