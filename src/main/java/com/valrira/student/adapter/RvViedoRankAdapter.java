/*
 * Fills a ranking list whose rows show a rank number, avatar, nickname and credits, and marks the
 * row whose user id matches the one given to setUserId. onBindViewHolder first restores each
 * reused holder to the background and gap-label visibility its constructor captured from the
 * layout. Then, for the matching row only, it adds a border and fills in the point gaps to the
 * neighbouring rows. Credits arrive as strings that the gap math parses as integers.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.icy.libhttp.model.VideoRankBean;

public class RvViedoRankAdapter extends BaseRecyclerAdapter<VideoRankBean.RankBean, RvViedoRankAdapter.MyViewHolder> {

    private String userId;

    public RvViedoRankAdapter(Context context) {
        super(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_rv_vidiorank, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final VideoRankBean.RankBean bean = items.get(position);
        String creditStr = bean.getCredits();
        SpannableString spannableString = new SpannableString(creditStr);
        // The size and bold spans cover the whole credits text, and the true flag makes 15 a
        // density-independent size.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15,true);
        StyleSpan bold = new StyleSpan(Typeface.BOLD);//粗体
        spannableString.setSpan(sizeSpan,0,creditStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(bold,0,creditStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tvItemViewrankCredits.setText(spannableString);
        holder.tvItemViewrankNick.setText(bean.getNick());
        // Numbering starts at 4 for position 0, so row n shows rank n+4.
        holder.tvRank.setText( (position+4)+"" );
        imageLoader.loadImage(bean.getAvatar() ,holder.imItemViewrankAvatar);
        // Holders are recycled, so this reset must come before the user check. Otherwise a holder
        // last used for the user's row would keep its border and gap texts on another row.
        holder.rlItemVideorank.setBackground(holder.defaultBackground);
        holder.tvItemViewrankGaplast.setText("");
        holder.tvItemViewrankGaplast.setVisibility(holder.defaultGaplastVisibility);
        holder.tvItemViewrankGapnest.setText("");
        holder.tvItemViewrankGapnest.setVisibility(holder.defaultGapnestVisibility);
        // A null userId, which is the value until setUserId is called, turns the highlighting off.
        if(userId!=null && userId.equals(bean.getUser_id()) ){// 是自己
            // The border is posted to the row's message queue, so it is applied after this bind
            // returns rather than during it.
            holder.rlItemVideorank.post(new Runnable() {
                @Override
                public void run() {
                    holder.rlItemVideorank.setBackground(context.getResources().getDrawable(R.drawable.shape_boder_videorank));
                }
            });

            // 只在相邻名次存在时显示分差
            if (position > 0) {
                // Credits must be integer strings or parseInt throws NumberFormatException. For
                // credits 120, 100 and 90 with the user at position 1, this gives 120 - 100 = 20.
                int behindPrevious = Integer.parseInt(items.get(position-1).getCredits()) - Integer.parseInt(bean.getCredits());
                holder.tvItemViewrankGaplast.setText(String.format("距离上一名还差 %d分", behindPrevious));
                holder.tvItemViewrankGaplast.setVisibility(View.VISIBLE);
            }
            if (position + 1 < items.size()) {
                // In the same example this gives 100 - 90 = 10 points ahead. The last row has no
                // next entry and keeps the default visibility.
                int aheadOfNext = Integer.parseInt(bean.getCredits())- Integer.parseInt(items.get(position+1).getCredits());
                holder.tvItemViewrankGapnest.setText(String.format("拉开下一名 %d分", aheadOfNext));
                holder.tvItemViewrankGapnest.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The value is only stored and no change notification is sent, so rows already on screen keep
     * their look until they are bound again.
     */
    public void setUserId (String userId){
        this.userId = userId;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_rank)
        TextView tvRank;
        @BindView(R.id.im_item_viewrank_avatar)
        ImageView imItemViewrankAvatar;
        @BindView(R.id.tv_item_viewrank_nick)
        TextView tvItemViewrankNick;
        @BindView(R.id.tv_item_viewrank_gaplast)
        TextView tvItemViewrankGaplast;
        @BindView(R.id.tv_item_viewrank_credits)
        TextView tvItemViewrankCredits;
        @BindView(R.id.tv_item_viewrank_gapnest)
        TextView tvItemViewrankGapnest;
        @BindView(R.id.rl_item_videorank)
        RelativeLayout rlItemVideorank;
        /**
         * These are captured once per holder from the freshly inflated layout, before any bind
         * changes them, so onBindViewHolder can restore the layout's own state.
         */
        final Drawable defaultBackground;
        final int defaultGaplastVisibility;
        final int defaultGapnestVisibility;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            defaultBackground = rlItemVideorank.getBackground();
            defaultGaplastVisibility = tvItemViewrankGaplast.getVisibility();
            defaultGapnestVisibility = tvItemViewrankGapnest.getVisibility();
        }
    }
}
