/*
 * Feeds a RecyclerView leaderboard with one extra row placed before the data. Position 0 shows the
 * current user's own entry, set through setMyRank. Every later position shows data item position -
 * 1. rankType is fixed at construction and picks whether the own-rank row shows weekly or overall
 * rank and credits. List rows compare each entry's user id with myRank and highlight a match, so
 * setMyRank should be called before rows are bound. Otherwise the header stays unfilled and no row
 * is highlighted.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.icy.libhttp.model.RankBean;
import com.icy.libutil.DensityUtil;

public class RankAdapter extends BaseRecyclerAdapter {
    /**
     * May be null. Both the header fill and the row highlight check it before use.
     */
    private RankBean.MyBean myRank;
    private int rankType=0;//0:周排行榜，1：积分排行榜

    public RankAdapter(Context context,int rankType) {
        super(context);
        this.rankType=rankType;
    }

    public void setMyRank(RankBean.MyBean myRank) {
        this.myRank = myRank;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRankViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRankViewHolder((RankViewHolder) holder, position);
    }

    public RankViewHolder createRankViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_rv_rank, parent, false);
        return new RankViewHolder(view);
    }

    /**
     * Position 0 gets its own view type, so RecyclerView pools header holders apart from list-row
     * holders. The header's changed layout params are therefore never carried into a list row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) { //置顶布局
            return 0;
        } else {//排行榜布局
            return 1;
        }
    }

    /**
     * One more than the data size, to make room for the header. With 3 data items there are 4
     * rows, and position 2 shows data item 1.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    /**
     * Branches on the view type rather than on position directly. Case 0 fills the header only
     * when myRank is set. Case 1 shifts the position by one into the data list.
     */
    public void bindRankViewHolder(RankViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                if (myRank != null) {
                    // Gives the header a fixed 70dp height, a 10dp gap below it and a visible
                    // divider, which sets it apart from the list rows.
                    int p = DensityUtil.dp2px(context, 70.0F);
                    int margin = DensityUtil.dp2px(context, 10.0F);
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, p);
                    params.bottomMargin = margin;
                    holder.rl.setLayoutParams(params);
                    holder.divider.setVisibility(View.VISIBLE);
                    imageLoader.loadImage(myRank.getAvatar(), holder.ivItemRankAvatar);
                    holder.tvItemRankNick.setText(myRank.getNick());
                    // A rankType other than 0 or 1 leaves the rank and credit texts untouched.
                    if(rankType==0){
                        holder.tvRank.setText("" + myRank.getWeek_rank());
                        holder.tvCredits.setText("" + myRank.getWeek_credits());
                    }else if(rankType==1){
                        holder.tvRank.setText("" + myRank.getRank());
                        holder.tvCredits.setText("" + myRank.getCredits());
                    }

                }
                break;
            case 1:
                // The minus one undoes the header offset. Position 1 maps to index 0.
                RankBean.RankDataBean bean = (RankBean.RankDataBean) getData().get(position - 1);
                imageLoader.loadImage(bean.getAvatar(), holder.ivItemRankAvatar);
                holder.tvItemRankNick.setText(bean.getNick());
                holder.tvCredits.setText(bean.getCredits());
                holder.tvRank.setText(bean.getRank() + "");
                //高亮显示自己的排行
                if (myRank != null && bean.getUser_id().equals(myRank.getUser_id())) {
                    holder.rl.setBackground(context.getResources().getDrawable(R.drawable.shape_boder_videorank));
                } else {
                    // Recycled holders keep their old background, so a row that is not the user's
                    // must be set back to white explicitly. Without this, a reused highlighted row
                    // would keep the border.
                    holder.rl.setBackgroundColor(Color.WHITE);
                }

                break;
        }
    }

    /**
     * Its fields are filled by ButterKnife when the holder is created.
     */
    static class RankViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_rank_avatar)
        ImageView ivItemRankAvatar;
        @BindView(R.id.tv_item_rank_nick)
        TextView tvItemRankNick;
        @BindView(R.id.tv_rank)
        TextView tvRank;
        @BindView(R.id.tv_credits)
        TextView tvCredits;
        @BindView(R.id.tv_jifen)
        TextView tvJifen;
        @BindView(R.id.rl)
        RelativeLayout rl;
        @BindView(R.id.divider)
        View divider;


        RankViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
