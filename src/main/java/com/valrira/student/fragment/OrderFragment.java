/*
 * Shows the orders for one status and turns the adapter's per-order actions into server calls.
 * newInstance puts the status in the arguments. initView builds the adapter and registers this
 * fragment as its OrderActionListener, and initData then loads the list through refresh. Cancel,
 * delete and cancel-refund each post a request and, on success, ask the hosting activity to
 * refresh the affected pages. Buy-again submits the chosen order's products again and opens the
 * confirm screen for the new order.
 */
package com.valrira.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.activity.ConfirmOrderActivity;
import com.valrira.student.adapter.RvOrderAdapter;
import com.valrira.student.base.BaseFragment;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.OrderBean;
import com.icy.libhttp.model.SubmitOrderBean;
import listener.OrderActionListener;

import java.util.List;

import retrofit2.Call;

/**
 * 我的订单的一页：按订单状态列出订单（0 全部，1 待支付，2 支付成功，3 已退款，4 已取消），
 * 取消、删除、取消退款后通知宿主刷新受影响的页。
 */
public class OrderFragment extends BaseFragment implements OrderActionListener {

    /**
     * 宿主（OrderActivity）实现，按操作刷新受影响的页
     */
    public interface OnOrderChangeListener {
        void refreshAfterCancel();

        void refreshAfterDelete();

        void refreshAfterPay();

        void refreshAfterReceive();
    }

    /**
     * Shown in place of the list when the loaded list is empty.
     */
    private FrameLayout layoutBlank;
    private RvOrderAdapter adapter;
    /**
     * The order status this page filters by; initView reads it from the arguments and refresh
     * sends it to getOrderList.
     */
    private int status;

    /**
     * The status goes in the arguments rather than a field, so it is kept when the system
     * recreates the fragment from its arguments.
     */
    public static OrderFragment newInstance(int status) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    public void initView(View view) {
        status = getArguments().getInt("status");
        layoutBlank = (FrameLayout) view.findViewById(R.id.layout_blank);
        RecyclerView rvOrder = (RecyclerView) view.findViewById(R.id.recyclerview_order);
        // The adapter starts activities through its context, so it gets the hosting activity.
        adapter = new RvOrderAdapter(activity);
        adapter.setOrderListener(this);
        rvOrder.setLayoutManager(new LinearLayoutManager(context));
        rvOrder.setAdapter(adapter);
    }

    @Override
    public void initData() {
        refresh();
    }

    /**
     * 重新加载本页订单。页面还没建出来时不加载，建出来时自己会加载
     */
    public void refresh() {
        if (adapter == null) return;
        apiService.getOrderList(status).enqueue(new HttpCallback<BaseResponse<List<OrderBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<OrderBean>>> call, BaseResponse<List<OrderBean>> response) {
                // The list is replaced, not appended to, so each refresh shows only the server's
                // current orders for this status.
                adapter.getDataList().clear();
                adapter.getDataList().addAll(response.getData());
                adapter.notifyDataSetChanged();
                // The blank layout shows only when the server returned zero orders.
                layoutBlank.setVisibility(response.getData().size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(int code, String msg) {
                // A failure only shows the message in a toast; the list already on screen is kept.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void cancelOrder(String id) {
        // On success this fragment does not edit its own list; the host refreshes the affected
        // pages. The cast needs the activity to implement OnOrderChangeListener, or it throws
        // ClassCastException.
        apiService.postCancelOrder(id).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(context, "订单已取消", Toast.LENGTH_SHORT).show();
                ((OnOrderChangeListener) activity).refreshAfterCancel();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void deleteOrder(String id) {
        // Same flow as cancelOrder, ending in refreshAfterDelete on the host.
        apiService.postDeleteOrder(id).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(context, "订单已删除", Toast.LENGTH_SHORT).show();
                ((OnOrderChangeListener) activity).refreshAfterDelete();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void cancelRefund(String refundId) {
        // Takes the refund id, not the order id; on success the host's refreshAfterReceive runs.
        apiService.postCancelRefund(refundId).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(context, "已取消退款", Toast.LENGTH_SHORT).show();
                ((OnOrderChangeListener) activity).refreshAfterReceive();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 用已取消订单里的课程和套餐重新下单，再去确认订单页支付（请求码 5006，宿主据此刷新）
     */
    @Override
    public void buyAgain(String id) {
        // Product ids are sorted by is_package: "1" goes to packageIds and anything else to
        // courseIds, each comma-joined. For example, products 3 (course), 7 (package) and 5
        // (course) give courseIds "3,5" and packageIds "7".
        String courseIds = "", packageIds = "";
        for (OrderBean order : adapter.getDataList()) {
            // Only the order with the matching id contributes. If none matches, both strings stay
            // empty and the request is still sent with them.
            if (!order.getId().equals(id)) continue;
            for (OrderBean.ProductBean product : order.getProduct()) {
                if (product.getIs_package().equals("1")) {
                    packageIds = packageIds.equals("") ? product.getP_id() : packageIds + "," + product.getP_id();
                } else {
                    courseIds = courseIds.equals("") ? product.getP_id() : courseIds + "," + product.getP_id();
                }
            }
        }
        apiService.postSubmitOrder(courseIds, packageIds, "").enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> response) {
                Intent intent = new Intent(activity, ConfirmOrderActivity.class);
                Bundle bundle = new Bundle();
                // The id of the newly submitted order, taken from the response, is what
                // ConfirmOrderActivity receives as the "id" extra.
                bundle.putString("id", String.valueOf(response.getData().getId()));
                intent.putExtras(bundle);
                // Started from the activity rather than the fragment, so result code 5006 arrives
                // in the host activity's onActivityResult.
                activity.startActivityForResult(intent, 5006);
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
