/*
 * Shows a paged two-column grid of gifts bought with credits, along with the user's balance and
 * saved-address count. The user can sort by newest, credits needed or exchanges, pull down to
 * reload and pull up for the next page. Every request goes through loadCreditsStore with the
 * shared params map, which holds a page number and at most one sort key; resetAndLoad swaps in a
 * fresh map when a sort changes, while refreshes only rewrite the page. currentPage tracks the
 * last page asked for and is rolled back when a later page fails. Page 1 responses also refresh
 * the balance, which is passed to the detail page.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.adapter.RvCreditsStoreAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.DividerItemDecoration;
import com.valrira.student.util.StatusBarUtil;
import com.valrira.student.view.PullToRefreshView;
import com.valrira.student.view.TasselsView;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.CreditsGiftBean;
import com.icy.libutil.DensityUtil;

import itemclick.ItemClickListener;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * @Description 积分商城
 */

public class CreditsStoreActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    @BindView(R.id.icon_back)
    TextView iconBack;
    @BindView(R.id.iv_change_addr)
    ImageView ivChangeAddr;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.topbar)
    RelativeLayout topbar;
    @BindView(R.id.recyclerView)
    RecyclerView rv;
    @BindView(R.id.llRoot)
    LinearLayout ll;
    @BindView(R.id.tasselsView)
    TasselsView tasselsView;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_can_exchange_credits)
    TextView tvCanExchangeCredits;
    @BindView(R.id.tv_addrs_num)
    TextView tvAddrsNum;
    @BindView(R.id.iv_order1)
    ImageView ivOrder1;
    @BindView(R.id.ll_shelf_time)
    LinearLayout llShelfTime;
    @BindView(R.id.iv_order2)
    ImageView ivOrder2;
    @BindView(R.id.ll_credit_need)
    LinearLayout llCreditNeed;
    @BindView(R.id.ptrv_gift)
    PullToRefreshView ptrvGift;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.ll_cridits)
    LinearLayout llCredits;

    @BindView(R.id.iv_order3)
    ImageView ivOrder3;
    @BindView(R.id.ll_exchange_num)
    LinearLayout llExchangeNum;
    /**
     * Query sent with every store request: the key "page", plus, after a sort tap, one sort key
     * mapped to 1 or 2.
     */
    private HashMap<String, Integer> params;
    /**
     * Page of the last request from a refresh. A pull-up increments it before asking, and an error
     * on that page decrements it again.
     */
    private int currentPage = 1;//初始化页面页
    private RvCreditsStoreAdapter adapter;
    private int initialPage = 1;//默认是第一页
    private int newSortPage = 1, priceSortPage = 1, exchangeSortPage = 1;//不同排序方式的当前页
    //排序状态，0按默认， 1 升序，2降序
    private int newSortState = 0, priceSortState = 0, exchangeSortState = 0;
    /**
     * Filled only from page-1 responses and passed to the detail page under the key "cridits".
     */
    private int credits;//用户积分

    @Override
    public int getLayoutId() {
        //沉浸式
        StatusBarUtil.setTransparent(this);
        return R.layout.activity_credits_store;
    }

    @Override
    public void initView() {
        iconBack.setTypeface(iconFont);
        //沉浸式布局
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, and the header keeps its
        // layout heights in that case. Otherwise, with a 24 px status bar, rlTop and topbar both
        // grow by 24, topbar's top padding of 24 keeps its content below the bar, and the tassels
        // get 24 plus their default height.
        if (resourceId > 0) {
            int topHeight = getResources().getDimensionPixelSize(resourceId);
            ViewGroup.LayoutParams params = rlTop.getLayoutParams();
            params.height += topHeight;
            rlTop.setLayoutParams(params);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topbar.getLayoutParams();
            layoutParams.height += topHeight;
            topbar.setPadding(0, topHeight, 0, 0);
            topbar.setLayoutParams(layoutParams);
            //流苏的高度设置
            RelativeLayout.LayoutParams tv_params = (RelativeLayout.LayoutParams) tasselsView.getLayoutParams();
            tv_params.height = topHeight + tasselsView.getDefaultHeight();
            tasselsView.setLayoutParams(tv_params);
        }
        ptrvGift.setOnHeaderRefreshListener(this);
        ptrvGift.setOnFooterRefreshListener(this);
        adapter = new RvCreditsStoreAdapter(context);
        // Two columns, scrolling vertically.
        rv.setLayoutManager(new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false));
        rv.addItemDecoration(new DividerItemDecoration(context, 1, DensityUtil.dp2px(context, 15), Color.parseColor("#f1f3f9")));
        rv.setAdapter(adapter);
        // Created here rather than at declaration; loadData and both refresh callbacks write into
        // it.
        params = new HashMap<>();
    }

    @Override
    public void loadData() {
        // Starts on page 1 with no sort key in the map.
        params.put("page", 1);
        loadCreditsStore(params);
    }

    @Override
    public void initListener() {
        rv.addOnItemTouchListener(new ItemClickListener(rv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The adapter position indexes adapter.getData(), the list the grid shows.
                int position = vh.getAdapterPosition();
                CreditsGiftBean.ProductsBean item = adapter.getData().get(position);
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("pid", item.getPid());
                //当前积分传出去进行积分的判断
                intent.putExtra("cridits", credits);
                // Request code 1 is what onActivityResult checks before it reloads.
                startActivityForResult(intent, 1);
            }
        });
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExchangeHistoryActivity.class);
                startActivity(intent);
            }
        });

        //管理收获地址
        llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyAddressActivity.class);
                startActivity(intent);
            }
        });
        //按新品上架排序
        llShelfTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state cycles 0, 1, 2, 1, 2 and so on. The first tap picks this key ascending
                // and resets the other two keys' icons and states, so tapping them later starts at
                // ascending again; further taps flip between ascending (1) and descending (2). The
                // two listeners below follow the same pattern.
                switch (newSortState) {
                    case 0:
                        ivOrder1.setImageResource(R.mipmap.icon_rank_up);
                        ivOrder2.setImageResource(R.mipmap.credits_order);
                        ivOrder3.setImageResource(R.mipmap.credits_order);
                        newSortState = 1;
                        priceSortState = 0;
                        exchangeSortState = 0;
                        currentPage = newSortPage;
                        // Sends {"new": 1, "page": 1}, where the value is the state just set.
                        resetAndLoad("new", 1);
                        break;
                    case 1:
                        ivOrder1.setImageResource(R.mipmap.icon_rank_down);
                        newSortState = 2;
                        resetAndLoad("new", 2);
                        break;
                    case 2:
                        ivOrder1.setImageResource(R.mipmap.icon_rank_up);
                        newSortState = 1;
                        resetAndLoad("new", 1);
                        break;
                }
            }
        });
        //按所需积分排序
        llCreditNeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (priceSortState) {
                    case 0:
                        ivOrder2.setImageResource(R.mipmap.icon_rank_up);
                        ivOrder1.setImageResource(R.mipmap.credits_order);
                        ivOrder3.setImageResource(R.mipmap.credits_order);
                        priceSortState = 1;
                        newSortState = 0;
                        exchangeSortState = 0;
                        currentPage = priceSortPage;
                        resetAndLoad("price_order", 1);
                        break;
                    case 1:
                        ivOrder2.setImageResource(R.mipmap.icon_rank_down);
                        priceSortState = 2;
                        resetAndLoad("price_order", 2);
                        break;
                    case 2:
                        ivOrder2.setImageResource(R.mipmap.icon_rank_up);
                        priceSortState = 1;
                        resetAndLoad("price_order", 1);
                        break;
                }
            }
        });
        //按兑换数排序
        llExchangeNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (exchangeSortState) {
                    case 0:
                        ivOrder3.setImageResource(R.mipmap.icon_rank_up);
                        ivOrder1.setImageResource(R.mipmap.credits_order);
                        ivOrder2.setImageResource(R.mipmap.credits_order);
                        newSortState = 0;
                        priceSortState = 0;
                        exchangeSortState = 1;
                        currentPage = exchangeSortPage;
                        resetAndLoad("exchange", 1);
                        break;
                    case 1:
                        ivOrder3.setImageResource(R.mipmap.icon_rank_down);
                        // Here the request is sent before the state changes; resetAndLoad does not
                        // read the states, so this order does not change what is sent.
                        resetAndLoad("exchange", 2);
                        exchangeSortState = 2;
                        break;
                    case 2:
                        ivOrder3.setImageResource(R.mipmap.icon_rank_up);
                        resetAndLoad("exchange", 1);
                        exchangeSortState = 1;
                        break;
                }
            }
        });
    }

    public void loadCreditsStore(final Map<String, Integer> params) {
        // The page is read once, when the call is made, because params is shared and a later
        // refresh can overwrite its "page" before this response arrives. The callbacks decide
        // replace-or-append and rollback from this copy. Every caller in this class puts "page"
        // first, which the unboxing here needs.
        final int page = params.get("page");
        apiService.getCreditsStore(params).enqueue(new HttpCallback<BaseResponse<CreditsGiftBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CreditsGiftBean>> call, BaseResponse<CreditsGiftBean> response) {
                CreditsGiftBean data = response.getData();
                if (data != null) {
                    if (page == 1) {
                        // Only page-1 responses update the balance and address count shown in the
                        // header.
                        credits = data.getCredits();
                        tvCanExchangeCredits.setText(credits + "");
                        tvAddrsNum.setText(data.getAddress_counts() + "");
                    }

                    // Page 1 replaces what the adapter holds and later pages are appended. A null
                    // or empty page changes nothing and leads to the "no more" toast below.
                    if (data.getProducts() != null && data.getProducts().size() != 0) {
                        if (page == 1) adapter.clearData();
                        adapter.addData(response.getData().getProducts());
                        adapter.notifyDataSetChanged();
                    }
                }

                // After a one-second delay, both the header and footer spinners are stopped,
                // whichever one started this load. A null or empty product list then shows a
                // no-more toast; this applies to page 1 too, such as an empty sort result.
                new Handler().postDelayed(new Runnable() {
                                              @Override
                                              public void run() {
                                                  ptrvGift.onHeaderRefreshComplete();
                                                  ptrvGift.onFooterRefreshComplete();
                                                  if (data == null || data.getProducts() == null || data.getProducts().size() == 0) {
                                                      Toast.makeText(CreditsStoreActivity.this, "已无更多", Toast.LENGTH_SHORT).show();
                                                  }
                                              }
                                          }
                        , 1000);
            }

            @Override
            public void onError(int code, String message) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrvGift.onHeaderRefreshComplete();
                        ptrvGift.onFooterRefreshComplete();
                    }
                }, 1000);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                // Rolls back only for later pages and only if no other request moved currentPage
                // meanwhile. A failed pull-up for page 3, with currentPage still 3, leaves 2, so
                // the next pull-up asks for page 3 again.
                if (page > 1 && currentPage == page) {
                    currentPage--;
                }
            }
        });
    }

    /**
     * 点击规则列表
     *
     * @param type 规则名
     */
    private void resetAndLoad(String type, int page) {
        // The grid is emptied at once; the scroll to the top runs right after the request is
        // queued, not after it returns.
        adapter.clearData();
        params.keySet();
        //清空参数
        params = new HashMap<>();
        params.put(type, page);
        // Any sort change restarts paging at 1, whatever the per-sort page fields hold.
        currentPage = 1;
        params.put("page", currentPage);
        loadCreditsStore(params);
        rv.scrollToPosition(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from a detail page reloads page 1 with the current sort key kept, which also
        // refreshes the balance and address count; the next pull-up then asks for page 2.
        if (requestCode == 1) {//从详情页返回后刷新页面数据
            currentPage = 1;
            params.put("page", 1);
            loadCreditsStore(params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    //刷新加载
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Reloads page 1 with the current sort key kept, so a pull-down does not lose the chosen
        // order.
        currentPage = 1;
        params.put("page", currentPage);
        loadCreditsStore(params);
    }

    //上拉加载
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advances before the request; loadCreditsStore undoes this if the request fails.
        currentPage++;
        params.put("page", currentPage);
        loadCreditsStore(params);
    }
}
