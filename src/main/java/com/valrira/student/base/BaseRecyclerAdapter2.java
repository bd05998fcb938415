/*
 * Adapter base for the pull-to-refresh lists. It keeps a private row list, reports its size as the
 * row count, and passes creation and binding to the subclass's inflateViewHolder and bindItem.
 * Both overrides below always pass isItem=true, and no method here calls wrapViewHolder.
 */
package com.valrira.student.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类（下拉刷新列表用）：数据行由 inflateViewHolder / bindItem 建出和填充，
 * 另有 wrapViewHolder 把一个现成的 View（如加载更多）包成 ViewHolder。
 */
public abstract class BaseRecyclerAdapter2<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected LayoutInflater inflater;
    private List<T> dataList = new ArrayList<>();

    public BaseRecyclerAdapter2(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public abstract VH wrapViewHolder(View view);

    public abstract VH inflateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void bindItem(VH holder, int position, boolean isItem);

    /**
     * Returns the live list. Callers change it in place, and because this class sends no notify
     * itself, the caller must notify afterwards.
     */
    public List<T> getDataList() {
        return dataList;
    }

    public int getAdapterItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemCount() {
        // Only data rows are counted; no extra row is added for a load-more view.
        return getAdapterItemCount();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindItem(holder, position, true);
    }
}
