/*
 * Shows a student's courses from MyChapterBean as RecyclerView rows, one row per CourseBean in the
 * data list inherited from BaseRecyclerAdapter. onCreateViewHolder inflates the row and gives it
 * the theme's selectable background. onBindViewHolder fills in the title, image, counts, accuracy
 * and two progress bars, then wires two click areas: the main content opens VideoDetailActivity
 * and the watch-all row opens CourseDetailActivity. Each click logs an analytics event and passes
 * the course cid. The inflater, context, imageLoader, typeface and data fields used here come from
 * the base class.
 */
package com.valrira.student.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.CourseDetailActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.icy.libhttp.model.MyChapterBean;
import com.umeng.analytics.MobclickAgent;

public class RvMyChapterAdapter extends BaseRecyclerAdapter<MyChapterBean.CourseBean, RecyclerView.ViewHolder> {

    protected RvMyChapterAdapter() {
        super(null);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns this class's ViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself, but parent is still
        // passed so the layout params from the XML are kept.
        View v = inflater.inflate(R.layout.item_rv_mychapter, parent, false);
        TypedValue value = new TypedValue();
        // Resolves the theme attribute to a drawable resource id, giving each row the platform's
        // pressed feedback. resolveRefs true follows any reference through to its final value.
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, value, true);
        v.setBackgroundResource(value.resourceId);
        return new ViewHolder(v);
    }

    public void bindItem(ViewHolder holder, int position) {
        // Declared final so the click listeners created below can capture this row's course.
        final MyChapterBean.CourseBean course = data.get(position);
        int q_right, q_error;
        imageLoader.loadImage(course.getImg(), holder.ivPic);
        holder.tvTitle.setText(course.getTitle());
        holder.tvWatchAllIcon.setTypeface(typeface);
        q_error = course.getQ_wrongs();
        q_right = course.getQ_rights();
        // Accuracy is rights over rights plus wrongs, scaled to a percent and truncated by the int
        // cast. For example, 3 right and 1 wrong gives 0.75, shown as 75%; 2 right and 1 wrong
        // gives 66.6, shown as 66%. With no answers the float division is 0/0, which is NaN, and
        // the cast turns that into 0%.
        holder.tvPrecision.setText("准确率: " + (int) (((float) q_right / (float) (q_error + q_right)) * 100) + "%");
        holder.tvCredits.setText("积分: " + course.getCredits());
        holder.tvVideo.setText("视频: " + course.getVideos() + "集");
        holder.tvExercises.setText("习题: " + course.getTotal_questions() + "题");
        // The totals arrive as strings and are parsed here, so a non-numeric value throws
        // NumberFormatException during binding. Max is set before progress so the progress is
        // clamped against the right bound.
        holder.progressBarMyCourseSub.setMax(Integer.parseInt(course.getTotal_questions()));
        holder.progressBarMyCourseSub.setProgress(course.getComplete_questions());
        holder.progressBarMyCourseVideo.setMax(Integer.parseInt(course.getTotal_videos()));
        holder.progressBarMyCourseVideo.setProgress(course.getComplete_videos());
        // The same counts shown as text, for example 4/10 for four of ten questions completed.
        holder.tvSubProgressNum.setText(course.getComplete_questions() + "/" + course.getTotal_questions());
        holder.tvVideoProgressNum.setText(course.getComplete_videos() + "/" + course.getTotal_videos());
        holder.tvWatchAll.setText("查看" + course.getVideos() + "集视频");
        // New listeners are set on every bind, so a recycled row always opens the course it
        // currently shows rather than the one it was first bound to.
        holder.rlMycouseItemContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs an analytics event before navigating; the event name tells this click
                // target apart from the watch-all one.
                MobclickAgent.onEvent(context, "mycourse_item_mid");
                Intent intent = new Intent(context, VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                // The course id is carried under the key cid in a Bundle attached to the intent.
                bundle.putString("cid", course.getCid());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        holder.rlToAllVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the content click, but with its own event name and opening
                // CourseDetailActivity.
                MobclickAgent.onEvent(context, "mycourse_item_top");
                Intent intent = new Intent(context, CourseDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", course.getCid());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Static, so it holds no reference to the adapter; all its fields are filled by
     * ButterKnife.bind in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_watch_all)
        TextView tvWatchAll;
        @BindView(R.id.tv_watch_all_icon)
        TextView tvWatchAllIcon;
        @BindView(R.id.rl_to_all_video)
        RelativeLayout rlToAllVideo;
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.iv_pic_state)
        ImageView ivPicState;
        @BindView(R.id.rl_mycourse_pic)
        RelativeLayout rlMycoursePic;
        @BindView(R.id.tv_video)
        TextView tvVideo;
        @BindView(R.id.tv_exercises)
        TextView tvExercises;
        @BindView(R.id.tv_credits)
        TextView tvCredits;
        @BindView(R.id.tv_precision)
        TextView tvPrecision;
        @BindView(R.id.tv_sub_progress)
        TextView tvSubProgress;
        @BindView(R.id.tv_sub_progress_num)
        TextView tvSubProgressNum;
        @BindView(R.id.progressBar_myCourse_sub)
        ProgressBar progressBarMyCourseSub;
        @BindView(R.id.rl_sub_progress)
        RelativeLayout rlSubProgress;
        @BindView(R.id.tv_video_progress)
        TextView tvVideoProgress;
        @BindView(R.id.tv_video_progress_num)
        TextView tvVideoProgressNum;
        @BindView(R.id.progressBar_myCourse_video)
        ProgressBar progressBarMyCourseVideo;
        @BindView(R.id.rl_video_progress)
        RelativeLayout rlVideoProgress;
        @BindView(R.id.rl_mycouse_item_content)
        RelativeLayout rlMycouseItemContent;

        ViewHolder(View view) {
            super(view);
            // bind finds the matching _ViewBinding class and fills every annotated field, throwing
            // if any id is missing from item_rv_mychapter.
            ButterKnife.bind(this, view);
        }
    }
}
