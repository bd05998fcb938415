/*
 * Builds the credit store home page: a header with the user's exchangeable credits and shortcut
 * entries, followed by two product grids, one of hot items and one of science items. A single
 * loadStore call fetches both lists and the credit total, replaces the contents of both adapters,
 * and hides the loading overlay on success or on error. A pull-down refresh runs the load again
 * and then ends the refresh indicator. The credit total is kept in credits and passed to the
 * detail, search and favourite pages. onClick reloads the saved token on every tap, and entries
 * that need an account open the login page while no token is saved.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.adapter.GoodsAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ScrollViewGridLayoutManager;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.PullToRefreshView;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.CriditsStoreBean;

import retrofit2.Call;

/*
* 积分商场首页
* */
@Deprecated
public class CriditsStoreMainActivity extends OldBaseActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener {

    /**
     * The icon views use the icon font; tvMyCridits shows the credit total once a load succeeds.
     */
    private TextView iconBack, iconSearch, iconRecord, iconAddress, iconCriditsDetail, iconFavourite,
            tvCriditsRule, tvMyCridits, tvHotMore, tvScienceMore;
    private FrameLayout layoutLoading;
    private LinearLayout layoutRecord, layoutAddress, layoutCriditsDetail, layoutFavourite, layoutInfo;
    private RelativeLayout layoutSearch;
    private RecyclerView recyclerHot, recyclerAll;
    private GoodsAdapter hotAdapter, scienceAdapter;
    private PullToRefreshView refreshView;
    private Typeface iconTypeface;
    /**
     * Login token from the Login preferences, re-read by loadToken; null means no one is logged
     * in.
     */
    private String token;
    /**
     * Credit total from the last successful load; it is 0 until then, and 0 is what other pages
     * receive if they are opened before the load returns.
     */
    private int credits = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cridits_store_main);
        loadToken();
        initViews();
        loadStore(false);
        // Focus is moved to the header layout once the views exist; a completed pull refresh does
        // the same.
        layoutInfo.setFocusable(true);
        layoutInfo.setFocusableInTouchMode(true);
        layoutInfo.requestFocus();
    }

    private void loadToken() {
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        token = sp.getString("token", null);
    }

    private void initViews() {
        iconTypeface = IconFont.getIconFontTypeface();
        iconRecord = (TextView) findViewById(R.id.icon_record);
        iconRecord.setTypeface(iconTypeface);
        iconAddress = (TextView) findViewById(R.id.icon_address);
        iconAddress.setTypeface(iconTypeface);
        iconCriditsDetail = (TextView) findViewById(R.id.icon_cridits_detail);
        iconCriditsDetail.setTypeface(iconTypeface);
        iconFavourite = (TextView) findViewById(R.id.icon_favourite);
        iconFavourite.setTypeface(iconTypeface);
        iconSearch = (TextView) findViewById(R.id.icon_search);
        iconSearch.setTypeface(iconTypeface);
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvMyCridits = (TextView) findViewById(R.id.tv_mycridits);
        tvHotMore = (TextView) findViewById(R.id.tv_hot_more);
        tvHotMore.setOnClickListener(this);
        tvScienceMore = (TextView) findViewById(R.id.tv_science_more);
        tvScienceMore.setOnClickListener(this);
        tvCriditsRule = (TextView) findViewById(R.id.tv_cridits_rule);
        tvCriditsRule.setOnClickListener(this);

        layoutInfo = (LinearLayout) findViewById(R.id.layout_info);

        layoutRecord = (LinearLayout) findViewById(R.id.layout_record);
        layoutRecord.setOnClickListener(this);
        layoutAddress = (LinearLayout) findViewById(R.id.layout_address);
        layoutAddress.setOnClickListener(this);
        layoutCriditsDetail = (LinearLayout) findViewById(R.id.layout_cridits_detail);
        layoutCriditsDetail.setOnClickListener(this);
        layoutFavourite = (LinearLayout) findViewById(R.id.layout_favourite);
        layoutFavourite.setOnClickListener(this);
        layoutSearch = (RelativeLayout) findViewById(R.id.layout_search);
        layoutSearch.setOnClickListener(this);

        layoutLoading = (FrameLayout) findViewById(R.id.layout_loading);
        LoadingView loadingView = (LoadingView) findViewById(R.id.loadingview);
        // The loading animation runs with a 2000 ms duration, and its distance and radii are
        // converted from dp so they follow the screen density.
        loadingView.setDuration(2000L);
        loadingView.setmTwoBallColor(0xff1997eb);
        loadingView.setOneBallColor(0xffffffff);
        loadingView.setDistance(dpToPx(this, 15.0F));
        loadingView.setMaxRadius(dpToPx(this, 7.0F));
        loadingView.setMinRadius(dpToPx(this, 3.0F));

        refreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
        // Only pull-down refresh is used: load-more is turned off and no footer listener is
        // registered, so onFooterRefresh stays empty.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnPullListener(this);
        refreshView.setOnPullHalfListener(this);

        recyclerHot = (RecyclerView) findViewById(R.id.recyclreview_hot);
        recyclerHot.setNestedScrollingEnabled(false);
        hotAdapter = new GoodsAdapter(this);
        recyclerHot.setAdapter(hotAdapter);
        recyclerHot.setLayoutManager(new ScrollViewGridLayoutManager(this, 2));

        recyclerAll = (RecyclerView) findViewById(R.id.recyclreview_all);
        recyclerAll.setNestedScrollingEnabled(false);
        scienceAdapter = new GoodsAdapter(this);
        recyclerAll.setAdapter(scienceAdapter);
        recyclerAll.setLayoutManager(new ScrollViewGridLayoutManager(this, 2));
        // Each grid's click handler looks up the product by position in its own adapter's data,
        // then passes that pid and the current credit total to GoodsDetailActivity.
        hotAdapter.setOnItemClickListener(new GoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CriditsStoreMainActivity.this, GoodsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pid", ((CriditsStoreBean.GoodsBean) hotAdapter.getData().get(position)).getPid());
                bundle.putInt("cridits", credits);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        scienceAdapter.setOnItemClickListener(new GoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CriditsStoreMainActivity.this, GoodsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pid", ((CriditsStoreBean.GoodsBean) scienceAdapter.getData().get(position)).getPid());
                bundle.putInt("cridits", credits);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void loadStore(final boolean isRefresh) {
        // One request returns the credit total together with both product lists.
        RetrofitClient.getAPIService().getCriditsStore().enqueue(new HttpCallback<BaseResponse<CriditsStoreBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CriditsStoreBean>> call, BaseResponse<CriditsStoreBean> response) {
                Log.d("data", response.getData().toString());
                tvMyCridits.setText("我可兑换积分" + response.getData().getCredits());
                credits = response.getData().getCredits();
                // Clearing before adding makes a refresh replace the lists rather than append to
                // them.
                hotAdapter.clearData();
                scienceAdapter.clearData();
                hotAdapter.addData(response.getData().getHots());
                scienceAdapter.addData(response.getData().getSciences());
                hotAdapter.refresh();
                scienceAdapter.refresh();
                // On a pull refresh, the indicator is closed after a 1000 ms delay and focus
                // returns to the header; the first load skips this step.
                if (isRefresh) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshView.onHeaderRefreshComplete();
                            layoutInfo.setFocusable(true);
                            layoutInfo.setFocusableInTouchMode(true);
                            layoutInfo.requestFocus();
                        }
                    }, 1000);
                }
                // The overlay is hidden on both success and error, so it disappears after the
                // first response either way.
                layoutLoading.setVisibility(View.GONE);
            }

            @Override
            public void onError(int code, String message) {
                // On error, a pull refresh is ended at once without the delay, and the previous
                // lists stay on screen.
                if (isRefresh) {
                    refreshView.onHeaderRefreshComplete();
                }
                layoutLoading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) { }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down runs the same load with isRefresh set to true.
        loadStore(true);
    }

    @Override
    public void onPull() { }

    @Override
    public void onPullHalf() {}

    @Override
    public void onClick(View v) {
        // The token is read again on every click, so a login made on another page takes effect
        // without restarting this one.
        loadToken();
        switch (v.getId()) {
            // Address, record, credit detail and favourite need a saved token and open
            // LoginActivity otherwise; search, the two "more" links and the rule link open without
            // one.
            case R.id.layout_address:
                if (token == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, MyAddressActivity.class));
                }
                break;
            case R.id.layout_record:
                if (token == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, ExchangeHistoryActivity.class));
                }
                break;
            // The search page also receives the current credit total.
            case R.id.layout_search:
                Intent searchIntent = new Intent(this, CriditsStoreSearchActivity.class);
                Bundle extras = new Bundle();
                extras.putInt("cridits", credits);
                searchIntent.putExtras(extras);
                startActivity(searchIntent);
                break;
            case R.id.layout_cridits_detail:
                if (token == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, CriditsDetailActivity.class));
                }
                break;
            case R.id.layout_favourite:
                if (token == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this, MyGiftFavouriteActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("cridits", credits);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            // Both "more" links open the same sort page without extras.
            case R.id.tv_hot_more:
                startActivity(new Intent(this, CriditsStoreSortActivity.class));
                break;
            case R.id.tv_science_more:
                startActivity(new Intent(this, CriditsStoreSortActivity.class));
                break;
            case R.id.tv_cridits_rule:
                startActivity(new Intent(this, MyTaskActivity.class));
                break;
        }
    }

}
