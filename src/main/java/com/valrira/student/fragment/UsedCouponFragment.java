package com.valrira.student.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valrira.student.R;
import com.valrira.student.adapter.CouponAdapter;
import com.valrira.student.util.ScrollViewLinearLayoutManager;
import com.valrira.student.view.PullToRefreshView;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.CouponValidBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Description 已使用优惠券fragment
 */
public class UsedCouponFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener {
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
        adapter = new CouponAdapter(getActivity(), coupons, "used");
        recyclerView.setLayoutManager(new ScrollViewLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        loadCoupons(false);
        return view;
    }

    private void loadCoupons(final boolean isRefresh) {
        // type 3: 已使用的优惠券
        RetrofitClient.getAPIService().getValidCoupon(3).enqueue(new HttpCallback<BaseResponse<CouponValidBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CouponValidBean>> call, BaseResponse<CouponValidBean> response) {
                coupons.clear();
                coupons.addAll(response.getData().getUser_tickets());
                blankLayout.setVisibility(coupons.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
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
