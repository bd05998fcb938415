/*
 * Feeds a RecyclerView with course rows built from string-keyed maps, with an optional header view
 * taking position 0. getItemViewType marks the header as type 0 and all rows as type 1.
 * onCreateViewHolder then wraps the header or inflates a course row. onBindViewHolder shifts the
 * position by one when a header exists, parses counts from the map strings, and fills the texts
 * and progress bars. It also sets click handlers that log an analytics event and open a video or
 * course detail screen with the course's "cid". Holders forward clicks on the row view itself to
 * an OnItemClickListener, using the RecyclerView passed in to resolve adapter positions.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.CourseDetailActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.umeng.analytics.MobclickAgent;
import imageloader.ImageLoader2;

import java.util.List;
import java.util.Map;

public class MyRecyclerViewCourseAdapter extends RecyclerView.Adapter{
    private static final String TAG = MyRecyclerViewCourseAdapter.class.getSimpleName();
    private ImageLoader2 imageLoader;
    private Typeface iconTypeface;//从assets获取图标字体
    /**
     * Used only by the holders, which ask it for the adapter position of a clicked row view.
     */
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Every value is a String, and numeric entries are parsed with Integer.parseInt while binding,
     * so a missing or non-numeric count throws at bind time.
     */
    private List<Map<String, String>> courses;
    private OnItemClickListener listener;
    /**
     * When non-null, this view occupies adapter position 0 and pushes every course one position
     * down.
     */
    private View headerView;

    public MyRecyclerViewCourseAdapter(Context context, List<Map<String, String>> courses, RecyclerView recyclerView) {
        this.context = context;
        this.courses = courses;
        this.recyclerView = recyclerView;
        imageLoader = ImageLoader2.getInstance();
    }

    /**
     * 如果headerView不为空，并且位置为0，则是headerview，否则不是
     *
     * @param position 位置
     */
    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return 0;
        }else{
            return 1;
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is only ever produced while a header exists, but the header is checked again
        // before it is reused as the holder's view.
        if (headerView != null && viewType == 0) {
            return new CourseViewHolder(headerView);
        }
        // Inflated without a parent, so the layout root gets no parent layout params; the next
        // line gives it full width (-1, match_parent) and content height (-2, wrap_content).
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_course, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final  int position) {
        // A header row has no course data, so nothing is bound for it.
        if (getItemViewType(position) != 0){

            // Converts the adapter position into a list index; with a header, position 3 reads
            // courses.get(2).
            int dataIndex = headerView == null ? position : position - 1;
            //显示的位置
            CourseViewHolder viewHolder = (CourseViewHolder) holder;
            // The icon font is loaded from assets again on every bind and applied to the watch-all
            // icon below.
            iconTypeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
            imageLoader.loadImage(courses.get(dataIndex).get("cimg"),viewHolder.ivPic);//课程封面
            viewHolder.tvTitle.setText(courses.get(dataIndex).get("ctitle"));//课程标题
            viewHolder.tvWatchAllIcon.setTypeface(iconTypeface);//全部视频
            //准确率
            int wrong = Integer.parseInt(courses.get(dataIndex).get("cq_wrongs"));//错题
            int right = Integer.parseInt(courses.get(dataIndex).get("cq_rights"));//对题
            // The float cast avoids integer division: 7 right and 3 wrong give 7/10*100 = 70,
            // shown as "准确率: 70%". With both zero the division yields NaN, and the int cast turns
            // that into 0%.
            String precision ="准确率: "+ (int)((float)right/(right+wrong)*100)+"%" ;
            viewHolder.tvPrecision.setText(precision);
            //积分
            viewHolder.tvCredits.setText("积分: "+courses.get(dataIndex).get("ccredits"));
            //视频
            viewHolder.tvVideo.setText("视频: "+courses.get(dataIndex).get("cvideos")+"集");
            //习题
            viewHolder.tvExercises.setText("习题: "+courses.get(dataIndex).get("ctotal_questions")+"题");
            //习题进度
            viewHolder.progressBarMyCourseSub.setMax(Integer.parseInt(courses.get(dataIndex).get("ctotal_questions")));
            viewHolder.progressBarMyCourseSub.setProgress(Integer.parseInt(courses.get(dataIndex).get("ccomplete_questions")));
            //视频进度
            viewHolder.progressBarMyCourseVideo.setMax(Integer.parseInt(courses.get(dataIndex).get("ctotal_videos")));
            viewHolder.progressBarMyCourseVideo.setProgress(Integer.parseInt(courses.get(dataIndex).get("ccomplete_videos")));
            //习题进度分数
            viewHolder.tvSubProgressNum.setText(courses.get(dataIndex).get("ccomplete_questions")+"/"+ courses.get(dataIndex).get("ctotal_questions"));
            //视频进度分数
            viewHolder.tvVideoProgressNum.setText(courses.get(dataIndex).get("ccomplete_videos")+"/"+ courses.get(dataIndex).get("ctotal_videos"));
            //查看全部视频
            viewHolder.tvWatchAll.setText("查看"+courses.get(dataIndex).get("cvideos")+"集视频");
            // The anonymous listeners below need a final copy of the index; they read courses at
            // click time, so they see whatever map is at that index then.
            final int index=dataIndex;
            viewHolder.relativeLayoutMyCourseContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics event is sent before the screen is launched; the "cid" extra
                    // tells the video screen which course to show.
                    MobclickAgent.onEvent(context,"mycourse_item_mid");
                    Intent intent=new Intent(context, VideoDetailActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("cid",courses.get(index).get("cid"));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            //课程全部视频
            viewHolder.rlToAllVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the watch-all area log a separate event and open the course detail
                    // screen for the same "cid".
                    MobclickAgent.onEvent(context,"mycourse_item_top");
                    Intent intent=new Intent(context, CourseDetailActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("cid",courses.get(index).get("cid"));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // One extra slot is counted for the header when it exists.
        return headerView == null ? courses.size() : courses.size()+1;
    }

    /**
     * The header is wrapped in this same holder type, so ButterKnife.bind looks up every row id
     * inside the header view as well.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_watch_all)
        TextView tvWatchAll;
        @BindView(R.id.tv_watch_all_icon)
        TextView tvWatchAllIcon;
        @BindView(R.id.rl_to_all_video)
        RelativeLayout rlToAllVideo;
        @BindView(R.id.textView_myCourse_gray2)
        View textViewMyCourseGray2;
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.iv_pic_state)
        ImageView ivPicState;
        @BindView(R.id.relativeLayout_myCourse_pic)
        RelativeLayout relativeLayoutMyCoursePic;
        @BindView(R.id.tv_video)
        TextView tvVideo;
        @BindView(R.id.tv_exercises)
        TextView tvExercises;
        @BindView(R.id.tv_credits)
        TextView tvCredits;
        @BindView(R.id.tv_precision)
        TextView tvPrecision;
        @BindView(R.id.tv_sub_progress_num)
        TextView tvSubProgressNum;
        @BindView(R.id.progressBar_myCourse_sub)
        ProgressBar progressBarMyCourseSub;
        @BindView(R.id.rl_sub_progress)
        RelativeLayout rlSubProgress;
        @BindView(R.id.tv_video_progress_num)
        TextView tvVideoProgressNum;
        @BindView(R.id.progressBar_myCourse_video)
        ProgressBar progressBarMyCourseVideo;
        @BindView(R.id.rl_video_progress)
        RelativeLayout rlVideoProgress;
        @BindView(R.id.relativeLayout_myCourse_content)
        RelativeLayout relativeLayoutMyCourseContent;

        public CourseViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Both listeners sit on the row's root view; they report positions to the outer
            // listener, if one is set.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position comes from the RecyclerView and includes the header slot, so with a
                // header the first course is reported as 1.
                int position = recyclerView.getChildAdapterPosition(v);
                listener.onItemClick(position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                int position = recyclerView.getChildAdapterPosition(v);
                // The listener's result decides whether the long press is consumed.
                return listener.onItemLongClick(position);
            }
            // With no listener the long press is not consumed and passes on to default handling.
            return false;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        boolean onItemLongClick(int position);
    }

    @Override
    public long getItemId(int position) {
        // Reads the course at the raw adapter position and parses its "_id" string as a long; a
        // non-numeric id throws NumberFormatException.
        return Long.parseLong(courses.get(position).get("_id").toString());
    }
}
