/*
 * Shows a list of orders, one row per OrderBean: header texts, a nested product list, and action
 * buttons chosen from the order's status code and refund state. bindItem fills a row and stores
 * the order in boundOrder. It then calls updateButtons, which maps the status through
 * getStatusText and passes the chosen button ids to showButtons. Last, bindActions attaches the
 * click handlers. Cancel, delete, buy-again and cancel-refund taps go to the OrderActionListener
 * given to setOrderListener, so that listener must be set before those buttons are tapped. Pay,
 * refund request and refund-way taps start activities.
 */
package com.valrira.student.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.ConfirmOrderActivity;
import com.valrira.student.activity.RefundWayActivity;
import com.valrira.student.activity.RequestRefundActivity;
import com.valrira.student.base.BaseRecyclerAdapter2;
import com.valrira.student.util.TextWidthUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.icy.libhttp.APIService;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.model.OrderBean;
import com.icy.libutil.DensityUtil;
import listener.OrderActionListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RvOrderAdapter extends BaseRecyclerAdapter2<OrderBean, RvOrderAdapter.OrderViewHolder> {
    /**
     * Read inside the click handlers at tap time, not at bind time.
     */
    private OrderActionListener orderListener;
    private APIService apiService;
    /**
     * Order of the row bound most recently. updateButtons and showButtons read it while that bind
     * is still running.
     */
    private OrderBean boundOrder;

    public RvOrderAdapter(Context context) {
        super(context);
        apiService = RetrofitClient.getAPIService();
    }

    public void setOrderListener(OrderActionListener orderListener) {
        this.orderListener = orderListener;
    }

    /**
     * The holder is built with isItem false, so ButterKnife never runs for it and all its view
     * fields stay null.
     */
    @Override
    public OrderViewHolder wrapViewHolder(View view) {
        return new OrderViewHolder(view,false);
    }

    /**
     * Rows inflated from item_rv_fragment_order pass isItem true, so their view fields are bound;
     * the selected flag is not used.
     */
    @Override
    public OrderViewHolder inflateViewHolder(ViewGroup parent, int viewType, boolean selected) {
        View convertView = inflater.inflate(R.layout.item_rv_fragment_order, parent, false);
        return new OrderViewHolder(convertView,true);
    }

    @Override
    public void bindItem(OrderViewHolder holder, final int position, boolean selected) {
        final OrderBean order = getDataList().get(position);
        // Must be set before updateButtons runs, because button choice and refund-button margin
        // read boundOrder rather than the position.
        this.boundOrder = order;
        holder.tvOrderid.setText(String.format("订单号:%s", order.getOrderid()));
        holder.tvCreattime.setText(String.format("下单时间:%s", order.getCreate_time()));
        String orderPrice = String.format("超级币:%s", order.getAmount());
        // The whole label, prefix included, goes to TextWidthUtil.highlight together with the
        // theme_orange colour and a 1.0F factor.
        holder.tvOrderPrice.setText(TextWidthUtil.highlight(orderPrice, context.getResources().getColor(R.color.theme_orange), 1.0F));
        // getStatusText returns null for codes outside "1" to "4", and TextView shows null as
        // empty text.
        holder.tvStatus.setText(getStatusText(position));

        //设置adater
        RvOrderItmeProductAdapter adapter = new RvOrderItmeProductAdapter(context);
        // A new product adapter and layout manager are attached on every bind, so a recycled row
        // never keeps the product list of the order it showed before.
        holder.rvProduct.setLayoutManager(new LinearLayoutManager(context));
        holder.rvProduct.setAdapter(adapter);
        adapter.setData(order.getProduct());
        adapter.notifyDataSetChanged();

        updateButtons(holder, position);

        // Handlers are attached again on every bind because a recycled holder still carries
        // listeners that captured another order.
        bindActions(holder, order);
    }

    /**
     * 根据订单状态选择btn
     *
     * @param holder
     * @param position
     */
    private void updateButtons(OrderViewHolder holder, int position) {
        String statusText = getStatusText(position);
        // An unknown status code calls showButtons with no ids, so its hiding pass runs and no
        // button is left visible.
        if (statusText == null) {
            showButtons(holder);
            return;
        }
        // Example: status "1" becomes 待支付, which shows pay and cancel; status "4" becomes 已取消,
        // which shows buy-again and delete.
        switch (statusText) {
            case "待支付":
                showButtons(holder, R.id.btn_pay, R.id.btn_cancel_order);
                break;
            case "支付成功":
                // A paid order whose refund status is "3" offers only the refund-way button.
                if (boundOrder.getRefund() != null && boundOrder.getRefund().getStatus().equals("3")) {
                    showButtons(holder, R.id.btn_refundway);
                } else if (boundOrder.getProduct().get(0).getIs_package().equals("2")) {
                    for (int i = 0; i < holder.llBtn.getChildCount(); i++) {
                        holder.llBtn.getChildAt(i).setVisibility(View.INVISIBLE);
                    }
                } else {
                    showButtons(holder, R.id.btn_refund);
                }

                break;
            case "已退款":
                // Refund status "2" adds delete next to refund-way, and "1" adds cancel-refund.
                // Any other status, or no refund at all, shows refund-way alone.
                if (boundOrder.getRefund() != null) {
                    if (boundOrder.getRefund().getStatus().equals("2")) {
                        showButtons(holder, R.id.btn_refundway, R.id.btn_delete_order);
                    } else if (boundOrder.getRefund().getStatus().equals("1")) {
                        showButtons(holder, R.id.btn_refundway, R.id.btn_cancel_refund);
                    } else {
                        showButtons(holder, R.id.btn_refundway);
                    }
                } else {
                    showButtons(holder, R.id.btn_refundway);
                }
                break;
            case "已取消":
                showButtons(holder, R.id.btn_newlybuy, R.id.btn_delete_order);
                break;

        }
    }

    /**
     * 加设置Button的可见
     *
     * @param holder
     * @param ids
     */
    public void showButtons(OrderViewHolder holder, int... ids) {
        // First every child of llBtn is hidden, then each child whose id appears in ids is shown.
        // The result depends only on ids, not on what a recycled row showed before. Ids that match
        // no child are ignored.
        for (int i = 0; i < holder.llBtn.getChildCount(); i++) {
            holder.llBtn.getChildAt(i).setVisibility(View.GONE);
        }
        for (int i = 0; i < holder.llBtn.getChildCount(); i++) {
            for (int j = 0; j < ids.length; j++) {
                if (holder.llBtn.getChildAt(i).getId() == ids[j]) {
                    //更改marginRight
                    if (ids[j] == R.id.btn_refundway && boundOrder.getRefund() != null) {
                        // Refund status 1 or 2 means a second button is shown next to refund-way,
                        // so it gets a 12dp right margin (converted to pixels by
                        // DensityUtil.dp2px). Otherwise it stands alone and gets no margin.
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.llBtn.getChildAt(i).getLayoutParams();
                        if (Integer.parseInt(boundOrder.getRefund().getStatus())==2|| Integer.parseInt(boundOrder.getRefund().getStatus())==1){
                            layoutParams.rightMargin = DensityUtil.dp2px(context, 12.0F);
                        }else {
                            layoutParams.rightMargin=0;
                        }
                        holder.llBtn.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        holder.llBtn.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }


    /**
     * Maps status "1" to 待支付 (awaiting payment), "2" to 支付成功 (paid), "3" to 已退款 (refunded) and "4"
     * to 已取消 (cancelled); any other code gives null. updateButtons switches on these exact labels,
     * so changing one here changes which buttons appear.
     */
    public String getStatusText(int position) {
        String status = null;
        switch (getDataList().get(position).getStatus()) {
            case "1":
                status = "待支付";
                break;
            case "2":
                status = "支付成功";
                break;
            case "3":
                status = "已退款";
                break;
            case "4":
                status = "已取消";
                break;
        }

        return status;
    }

    static class OrderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_orderid)
        TextView tvOrderid;
        @BindView(R.id.tv_creattime)
        TextView tvCreattime;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.rv_product)
        RecyclerView rvProduct;
        @BindView(R.id.btn_cancel_order)
        TextView btnCancelOrder;
        @BindView(R.id.btn_pay)
        TextView btnPay;
        @BindView(R.id.btn_refund)
        TextView btnRefund;
        @BindView(R.id.btn_newlybuy)
        TextView btnNewlybuy;
        @BindView(R.id.btn_cancel_refund)
        TextView btnCancelRefund;
        @BindView(R.id.btn_refundway)
        TextView btnRefundway;
        @BindView(R.id.btn_delete_order)
        TextView btnDeleteOrder;
        @BindView(R.id.ll_btn)
        LinearLayout llBtn;
        @BindView(R.id.tv_order_price)
        TextView tvOrderPrice;

        OrderViewHolder(View itemView,boolean isItem) {
            super(itemView);
            if (isItem) ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Sets a click listener on each of the seven action buttons, whether or not it is visible.
     * Each handler captures this row's order, so it acts on the order most recently bound to this
     * holder.
     */
    private void bindActions(OrderViewHolder holder, final OrderBean order) {
        //绑定取消事件(待支付)
        holder.btnCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling needs confirmation: only the dialog's positive button passes the
                // order id to the listener.
                new MyDailogBuilder(context, R.style.dialog_center)
                        .setMessage("确认取消此订单?")
                        .addNegativeButton()
                        .setPositiveButton("确定", new MyDailogBuilder.OnPositiveClickListener() {
                            @Override
                            public void onClick(AlertDialog dialog) {
                                //取消订单
                                orderListener.cancelOrder(order.getId());
                                dialog.dismiss();
                            }
                        }, true)
                        .create().show();

            }
        });
        //绑定支付事件(待支付)
        holder.btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's context is cast to Activity here. ConfirmOrderActivity is started
                // for result with code 5005 and the order id, plus type goOndemandList when the
                // first product's is_package is "2".
                Intent intent = new Intent(context, ConfirmOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", order.getId());
                if (order.getProduct().get(0).getIs_package().equals("2")) {
                    bundle.putString("type", "goOndemandList");
                }
                intent.putExtras(bundle);
                ((Activity) context).startActivityForResult(intent, 5005);
            }
        });

        //绑定退款申请(已支付)
        if (order.getPay_time() != null) {

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String pay_time = order.getPay_time();

            // Dashes become slashes so that Date(String) can parse the pay time.
            pay_time = pay_time.replaceAll("-", "/");
            Date pay_date = new Date(pay_time);

            // Now is formatted with the same pattern and parsed back the same way, so both
            // instants lose their milliseconds alike.
            String now = formatter.format(new Date());
            Date now_date = new Date(now);

            // The difference is computed once when the row is bound and captured by the click
            // handler below.
            final long elapsedMillis = now_date.getTime() - pay_date.getTime();
            holder.btnRefund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Free orders (amount exactly "0") are refused first. Then come orders older
                    // than three days, where 86400 * 3 * 1000 = 259,200,000 ms. Only the rest open
                    // RequestRefundActivity with code 5004 and the order id as oid.
                    if (order.getAmount().equals("0")) {
                        Toast.makeText(context, "免费课程无法申请退款哟~", Toast.LENGTH_SHORT).show();
                    } else if (elapsedMillis > ((long) 86400 * 3 * 1000)) { //时间为3天
                        Toast.makeText(context, "该订单已过退款期限：三个工作日，无法退款", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, RequestRefundActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("oid", order.getId());
                        intent.putExtras(bundle);
                        ((Activity) context).startActivityForResult(intent, 5004);
                    }
                }
            });

        } else {
            // With no pay time, the refund button gets no listener, which also removes any
            // listener left from an earlier bind of this holder.
            holder.btnRefund.setOnClickListener(null);
        }

        //绑定重新购买(已取消)
        holder.btnNewlybuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("order", "" + Integer.parseInt(order.getId()));
                orderListener.buyAgain(order.getId());
            }
        });

        //绑定删除订单(已取消)
        holder.btnDeleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting also needs confirmation before the listener gets the order id.
                new MyDailogBuilder(context, R.style.dialog_center)
                        .setMessage("确认删除此订单?")
                        .addNegativeButton()
                        .setPositiveButton("确定", new MyDailogBuilder.OnPositiveClickListener() {
                            @Override
                            public void onClick(AlertDialog dialog) {
                                orderListener.deleteOrder(order.getId());
                                dialog.dismiss();
                            }
                        }, true)
                        .create().show();
            }
        });

//绑定查看退款机制(已退款)
        holder.btnRefundway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Orders without a refund ignore the tap. Otherwise the refund id is passed as rid
                // to RefundWayActivity, started without waiting for a result.
                if (order.getRefund() == null) {
                    return;
                }
                Intent intent = new Intent(context, RefundWayActivity.class);

                String refundId = order.getRefund().getId();
                Bundle bundle = new Bundle();
                bundle.putString("rid", refundId);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

//        绑定取消退款(退款中)
        holder.btnCancelRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the refund's id, not the order's id, to the listener.
                orderListener.cancelRefund(order.getRefund().getId());
            }
        });

    }


}
