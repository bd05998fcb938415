/*
 * Lists credit rankings, with the viewer's own rank in the first row and other users after it.
 * getItemViewType gives position 0 type 0 and every other position type 1, and bindViewHolder
 * switches on that type; both types share one layout. The viewer's row is drawn from myRank, set
 * through setMyRank. Other rows read RanksBean items from the data list at the same position.
 */
package com.valrira.student.adapter;

import android.content.Context;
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
import com.icy.libhttp.model.SubjectRankBean;
import com.icy.libutil.DensityUtil;

/**
 *  积分排行榜
 */
public class RvCreditRankAdapter extends BaseRecyclerAdapter {
    /**
     * Null until setMyRank is called; while it is null, row 0 is left as inflated.
     */
    private SubjectRankBean.MyBean myRank;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        bindViewHolder((CreditRankViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public RvCreditRankAdapter(Context context) {
        super(context);
    }

    public void setMyRank(SubjectRankBean.MyBean myRank) {
        this.myRank = myRank;
    }

    public CreditRankViewHolder createHolder(ViewGroup viewGroup, int i) {
        View v = inflater.inflate(R.layout.item_rv_rank, viewGroup, false);
        return new CreditRankViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is type 0.
        return position == 0 ? 0 : 1;
    }

    public void bindViewHolder(final CreditRankViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0://我自己的排名信息

                if (myRank != null) {
                    // Row 0 gets a full-width box 70dp high with a 10dp bottom margin and a
                    // visible divider, which sets it apart from the list below.
                    int defaultHeight = DensityUtil.dp2px(context, 70);
                    int defaultMargin = DensityUtil.dp2px(context, 10);
                    ViewGroup.MarginLayoutParams defaultLP = new ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, defaultHeight);
                    defaultLP.bottomMargin = defaultMargin;
                    holder.rl.setLayoutParams(defaultLP);
                    holder.divider.setVisibility(View.VISIBLE);
                    imageLoader.loadAvatar(myRank.getAvatar(), holder.ivItemRankAvatar);
                    holder.tvItemRankNick.setText(myRank.getNick());
                    // Numbers become text by appending an empty string, e.g. rank 5 shows "5".
                    holder.tvRank.setText(myRank.getRank() + "");
                    holder.tvCredits.setText(myRank.getCredits() + "");
                }

                break;

            case 1://其他人的排名信息

                // Index 0 of the data list is never read here, because row 0 shows myRank.
                SubjectRankBean.RanksBean r = (SubjectRankBean.RanksBean) getDataList().get(position);
                imageLoader.loadAvatar(r.getAvatar(), holder.ivItemRankAvatar);
                holder.tvItemRankNick.setText(r.getNick());
                // The shown rank is the position itself, not a bean field: position 1 shows "1"
                // and position 2 shows "2".
                holder.tvRank.setText(position + "");
                holder.tvCredits.setText(r.getCredits() + "");
                break;
        }
    }

    static class CreditRankViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.divider)
        View divider;
        @BindView(R.id.rl)
        RelativeLayout rl;

        CreditRankViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
