/*
 * Renders a list of user feedback entries, each with its text, time, an optional reply, up to
 * three thumbnails and a coloured type tag. Rows are inflated from item_feedback_content and bound
 * from FeedbackBean.SuggestBean items. Binding first resets every per-row state, because row views
 * are recycled. A thumbnail tap goes to the listener set with setOnImageClickListener. The go link
 * opens the question or video that the feedback refers to.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.ExerciseSingleActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.icy.libhttp.model.FeedbackBean;

import java.util.List;

public class RvFeedbackAdapter extends BaseRecyclerAdapter {
    /**
     * Set through setOnImageClickListener. The first thumbnail's handler skips the call while this
     * is null.
     */
    private OnImageClickListener imageClickListener;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFeedbackViewHolder((FeedbackViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFeedbackViewHolder(parent,viewType);
    }
    public RvFeedbackAdapter(Context context) {
        super(context);
    }

    public FeedbackViewHolder createFeedbackViewHolder(ViewGroup parent, int viewType) {
        View layout = inflater.inflate(R.layout.item_feedback_content, parent, false);
        return new FeedbackViewHolder(layout);
    }

    public void bindFeedbackViewHolder(FeedbackViewHolder holder, final int position) {
        // Items must be FeedbackBean.SuggestBean, or the cast throws ClassCastException.
        final FeedbackBean.SuggestBean feedbackBean = (FeedbackBean.SuggestBean) getDataList().get(position);

        // 内容
        holder.tvContent.setText(feedbackBean.getContent());
        // 时间
        holder.tvTime.setText(feedbackBean.getCreate_time());
        //回复
        if(feedbackBean.getReply()!=null && feedbackBean.getReply().length()!=0){
            holder.tvReply.setVisibility(View.VISIBLE);
            holder.tvReply.setText(feedbackBean.getReply());
        }else{
            // GONE collapses the space when there is no reply. The else branch is needed because a
            // recycled row may still show a reply from another entry.
            holder.tvReply.setVisibility(View.GONE);
        }

        // 图片
        final List<String> images = feedbackBean.getImages();
        // All three thumbnails are disabled and set to the translucent placeholder before filling,
        // so a recycled row never keeps another entry's images. Only slots whose URL is not empty
        // are enabled again below.
        holder.iv1.setEnabled(false);
        holder.iv2.setEnabled(false);
        holder.iv3.setEnabled(false);
        holder.iv1.setImageResource(R.drawable.translucent_bg);
        holder.iv2.setImageResource(R.drawable.translucent_bg);
        holder.iv3.setImageResource(R.drawable.translucent_bg);
        // A null or empty image list hides the whole thumbnail strip.
        if (images!=null && images.size() > 0) {
            holder.llIvs.setVisibility(View.VISIBLE);
            // Only indexes 0 to 2 map to a view, so a fourth image or later is skipped. Example:
            // images [a, "", c] enables iv1 and iv3 and leaves iv2 disabled with the placeholder.
            // Disabled views do not deliver clicks, so the handlers below fire only for slots that
            // received an image.
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i) != null && images.get(i).length() > 0) {
                    if (i == 0) {
                        holder.iv1.setEnabled(true);
                        imageLoader.loadImage(images.get(i), holder.iv1);
                    } else if (i == 1) {
                        holder.iv2.setEnabled(true);
                        imageLoader.loadImage(images.get(i), holder.iv2);
                    } else if (i == 2) {
                        holder.iv3.setEnabled(true);
                        imageLoader.loadImage(images.get(i), holder.iv3);
                    }
                }
            }
        } else {
            // 无图片
            holder.llIvs.setVisibility(View.GONE);
        }
        //处理标签
        holder.tvGo.setVisibility(View.GONE);
        // tvGo was hidden above, and only types 3 and 5 show it again. Mapping: 1 suggestion, 2
        // complaint, 3 question feedback, 5 video feedback. Any other value clears the tag text and
        // colour.
        final String submit_type =  feedbackBean.getSubmit_type();
        // equals is called on submit_type, so the bean must carry a non-null type. The colour
        // strings are parsed again on each bind.
        if(submit_type.equals("1")){
            holder.tvTag.setText("建议");
            holder.tvTag.setBackgroundColor(Color.parseColor("#8BB7D5"));
        }else if(submit_type.equals("2")){
            holder.tvTag.setText("投诉");
            holder.tvTag.setBackgroundColor(Color.parseColor("#D68C8C"));
        }else if(submit_type.equals("3")){
            holder.tvTag.setText("题目反馈");
            holder.tvTag.setBackgroundColor(Color.parseColor("#D6C28C"));
            holder.tvGo.setVisibility(View.VISIBLE);
            holder.tvGo.setText("查看题目");
        }else if(submit_type.equals("5")){
            holder.tvTag.setText("视频反馈");
            holder.tvTag.setBackgroundColor(Color.parseColor("#7DA992"));
            holder.tvGo.setVisibility(View.VISIBLE);
            holder.tvGo.setText("查看视频");
        }else{
            holder.tvTag.setText("");
            holder.tvTag.setBackgroundColor(Color.TRANSPARENT);
        }
        //处理点击
        holder.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageClickListener!=null){
                    imageClickListener.onImageClick(images,0);
                }
            }
        });
        holder.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageClickListener.onImageClick(images,1);
            }
        });
        holder.iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageClickListener.onImageClick(images,2);
            }
        });
        // One id field serves both targets: it is a question id for type 3 and a video id for type
        // 5.
        final String questionId = feedbackBean.getQuestion_id();
        holder.tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the type captured at bind time. For any other type tvGo is hidden, and
                // this handler does nothing.
                if(submit_type.equals("3")){
                    Intent intent = new Intent(context, ExerciseSingleActivity.class);
                    // The question id is sent as an int under "qid", so question_id must be a
                    // decimal integer string; "42" becomes 42, and anything else makes parseInt
                    // throw NumberFormatException.
                    intent.putExtra("qid", Integer.parseInt(questionId));
                    RvFeedbackAdapter.this.context.startActivity(intent);
                }else if(submit_type.equals("5")){
                    Intent intent = new Intent(context,VideoDetailActivity.class);
                    // The video id is passed unchanged, as a string, under "vid".
                    intent.putExtra("vid",questionId);
                    RvFeedbackAdapter.this.context.startActivity(intent);
                }
            }
        });
    }

    /**
     * A non-static inner class, unlike the other holders here, so each instance keeps a reference
     * to its enclosing adapter.
     */
    class FeedbackViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.iv_1)
        ImageView iv1;
        @BindView(R.id.iv_2)
        ImageView iv2;
        @BindView(R.id.iv_3)
        ImageView iv3;
        @BindView(R.id.ll_ivs)
        LinearLayout llIvs;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_reply)
        TextView tvReply;
        @BindView(R.id.tv_tag)
        TextView tvTag;
        @BindView(R.id.tv_go)
        TextView tvGo;

        FeedbackViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * position is the index in images of the tapped thumbnail, from 0 to 2.
     */
    public interface OnImageClickListener{
        void onImageClick(List<String> images,int position);
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener){
        this.imageClickListener = onImageClickListener;
    }




}
