/*
 * Feeds a RecyclerView of live discussion messages from a list of LiveDiscussBean. Each row shows
 * "nick : content". The current user's own messages, matched by comparing the message uid with the
 * USER_ID stored in preferences, are drawn all in one colour. Other users' messages colour only
 * the nickname part. The time-line views are bound in the holder but never set in this adapter.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.icy.libhttp.model.LiveDiscussBean;

import prefs.SpUtils;

import java.util.List;

public class RecycleLiveDiscussAdapter extends BaseRecyclerAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDiscussViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDiscussViewHolder(parent, viewType);
    }

    public RecycleLiveDiscussAdapter(Context context, List items) {
        super(context, items);
    }

    class ViewHolder extends RecyclerView.ViewHolder  {
        @BindView(R.id.tv_comment)
        TextView tvComment;
        @BindView(R.id.rl_time_lien)
        RelativeLayout timeLineContainer;
        @BindView(R.id.tv_time_line)
        TextView timeLine;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public ViewHolder createDiscussViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.live_discuss_item_layout, null);
        return new ViewHolder(view);
    }

    public void bindDiscussViewHolder(ViewHolder holder, int position) {
        LiveDiscussBean bean = (LiveDiscussBean) items.get(position);
        // 评论
        String comment = bean.getNick() + " : " + bean.getContent();
        // Finds the first colon, which marks the end of the nickname part. In "Li : hi" the index
        // is 3. A nickname that itself contains a colon moves this point earlier.
        int index = comment.indexOf(":");
        // Both branches set the text colour. A reused holder would otherwise keep the colour of
        // the message it showed before.
        if (bean.getUid().equals(SpUtils.getString(context, "USER_ID"))) {
            holder.tvComment.setTextColor(ContextCompat.getColor(context, R.color.font_orange));
            holder.tvComment.setText(comment);
        } else {
            holder.tvComment.setTextColor(ContextCompat.getColor(context, R.color.font_33));
            SpannableString sp = new SpannableString(comment);
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.theme_blue));
            // The span runs from 0 up to but not including index + 1, so it covers the nickname
            // and the colon. For "Li : hi" that is "Li :".
            sp.setSpan(span, 0, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvComment.setText(sp);
        }
    }
}
