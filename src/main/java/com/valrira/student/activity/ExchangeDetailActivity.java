/*
 * Shows one credits-exchange order, identified by the "id" intent extra. onCreate prepares a
 * Volley queue and the views, then loadDetail fetches the order JSON through HttpHelper with the
 * saved token in the query string. The success callback fills the product, time and state. For
 * state ids 2 and 4 it also shows courier details and appends tracking entries to expressNodes,
 * the list ExpressAdapter draws. Other states hide the courier views and may show the admin
 * remark. The loading overlay is hidden after success or error.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.HttpHelper;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ImageCache;
import com.valrira.student.util.ResponseCallback;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import de.ExpressInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换记录的查看界面
 */

public class ExchangeDetailActivity extends OldBaseActivity {

    private NetworkImageView giftImage;
    private TextView iconBack;
    private TextView iconCredits;
    private TextView titleText;
    private TextView productTitleText;
    private TextView priceText;
    private TextView timeText;
    private TextView stateText;
    private TextView stateDetailText;
    private TextView expressNameText;
    private TextView expressCodeText;

    private RequestQueue requestQueue = null;
    private Typeface iconTypeface;
    private String cookies;
    private String token;

    private MyListView expressList;
    /**
     * Shared between the response callback, which appends to it, and ExpressAdapter, which reads
     * it; it starts empty, so the list shows no rows until the response arrives.
     */
    private List<ExpressInfo> expressNodes;
    private ExpressAdapter expressAdapter;
    private FrameLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_detail);
        initRequest();
        // loadDetail must follow initViews because its callback writes into the views and into
        // expressNodes created there.
        initViews();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String id = bundle.getString("id");
        loadDetail(id);
    }


    private void initViews() {

        iconTypeface = IconFont.getIconFontTypeface();
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        iconCredits = (TextView) findViewById(R.id.icon_cridits);
        iconCredits.setTypeface(iconTypeface);


        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("兑换详情");
        priceText = (TextView) findViewById(R.id.tv_price);
        timeText = (TextView) findViewById(R.id.tv_time);
        stateText = (TextView) findViewById(R.id.tv_state);
        stateDetailText = (TextView) findViewById(R.id.tv_state_detail);
        expressNameText = (TextView) findViewById(R.id.tv_express_name);
        expressCodeText = (TextView) findViewById(R.id.tv_express_code);
        productTitleText = (TextView) findViewById(R.id.tv_product_title);
        giftImage = (NetworkImageView) findViewById(R.id.img_gift);
        expressList = (MyListView) findViewById(R.id.mylistview_express);
        expressNodes = new ArrayList<>();

        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);
        LoadingView loadingView = (LoadingView) findViewById(R.id.loadingview);
        // The animation sizes are given in dp and converted to pixels, so the overlay looks the
        // same across screen densities.
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(0xff1997eb);
        loadingView.setOneBallColor(Color.WHITE);
        loadingView.setDistance(dpToPx(this, 15));
        loadingView.setMaxRadius(dpToPx(this, 7));
        loadingView.setMinRadius(dpToPx(this, 3));


        expressAdapter = new ExpressAdapter();
        expressList.setAdapter(expressAdapter);
    }


    private void initRequest() {
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences settings = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = settings.getString("Cookies", null);
        token = settings.getString("token", null);
    }


    /*
    * 根据兑换记录的id加载兑换详情
    */
    private void loadDetail(String id) {
        SharedPreferences settings = getSharedPreferences("Login", MODE_PRIVATE);
        // The token is read again here rather than taken from the field; both come from the same
        // "Login" preference key.
        String token = settings.getString("token", null);
        // With id "12" this gives serverUrl + "/mobile/credits/order_detail/12?token=" + token. A
        // null token is appended as the text "null".
        String urlPath = AppConfig.serverUrl + "/mobile/credits/order_detail/" + id + "?token=" + token;
        Log.i("url", urlPath);
        new HttpHelper();
        // The request goes out under the tag "ExchangeDetail" with the callback's default timeout
        // and retry count.
        HttpHelper.request(this, urlPath, "ExchangeDetail", new ResponseCallback(this, "ExchangeDetail",
                ResponseCallback.DEFAULT_TIMEOUT, ResponseCallback.DEFAULT_RETRY) {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // getJSONObject throws when a key is missing, which jumps to the catch and
                    // leaves every view unfilled; the overlay is still hidden afterwards.
                    JSONObject data = obj.getJSONObject("data");
                    JSONObject product = data.getJSONObject("redeem_product");
                    JSONObject redeem = data.getJSONObject("redeem");

                    productTitleText.setText("" + product.optString("title"));
                    priceText.setText("" + product.optString("price"));
                    timeText.setText("兑换时间" + redeem.optString("create_time"));
                    // A new ImageLoader backed by the app-wide request queue and an ImageCache is
                    // built for this one image.
                    giftImage.setImageUrl(product.optString("image_small"),
                            new ImageLoader(APP.getRequestQueue(), new ImageCache()));

                    JSONObject state = redeem.getJSONObject("state");
                    int stateId = state.getInt("id");
                    String stateName = state.optString("name");

                    // optString turns a JSON null into the text "null", which is why the later
                    // check tests for "null" as well as "".
                    String adminRemark = "" + redeem.optString("adminremark");

                    stateText.setText("兑换状态：" + stateName);

                    // Only state ids 2 and 4 read the "express" object; if it is missing,
                    // getJSONObject throws and the rest of the parse is skipped.
                    if (stateId == 2 || stateId == 4) {
                        JSONObject express = redeem.getJSONObject("express");
                        String expressName = express.getString("name");
                        String expressState = express.getString("state");
                        String expressCode = redeem.optString("express_no");
                        // optJSONArray returns null when "detail" is absent; the loop guard then
                        // skips the loop and the timeline stays empty.
                        JSONArray expressNodes = express.optJSONArray("detail");

                        stateDetailText.setText("物流信息：" + expressState);
                        expressNameText.setText("快递:" + expressName);
                        expressCodeText.setText("快递单号：" + expressCode);
                        for (int i = 0; expressNodes != null && i < expressNodes.length(); i++) {
                            JSONObject item = expressNodes.getJSONObject(i);
                            ExpressInfo node = new ExpressInfo();
                            node.content = "" + item.optString("context");
                            node.time = "" + item.optString("time");
                            // The class name is needed because the local JSONArray named
                            // expressNodes hides the field here.
                            ExchangeDetailActivity.this.expressNodes.add(node);
                        }
                        // Without this call the adapter keeps reporting the old count and the new
                        // entries never appear.
                        expressAdapter.notifyDataSetChanged();

                    } else {
                        expressList.setVisibility(View.GONE);
                        // Both an empty remark and one sent as JSON null hide the detail line
                        // instead of showing "原因：null".
                        if (adminRemark.equals("null") || adminRemark.equals("")) {
                            stateDetailText.setVisibility(View.GONE);
                        } else {
                            stateDetailText.setText("原因：" + adminRemark);
                        }
                        expressNameText.setVisibility(View.GONE);
                        expressCodeText.setVisibility(View.GONE);
                    }
                    // The title becomes focusable and takes focus once the content is set.
                    productTitleText.setFocusable(true);
                    productTitleText.setFocusableInTouchMode(true);
                    productTitleText.requestFocus();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after the try, so the overlay is removed whether parsing succeeded or
                // failed.
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                // On a failed request only the overlay is removed; the views keep their layout
                // contents.
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void onResume() {
        MobclickAgent.onPageStart("CheckExpressScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("CheckExpressScreen");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    class ExpressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return expressNodes.size();
        }

        @Override
        public Object getItem(int i) {
            return expressNodes.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id; the data has no ids of its own.
            return i;
        }

        @Override
        public View getView(int i, View itemView, ViewGroup viewGroup) {
            ExpressViewHolder holder;
            final ExpressInfo expressInfo = expressNodes.get(i);
            // Rows are recycled: a new row inflates the layout and stores its holder in the tag,
            // while a reused row takes its holder back from the tag.
            if (itemView == null) {
                holder = new ExpressViewHolder();
                itemView = LayoutInflater.from(ExchangeDetailActivity.this).
                        inflate(R.layout.item_recyclerview_express, null);
                holder.infoText = (TextView) itemView.findViewById(R.id.tv_info);
                holder.timeText = (TextView) itemView.findViewById(R.id.tv_time);
                holder.nodeView = itemView.findViewById(R.id.view_node);
                holder.lineView = itemView.findViewById(R.id.view_line_horizontal);
                itemView.setTag(holder);
            } else {
                holder = (ExpressViewHolder) itemView.getTag();
            }
            holder.infoText.setText(expressInfo.content);
            holder.timeText.setText(expressInfo.time);
            // The connecting line is hidden on the first row only.
            holder.lineView.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
            // Row 0 gets an 18dp icon at an 11dp margin and later rows an 11dp dot at a 14dp
            // margin, so their centres land near the same x: 11 + 9 = 20dp and 14 + 5.5 = 19.5dp.
            // Both branches set params and background on every bind because a recycled row may
            // carry the other style.
            if (i == 0) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        dpToPx(ExchangeDetailActivity.this, 18), dpToPx(ExchangeDetailActivity.this, 18));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.setMargins(dpToPx(ExchangeDetailActivity.this, 11), 0, 0, 0);
                holder.nodeView.setBackgroundResource(R.mipmap.thumb_1);
                holder.nodeView.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        dpToPx(ExchangeDetailActivity.this, 11), dpToPx(ExchangeDetailActivity.this, 11));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.setMargins(dpToPx(ExchangeDetailActivity.this, 14), 0, 0, 0);
                holder.nodeView.setBackgroundResource(R.drawable.bg_dot_grey_express);
                holder.nodeView.setLayoutParams(layoutParams);
            }
            return itemView;
        }


        /**
         * Caches the row's four views so a recycled row skips the findViewById lookups.
         */
        private class ExpressViewHolder {

            private TextView infoText;
            private TextView timeText;
            private View nodeView;
            private View lineView;

        }
    }
}
