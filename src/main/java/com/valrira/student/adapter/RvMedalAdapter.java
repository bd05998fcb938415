/*
 * Shows medal icons in a RecyclerView. Each medal's drawable comes from the arrMedalShow resource
 * array, indexed by the medal's id, and the view is disabled for medals not owned. The icon array
 * is loaded in the constructor into a static field, so all instances share it and each new adapter
 * replaces it. Binding reads that array, so an adapter must be constructed before any row is
 * bound.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.icy.libhttp.model.MedalData;

import java.util.List;

public class RvMedalAdapter extends BaseRecyclerAdapter {
    private int maxCount;
    /**
     * Static and shared by all instances. It is reassigned by each constructor call.
     */
    private static TypedArray medalIcons;//勋章图标
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMedalViewHolder((ViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMedalViewHolder(parent,viewType);
    }

    public RvMedalAdapter(Context context, List<MedalData.MedalBean.BaseMedalBean> allMedals, int maxCount) {
        super(context, allMedals);
        this.maxCount = maxCount;
        // Entries are read by medal id in bindMedalViewHolder, so every id in the list must be a
        // valid index into arrMedalShow.
        medalIcons = context.getResources().obtainTypedArray(R.array.arrMedalShow);
    }

    @Override
    public int getItemCount() {
        // Returns the base count unchanged, so rows are created only for positions that have data.
        return super.getItemCount();
    }

    public ViewHolder createMedalViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_rv_medal, null,false);
        return new ViewHolder(view);
    }

    public void bindMedalViewHolder(ViewHolder holder, final int position) {
        // Guards against positions past the data list. Since getItemCount reports that same size,
        // bound positions fall inside it.
        if(position<super.getItemCount()){
            MedalData.MedalBean.BaseMedalBean baseMedalBean = (MedalData.MedalBean.BaseMedalBean) dataList.get(position);
            // The medal id is the array index, so id 4 shows the fifth drawable in arrMedalShow.
            holder.ivMedal.setImageDrawable(medalIcons.getDrawable(baseMedalBean.getId()));
            Log.e("TAG","baseMedalBean.getIsown()"+baseMedalBean.getIsown());
            // An isown of 0 disables the view, and any other value enables it. Both branches set
            // the state because holders are recycled and may carry the state of another medal.
            if(baseMedalBean.getIsown()==0){
                holder.ivMedal.setEnabled(false);
            }else{
                holder.ivMedal.setEnabled(true);

            }
        }
    }

    /**
     * Holds the single medal image view, filled by ButterKnife.bind from the iv_medal id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_medal)
        ImageView ivMedal;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
