/*
 * News list screen with pull-to-refresh and load-more. initView sets up the list and turns on auto
 * refresh, so the first load comes from onRefresh, not from initData. onRefresh clears the adapter
 * and loads page 1. onLoadMore loads the page after the last one the server reported, up to page
 * 10, and after that marks loading complete. loadInfoList asks for 10 items per page, appends
 * them, records the server's current page and stops both refresh indicators. Tapping an ordinary
 * item opens its link through pageHelper.
 */
package com.valrira.student.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.InfoCenterAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.DividerItemDecoration;
import com.valrira.student.view.refreshview.XRefreshView;
import com.valrira.student.view.refreshview.XRefreshViewFooter;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.InfomationBean;
import com.icy.libutil.DensityUtil;

import itemclick.ItemClickListener;

import java.util.List;

import retrofit2.Call;

/**
 * 消息中心
 */

public class InfoCenterActivity extends BaseActivity {
    @BindView(R.id.icon_back)
    TextView iconBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_info_center)
    RecyclerView rvInfoCenter;
    @BindView(R.id.xrefreshview)
    XRefreshView refreshView;

    private InfoCenterAdapter infoAdapter;
    /**
     * The last page number the server returned; it is 0 until the first success and is not changed
     * by a failed request.
     */
    private int currentPage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_info_center;
    }

    @Override
    public void initView() {
        iconBack.setTypeface(typeface);
        tvTitle.setText("新闻资讯");
        infoAdapter = new InfoCenterAdapter(context);
        rvInfoCenter.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));
        // Draws an 8dp divider in the divider_wide color between items.
        rvInfoCenter.addItemDecoration(new DividerItemDecoration(context, 1, DensityUtil.dp2px(context, 8.0F), context.getResources().getColor(R.color.divider_wide)));
        rvInfoCenter.setItemAnimator(new DefaultItemAnimator());
        rvInfoCenter.setAdapter(infoAdapter);

        refreshView.setPullLoadEnable(true);
        // Load more then needs a pull up; it is not started just by scrolling to the end.
        refreshView.setAutoLoadMore(false);
        infoAdapter.setCustomLoadMoreView(new XRefreshViewFooter(InfoCenterActivity.this));
        refreshView.setPullRefreshEnable(true);
        refreshView.setSilenceLoadMore(true);
        refreshView.setAutoRefresh(true);
    }

    @Override
    public void initData() {
        // Page 1 comes from the auto refresh set in initView, which clears the list first.
    }

    @Override
    public void initListener() {
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ItemClickListener listener = new ItemClickListener(rvInfoCenter) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int viewType = vh.getItemViewType();
                // -4 is the view type of an ordinary list item
                if (viewType == -4) {
                    InfomationBean.DataBeanX.DataBean bean = infoAdapter.getBean(vh.getAdapterPosition());
                    pageHelper.openInfo(context, bean.getLink(), bean.getTitle(), bean.getDescription(), bean.getImage(), "info_type");
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        };
        rvInfoCenter.addOnItemTouchListener(listener);
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // Clearing first makes a refresh replace the list instead of adding page 1 again.
                infoAdapter.clearData();
                loadInfoList(1);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Caps paging at page 10: currentPage 9 loads page 10, while currentPage 10 ends
                // loading and shows the no-more toast.
                if (currentPage <= 9) {
                    loadInfoList(currentPage + 1);
                } else {
                    refreshView.setLoadComplete(true);
                    Toast.makeText(InfoCenterActivity.this, "已无更多", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadInfoList(int page) {
        // 10 is the page size, so ten pages give at most 100 items.
        apiService.getInfoListData(10, page).enqueue(new HttpCallback<BaseResponse<InfomationBean.DataBeanX>>() {
            @Override
            public void onSuccess(Call<BaseResponse<InfomationBean.DataBeanX>> call, BaseResponse<InfomationBean.DataBeanX> response) {
                List<InfomationBean.DataBeanX.DataBean> dataBeans = response.getData().getData();
                // The page comes from the reply, not from the page argument, so the next load-more
                // follows the server's numbering.
                currentPage = response.getData().getCurrent_page();
                refreshView.stopRefresh(1000L);
                // An empty page adds nothing but still stops the load-more indicator below.
                if (dataBeans.size() != 0) {
                    infoAdapter.addData(dataBeans);
                }
                refreshView.stopLoadMore(true);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Both indicators are stopped so neither stays spinning; currentPage is unchanged,
                // so the next load-more asks for the same page again.
                refreshView.stopRefresh();
                refreshView.stopLoadMore(true);
            }
        });
    }
}
