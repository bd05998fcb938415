/*
 * Fragment counterpart of the screen base class. onAttach sets up aliased context and API fields.
 * onCreateView gets the root from the two-argument onCreateView, which by default calls
 * createView, binds ButterKnife to it and runs the hooks, each empty here. Visibility changes,
 * from pager hints or from show and hide, all arrive at onVisibleChanged. A non-cancelable loading
 * dialog is built lazily and dropped along with the view.
 */
package com.valrira.student.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.icy.libhttp.APIService;
import com.icy.libhttp.RetrofitClient;
import com.valrira.student.util.PageRouter;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类：由 createView 建出根 View，绑定 ButterKnife，再依次调用 View、数据、监听三组初始化方法。
 * 子类只覆写用到的初始化方法，其余为空。
 */
public class BaseFragment extends Fragment {
    protected Activity activity;
    protected Activity mActivity;
    protected Context context;
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected LayoutInflater layoutInflater;
    protected View mRootView;
    protected View rootView;
    protected APIService api;
    protected APIService apiService;
    protected APIService mApiService;
    protected PageRouter router;
    protected PageRouter urlOpener;
    private Unbinder unbinder;
    private boolean dataLoaded;
    private ProgressDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity and mActivity come from getActivity(), context and mContext from the argument;
        // each pair refers to one object.
        activity = mActivity = getActivity();
        this.context = mContext = context;
        // The API fields and the router fields are set here, before onCreateView, so every view
        // hook can already use them.
        api = apiService = mApiService = RetrofitClient.getAPIService();
        router = urlOpener = new PageRouter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = layoutInflater = inflater;
        // A subclass supplies the root by overriding either this overload or createView; the
        // default createView returns null.
        View view = onCreateView(inflater, container);
        mRootView = rootView = view;
        unbinder = ButterKnife.bind(this, view);
        // Views first, then data, then listeners: the later hooks use what the earlier ones made.
        initView(view);
        initViews(view);
        onViewCreated(view);
        initData();
        loadData();
        initListeners();
        setListeners();
        bindListeners();
        // Set only after every hook has returned, so isDataLoaded() reads false while the hooks
        // themselves run.
        dataLoaded = true;
        return view;
    }

    /**
     * 建出根 View
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return createView(inflater, container);
    }

    public View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public void initView(View view) {
    }

    public void initViews(View view) {
    }

    public void onViewCreated(View view) {
    }

    public void initData() {
    }

    public void loadData() {
    }

    public void initListeners() {
    }

    public void setListeners() {
    }

    public void bindListeners() {
    }

    /**
     * Whether the view and data hooks have run.
     */
    public boolean isDataLoaded() {
        return dataLoaded;
    }

    /**
     * Called when the fragment becomes visible to the user or stops being so (pager page or
     * show/hide).
     */
    public void onVisibleChanged(boolean isVisibleToUser) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager pages report visibility through this hint; fragments shown or hidden by a
        // transaction report it through onHiddenChanged below.
        onVisibleChanged(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden=true means not visible, hence the negation.
        onVisibleChanged(!hidden);
    }

    public void showLoading(String message) {
        // One dialog per view, reused by later calls. It can't be cancelled by back or outside
        // taps, so only hideLoading or dismissLoading closes it.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoading();
        // Dropping the dialog makes the next showLoading build a new one from whatever
        // getActivity() returns then.
        loadingDialog = null;
        // Releases the views bound in onCreateView.
        unbinder.unbind();
    }
}
