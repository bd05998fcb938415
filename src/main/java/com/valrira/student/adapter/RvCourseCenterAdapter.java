/*
 * Shows the course-center list of ChapterData.CourseBean rows with price, counts and a cart
 * toggle. The constructor filters the incoming list by each bean's mid. bindData fills each row
 * and stores the bean in its holder. The holder's click listeners, set once when it is created,
 * read that stored bean. A cart click reports the change through CartClickListener, then flips the
 * row's label and the bean's in_cart flag locally. A row click opens the course detail screen for
 * a result.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.CourseCenterActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.valrira.student.util.TextWidthUtil;
import com.icy.libhttp.model.ChapterData;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RvCourseCenterAdapter extends BaseRecyclerAdapter {

    /**
     * Must be non-null, because cart clicks call it directly.
     */
    private CartClickListener listener ;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindData((ViewHolder) viewHolder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return newViewHolder(viewGroup,i);
    }

    public RvCourseCenterAdapter(Context context, List<ChapterData.CourseBean> items, int value, CartClickListener listener) {
        super(context);
        this.listener = listener ;
        // A value of -1 keeps all items. Any other value keeps only beans whose mid parses to it:
        // value 3 keeps mid "3" and drops "5". Every mid must be numeric or parseInt throws.
        if(value == -1){//全部课程
            addData(items);
        }else{//根据筛选项加载对应条目
            for(ChapterData.CourseBean courseBean : items){
                if(Integer.parseInt(courseBean.getMid()) == value){
                    addItem(courseBean);
                }
            }
        }

    }

    public ViewHolder newViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_rv_course_center,viewGroup,false ) ;
        return new ViewHolder(itemView);
    }

    public void bindData(ViewHolder viewHolder, int position) {
        ChapterData.CourseBean courseBean = (ChapterData.CourseBean) items.get(position) ;

        imageLoader.loadImage(courseBean.getPic_url(),viewHolder.ivPic);
        // 是否连载
        if(Integer.parseInt(courseBean.getVideos())<Integer.parseInt(courseBean.getTotal_videos())){
            viewHolder.tvSerialized.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tvSerialized.setVisibility(View.GONE);
        }

        viewHolder.tvTitle.setText(courseBean.getTitle());
        viewHolder.tvDesc.setText(courseBean.getDescription()!=null? courseBean.getDescription():"");
        viewHolder.tvVideo.setText("视频："+courseBean.getTotal_videos()+"集");
        viewHolder.tvExerc.setText("习题："+courseBean.getQ_num()+"题");
        viewHolder.tvBuyCount.setText(courseBean.getBuyers()+"人购买");
        viewHolder.tvPrice.setText(courseBean.getPrice());
        viewHolder.tvCjbOldPrice.setText(courseBean.getYprice());
        // The line view is set to the measured old-price width plus 2 pixels, so the old price
        // must be set before the measurement.
        int width = TextWidthUtil.getTextWidth(viewHolder.tvCjbOldPrice);
        viewHolder.tvCjbOldPriceLine.setWidth(width+2);

        // Bought outranks cart state: a bought course shows the bought label in blue whatever
        // in_cart holds. Otherwise the label offers removal or adding, in orange.
        if(courseBean.getHave_buy() == 1){
            viewHolder.tvAddShoppingcar.setText(context.getString(R.string.icon_right)+" 已购买");
            viewHolder.tvAddShoppingcar.setTextColor(ContextCompat.getColor(context,R.color.font_blue));

        } else {
            if(courseBean.getIn_cart() == 1){
                viewHolder.tvAddShoppingcar.setText(context.getString(R.string.icon_remove)+" 移除购物车");
            }else{
                viewHolder.tvAddShoppingcar.setText(context.getString(R.string.icon_add)+" 添加购物车");
            }
            viewHolder.tvAddShoppingcar.setTextColor(ContextCompat.getColor(context,R.color.font_orange));
        }
        // Storing the bean lets the listeners, created once per holder, act on whatever course
        // this holder currently shows.
        viewHolder.setCourse(courseBean);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_serialized)
        TextView tvSerialized;
        @BindView(R.id.tv_video)
        TextView tvVideo;
        @BindView(R.id.tv_exerc)
        TextView tvExerc;
        @BindView(R.id.tv_buy_count)
        TextView tvBuyCount;
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_cjb_old_price)
        TextView tvCjbOldPrice;
        @BindView(R.id.tv_add_shoppingcar)
        TextView tvAddShoppingcar;
        @BindView(R.id.tv_cjb_old_price_line)
        TextView tvCjbOldPriceLine;

        /**
         * Set on every bind by setCourse; both click listeners read it.
         */
        ChapterData.CourseBean course ; // 课程条目

        ViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this,convertView) ;
            // Listeners are attached after ButterKnife.bind because they use the bound views.
            bindClickListeners() ;
        }

        /**
         * 绑定视图的点击事件监听器
         */
        private void bindClickListeners() {
            // 加入购物车点击事件
            tvAddShoppingcar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Bought courses ignore cart clicks. Otherwise the listener is told first,
                    // then the label and in_cart flip locally, so a later rebind shows the new
                    // state.
                    if(course.getHave_buy() != 1){
                        if(course.getIn_cart()==1){
                            MobclickAgent.onEvent(context,"coursecenter_addcart");
                            listener.onRemoveFromCart(course,ivPic);
                            tvAddShoppingcar.setText(context.getString(R.string.icon_add)+" 添加购物车");
                            course.setIn_cart(0);
                        }else{
                            listener.onAddToCart(course,ivPic);
                            tvAddShoppingcar.setText(context.getString(R.string.icon_remove)+" 移除购物车");
                            course.setIn_cart(1);
                        }
                    }
                }
            });
            // 跳转到课程详情页
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context,"coursecenter_itemmid");
                    // The detail screen receives the course only as its cid extra.
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cid",course.getCid());
                    // The context must be a CourseCenterActivity or the next cast throws; request
                    // code 1111 returns the result to that activity's onActivityResult.
                    intent.putExtras(bundle);
                    ((CourseCenterActivity)context).startActivityForResult(intent,1111);
                }
            });
        }

        private void setCourse(ChapterData.CourseBean courseBean){
            course = courseBean ;
        }

    }

    /**
     * 购物车操作回调
     */
    public interface CartClickListener{
        /**
         * Both callbacks also receive the row's course image view.
         */
        void onAddToCart(ChapterData.CourseBean courseBean, ImageView ivCoursePic);    // 添加到购物车
        void onRemoveFromCart(ChapterData.CourseBean courseBean, ImageView ivCoursePic);    // 从购物车中移除
    }
}
