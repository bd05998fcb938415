/*
 * Shows the credit-store gift grid with "all" and "new" tabs, sort toggles for exchange count and
 * price, a right-aligned price-range dialog, pull-to-refresh paging and favourite toggling. Gift
 * pages are fetched with Volley GET requests to mobile/credits and parsed into goodsList, which is
 * emptied and refilled in place before GiftAdapter is notified. loadCredits serves tab, sort and
 * dialog changes and rebuilds the price options on the first load only. loadMoreCredits serves
 * pulls, where page 1 replaces the list and later pages append. The handlers share pageNum,
 * priceFilter and the two order fields, and initData must run before initViews.
 */
package com.valrira.student.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.PriceRangeAdapter;
import com.valrira.student.adapter.GiftAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.ScrollViewGridLayoutManager;
import com.valrira.student.util.LoginHelper;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.MyListView;
import com.valrira.student.view.PullToRefreshView;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import de.GiftItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Acts as the click listener for the two tabs and the two sort layouts, and as every pull listener
 * of the refresh view; the back, search and sort buttons use their own anonymous listeners.
 */
public class CriditsStoreSortActivity extends OldBaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener {

    private AnimationSet addAnimationSet;
    private Typeface iconTypeface;
    private RelativeLayout layoutSort;
    private RelativeLayout layoutSearch;
    private TextView iconBack;
    private TextView iconSort;
    private TextView iconSearch;
    private TextView tvAll;
    private TextView tvNew;
    private TextView tvExchangeNum;
    private TextView tvPrice;
    private ImageView imageNumSort;
    private ImageView imagePriceSort;
    private RelativeLayout layoutExchangeNum;
    private RelativeLayout layoutPrice;
    /**
     * Emptied and refilled in place, never reassigned, because the same list object was given to
     * GiftAdapter when it was built.
     */
    private List<GiftItem> goodsList;
    private RequestQueue requestQueue = null;
    private RecyclerView recyclerGift;
    private GiftAdapter giftAdapter;
    /**
     * Read once in initData and sent as the Cookie header of every Volley request this screen
     * makes.
     */
    private String cookies;
    /**
     * Sent as the token query parameter of each gift request; the favourite click reads it again
     * from preferences so that a login made after this screen opened is picked up.
     */
    private String token;
    /**
     * Filled only by loadCredits when isFirst is true; the same list is handed to priceAdapter,
     * which is notified after each successful load.
     */
    private List<PriceOption> priceOptions;
    private PriceRangeAdapter priceAdapter;
    private AnimationSet removeAnimationSet;
    private Animation addAnimation;
    private FrameLayout layoutLoading, layoutBlank;
    private FrameLayout layoutBadNetwork;
    private PullToRefreshView refreshView;

    /**
     * One-based page number shared by the tabs, the dialog and both pulls; a footer pull raises it
     * before its request, and a failed request lowers it again.
     */
    private int pageNum = 1;
    /**
     * Position of the last row tapped in the price dialog, sent unchanged as the price query
     * parameter; 0 is the first row.
     */
    private int priceFilter = 0;
    /**
     * Sort code sent as price_order: 0 for none, 1 or 2 for the two directions. onClick sets this
     * or exchangeOrder to 0 whenever it sets the other, so at most one of the two is non-zero.
     */
    private int priceOrder = 0;
    /**
     * Sort code sent as exchange; same 0, 1 and 2 scheme as priceOrder, and it is cleared whenever
     * a price sort is chosen.
     */
    private int exchangeOrder = 0;
    /**
     * Set from the optional credits field of each first-style response, 0 when absent, and passed
     * under the key "cridits" to the search and detail screens.
     */
    private int credits = 0;//当前积分数量
    /**
     * True only after the "new" tab was the last view clicked; pulls use it to choose the new
     * query parameter.
     */
    private boolean newFlag = false;//new表示新品
    private boolean exchangeFlag = false;//exchange表示兑换数量

    /**
     * Whether the exchange-count sort is the active one; a first click sets ascending, and later
     * clicks flip the direction.
     */
    private boolean exchangeSelected = false;//兑换数量排序条件
    /**
     * Direction now shown for the exchange sort; a repeat click reads it to pick the opposite
     * order.
     */
    private boolean exchangeAscending = true;

