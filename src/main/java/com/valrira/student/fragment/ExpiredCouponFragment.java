/*
 * Shows the user's coupons of one kind, expired by default, in a list refreshed by pulling down.
 * onCreateView creates the list, wires the views and pull listeners, then calls loadCoupons, which
 * asks the server for the coupons of type and replaces the list contents in place. Subclasses can
 * change type and kind and react to each successful load through onCouponsLoaded. The loading
 * overlay is hidden when any load ends, and the blank view reflects whether the last successful
 * load returned coupons.
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valrira.student.R;
import com.valrira.student.adapter.CouponAdapter;
import com.valrira.student.util.ScrollViewLinearLayoutManager;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.PullToRefreshView;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.CouponValidBean;
import com.icy.libutil.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Description 过期优惠券fragment
 */
public class ExpiredCouponFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener {
    protected RecyclerView recyclerView;
    private CouponAdapter adapter;
    protected List<CouponValidBean.UserTicket> coupons;
    /**
     * The coupons the server lists under this type (2 expired) and how CouponAdapter shows them;
     * the valid and used tabs set their own.
     */
    protected int type = 2;
    /**
     * Passed to CouponAdapter when it is built in initViews; reassigning the field later does not
     * change the value the adapter received.
     */
    protected String kind = "expired";
    private FrameLayout loadingLayout;
    private FrameLayout blankLayout;
    private PullToRefreshView pullToRefreshView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_coupon_expired, container, false);
        initCouponList();
        initViews(view);
        loadCoupons(false);
        return view;
    }

    private void initCouponList(){
        // Created before initViews, since the adapter is built around this list.
        coupons = new ArrayList<>();
    }

    private void initViews(View view){
        loadingLayout = (FrameLayout) view.findViewById(R.id.layout_loading);
        blankLayout = (FrameLayout) view.findViewById(R.id.layout_blank);
        LoadingView loadingView = (LoadingView)view.findViewById(R.id.loadingview);
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(Color.rgb(25, 151, 235));
        loadingView.setOneBallColor(Color.WHITE);
        loadingView.setDistance(DensityUtil.dp2px(getActivity(), 15f));
        loadingView.setMaxRadius(DensityUtil.dp2px(getActivity(), 7));
        loadingView.setMinRadius(DensityUtil.dp2px(getActivity(), 3));
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.mPullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        // Only pull-down refresh is enabled; there is no paging, as each load fetches the whole
        // set.
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        pullToRefreshView.setOnPullHalfListener(this);
        pullToRefreshView.setOnPullListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_cpupon);
        adapter = new CouponAdapter(getActivity(), coupons, kind);
        recyclerView.setLayoutManager(new ScrollViewLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // With nested scrolling off, the RecyclerView does not pass its scrolls to its parents
        // through nested-scroll dispatch.
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void loadCoupons(final boolean isRefresh){
        Log.i("mycoupon", "开始取数据");
        String token = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("token", null);
        // Requests every coupon of the current type in one call; onSuccess replaces the list and
        // onError keeps it.
        RetrofitClient
                .getAPIService()
                .getValidCoupon(type)
                .enqueue(new HttpCallback<BaseResponse<CouponValidBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<CouponValidBean>> call, BaseResponse<CouponValidBean> response) {
                        // Emptying the list in place keeps the field the same List object that was
                        // handed to CouponAdapter.
                        coupons.removeAll(coupons);
                        // An empty result shows the blank view; any coupons hide it.
                        if(response.getData().getUser_tickets().size() > 0){
                            coupons.addAll(response.getData().getUser_tickets());
                            blankLayout.setVisibility(View.GONE);
                        }else {
                            blankLayout.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        // Subclasses receive the whole response data after the list and adapter
                        // are updated.
                        onCouponsLoaded(response.getData());
                        if(isRefresh){
                            // The header indicator stops one second after the data arrives; the
                            // first load has no header refresh to complete.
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
                        // On error the loading overlay is hidden and a header refresh is completed.
                        // The coupons already shown stay in the list.
                        if(isRefresh){
                            pullToRefreshView.onHeaderRefreshComplete();
                        }
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Called once a load has filled the list.
     */
    protected void onCouponsLoaded(CouponValidBean data) {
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
