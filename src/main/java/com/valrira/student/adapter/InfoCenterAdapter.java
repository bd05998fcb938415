/*
 * Feeds info-center articles into a list built on RefreshRecyclerAdapter. The base class's create,
 * bind and header hooks all delegate to createHolder, bindHolder and wrapHolder, which share the
 * single InfoViewHolder type. addData appends a batch of beans and refreshes the list. bindHolder
 * turns each bean's creation time into a dotted date and passes the image URL to the hosting
 * activity's image loader.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.icy.libhttp.model.InfomationBean;

import java.util.ArrayList;
import java.util.List;

/**资讯消息适配器*/
public class InfoCenterAdapter extends com.valrira.student.view.refreshview.RefreshRecyclerAdapter {
    /**
     * Starts empty and is owned here; addData copies the elements in rather than keeping the
     * caller's list.
     */
    private List<InfomationBean.DataBeanX.DataBean> beans = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public InfoCenterAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void addData(List<InfomationBean.DataBeanX.DataBean> beans){
        this.beans.addAll(beans);
        notifyDataSetChanged();
    }

    /**
     * Only empties the list without notifying; the view catches up on the next
     * notifyDataSetChanged, such as the one addData issues.
     */
    public void clearData(){beans.clear();}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindHolder((InfoViewHolder)holder,position,isItem);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View headerView) {
        // Header views get the same holder type; its findViewById lookups return null for any id
        // the header layout lacks.
        return wrapHolder(headerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return createHolder(parent,viewType,isItem);
    }

    class InfoViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView;
        private TextView descView;
        private TextView timeView;
        private ImageView imageView;

        public InfoViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_info_name);
            descView = (TextView) itemView.findViewById(R.id.tv_info_description);
            timeView = (TextView) itemView.findViewById(R.id.tv_info_time);
            imageView = (ImageView) itemView.findViewById(R.id.iv_info_pic);
        }
    }

    public InfoViewHolder wrapHolder(View view){
      return new InfoViewHolder(view);
    }

    public InfoViewHolder createHolder(ViewGroup viewGroup,int viewType,boolean isItem){
        View view = inflater.inflate(R.layout.item_rv_info_center,viewGroup,false);
        return new InfoViewHolder(view);
    }

    /**
     * The context given to the constructor must be a BaseActivity, because the image is loaded
     * through that activity's imageLoader.
     */
    public void bindHolder(InfoViewHolder holder, int position, boolean isItem){
        InfomationBean.DataBeanX.DataBean bean = getBean(position);
        holder.titleView.setText(bean.getTitle());
        holder.descView.setText(bean.getDescription());
        // Keeps the part before the first space, so "YYYY-MM-DD hh:mm:ss" becomes "YYYY-MM-DD" and
        // then "YYYY.MM.DD". A date with fewer than three dash-separated parts throws
        // ArrayIndexOutOfBoundsException.
        String data = bean.getCreate_time().split(" ")[0];
        String[] times = data.split("-");
        String time = times[0]+"."+times[1]+"."+times[2];
        holder.timeView.setText(time);
        ((BaseActivity)context).imageLoader.loadImage(bean.getImage(),holder.imageView);
    }

    @Override
    public int getAdapterItemCount() {
        return beans!=null?beans.size():0;
    }

    public InfomationBean.DataBeanX.DataBean getBean(int position){
        return beans.get(position);
    }
}