    /**
     * Whether the price sort is the active one, kept the same way as exchangeSelected.
     */
    private boolean prioceSelected = false;//价格排序条件
    /**
     * Direction now shown for the price sort; a repeat click uses it to choose the opposite order.
     */
    private boolean priceAscending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cridits_store);
        // initData must come first: initViews builds the adapter from goodsList and starts a
        // request that needs requestQueue, token and cookies.
        initData();
        initViews();
        // A type of -1 shows the bad-network layer over the screen, but the first request has
        // already been queued by initViews and still runs.
        int state = NetworkUtil.getNetworkType(this);
        if (state == -1) {
            layoutBadNetwork.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NewApi")
    private void initViews() {
        iconTypeface = IconFont.getIconFontTypeface();

        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        layoutBlank = (FrameLayout) findViewById(R.id.layout_blank);
        layoutLoading = (FrameLayout) findViewById(R.id.layout_loading);
        LoadingView loadingView = (LoadingView) findViewById(R.id.loadingview);
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(0xFF1997EB);
        loadingView.setOneBallColor(0xFFFFFFFF);
        // The loading animation sizes are given in dp and converted to pixels for this screen
        // before being passed to the view.
        int distance = dpToPx(this, 15F);
        int maxRadius = dpToPx(this, 7F);
        int minRadius = dpToPx(this, 3F);
        loadingView.setDistance(distance);
        loadingView.setMaxRadius(maxRadius);
        loadingView.setMinRadius(minRadius);

        iconSort = (TextView) findViewById(R.id.icon_sort);
        iconSort.setTypeface(iconTypeface);

        iconSearch = (TextView) findViewById(R.id.icon_search);
        iconSearch.setTypeface(iconTypeface);

        tvAll = (TextView) findViewById(R.id.tv_all);
        tvAll.setOnClickListener(this);
        tvNew = (TextView) findViewById(R.id.tv_new);
        tvNew.setOnClickListener(this);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvExchangeNum = (TextView) findViewById(R.id.tv_exchange_num);

        imageNumSort = (ImageView) findViewById(R.id.image_num_sort);
        imagePriceSort = (ImageView) findViewById(R.id.image_price_sort);

        layoutBadNetwork = (FrameLayout) findViewById(R.id.layout_badNetwork);
        layoutSearch = (RelativeLayout) findViewById(R.id.layout_search);
        layoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen receives the balance from the most recent response, or 0 if no
                // response has arrived yet.
                Intent intent = new Intent(CriditsStoreSortActivity.this, CriditsStoreSearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("cridits", credits);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        layoutPrice = (RelativeLayout) findViewById(R.id.layout_price);
        layoutPrice.setOnClickListener(this);

        layoutExchangeNum = (RelativeLayout) findViewById(R.id.layout_exchange_num);
        layoutExchangeNum.setOnClickListener(this);

        layoutSort = (RelativeLayout) findViewById(R.id.layout_sort);
        layoutSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortDialog();
            }
        });

        refreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnPullHalfListener(this);
        refreshView.setOnPullListener(this);

        recyclerGift = (RecyclerView) findViewById(R.id.recyclerview_gift);
        // The adapter is given goodsList, which is still empty here; the grid fills once
        // loadCredits parses a response and notifies the adapter.
        giftAdapter = new GiftAdapter(goodsList, this, 1);
        recyclerGift.setAdapter(giftAdapter);
        recyclerGift.setItemAnimator(new DefaultItemAnimator());
        // Two columns; nested scrolling is turned off so that the pull-to-refresh container does
        // the scrolling and triggers the header and footer pulls.
        recyclerGift.setLayoutManager(new ScrollViewGridLayoutManager(this, 2));
        //防止嵌套滑动
        recyclerGift.setNestedScrollingEnabled(false);

        giftAdapter.setOnFavouriteClickListener(new GiftAdapter.OnFavouriteClickListener() {
            @Override
            public void onFavouriteClick(ImageView imageView, int position) {
                // A null token means no saved login, so the user is sent to log in instead of
                // calling the favourite endpoints. Read again, as the user may have logged in since.
                token = getSharedPreferences("Login", Context.MODE_PRIVATE).getString("token", null);
                if (token != null) {
                    // The position is looked up in goodsList at tap time, so the pid and favourite
                    // state come from the list as it stands when the user taps.
                    String pid = goodsList.get(position).getPid();
                    // A favourite value of 0 calls the add endpoint and any other value calls the
                    // remove endpoint; each call's success handler writes the new value back so
                    // the next tap goes the other way.
                    if (goodsList.get(position).getFavorite() == 0) {
                        addFavourite(imageView, pid, position);
                    } else {
                        removeFavourite(imageView, pid, position);
                    }
                } else {
                    Intent intent = new Intent(CriditsStoreSortActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        giftAdapter.setOnItemClickListener(new GiftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CriditsStoreSortActivity.this, GoodsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pid", goodsList.get(position).getPid());
                bundle.putInt("cridits", credits);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //价格选择数组
        priceOptions = new ArrayList<PriceOption>();
        // The adapter is created over the still-empty option list so the dialog can reuse it; the
        // first response fills the list.
        priceAdapter = new PriceRangeAdapter(this, priceOptions);
        //首次进入加载礼品列表
        loadCredits(true, pageNum, priceFilter, false, 0, exchangeOrder, priceOrder);

    }

    private void initData() {
        // The queue lives as long as the screen and is stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences preferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookies = preferences.getString("Cookies", null);
        token = preferences.getString("token", null);
        goodsList = new ArrayList<GiftItem>();
    }

    private void prepareFavouriteAnimations(final ImageView imageView) {
        // Rebuilt on every successful add, so the end listener of the first set refers to the
        // image view that was just tapped.
        addAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_add_one);
        // First stage: grows the icon from nothing to 1.4 times its size around its centre while
        // fading it from full to half opacity over 1000 ms.
        addAnimationSet = new AnimationSet(true);
        /**
         * 通过代码将所有动画放入到动画集合中，并构造补间动画为透明度和缩放动画
         */
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.4f, 0f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.5f);
        alphaAnimation.setDuration(1000);
        // 设置动画持续时间
        scaleAnimation.setDuration(1000);
        addAnimationSet.addAnimation(alphaAnimation);
        addAnimationSet.addAnimation(scaleAnimation);
        // Fill-after keeps the enlarged, half-faded state when the first stage ends, so the second
        // stage starts from the same look.
        addAnimationSet.setFillAfter(true);
        addAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                /**
                 * 第一步动画执行完成后，到放入到第二步动画中去
                 */
                imageView.setAnimation(removeAnimationSet);
            }
        });
        // Second stage: shrinks from 1.4 back to normal size and restores full opacity over 400
        // ms, the exact reverse of the first stage's end values.
        removeAnimationSet = new AnimationSet(true);
        ScaleAnimation removeScaleAnimation = new ScaleAnimation(1.4f, 1f,
                1.4f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation removeAlphaAnimation = new AlphaAnimation(0.5f, 1f);
        removeAlphaAnimation.setDuration(400);
        removeScaleAnimation.setDuration(400);
        removeAnimationSet.addAnimation(removeAlphaAnimation);
        removeAnimationSet.addAnimation(removeScaleAnimation);
        removeAnimationSet.setFillAfter(true);
        removeAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
    }

    /**
     * 弹出积分价格范围列表
     */
    private void showSortDialog() {
        // Opens a new dialog on each tap; its list shares priceAdapter, so the row selected last
        // time is still marked.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The layout is set on the window after show(), because showing an AlertDialog installs
        // its own content view, which would replace one set before.
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialog_style);
        dialogWindow.setContentView(R.layout.alertdialog_criditsstore_criditsort);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The panel is 176 dp wide and as tall as the display, and gravity then pins it to the
        // right edge.
        p.width = dpToPx(this, 176f);
        p.height = d.getHeight();
        dialogWindow.setAttributes(p);
        //dialog靠右显示
        dialogWindow.setGravity(Gravity.RIGHT);
        MyListView dialog_price_listview = (MyListView) dialogWindow.findViewById(R.id.listview_price);
        dialog_price_listview.setAdapter(priceAdapter);
        //listview点击事件
        dialog_price_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row only records the choice and marks it in the adapter; nothing is
                // fetched until the confirm button is pressed.
                priceAdapter.setSelectedIndex(position);
                priceFilter = position;
                pageNum = 1;
            }
        });
        //如果列表中的确定按钮被点击，则重新加载数据
        Button btn_confirm = (Button) dialogWindow.findViewById(R.id.btn_confirm);
        //按钮点击事件
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm reloads from page 1 with the chosen price row, the current sort orders
                // and new set to 0, then closes the dialog.
                pageNum = 1;
                loadCredits(false, pageNum, priceFilter, true, 0, exchangeOrder, priceOrder);
                dialog.dismiss();
            }
        });

    }

    /**
     * 访问兑换礼品列表
     *
     * @param pageNum 页数
     */
    private void loadCredits(boolean isFirst, int pageNum, int priceFilter, boolean isGetPrice, int isNew, final int exchangeOrder, int priceOrder) {
        // Every filter goes into the query string; for example, page 2 with price row 3 and a
        // descending price sort gives page=2&price=3&new=0&exchange=0&price_order=1 followed by
        // the token.
        String creditsURl = AppConfig.serverUrl + "mobile/credits?page=" + pageNum + "&price=" + priceFilter + "&new=" + isNew
                + "&exchange=" + exchangeOrder + "&price_order=" + priceOrder + "&token=" + token;
        // Only the part before "&token=" is logged, so the token value stays out of the log.
        Log.i("Url", creditsURl.substring(0, creditsURl.lastIndexOf("&token=")));

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, creditsURl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // Code 0 is success, the login-expired code hands over to LoginHelper, and any
                    // other code changes nothing except hiding the loading layer.
                    int responseCode = jsonObject.getInt("code");
                    if (responseCode == 0) {
                        if (isGetPrice) {

                        }
                        // A filter or sort change replaces the grid, so the old items are removed
                        // before the new page is parsed.
                        goodsList.removeAll(goodsList);

                        JSONObject data = jsonObject.getJSONObject("data");
                        String imagePath = data.getString("image_path");
                        JSONArray products = data.getJSONArray("products");

                        JSONArray price = data.getJSONArray("price");

                        JSONArray carousel = data.getJSONArray("carousel");

                        // optInt yields 0 when credits is missing, so a response without it resets
                        // the balance passed to the other screens.
                        credits = data.optInt("credits");

                        if (products.length() > 0) {
                            for (int i = 0; i < products.length(); i++) {
                                JSONObject giftItem = (JSONObject) products.get(i);
                                String pid = giftItem.getString("pid");
                                String title = giftItem.getString("title");
                                String price_gift = giftItem.getString("price");
                                String image_path = giftItem.getString("image_small");
                                int favorite = giftItem.optInt("favorite");
                                GiftItem item = new GiftItem();
                                item.setPid(pid);
                                item.setTitle(title);
                                item.setPrice(price_gift);
                                // Each item's image address is the response-wide image_path prefix
                                // joined to the item's image_small value.
                                item.setImage(imagePath + image_path);
                                item.setFavorite(favorite);
                                goodsList.add(item);
                            }
                            // An empty products array shows the blank layer and leaves the cleared
                            // list empty; any items hide it again.
                            layoutBlank.setVisibility(View.GONE);
                        } else {
                            layoutBlank.setVisibility(View.VISIBLE);
                        }

                        // Options are rebuilt only on the first load; each entry of the price
                        // array becomes one PriceOption, in order, so row positions match the
                        // indices sent back as the price parameter.
                        if (isFirst) {
                            priceOptions.removeAll(priceOptions);
                            for (int i = 0; i < price.length(); i++) {
                                PriceOption option = new PriceOption();

                                // The first entry is not read and is always stored as value 0 and
                                // count 0.
                                if (i == 0) {
                                    option.value = 0;
                                    option.count = 0;
                                } else {
                                    JSONArray optionsArray = (JSONArray) price.get(i);
                                    // A later entry with two or more elements is read as [value,
                                    // count]; one with a single element gives that value and a
                                    // count of 0.
                                    if (optionsArray.length() > 1) {
                                        int value = (Integer) optionsArray.get(0);
                                        int count = (Integer) optionsArray.get(1);
                                        option.value = value;
                                        option.count = count;
                                    } else {
                                        Integer p = (Integer) optionsArray.get(0);
                                        option.value = p;
                                        option.count = 0;
                                    }
                                }
                                priceOptions.add(option);
                            }
                        }

                        // Both adapters are notified because the gift list and possibly the price
                        // options have changed.
                        priceAdapter.notifyDataSetChanged();
                        giftAdapter.notifyDataSetChanged();

                    } else if(responseCode == BaseResponse.LOGIN_EXPIRED) {
                        LoginHelper.handleLoginExpired(CriditsStoreSortActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after success, a non-zero code or a caught JSONException, so the loading
                // layer is hidden whenever a response arrives.
                layoutLoading.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Toast.makeText(CriditsStoreSortActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                // A network or server failure leaves the list unchanged, shows a toast and hides
                // the loading layer.
                layoutLoading.setVisibility(View.GONE);
            }
        }) {
            /**
             * 设置Cookie请求头
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Adds the stored login cookie to the request headers.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };

        //使用volley将请求加入队列
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Loads a page and appends it to goodsList; page 1 (a header pull) replaces it. The price and
     * exchange orders come from the fields.
     */
    private void loadMoreCredits(int pageNum, int priceFilter, int isNew, int exchange) {
        // Unlike loadCredits, the sort codes are taken from the priceOrder and exchangeOrder
        // fields, so a pull keeps whichever sort the tabs last set.
        String creditsURl = AppConfig.serverUrl + "mobile/credits?page=" + pageNum + "&price=" + priceFilter + "&new=" + isNew
                + "&exchange=" + exchangeOrder + "&price_order=" + priceOrder + "&token=" + token;
        Log.i("Url", creditsURl.substring(0, creditsURl.lastIndexOf("&token=")));

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, creditsURl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int responseCode = jsonObject.getInt("code");
                    if (responseCode == 0) {
                        // Page 1 comes from a header pull and replaces the list; higher pages
                        // append to it.
                        if (pageNum == 1) goodsList.clear();
                        JSONObject data = jsonObject.getJSONObject("data");

                        String imagePath = data.getString("image_path");
                        JSONArray products = data.getJSONArray("products");

                        if (products.length() > 0) {
                            for (int i = 0; i < products.length(); i++) {
                                JSONObject giftItem = (JSONObject) products.get(i);
                                String pid = giftItem.getString("pid");
                                String title = giftItem.getString("title");
                                String price_gift = giftItem.getString("price");
                                String image_path = giftItem.getString("image_small");
                                int favorite = giftItem.optInt("favorite");
                                GiftItem item = new GiftItem();
                                item.setPid(pid);
                                item.setTitle(title);
                                item.setPrice(price_gift);
                                item.setImage(imagePath + image_path);
                                item.setFavorite(favorite);
                                goodsList.add(item);
                            }

                            // Notifies when items were added. An empty page also notifies, since
                            // page 1 may have cleared the list, and shows a message.
                            giftAdapter.notifyDataSetChanged();
                        } else {
                            giftAdapter.notifyDataSetChanged();
                            Toast.makeText(CriditsStoreSortActivity.this, "没有更多数据啦", Toast.LENGTH_SHORT).show();
                        }

                        // On success or an unknown code, both refresh indicators are closed after
                        // a one-second delay, which keeps the pull animation visible briefly.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                refreshView.onHeaderRefreshComplete();
                                refreshView.onFooterRefreshComplete();
                            }
                        }, 1000);
                    } else if(responseCode == BaseResponse.LOGIN_EXPIRED) {
                        // On login expiry, the indicators are closed at once, before the login
                        // screen takes over.
                        LoginHelper.handleLoginExpired(CriditsStoreSortActivity.this);
                        refreshView.onHeaderRefreshComplete();
                        refreshView.onFooterRefreshComplete();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                refreshView.onHeaderRefreshComplete();
                                refreshView.onFooterRefreshComplete();
                            }
                        }, 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Toast.makeText(CriditsStoreSortActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                // Rolls back the page a failed footer pull had claimed, so the next pull asks for
                // it again: pageNum 3 fails, falls back to 2, and the next footer pull requests 3.
                // The equality check leaves pageNum alone if another pull has changed it
                // meanwhile, and page 1 is never lowered.
                if (pageNum > 1 && CriditsStoreSortActivity.this.pageNum == pageNum) {
                    CriditsStoreSortActivity.this.pageNum--;
                }
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }
        }) {
            /**
             * 设置Cookie请求头
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };

        //使用volley将请求加入队列
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * 添加收藏
     *
     * @param imageView
     */
    private void addFavourite(final ImageView imageView, String pid, final int position) {
        // Sent through the Retrofit client with the product id in the path; the image view and
        // position are captured so the success handler can update the exact tile and list entry.
        String addURL = "mobile/credits/add_favorite/" + pid;
        RetrofitClient.getAPIService().postFavouriteGift(addURL).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                    /*
                      添加动画
                     */
                imageView.clearAnimation();
                prepareFavouriteAnimations(imageView);
                imageView.setImageResource(R.mipmap.icon_favourite_yes);
                imageView.setAnimation(addAnimationSet);
                // Recording the new state in the list means the next tap on this tile calls
                // removeFavourite.
                goodsList.get(position).setFavorite(1);
                Toast.makeText(CriditsStoreSortActivity.this, "成功收藏", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(CriditsStoreSortActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void removeFavourite(final ImageView imageView, String pid, final int position) {
        // Mirror of addFavourite: on success the outline icon is shown and the state goes back to
        // 0, with no animation.
        String removeURL = "mobile/credits/remove_favorite/" + pid;
        RetrofitClient.getAPIService().postFavouriteGift(removeURL).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                imageView.setImageResource(R.mipmap.icon_favourite_no);
                goodsList.get(position).setFavorite(0);
                Toast.makeText(CriditsStoreSortActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(CriditsStoreSortActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 检测按键并进行对应的操作
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Set before the switch so that any click other than the "new" tab clears it, including
        // the sort layouts.
        newFlag = view.getId() == R.id.tv_new;
        // Each tab or sort change restarts paging, so the next footer pull asks for page 2.
        pageNum = 1;
        switch (view.getId()) {
            //点击全部按钮
            case R.id.tv_all:
                tvAll.setTextColor(0xFF1997EB);
                tvNew.setTextColor(0xFF666666);
                tvExchangeNum.setTextColor(0xFF666666);
                tvPrice.setTextColor(0xFF666666);
                imagePriceSort.setImageResource(R.mipmap.icon_rank_default);
                imageNumSort.setImageResource(R.mipmap.icon_rank_default);
                exchangeSelected = false;
                prioceSelected = false;
                exchangeOrder = 0;
                priceOrder = 0;
                // "All" clears both sorts and both sort icons but keeps the dialog's price filter.
                loadCredits(false, 1, priceFilter, false, 0, exchangeOrder, priceOrder);
                break;
            //点击新品按钮
            case R.id.tv_new:
                tvAll.setTextColor(0xFF666666);
                tvNew.setTextColor(0xFF1997EB);
                tvExchangeNum.setTextColor(0xFF666666);
                tvPrice.setTextColor(0xFF666666);
                imagePriceSort.setImageResource(R.mipmap.icon_rank_default);
                imageNumSort.setImageResource(R.mipmap.icon_rank_default);
                exchangeSelected = false;
                prioceSelected = false;
                exchangeOrder = 0;
                priceOrder = 0;
                // Same as "all" except new=1 is sent; newFlag was set above, so later pulls keep
                // asking for new items.
                loadCredits(false, 1, priceFilter, false, 1, exchangeOrder, priceOrder);
                break;
            //点击兑换数量按钮，设置兑换数量的升降序
            case R.id.layout_exchange_num:
                tvAll.setTextColor(0xFF666666);
                tvNew.setTextColor(0xFF666666);
                tvExchangeNum.setTextColor(0xFF1997EB);
                tvPrice.setTextColor(0xFF666666);
                imagePriceSort.setImageResource(R.mipmap.icon_rank_default);
                // Repeat clicks alternate: the first click gives order 2 and the up icon, the
                // second gives order 1 and the down icon, the third gives 2 again, and so on.
                if (exchangeSelected) {
                    if (exchangeAscending) {
                        exchangeOrder = 1;//降序排列
                        priceOrder = 0;
                        imageNumSort.setImageResource(R.mipmap.icon_rank_down);
                        loadCredits(false, 1, priceFilter, false, 0, exchangeOrder, priceOrder);
                        exchangeAscending = !exchangeAscending;
                    } else {
                        exchangeOrder = 2;//升序排列
                        priceOrder = 0;
                        imageNumSort.setImageResource(R.mipmap.icon_rank_up);
                        exchangeAscending = !exchangeAscending;
                        loadCredits(false, 1, priceFilter, false, 0, exchangeOrder, priceOrder);
                    }
                } else {
                    // Coming from any other tab, the exchange sort always starts ascending,
                    // whatever direction it had before.
                    exchangeOrder = 2;//升序排列
                    priceOrder = 0;
                    exchangeAscending = true;
                    imageNumSort.setImageResource(R.mipmap.icon_rank_up);
                    loadCredits(false, 1, priceFilter, false, 0, exchangeOrder, priceOrder);
                }
                // Marking exchange active and price inactive means a later price click starts its
                // own cycle from ascending.
                exchangeSelected = true;
                prioceSelected = false;
                break;
            //点击积分按钮
            case R.id.layout_price:
                tvAll.setTextColor(0xFF666666);
                tvNew.setTextColor(0xFF666666);
                tvExchangeNum.setTextColor(0xFF666666);
                tvPrice.setTextColor(0xFF1997EB);
                imageNumSort.setImageResource(R.mipmap.icon_rank_default);
                // Works like the exchange toggle: first click gives order 2 with the up icon,
                // repeat clicks switch between 1 and 2.
                if (prioceSelected) {
                    if (priceAscending) {
                        priceOrder = 1;//降序排列
                        exchangeOrder = 0;
                        loadCredits(false, 1, priceFilter, false, 0, exchangeOrder, priceOrder);
                        imagePriceSort.setImageResource(R.mipmap.icon_rank_down);
                    } else {
                        priceOrder = 2;//升序排列
                        exchangeOrder = 0;
                        loadCredits(false, 1, priceFilter, false, 0, exchangeOrder, priceOrder);
                        imagePriceSort.setImageResource(R.mipmap.icon_rank_up);
                    }
                    // Flipped after either branch, so the stored direction matches the order just
                    // requested.
                    priceAscending = !priceAscending;
                } else {
                    priceOrder = 2;//升序排列
                    exchangeOrder = 0;
                    priceAscending = true;
                    loadCredits(false, 1, priceFilter, false, 0, exchangeOrder, priceOrder);
                    imagePriceSort.setImageResource(R.mipmap.icon_rank_up);
                }
                prioceSelected = true;
                exchangeSelected = false;
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull restarts at page 1; loadMoreCredits then clears the list before adding the
        // response.
        pageNum = 1;

        // newFlag decides whether the pull asks for new items; the price filter and both sort
        // orders come from the fields.
        if (exchangeFlag && newFlag) {
            loadMoreCredits(pageNum, priceFilter, 1, 1);
        } else if (!exchangeFlag & newFlag) {
            loadMoreCredits(pageNum, priceFilter, 1, 0);
        } else if (exchangeFlag & !newFlag) {
            loadMoreCredits(pageNum, priceFilter, 0, 1);
        } else {
            loadMoreCredits(pageNum, priceFilter, 0, 0);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Raised before the request so the next page is fetched; the error handler of
        // loadMoreCredits lowers it again if that request fails.
        pageNum++;
        if (exchangeFlag && newFlag) {
            loadMoreCredits(pageNum, priceFilter, 1, 1);
        } else if (!exchangeFlag & newFlag) {
            loadMoreCredits(pageNum, priceFilter, 1, 0);
        } else if (exchangeFlag & !newFlag) {
            loadMoreCredits(pageNum, priceFilter, 0, 1);
        } else {
            loadMoreCredits(pageNum, priceFilter, 0, 0);
        }
    }

    @Override
    public void onPullHalf() {

    }

    @Override
    public void onPull() {

    }

    @Override
    public void onResume() {
        // Starts analytics timing for this screen under a fixed name; onPause ends it under the
        // same name, so the two must stay matched.
        MobclickAgent.onPageStart("CriditsStoreScreen"); //统计页面，"CriditsStoreScreen"为页面名称，可自定义
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("CriditsStoreScreen");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops the screen's Volley queue before the activity is torn down.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * One row of the price dialog: a value and a count read from the response's price array, with
     * count 0 when the server gives only a value.
     */
    public class PriceOption {
        public int value;
        public int count;
    }
}
