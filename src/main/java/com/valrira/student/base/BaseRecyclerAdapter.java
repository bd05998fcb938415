/*
 * RecyclerView adapter base that owns one row list and offers helpers that change it and then call
 * notifyDataSetChanged, which redraws every row. When headerView is set, the count grows by one
 * and position 0 reports view type 0. Creating and binding rows go through inflateViewHolder and
 * bindItem, which subclasses override. bindItem gets the raw adapter position, so with a header
 * the data row for position p is dataList.get(p - 1).
 */
package com.valrira.student.base;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrira.student.util.IconFont;
import com.valrira.student.util.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：持有一份数据列表（子类以 dataList、data、items 读取同一份），
 * 可选的头部 View 占第 0 行。
 */
public class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * The adapter's own copy of the rows; lists handed in are copied, never kept.
     */
    protected final List<T> dataList = new ArrayList<>();
    /**
     * data and items are the same list object as dataList, not copies, so a change made through
     * any of the three names shows in all of them.
     */
    protected final List<T> data = dataList;
    protected final List<T> items = dataList;
    /**
     * When set, it is row 0 (view type 0) and the data rows follow it.
     */
    protected View headerView;
    /**
     * Stored here for subclasses to call; the base class never calls it.
     */
    protected OnItemSelectedListener itemClickListener;
    protected Typeface typeface = IconFont.getIconFontTypeface();
    protected ImageManager imageLoader;
    protected ImageManager imageManager;

    public interface OnItemSelectedListener {
        void onItemSelected(View view, int position);
    }

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        // A null context is allowed; inflater, imageLoader and imageManager then stay null.
        if (context != null) {
            inflater = LayoutInflater.from(context);
            imageLoader = imageManager = new ImageManager(context);
        }
    }

    public BaseRecyclerAdapter(Context context, List<T> list) {
        this(context);
        // list must not be null, since addAll reads it.
        dataList.addAll(list);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemClickListener = listener;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public List<T> getData() {
        return dataList;
    }

    /**
     * Replaces the rows with a copy of the list.
     */
    public void setData(List<T> list) {
        // Copying first keeps setData(getDataList()) working; otherwise clear() would empty the
        // source before addAll read it.
        List<T> copy = new ArrayList<>(list);
        dataList.clear();
        dataList.addAll(copy);
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        dataList.addAll(list);
        // Appends after the current rows. The full notify redraws everything, not only the new
        // rows.
        notifyDataSetChanged();
    }

    /**
     * Puts the rows before the current ones.
     */
    public void addItemsToTop(List<T> list) {
        dataList.addAll(0, list);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        dataList.add(item);
        notifyDataSetChanged();
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A header plus 5 data rows gives 6.
        return dataList.size() + (headerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 with a header is type 0; every other position, and every position when
        // there is no header, is type 1.
        return headerView != null && position == 0 ? 0 : 1;
    }

    /**
     * Creates rows through inflateViewHolder unless the subclass creates them itself.
     */
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindItem(holder, position);
    }

    public VH inflateViewHolder(ViewGroup parent, int viewType) {
        // Returns null by default, so a subclass must override this or onCreateViewHolder.
        return null;
    }

    public void bindItem(VH holder, int position) {
    }
}
