/*
 * Shows question-bank subjects as RecyclerView rows, each made of a background image and a
 * question count taken from MyQuestionSubjectData. onCreateViewHolder inflates the row and lets
 * ButterKnife fill the holder. onBindViewHolder loads the subject's image into the row's layout as
 * its background and writes the count.
 */
package com.valrira.student.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.icy.libhttp.model.MyQuestionSubjectData;
import com.icy.libutil.DensityUtil;

public class RvMyQuestionAdapter extends BaseRecyclerAdapter<MyQuestionSubjectData, RecyclerView.ViewHolder> {

    protected RvMyQuestionAdapter() {
        super(null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this class's ViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.item_rv_myquestion_store, null, false);
        return new ViewHolder(v);
    }

    public void bindItem(ViewHolder holder, int position) {

        MyQuestionSubjectData subjectData = data.get(position);

        // The 108 by 133 sizes go through DensityUtil.dp2px before they reach the loader, along
        // with the layout that receives the background.
        imageLoader.loadBackgroundImage(subjectData.getImg3x(), holder.llBg,
             DensityUtil.dp2px(context, 108.0F),  DensityUtil.dp2px(context, 133.0F));//设置背景图片

        // Appending "" turns the count into a String, so setText shows the number as text instead
        // of treating it as a resource id.
        holder.tvSubjectQuestionCount.setText(subjectData.getCounts()+"");//设置题库数量
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_subject_question_count)
        TextView tvSubjectQuestionCount;
        @BindView(R.id.ll_bg)
        LinearLayout llBg;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills both annotated fields, and throws if either id is missing from the inflated
            // row.
            ButterKnife.bind(this, itemView);
        }
    }
}
