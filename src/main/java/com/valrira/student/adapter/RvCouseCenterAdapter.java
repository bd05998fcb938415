/*
 * Shows a list of courses as RecyclerView rows with prices, counts, and buttons for studying,
 * adding to or removing from a cart, buying, and opening detail screens. onCreateViewHolder
 * inflates item_rv_couse_center into a ViewHolder, and onBindViewHolder fills it from the
 * ChapterData.CourseBean at that position in dataList. The have_buy flag chooses between a single
 * study button and the cart and buy buttons. Cart clicks call the CartListener and flip the bean's
 * in_cart flag so that later binds match. Buying posts an order through RetrofitClient and opens
 * order confirmation with the returned id. Actions that need a login open the login screen
 * instead.
 */
package com.valrira.student.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.ConfirmOrderActivity;
import com.valrira.student.activity.CourseCenterActivity;
import com.valrira.student.activity.CourseDetailActivity;
import com.valrira.student.activity.LoginActivity;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.valrira.student.view.IconTextView;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.ChapterData;
import com.icy.libhttp.model.SubmitOrderBean;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

/**
 *  课程中心适配器
 */
@Deprecated
public class RvCouseCenterAdapter extends BaseRecyclerAdapter {
    /**
     * Carries out cart add and remove requests from the cart button; it is called before the
     * button's label flips.
     */
    private CartListener listener;
    /**
     * Set to the course id when buy is tapped while logged out, just before the login screen
     * opens.
     */
    private String pendingCid;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from createHolder, so the cast to ViewHolder holds.
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the
        // parent still supplies the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_couse_center, parent, false);
        return new ViewHolder(v);
    }


    public void bindViewHolder(final ViewHolder holder, int position) {
        // Items in dataList must be CourseBean; any other type fails this cast.
        final ChapterData.CourseBean course = (ChapterData.CourseBean) dataList.get(position);
        String title = course.getTitle();
        String pic_url = course.getPic_url();
        String videos = course.getVideos();
        String total_videos = course.getTotal_videos();
        String q_num = course.getQ_num();
        String like = course.getLike();
        int buyers = course.getBuyers();
        String price = course.getPrice();
        String yprice = course.getYprice();

        // Counts are concatenated as given: videos "12" gives "查看12集视频", and a null string would
        // show as "null".
        imageLoader.loadImage(pic_url, holder.ivPic);
        holder.tvTitle.setText(title);
        holder.tvLook.setText("查看" + videos + "集视频");
        holder.tvVideo.setText("视频：" + total_videos + "集");
        holder.tvExerc.setText("习题：" + q_num + "题");
        holder.tvLikeAndBuy.setText(like + "人喜欢 | " + buyers + "人购买");
        holder.tvPrice.setText(price);
        holder.tvCjbOldPrice.setText("超级币：" + yprice);
        // setFlags replaces the paint's flag set with only the strike-through flag, so the old
        // price is drawn crossed out.
        holder.tvCjbOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间加一条横线

        // Only a have_buy value of 1 counts as bought; any other value shows the cart and buy
        // buttons.
        if (course.getHave_buy() == 1) {
            // 已购买：只显示学习入口
            holder.tvAddShoppingcar.setVisibility(View.GONE);
            holder.tvBuy.setVisibility(View.GONE);
            holder.tvLearning.setVisibility(View.VISIBLE);
            // The listener captures this bind's course, so a recycled holder gets a fresh listener
            // on every bind.
            holder.tvLearning.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(context, "coursecenter_tostudy");
                    Intent i = new Intent(context, VideoDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putString("cid", course.getCid());
                    i.putExtras(b);
                    context.startActivity(i);
                }
            });
        } else {
            // Visibility is set in both branches because a recycled holder may still carry the
            // other state from an earlier row.
            holder.tvAddShoppingcar.setVisibility(View.VISIBLE);
            holder.tvBuy.setVisibility(View.VISIBLE);
            holder.tvLearning.setVisibility(View.GONE);

            // Label, color and background are set from in_cart on every bind for the same
            // recycling reason.
            if (course.getIn_cart() == 1) {
                holder.tvAddShoppingcar.setText("移除购物车");
                holder.tvAddShoppingcar.setTextColor(context.getResources().getColor(R.color.font_82));
                holder.tvAddShoppingcar.setBackgroundResource(R.drawable.btn_gray_sel);
            } else {
                holder.tvAddShoppingcar.setText("加入购物车");
                holder.tvAddShoppingcar.setTextColor(context.getResources().getColor(R.color.font_ff));
                holder.tvAddShoppingcar.setBackgroundResource(R.drawable.btn_orange_sel);
            }

            holder.tvAddShoppingcar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(context, "coursecenter_addcart");
                    // A logged-out tap only opens login; the flag and the label stay unchanged.
                    if (!APP.isLoggedIn()) { //未登录情况
                        Intent i = new Intent(context, LoginActivity.class);
                        context.startActivity(i);
                    } else if (course.getIn_cart() == 1) {
                        // Passes the row's cover image view along with the course.
                        listener.removeFromCart(course, holder.ivPic);
                        holder.tvAddShoppingcar.setText("加入购物车");
                        holder.tvAddShoppingcar.setTextColor(context.getResources().getColor(R.color.font_ff));
                        holder.tvAddShoppingcar.setBackgroundResource(R.drawable.btn_orange_sel);
                        // Updating the bean keeps the button correct when the row is rebound after
                        // scrolling.
                        course.setIn_cart(0);
                    } else {
                        listener.addToCart(course, holder.ivPic);
                        holder.tvAddShoppingcar.setText("移除购物车");
                        holder.tvAddShoppingcar.setTextColor(context.getResources().getColor(R.color.font_82));
                        holder.tvAddShoppingcar.setBackgroundResource(R.drawable.btn_gray_sel);
                        course.setIn_cart(1);
                    }
                }
            });

            holder.tvBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //未登录情况
                    if (!APP.isLoggedIn()) {
                        // Remembers which course the user tried to buy before sending them to log
                        // in.
                        pendingCid = course.getCid();
                        Intent i = new Intent(context, LoginActivity.class);
                        context.startActivity(i);
                    } else {
                        // When logged in, the order is submitted at once.
                        submitOrder(course.getCid());
                    }
                }
            });
        }

        // The look link opens the course detail screen and the content area opens the video
        // screen; both pass the course id in the "cid" extra.
        holder.tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, "coursecenter_itemtop");
                Intent i = new Intent(context, CourseDetailActivity.class);
                Bundle b = new Bundle();
                b.putString("cid", course.getCid());
                i.putExtras(b);
                context.startActivity(i);
            }
        });

        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, "coursecenter_itemmid");
                // This screen is started for a result with request code 1111, which needs context
                // to be a CourseCenterActivity; any other context makes that cast throw
                // ClassCastException.
                Intent i = new Intent(context, VideoDetailActivity.class);
                Bundle b = new Bundle();
                b.putString("cid", course.getCid());
                i.putExtras(b);
                ((CourseCenterActivity) context).startActivityForResult(i, 1111);
            }
        });
    }

    /**
     * Shows a loading dialog and posts an order for this single course id. Both callbacks hide the
     * dialog first, and the casts need context to be a BaseActivity.
     */
    private void submitOrder(String cid) {
        ((BaseActivity) context).showLoadingDialog("正在提交...");
        RetrofitClient.getAPIService().postSubmitOrder(cid, null, "").enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> response) {
                ((BaseActivity) RvCouseCenterAdapter.this.context).hideLoadingDialog();
                int id = response.getData().getId();
                Intent i = new Intent(RvCouseCenterAdapter.this.context, ConfirmOrderActivity.class);
                Bundle b = new Bundle();
                // The order id is passed as a string, e.g. 57 becomes "57", so the receiving
                // screen must read it with getString.
                b.putString("id", "" + id);
                i.putExtras(b);
                RvCouseCenterAdapter.this.context.startActivity(i);
            }

            @Override
            public void onError(int code, String message) {
                ((BaseActivity) RvCouseCenterAdapter.this.context).hideLoadingDialog();
                // Code 40009 shows a fixed retry message instead of the server's text; every other
                // code shows the message as given.
                if (code == 40009) {
                    Toast.makeText(RvCouseCenterAdapter.this.context, "请求失败请重试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RvCouseCenterAdapter.this.context, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Implemented by the host to carry out cart changes; endView is the row's cover image.
     */
    public interface CartListener {
        void addToCart(ChapterData.CourseBean c, ImageView endView);

        void removeFromCart(ChapterData.CourseBean c, ImageView endView);
    }
    /**
     * Protected and takes no context, so only subclasses or code in the same package can create
     * it.
     */
    protected RvCouseCenterAdapter() {
        super(null);
    }

    /**
     * ButterKnife.bind in the constructor fills these fields through the matching _ViewBinding
     * class.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_look)
        TextView tvLook;
        @BindView(R.id.tv_icon)
        IconTextView tvIcon;
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_video)
        TextView tvVideo;
        @BindView(R.id.tv_exerc)
        TextView tvExerc;
        @BindView(R.id.tv_like_and_buy)
        TextView tvLikeAndBuy;
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.tv_cjb)
        TextView tvCjb;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_cjb_old_price)
        TextView tvCjbOldPrice;
        @BindView(R.id.tv_buy)
        TextView tvBuy;
        @BindView(R.id.tv_learning)
        TextView tvLearning;
        @BindView(R.id.tv_add_shoppingcar)
        TextView tvAddShoppingcar;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
