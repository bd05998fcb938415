/*
 * Shows live course episodes in a list widget, one row each with a picture, chapter name, episode
 * number and either a live marker or the start time. getView reuses rows through the holder in the
 * tag. It then decides whether an episode is live by comparing the request time from the shared
 * TokenStore against each episode's window. setCourses replaces the list and triggers a redraw.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.util.DateUtils;
import com.valrira.student.view.IconTextView;
import com.icy.libhttp.model.LiveCourseListBean;
import com.icy.libhttp.token.TokenStore;

import imageloader.ImageLoader2;

import java.util.List;

public class LiveCourseListAdapter extends BaseAdapter{
    private Context                   context;
    private List<LiveCourseListBean>  courses;
    /**
     * Fetched once in the constructor and read twice on every getView call.
     */
    private TokenStore                tokenStore;

    public LiveCourseListAdapter(Context context, List<LiveCourseListBean> courses) {
        this.context = context;
        this.courses = courses;
        tokenStore=TokenStore.getTokenStore();
    }

    @Override
    public int getCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.live_course_list_item_layout, parent,
                    false);
            vh=new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh=(ViewHolder)convertView.getTag();
        }
        LiveCourseListBean liveCourseBean=courses.get(position);
        ImageLoader2.getInstance().loadImage(liveCourseBean.getPic_url(),vh.ivCoursePic,140,95);
        vh.tvCourseName.setText(liveCourseBean.getChapter_name());
        // Wraps the disorder value in fixed text on both sides.
        vh.tvWhichEp.setText("第" + liveCourseBean.getDisorder() + "集");


        // Both strings go through Long.parseLong, which throws NumberFormatException on null or
        // non-numeric text.
        long live_time=Long.parseLong(liveCourseBean.getLive_time());
        long video_tilen=Long.parseLong(liveCourseBean.getVideo_timelen());
        // The live window is inclusive at both ends. With live_time 1000 and a length of 60,
        // request times 1000 through 1060 count as live, and 1061 does not.
        if(tokenStore.getRequestTime()>=live_time&&tokenStore.getRequestTime()<=live_time+video_tilen){
            vh.itvLiving.setVisibility(View.VISIBLE);
            vh.tvLiveTime.setText("免费直播中");
        }else{
            // Visibility is set on both branches because a reused row may still show the marker
            // from an earlier live episode.
            vh.itvLiving.setVisibility(View.GONE);
            if (DateUtils.isToday(live_time)) {
                vh.tvLiveTime.setText("今天 " + DateUtils.formatTimestamp(live_time, "HH:mm"));
            } else {
                vh.tvLiveTime.setText(DateUtils.formatTimestamp(live_time, "MM-dd HH:mm"));
            }
        }
        return convertView;
    }

    public void setCourses(List<LiveCourseListBean> courses) {
        this.courses = courses;
        // notifyDataSetChanged makes the widget call getCount and getView again for the new list.
        notifyDataSetChanged();
    }


    class ViewHolder{
        @BindView(R.id.iv_course_pic)     ImageView ivCoursePic;
        @BindView(R.id.tv_course_name)    TextView  tvCourseName;
        @BindView(R.id.tv_course_desc)    TextView  tvCourseDesc;
        @BindView(R.id.tv_which_ep)       TextView  tvWhichEp;
        @BindView(R.id.tv_live_time)      TextView  tvLiveTime;
        @BindView(R.id.itv_living)        IconTextView itvLiving;

        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
