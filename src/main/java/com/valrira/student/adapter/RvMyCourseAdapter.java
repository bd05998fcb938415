/*
 * Lists a student's courses in a RecyclerView and can narrow the list by mid. filterByMid rebuilds
 * the adapter's data from a full list that the caller keeps, then refreshes the view. Each row
 * shows the course image, title, a serialized badge, accuracy, credits, question and video
 * progress, and the remaining valid days. The row's click listener is set once when the holder is
 * created and reads whichever course the latest bind stored, opening VideoDetailActivity for a
 * result.
 */
package com.valrira.student.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.icy.libhttp.model.MyChapterBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RvMyCourseAdapter extends BaseRecyclerAdapter<MyChapterBean.CourseBean, RecyclerView.ViewHolder> {

    /**
     * dataList is raw-typed and passed straight to setData, so its items must be CourseBean or
     * bindItem fails with ClassCastException.
     */
    public RvMyCourseAdapter(Context context, List dataList) {
        super(context);
        setData(dataList);
    }

    /**
     * totalCourseList must be the complete list kept outside the adapter, because the adapter's
     * own data is cleared first. A mid of -1 means no filter. Any other mid, for example 3, keeps
     * only courses whose getMid() is 3, in their original order; a mid that matches nothing leaves
     * the list empty.
     */
    public void filterByMid(List<MyChapterBean.CourseBean> totalCourseList, int mid) {
        //清空已有数据
        clearData();
        if (mid == -1) {
            setData(totalCourseList);
        } else {
            //重新添加过滤后的数据
            for (MyChapterBean.CourseBean c : totalCourseList) {
                if (c.getMid() == mid) {
                    addItem(c);
                }
            }
        }
        // One full refresh after the data is rebuilt; without it the RecyclerView would keep
        // showing the old rows.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {

        // Inflated against parent without attaching, so the layout params from the XML apply when
        // RecyclerView adds the row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_my_course,
                parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, int position) {

        MyChapterBean.CourseBean courseBean = data.get(position);

        imageLoader.loadImage(courseBean.getImg(), holder.ivCourse);
        // The badge shows while fewer videos are out than the total: 8 of 12 shows it, 12 of 12
        // hides it. Both counts are strings parsed here and must be numeric.
        if (Integer.parseInt(courseBean.getVideos()) < Integer.parseInt(courseBean.getTotal_videos())) {
            holder.tvSerialized.setVisibility(View.VISIBLE);
        } else {
            holder.tvSerialized.setVisibility(View.GONE);
        }
        String title = courseBean.getTitle();//课程名称
        holder.tvCourseTitle.setText(title);
        int q_right, q_error;
        q_error = courseBean.getQ_wrongs();
        q_right = courseBean.getQ_rights();
        // Same truncation as the chapter list: 7 right and 3 wrong gives 0.7, shown as 70%, and
        // zero answers give 0/0 = NaN, which the int cast turns into 0%.
        holder.tvCorrectDegree.setText("准确率: " + (int) (((float) q_right / (float) (q_error + q_right)) * 100) + "%");
        holder.tvCreditsCount.setText("积分: " + courseBean.getCredits());
        // Max is set before progress, with the totals parsed from strings.
        holder.pbCourseExer.setMax(Integer.parseInt(courseBean.getTotal_questions()));
        holder.pbCourseExer.setProgress(courseBean.getComplete_questions());
        holder.pbCourseVideo.setMax(Integer.parseInt(courseBean.getTotal_videos()));
        holder.pbCourseVideo.setProgress(courseBean.getComplete_videos());

        holder.tvExerCount.setText(courseBean.getComplete_questions() + "/" + courseBean.getTotal_questions());
        holder.tvVideoCount.setText(courseBean.getComplete_videos() + "/" + courseBean.getTotal_videos());
        // A zero expire day hides the remaining-time block with INVISIBLE rather than GONE, so the
        // block keeps its space and the row layout does not shift.
        if (courseBean.getExpire_day() == 0) {
            holder.llUsefulTime.setVisibility(View.INVISIBLE);
        } else {
            holder.llUsefulTime.setVisibility(View.VISIBLE);
            holder.tvUsefulTime.setText(String.valueOf(courseBean.getExpire_day()));
        }

        // Stored last so that the click listener, set only once in the constructor, acts on the
        // course this row shows now after recycling.
        holder.setCourse(courseBean);
    }

    /**
     * Not static, because the click listener needs the enclosing adapter's context.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_course)
        ImageView ivCourse;
        @BindView(R.id.tv_serialized)
        TextView tvSerialized;
        @BindView(R.id.tv_course_title)
        TextView tvCourseTitle;
        @BindView(R.id.pb_course_exer)
        ProgressBar pbCourseExer;
        @BindView(R.id.tv_exer_count)
        TextView tvExerCount;
        @BindView(R.id.pb_course_video)
        ProgressBar pbCourseVideo;
        @BindView(R.id.tv_video_count)
        TextView tvVideoCount;
        @BindView(R.id.tv_credits_count)
        TextView tvCreditsCount;
        @BindView(R.id.tv_correct_degree)
        TextView tvCorrectDegree;
        @BindView(R.id.tv_useful_time)
        TextView tvUsefulTime;
        @BindView(R.id.ll_useful_time)
        LinearLayout llUsefulTime;
        /**
         * The course currently shown by this row; null until the first bind.
         */
        MyChapterBean.CourseBean course;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            setItemClickListener();

        }

        //将点击事件处理在ViewHolder中
        private void setItemClickListener() {
            // Attached to the whole row once per holder, not on each bind.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "mycourse_item_mid");
                    // The intent carries the course's cid and subject id. It is started for a
                    // result, which needs context to be an Activity or the cast throws
                    // ClassCastException; the result returns to that Activity under request code
                    // 5007.
                    Intent intent = new Intent(context,VideoDetailActivity.class);
                    intent.putExtra("cid", course.getCid());
                    intent.putExtra("subject_id", course.getSid());
                    ((Activity) context).startActivityForResult(intent, 5007);

                }
            });
        }

        private void setCourse(MyChapterBean.CourseBean course) {
            this.course = course;
        }

    }
}
