/*
 * Feeds a list of video comments: each row shows the commenter's avatar, name, level, relative
 * time, content, reply count and like state, plus up to two reply rows inflated from ViewStubs.
 * getView reuses rows through a ViewHolder kept in the view tag, hides all four stubs, then calls
 * addFirstReplyView and addSecondReplyView, which store the reply rows' child views back into the
 * holder for getView to finish. A comment whose isdel is not "0" is drawn struck through and
 * disabled. Like taps call commitCommentLike; on success they change the bean and call
 * notifyDataSetChanged to redraw. The isBuy flag, set through setIsBuy, gates top-level likes and
 * is passed to DiscussDetailActivity.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.DiscussDetailActivity;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.TextWidthUtil;
import com.valrira.student.view.IconTextView;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.VideoCommentBeanNew;
import com.icy.libutil.DensityUtil;

import imageloader.ImageLoader2;
import helper.RichTextHelper;

import java.util.List;

import android.support.v4.content.ContextCompat;

import retrofit2.Call;

/**
 * 视频详情界面下的评论Adapter
 */
public class VideoDetailNormalDiscussAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so the like callbacks update beans inside this same list in
     * place.
     */
    private List<VideoCommentBeanNew.DataBean> dataList;
    private Context context;

    /**
     * False until setIsBuy is called; the listeners read it at click time, not at bind time.
     */
    private boolean isBuy;


    public VideoDetailNormalDiscussAdapter(Context context, List<VideoCommentBeanNew.DataBean> data) {
        this.context = context;
        this.dataList = data;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are not asked for any position.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow list order rather than comment ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the root layout parameters from the item layout are not
            // applied to the new row.
            convertView = LayoutInflater.from(context).inflate(R.layout.videodetail_normal_discuss_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VideoCommentBeanNew.DataBean dataBean = dataList.get(position);

        ImageLoader2.getInstance().loadImage(dataBean.getAvatar(), holder.ivAvatar);
        holder.tvUserName.setText(dataBean.getNick());
        // create_time must be a numeric string; anything else makes Long.parseLong throw
        // NumberFormatException.
        holder.tvDiscussTime.setText(DateUtils.formatRelativeTime(Long.parseLong(dataBean.getCreate_time())));
        holder.tvLevel.setText(String.format("等级%s： %s", dataBean.getLevel().getId(), dataBean.getLevel().getName()));

        final List<VideoCommentBeanNew.DataBean.ReplysBean> replys = dataBean.getReplys();

        // Rows are reused, so reply rows shown for an earlier comment are hidden first; calling
        // setVisibility on a stub that has already been inflated hides or shows the view it
        // inflated.
        holder.firstReplyItemStub.setVisibility(View.GONE);
        holder.firstDeleteReplyItemStub.setVisibility(View.GONE);
        holder.secondReplyItemStub.setVisibility(View.GONE);
        holder.secondDeleteReplyItemStub.setVisibility(View.GONE);

        // Without replies, or for a deleted comment, only the main divider is decided: it is
        // hidden on the last row so the list does not end in a line.
        if (replys == null || !dataBean.getIsdel().equals("0")) {//没有回复或该条评论已删除时不显示子条目
            if (position == dataList.size() - 1) {
                holder.viewDividerLine.setVisibility(View.GONE);
            } else {
                holder.viewDividerLine.setVisibility(View.VISIBLE);
            }
        } else {
            // With one reply the main divider always shows, and the reply row's own divider is
            // hidden only on the last row. firstReplyDivider is assigned inside addFirstReplyView,
            // so that call must come first.
            if (replys.size() == 1) {
                holder.viewDividerLine.setVisibility(View.VISIBLE);
                VideoCommentBeanNew.DataBean.ReplysBean reply = replys.get(0);
                addFirstReplyView(Integer.parseInt(dataBean.getId()), holder, convertView, reply);

                if (position == dataList.size() - 1) {
                    holder.firstReplyDivider.setVisibility(View.GONE);
                } else {
                    holder.firstReplyDivider.setVisibility(View.VISIBLE);
                }

            } else if (replys.size() >= 2) {
                holder.viewDividerLine.setVisibility(View.VISIBLE);

                VideoCommentBeanNew.DataBean.ReplysBean firstReply = replys.get(0);
                addFirstReplyView(Integer.parseInt(dataBean.getId()), holder, convertView, firstReply);
                holder.firstReplyDivider.setVisibility(View.VISIBLE);

                VideoCommentBeanNew.DataBean.ReplysBean secondReply = replys.get(1);
                // addSecondReplyView assigns secondReplyDivider and secondReplyMore, which are
                // read just below, so the order of these steps matters.
                addSecondReplyView(Integer.parseInt(dataBean.getId()), holder, convertView, secondReply);

                if (position == dataList.size() - 1) {
                    holder.secondReplyDivider.setVisibility(View.GONE);
                } else {
                    holder.secondReplyDivider.setVisibility(View.VISIBLE);
                }

                //判断是否显示更多评论的按钮
                int subCommentsNum = Integer.parseInt(dataBean.getReply());
                // reply holds the total reply count: "5" shows the more-replies link because three
                // are not drawn, while "2" hides it because both already appear.
                if (subCommentsNum > 2) {
                    holder.secondReplyMore.setVisibility(View.VISIBLE);
                } else {
                    holder.secondReplyMore.setVisibility(View.GONE);
                }
            } else {
                if (position == dataList.size() - 1) {
                    holder.viewDividerLine.setVisibility(View.GONE);
                } else {
                    holder.viewDividerLine.setVisibility(View.VISIBLE);
                }
            }

        }


        // Each style set for deleted comments in the other branch is undone here, because a reused
        // row may last have shown a deleted comment.
        if (dataBean.getIsdel().equals("0")) {//显示正常的评论信息
            holder.llInfoContainer.setVisibility(View.VISIBLE);
            holder.llContainer.setEnabled(true);
            holder.tvContent.setEnabled(true);
            // The layout params are changed in place; the deleted branch sets MATCH_PARENT on the
            // same object.
            holder.tvContent.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Masking with the inverse flag clears only the strike-through bit and keeps the other
            // paint flags.
            holder.tvContent.setPaintFlags(holder.tvContent.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            holder.tvContent.setBackgroundColor(Color.TRANSPARENT);
            holder.tvContent.setPadding(0, 0, 0, 0);


            // Top-level content passes no span and -1 bounds, unlike the reply rows, which colour
            // a reply prefix.
            RichTextHelper.setRichText(holder.tvContent, TextWidthUtil.formatContent(dataBean.getContent()), null, -1, -1);
            holder.tvSubCommentsNum.setText(dataBean.getReply());
            holder.tvCommentLikeNum.setText(dataBean.getLike());
            // The selected state is the like flag the click handler checks, so it must be
            // refreshed from the bean on every bind.
            if (dataBean.getIs_like().equals("1")) {
                holder.itvLike.setSelected(true);
            } else {
                holder.itvLike.setSelected(false);
            }

            // A new listener is set on each bind so that it captures this row's current bean and
            // holder rather than those of a previous position.
            holder.itvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isBuy) {
                        if (!holder.itvLike.isSelected()) {
                            // The icon stays disabled while the request is pending, which blocks a
                            // second tap; both callbacks enable it again.
                            holder.itvLike.setEnabled(false);
                            // Top-level comments are sent with 0 as the second argument, while
                            // reply likes send 1.
                            RetrofitClient.getAPIService()
                                    .commitCommentLike(Integer.parseInt(dataBean.getId()), 0)
                                    .enqueue(new HttpCallback<BaseResponse>() {
                                        @Override
                                        public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                                            holder.itvLike.setEnabled(true);
                                            dataBean.setIs_like("1");
                                            // The count is kept as a string, so it is parsed and
                                            // rewritten: "12" becomes "13". A non-numeric count
                                            // throws here.
                                            dataBean.setLike(String.valueOf(Integer.parseInt(dataBean.getLike()) + 1));
                                            // The redraw runs getView again, which reads is_like
                                            // "1" and shows the icon as selected.
                                            VideoDetailNormalDiscussAdapter.this.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onError(int code, String msg) {
                                            holder.itvLike.setEnabled(true);
                                        }
                                    });

                        } else {
                            Toast.makeText(context, "您已经点赞此评论，去其他评论看看吧~", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(context, "您尚未购买此课程，不能进行点赞", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            // Tapping the row or the content text opens the same detail screen with this comment's
            // id and the current isBuy value.
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DiscussDetailActivity.class);
                    intent.putExtra("commentId", Integer.parseInt(dataBean.getId()));
                    intent.putExtra("isBuy", isBuy);
                    context.startActivity(intent);
                }
            });
            holder.tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DiscussDetailActivity.class);
                    intent.putExtra("commentId", Integer.parseInt(dataBean.getId()));
                    intent.putExtra("isBuy", isBuy);
                    context.startActivity(intent);
                }
            });
        } else {
            // Deleted comment: the info bar with likes and reply count is hidden, and the content
            // fills the width on a background with 15dp left and 10dp top and bottom padding,
            // shown as plain struck-through text.
            holder.llInfoContainer.setVisibility(View.GONE);
            holder.tvContent.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.tvContent.setBackgroundResource(R.drawable.bg_delete_discuss);
            holder.tvContent.setPadding(DensityUtil.dp2px(context, 15.0F), DensityUtil.dp2px(context, 10.0F), 0, DensityUtil.dp2px(context, 10.0F));
            holder.tvContent.setText(dataBean.getContent());
            holder.tvContent.setPaintFlags(holder.tvContent.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Disabling the content and the container stops the click listeners left from an
            // earlier bind of this reused row from opening the detail screen.
            holder.tvContent.setEnabled(false);
            holder.llContainer.setEnabled(false);
        }


        return convertView;
    }


    /**
     * The annotated fields are filled by ButterKnife when the row is first inflated. The reply
     * fields below are filled only by addFirstReplyView and addSecondReplyView, and stay null
     * until a reply row has been shown.
     */
    static class ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_level)
        TextView tvLevel;
        @BindView(R.id.tv_discuss_time)
        TextView tvDiscussTime;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.ll_info_container)
        LinearLayout llInfoContainer;
        @BindView(R.id.tv_sub_comments_num)
        TextView tvSubCommentsNum;
        @BindView(R.id.itv_like)
        IconTextView itvLike;
        @BindView(R.id.tv_comment_like_num)
        TextView tvCommentLikeNum;
        @BindView(R.id.ll_container)
        LinearLayout llContainer;
        @BindView(R.id.view_divider_line)
        View viewDividerLine;


        @BindView(R.id.first_reply_item_stub)
        ViewStub firstReplyItemStub;
        @BindView(R.id.first_delete_reply_item_stub)
        ViewStub firstDeleteReplyItemStub;
        @BindView(R.id.second_reply_item_stub)
        ViewStub secondReplyItemStub;
        @BindView(R.id.second_delete_reply_item_stub)
        ViewStub secondDeleteReplyItemStub;

        // 第一条子评论的视图
        View firstReplyItem;
        TextView firstReplyUserName;
        TextView firstReplyLevel;
        TextView firstReplyTime;
        IconTextView firstReplyLike;
        TextView firstReplyContent;
        TextView firstReplyLikeNum;
        /**
         * Assigned in addFirstReplyView from whichever first reply row is visible; getView reads
         * it right after that call.
         */
        View firstReplyDivider;

        // 第二条子评论的视图
        View secondReplyItem;
        TextView secondReplyUserName;
        TextView secondReplyLevel;
        TextView secondReplyTime;
        IconTextView secondReplyLike;
        TextView secondReplyContent;
        TextView secondReplyLikeNum;
        /**
         * Looked up only in the second reply row, so it is null until a comment with two replies
         * has been drawn in this row.
         */
        TextView secondReplyMore;
        View secondReplyDivider;


        /**
         * Looks up every annotated view in the row; the returned unbinder is not kept.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }


    }


    /**
     * No redraw is needed because every click handler reads this field when it runs.
     */
    public void setIsBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }


    /**
     * Shows either the normal or the deleted first reply row, looks up its children, then fills
     * the fields both layouts share. commentId is the parent comment's id, so tapping the reply
     * text opens the parent discussion.
     */
    private void addFirstReplyView(final int commentId, final ViewHolder holder, View convertView, final VideoCommentBeanNew.DataBean.ReplysBean reply) {
        if (reply.getIsdel().equals("0")) {
            holder.firstReplyItemStub.setVisibility(View.VISIBLE);
            // The row is looked up from convertView only after the stub is made visible, because
            // the stub's layout replaces it in the row's view tree.
            holder.firstReplyItem = convertView.findViewById(R.id.first_reply_item);
            holder.firstReplyContent = holder.firstReplyItem.findViewById(R.id.tv_content);
            holder.firstReplyContent.setPaintFlags(holder.firstReplyContent.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            // A reply addressed to someone gets the prefix "回复 nick：" in blue. For nick "ab" the
            // prefix length is 6, so the span bounds are 2 and 6, which skip the two leading
            // characters.
            if (reply.getTo_info() == null) {
                RichTextHelper.setRichText(holder.firstReplyContent, TextWidthUtil.formatContent(reply.getContent()), null, -1, -1);

            } else {
                String name = "回复 " + reply.getTo_info().getNick() + "：";

                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.font_blue));
                RichTextHelper.setRichText(holder.firstReplyContent, TextWidthUtil.formatContent(name + reply.getContent()), colorSpan, 2, name.length());
            }

            holder.firstReplyLikeNum = holder.firstReplyItem.findViewById(R.id.tv_comment_like_num);
            holder.firstReplyLikeNum.setText(reply.getLike());

            holder.firstReplyLike = holder.firstReplyItem.findViewById(R.id.itv_like);
            if (reply.getIs_like().equals("1")) {
                holder.firstReplyLike.setSelected(true);
            } else {
                holder.firstReplyLike.setSelected(false);
            }

            //点赞子条目
            holder.firstReplyLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点赞子条目
                    if (!holder.firstReplyLike.isSelected()) {
                        holder.firstReplyLike.setEnabled(false);
                        RetrofitClient.getAPIService()
                                .commitCommentLike(Integer.parseInt(reply.getId()), 1)
                                .enqueue(new HttpCallback<BaseResponse>() {
                                    @Override
                                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                                        holder.firstReplyLike.setEnabled(true);
                                        reply.setIs_like("1");
                                        // Same string round-trip as the top-level count: "3"
                                        // becomes "4".
                                        reply.setLike(String.valueOf(Integer.parseInt(reply.getLike()) + 1));
                                        VideoDetailNormalDiscussAdapter.this.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onError(int code, String msg) {
                                        holder.firstReplyLike.setEnabled(true);
                                    }
                                });
                    } else {
                        Toast.makeText(context, "您已经点赞此评论，去其他评论看看吧~", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {//该子评论已被删除，显示相关信息
            // A deleted reply gets struck-through plain text and no like listener.
            holder.firstDeleteReplyItemStub.setVisibility(View.VISIBLE);
            holder.firstReplyItem = convertView.findViewById(R.id.first_delete_reply_item);
            holder.firstReplyContent = holder.firstReplyItem.findViewById(R.id.tv_content);
            holder.firstReplyContent.setText(reply.getContent());
            holder.firstReplyContent.setPaintFlags(holder.firstReplyContent.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // These lookups run for both branches, so the normal and the deleted reply layouts must
        // both contain these ids, or the setText calls that follow fail.
        holder.firstReplyUserName = holder.firstReplyItem.findViewById(R.id.tv_user_name);
        holder.firstReplyUserName.setText(reply.getNick());

        holder.firstReplyLevel = holder.firstReplyItem.findViewById(R.id.tv_level);
        holder.firstReplyLevel.setText(String.format("等级%s： %s", reply.getLevel().getId(), reply.getLevel().getName()));

        holder.firstReplyTime = holder.firstReplyItem.findViewById(R.id.tv_discuss_time);
        holder.firstReplyTime.setText(DateUtils.formatRelativeTime(Long.parseLong(reply.getCreate_time())));

        // Both first reply layouts must contain this divider, since getView sets its visibility
        // after this call.
        holder.firstReplyDivider = holder.firstReplyItem.findViewById(R.id.view_sub_item_divider);//评论item之间的分隔线

        // The text opens the parent comment, not the reply, so the detail screen shows the whole
        // discussion.
        holder.firstReplyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DiscussDetailActivity.class);
                intent.putExtra("commentId", commentId);
                intent.putExtra("isBuy", isBuy);
                context.startActivity(intent);
            }
        });
    }


    /**
     * Follows the same steps as addFirstReplyView for the second reply row, and also finds the
     * more-replies link.
     */
    private void addSecondReplyView(final int commentId, final ViewHolder holder, View convertView, final VideoCommentBeanNew.DataBean.ReplysBean reply) {
        if (reply.getIsdel().equals("0")) {//该条评论是未被删除的
            holder.secondReplyItemStub.setVisibility(View.VISIBLE);
            holder.secondReplyItem = convertView.findViewById(R.id.second_reply_item);
            holder.secondReplyContent = holder.secondReplyItem.findViewById(R.id.tv_content);
            holder.secondReplyContent.setPaintFlags(holder.secondReplyContent.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

            // to_info decides the prefix, with the same 2 to name.length() span bounds as the
            // first reply.
            if (reply.getTo_info() == null) {
                //普通的回复，没有 回复 某某的前缀
                RichTextHelper.setRichText(holder.secondReplyContent, TextWidthUtil.formatContent(reply.getContent()), null, -1, -1);
            } else {
                String name = "回复 " + reply.getTo_info().getNick() + "：";
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.font_blue));
                RichTextHelper.setRichText(holder.secondReplyContent, TextWidthUtil.formatContent(name + reply.getContent()), colorSpan, 2, name.length());
            }

            holder.secondReplyLikeNum = holder.secondReplyItem.findViewById(R.id.tv_comment_like_num);
            holder.secondReplyLikeNum.setText(reply.getLike());

            //更新点赞状态
            holder.secondReplyLike = holder.secondReplyItem.findViewById(R.id.itv_like);
            if (reply.getIs_like().equals("1")) {//已经点过赞
                holder.secondReplyLike.setSelected(true);
            } else {
                holder.secondReplyLike.setSelected(false);
            }

            holder.secondReplyLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点赞子条目
                    if (!holder.secondReplyLike.isSelected()) {
                        // Disabled until the request ends so that repeated taps do not send
                        // duplicate likes.
                        holder.secondReplyLike.setEnabled(false);
                        RetrofitClient.getAPIService()
                                .commitCommentLike(Integer.parseInt(reply.getId()), 1)
                                .enqueue(new HttpCallback<BaseResponse>() {
                                    @Override
                                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                                        holder.secondReplyLike.setEnabled(true);
                                        reply.setIs_like("1");
                                        reply.setLike(String.valueOf(Integer.parseInt(reply.getLike()) + 1));
                                        VideoDetailNormalDiscussAdapter.this.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onError(int code, String msg) {
                                        holder.secondReplyLike.setEnabled(true);
                                    }
                                });
                    } else {
                        Toast.makeText(context, "您已经点赞此评论，去其他评论看看吧~", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            //该条评论被删除，则显示被删除的信息（没有点赞等操作）
            holder.secondDeleteReplyItemStub.setVisibility(View.VISIBLE);
            // The deleted layout is looked up by its own id, which differs from that of the normal
            // second row.
            holder.secondReplyItem = convertView.findViewById(R.id.second_delete_reply_item);
            holder.secondReplyContent = holder.secondReplyItem.findViewById(R.id.tv_content);
            holder.secondReplyContent.setText(reply.getContent());
            holder.secondReplyContent.setPaintFlags(holder.secondReplyContent.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }


        holder.secondReplyUserName = holder.secondReplyItem.findViewById(R.id.tv_user_name);
        holder.secondReplyUserName.setText(reply.getNick());

        holder.secondReplyLevel = holder.secondReplyItem.findViewById(R.id.tv_level);
        holder.secondReplyLevel.setText(String.format("等级%s： %s", reply.getLevel().getId(), reply.getLevel().getName()));

        holder.secondReplyTime = holder.secondReplyItem.findViewById(R.id.tv_discuss_time);
        holder.secondReplyTime.setText(DateUtils.formatRelativeTime(Long.parseLong(reply.getCreate_time())));

        holder.secondReplyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DiscussDetailActivity.class);
                intent.putExtra("commentId", commentId);
                intent.putExtra("isBuy", isBuy);
                context.startActivity(intent);
            }
        });

        // getView sets this link's visibility after the call returns, so both second-row layouts
        // must contain tv_more_reply.
        holder.secondReplyMore = holder.secondReplyItem.findViewById(R.id.tv_more_reply);

        holder.secondReplyDivider = holder.secondReplyItem.findViewById(R.id.view_sub_item_divider);//评论item之间的分隔线
    }
}
