/*
 * Shows per-course learning records in a RecyclerView, one card per record. Each card has credits,
 * video and answer times, a correct rate, and completed-over-total progress for chapters, videos
 * and questions. It relies on BaseRecyclerAdapter for the data list, inflater and imageLoader it
 * uses. onCreateViewHolder inflates a card and binds its views once, onBindViewHolder fills it
 * from data at the position, and appendData grows the list.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.icy.libhttp.model.CourseRecordBean;

import java.util.List;

public class MyRVCourseRecordAdapter extends BaseRecyclerAdapter<CourseRecordBean.DataBean, MyRVCourseRecordAdapter.MyViewHolder>{

    public MyRVCourseRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; passing parent
        // still applies its layout params.
        View itemView = inflater.inflate(R.layout.item_rv_course_record, parent, false);
        return new MyViewHolder(itemView);
    }

    public void appendData(List<CourseRecordBean.DataBean> newData){
        // New records go after the existing ones, and the whole list is redrawn, not only the
        // inserted range.
        data.addAll(newData);
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final CourseRecordBean.DataBean bean = data.get(position);
        // The same background image is loaded on every bind, so every recycled holder shows it.
        imageLoader.loadImage(R.mipmap.bg_item_couse_record,holder.rlBg);
        holder.tvCourseName.setText(bean.getName());
        // String.valueOf selects the text overload of setText. If a getter returns an int, passing
        // it directly would be read as a string resource id.
        holder.tvCourseCredits.setText(String.valueOf(bean.getCredits()));
        holder.tvCourseAnswertime.setText(String.valueOf(bean.getAnswerTime()));
        holder.tvCourseVideotime.setText(String.valueOf(bean.getVideoLearnTime()));
        // Counts read as completed over total; for example, 3 of 10 chapters shows "3/10".
        holder.tvChapterProgressNum.setText(bean.getCompleteChapters()+"/"+bean.getChapterCount());
        holder.tvVideoProgressNum.setText(bean.getCompleteVideos()+"/"+bean.getVideoCount());
        holder.tvQuestionProgressNum.setText(bean.getCompleteQuestions()+"/"+bean.getQuestionCount());
        holder.tvCourseCorrect.setText(bean.getCorrect()+"%");
        // Max is set before progress because ProgressBar clamps progress to the current max. With
        // an old max of 5 and a new record of 8 of 10, setting progress first would stick at 5.
        holder.progressBarCourseRecordChapter.setMax(bean.getChapterCount());
        holder.progressBarCourseRecordChapter.setProgress(bean.getCompleteChapters());
        holder.progressBarCourseRecordVideo.setMax(bean.getVideoCount());
        holder.progressBarCourseRecordVideo.setProgress(bean.getCompleteVideos());
        holder.progressBarCourseRecordQuestion.setMax(bean.getQuestionCount());
        holder.progressBarCourseRecordQuestion.setProgress(bean.getCompleteQuestions());

    }

    /**
     * Static, so holders keep no reference to the adapter. The constructor binds all annotated
     * fields at once, so later binds only set values.
     */
    static class  MyViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_course_name)
        TextView tvCourseName;
        @BindView(R.id.rl_bg)
        ImageView rlBg;
        @BindView(R.id.tv_course_credits)
        TextView tvCourseCredits;
        @BindView(R.id.tv_course_videotime)
        TextView tvCourseVideotime;
        @BindView(R.id.tv_course_answertime)
        TextView tvCourseAnswertime;
        @BindView(R.id.tv_course_correct)
        TextView tvCourseCorrect;
        @BindView(R.id.tv_chapter_progress)
        TextView tvChapterProgress;
        @BindView(R.id.tv_chapter_progress_num)
        TextView tvChapterProgressNum;
        @BindView(R.id.progressBar_course_record_chapter)
        ProgressBar progressBarCourseRecordChapter;
        @BindView(R.id.rl_subject_progress)
        RelativeLayout rlSubjectProgress;
        @BindView(R.id.tv_video_progress)
        TextView tvVideoProgress;
        @BindView(R.id.tv_video_progress_num)
        TextView tvVideoProgressNum;
        @BindView(R.id.progressBar_course_record_video)
        ProgressBar progressBarCourseRecordVideo;
        @BindView(R.id.rl_video_progress)
        RelativeLayout rlVideoProgress;
        @BindView(R.id.tv_question_progress)
        TextView tvQuestionProgress;
        @BindView(R.id.tv_question_progress_num)
        TextView tvQuestionProgressNum;
        @BindView(R.id.progressBar_course_record_question)
        ProgressBar progressBarCourseRecordQuestion;
        @BindView(R.id.rl_quesition_progress)
        RelativeLayout rlQuesitionProgress;
        @BindView(R.id.rl_course_record)
        RelativeLayout rlCourseRecord;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
