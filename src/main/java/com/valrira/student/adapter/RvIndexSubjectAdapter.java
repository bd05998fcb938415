/*
 * Shows subjects as rows with a rounded icon and a name, bound from
 * IndexSubjectStudyData.SubjectBean items in the list given at construction. The icon URL is
 * picked by screen density. It is loaded through the image loader's round-image call with a value
 * of 25.5 dp converted to pixels.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.icy.libhttp.model.IndexSubjectStudyData;
import com.icy.libutil.DensityUtil;


import java.util.List;

public class RvIndexSubjectAdapter extends BaseRecyclerAdapter {


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindIndexSubjectViewHolder((ViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createIndexSubjectViewHolder(parent,viewType);
    }

    public RvIndexSubjectAdapter(Context context, List list) {
        super(context, list);
    }

    public ViewHolder createIndexSubjectViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout root's size attributes are not applied during
        // inflation.
        View view = inflater.inflate(R.layout.item_rv_index_subject, null);
        return new ViewHolder(view);
    }

    public void bindIndexSubjectViewHolder(ViewHolder holder, final int position) {

        // Items must be IndexSubjectStudyData.SubjectBean, or the cast throws ClassCastException.
        IndexSubjectStudyData.SubjectBean subjectBean = (IndexSubjectStudyData.SubjectBean) dataList.get(position);
        // Only a density strictly above 3 selects the 3x icon. A density of 3.0 itself takes the
        // 2x icon.
        if (DensityUtil.getDensity(context)>3){
            // Both branches pass the same 25.5 dp value; only the icon URL differs.
            imageLoader.loadRoundImage(subjectBean.getIcon3x(), holder.iconSubject, DensityUtil.dp2px(context,25.5f));
        }else {
            imageLoader.loadRoundImage(subjectBean.getIcon2x(), holder.iconSubject, DensityUtil.dp2px(context,25.5f));
        }

        holder.tvSubject.setText(subjectBean.getSubject());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon_subject)
        ImageView iconSubject;
        @BindView(R.id.tv_subject)
        TextView tvSubject;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
