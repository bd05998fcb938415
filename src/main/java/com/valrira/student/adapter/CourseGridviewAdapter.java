/*
 * Fills one grid cell for each CourseItem, showing its picture, description, video count and
 * exercise count. Recycled cell views keep their ViewHolder in the view tag, so bindings run only
 * when a cell view is first inflated.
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

import model.CourseItem;
import imageloader.ImageLoader2;

import java.util.List;

public class CourseGridviewAdapter extends BaseAdapter{
    private List<CourseItem> courses;
    private Context context;

    public CourseGridviewAdapter(Context context, List<CourseItem> courses) {
        this.courses = courses;
        this.context = context;
    }

    @Override
    public int getCount() {
        return courses!=null?courses.size():0;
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
        ViewHolder holder = null;
        if(convertView==null){
            // With a null parent, the item layout's root layout attributes are not applied; the
            // grid supplies its own.
            convertView = LayoutInflater.from(context).inflate(R.layout.package_course_gridview_item_layout,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        CourseItem item = courses.get(position);
        // Loads the image from the item's img value into the cell; a recycled cell gets its image
        // replaced by the new request.
        ImageLoader2.getInstance().loadImage(item.img,holder.ivCoursePic);
        // Both counts go in through %s, so any value type prints through its string form and a
        // null prints as "null".
        holder.tvVideoNum.setText(String.format("视频 : %s集",item.videoNum));
        holder.tvExerciseNum.setText(String.format("习题 : %s题",item.questionNum));
        holder.tvCourseDesc.setText(item.desc);
        return convertView;
    }
    class ViewHolder {
        @BindView(R.id.iv_course_pic)
        ImageView ivCoursePic;
        @BindView(R.id.tv_course_desc)
        TextView tvCourseDesc;
        @BindView(R.id.tv_video_num)
        TextView tvVideoNum;
        @BindView(R.id.tv_exercise_num)
        TextView tvExerciseNum;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
