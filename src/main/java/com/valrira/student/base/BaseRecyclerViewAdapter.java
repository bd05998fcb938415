/*
 * Adapter base that shows the caller's list as is, with one row per element; creating and binding
 * rows go to the subclass's createHolder and bindHolder.
 */
package com.valrira.student.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView 适配器基类：行由子类的 createHolder / bindHolder 建出和填充，行数为 data 的大小
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected List<T> data;

    public BaseRecyclerViewAdapter(Context context, List<T> data) {
        this.context = context;
        // Keeps the caller's list itself, not a copy. It must not be null, since getItemCount
        // reads its size.
        this.data = data;
    }

    public abstract VH createHolder(ViewGroup parent, int viewType);

    public abstract void bindHolder(VH holder, int position);

    public void setData(List<T> data) {
        // Swaps in the new list object and redraws every row.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
