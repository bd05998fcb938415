/*
 * Supplies the rows of a ListView or GridView of hot courses from a list of IndexItemBean. getView
 * reuses the recycled row view and its tagged ViewHolder, then fills every field from the item at
 * that position. Several bean values arrive as strings and are parsed to ints here. The subject id
 * also indexes a string array loaded once in the constructor. setItems swaps the whole list and
 * redraws.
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
import com.valrira.student.util.TextWidthUtil;
import com.icy.libhttp.model.IndexItemBean;

import imageloader.ImageLoader2;

import java.util.List;

public class RecycleHotCourseAdapter extends BaseAdapter {
    private List<IndexItemBean> items;
    private Context context;
    private String[] subjectNames;

    public RecycleHotCourseAdapter(Context context, List<IndexItemBean> items) {
        this.context = context;
        this.items = items;

        // Loaded once and indexed by the subject id in getView, so every sid that appears must be
        // a valid index into this array.
        subjectNames = context.getResources().getStringArray(R.array.arrSubjectInSort);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids change whenever setItems replaces the list.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means nothing can be reused. The new row then gets a holder stored as its
        // tag, which later calls read back.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.hot_course_item_layout, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        IndexItemBean data = items.get(position);
        viewHolder.tvWathchedNum.setText(String.valueOf(data.getBuyers()));
        ImageLoader2.getInstance().loadImage(data.getPic_url(), viewHolder.ivCoursePic, 138, 93);
        viewHolder.tvCourseName.setText(data.getTitle());
        viewHolder.tvExerciseNum.setText(data.getQ_num());
        // Integer.parseInt throws NumberFormatException if either count string is not a plain
        // integer.
        int videoCount = Integer.parseInt(data.getVideos());
        int totalVideos = Integer.parseInt(data.getTotal_videos());
        // Shows the larger of the two counts. With videos "5" and total_videos "12", the row shows
        // 12.
        int shownCount = (totalVideos <= videoCount) ? videoCount : totalVideos;
        viewHolder.tvVideoNum.setText(String.valueOf(shownCount));
        viewHolder.tvNowPrice.setText(data.getPrice());
        viewHolder.tvOldPrice.setText(data.getYprice());
        // Sizes the strike line to the old price text's measured width plus 2 pixels, so it covers
        // the whole price.
        viewHolder.tvOldPriceLine.setWidth(TextWidthUtil.getTextWidth(viewHolder.tvOldPrice) + 2);
        int sid = Integer.parseInt(data.getSid());
        // Sids 1 and 3 hide the grade label. Sid 7 and sid 9 each get their own fixed label, and
        // any other sid gets a third label. Every branch sets visibility because a reused row may
        // have hidden the label earlier.
        switch (sid) {
            case 1:
            case 3:
                viewHolder.tvGrade.setVisibility(View.GONE);
                break;
            case 7:
                viewHolder.tvGrade.setText("高中");
                viewHolder.tvGrade.setVisibility(View.VISIBLE);
                break;
            case 9:
                viewHolder.tvGrade.setText("小学");
                viewHolder.tvGrade.setVisibility(View.VISIBLE);
                break;
            default:
                viewHolder.tvGrade.setText("初中");
                viewHolder.tvGrade.setVisibility(View.VISIBLE);
                break;
        }
        // Throws ArrayIndexOutOfBoundsException when sid is negative or not below the array
        // length.
        viewHolder.tvSubject.setText(subjectNames[sid]);
        return view;
    }

    /**
     * Replaces the reference rather than copying the list, then asks the view to rebuild its rows.
     */
    public void setItems(List<IndexItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @BindView(R.id.iv_course_pic)
        ImageView ivCoursePic;
        @BindView(R.id.tv_course_name)
        TextView tvCourseName;
        @BindView(R.id.tv_video_num)
        TextView tvVideoNum;
        @BindView(R.id.tv_exercise_num)
        TextView tvExerciseNum;
        @BindView(R.id.tv_wathched_num)
        TextView tvWathchedNum;
        @BindView(R.id.tv_now_price)
        TextView tvNowPrice;
        @BindView(R.id.tv_old_price)
        TextView tvOldPrice;
        @BindView(R.id.tv_old_price_line)
        TextView tvOldPriceLine;
        @BindView(R.id.tv_grade)
        TextView tvGrade;
        @BindView(R.id.tv_subject)
        TextView tvSubject;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
