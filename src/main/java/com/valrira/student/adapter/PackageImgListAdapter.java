/*
 * Shows a long image as a column of pre-cut bitmap slices, one row each. getView reuses rows
 * through the holder tag and sizes each image view to its slice's width and height before setting
 * the bitmap. releaseImages recycles every slice bitmap and drops the list, after which the
 * adapter reports no rows.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.PackageDetailActivity;

import java.util.List;

/**
 * 长图切片列表适配器
 */
public class PackageImgListAdapter extends BaseAdapter {
    private Context context;
    private List<PackageDetailActivity.ImageSlice> items;

    public PackageImgListAdapter(Context context, List<PackageDetailActivity.ImageSlice> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list, including the state after releaseImages, gives zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.package_img_adapter_layout,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        PackageDetailActivity.ImageSlice slice = items.get(position);
        // The layout params are changed in place to the slice's pixel size, so every row, recycled
        // or new, matches its own slice.
        holder.ivDisplay.getLayoutParams().width=slice.getWidth();
        holder.ivDisplay.getLayoutParams().height=slice.getHeight();
        holder.ivDisplay.setImageBitmap(slice.getBitmap());

        return convertView;
    }

    public void setItems(List<PackageDetailActivity.ImageSlice> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Once this has run, the bitmaps are recycled and cannot be drawn; getCount then returns 0, so
     * the list stops asking for them. Call setItems with fresh slices before showing it again.
     */
    public void releaseImages() {
        if(items!=null){
            for(PackageDetailActivity.ImageSlice slice:items){
                slice.getBitmap().recycle();
            }
            items=null;
        }
        System.gc();// 提醒系统及时回收
    }

    static class ViewHolder {
        @BindView(R.id.iv_display)
        ImageView ivDisplay;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
