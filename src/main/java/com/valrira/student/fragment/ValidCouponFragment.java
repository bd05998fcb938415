package com.valrira.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.adapter.CouponAdapter;
import com.valrira.student.util.ScrollViewLinearLayoutManager;
import com.valrira.student.view.PullToRefreshView;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.CouponValidBean;

import itemclick.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Description 有效优惠券fragment。从确认订单页进来（type 为 "order"）时点一张券即选用：
 * 以结果码 26 返回 checkedId 和面值 value；再点已选的那张则不用券（value 为 0）。
 */
public class ValidCouponFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener {

    /**
     * 宿主取得优惠券使用规则
     */
    public interface OnRulesLoadListener {
        void setRules(String rulesText);
    }

    private CouponAdapter adapter;
    private List<CouponValidBean.UserTicket> coupons = new ArrayList<>();
    private FrameLayout loadingLayout;
    private FrameLayout blankLayout;
    private PullToRefreshView pullToRefreshView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_expired, container, false);
        loadingLayout = (FrameLayout) view.findViewById(R.id.layout_loading);
        blankLayout = (FrameLayout) view.findViewById(R.id.layout_blank);
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.mPullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        pullToRefreshView.setOnPullHalfListener(this);
        pullToRefreshView.setOnPullListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_cpupon);
        adapter = new CouponAdapter(getActivity(), coupons, "valid");
        recyclerView.setLayoutManager(new ScrollViewLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        if ("order".equals(getArguments().getString("type"))) {
            recyclerView.addOnItemTouchListener(new ItemClickListener(recyclerView) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    chooseCoupon(coupons.get(vh.getAdapterPosition()));
                }
            });
        }
        loadCoupons(false);
        return view;
    }

    /**
     * 订单金额不到券的使用门槛时不能选
     */
    private void chooseCoupon(CouponValidBean.UserTicket coupon) {
        Bundle args = getArguments();
        Intent intent = new Intent();
        if (coupon.getUt_id().equals(args.getString("checkedId"))) {
            intent.putExtra("checkedId", "");
            intent.putExtra("value", 0);
        } else if (Integer.parseInt(coupon.getFilter()) > args.getInt("amount")) {
            Toast.makeText(getActivity(), "订单金额未达到该优惠券的使用条件", Toast.LENGTH_SHORT).show();
            return;
        } else {
            intent.putExtra("checkedId", coupon.getUt_id());
            intent.putExtra("value", Integer.parseInt(coupon.getVal()));
        }
        getActivity().setResult(26, intent);
        getActivity().finish();
    }

    private void loadCoupons(final boolean isRefresh) {
        // type 1: 可用的优惠券
        RetrofitClient.getAPIService().getValidCoupon(1).enqueue(new HttpCallback<BaseResponse<CouponValidBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CouponValidBean>> call, BaseResponse<CouponValidBean> response) {
                coupons.clear();
                coupons.addAll(response.getData().getUser_tickets());
                blankLayout.setVisibility(coupons.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
                ((OnRulesLoadListener) getActivity()).setRules(response.getData().getRules());
                if (isRefresh) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshView.onHeaderRefreshComplete();
                        }
                    }, 1000);
                }
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadCoupons(true);
    }

    @Override
    public void onPullHalf() {
    }

    @Override
    public void onPull() {
    }
}
