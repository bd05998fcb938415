/*
 * Shows the order page for exchanging a gift for credits. The product details come in the intent
 * extras, and the shipping address is fetched from the server; it can be replaced by one picked in
 * MyAddressActivity. onCreate must read the extras before building the views, because initViews
 * writes the product name, quantity, credit count and image URL into them. addressId links the
 * three paths: loadAddress and onActivityResult set it, and the exchange button posts the order
 * only while it is non-empty. A successful exchange closes the activity.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.HttpHelper;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ImageCache;
import com.valrira.student.util.ResponseCallback;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;

import model.AddressBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/*
* 积分兑换--兑换页
* */
public class CriditsOrderActivity extends OldBaseActivity {

    /**
     * The icon views are drawn with the icon font typeface set in initViews; the others show
     * product and address data.
     */
    private TextView iconBack, iconLocation, iconToRight, tvTitle, tvName, tvPhone, tvAddress, tvProductTitle,
            tvProductNum, tvCriditsNum;
    private NetworkImageView imgGift;
    private Button btnExchange;
    private RelativeLayout layoutAddress;
    private Typeface iconTypeface;
    private ImageLoader imageLoader;
    private List<AddressBean> addresses;

    /**
     * Copied from the launching intent's extras and left null if the intent has none; pid and
     * exchangeNum are sent with the order.
     */
    private String imageUrl, productName, criditsNum, exchangeNum, pid;
    /**
     * An empty string means no address has been chosen yet; any other value is the address id sent
     * with the exchange.
     */
    private String addressId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cridits_order);
        // Extras and the image loader come first because initViews reads them; loadAddress runs
        // last because its callback writes into the views.
        loadExtras();
        initViews();
        loadAddress();
    }

    private void loadExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imageUrl = bundle.getString("imageURL");
            productName = bundle.getString("productName");
            criditsNum = bundle.getString("criditsNum");
            exchangeNum = bundle.getString("exchangeNum");
            pid = bundle.getString("pid");
        }
        // The loader uses the app-wide Volley request queue, and the NetworkImageView fetches the
        // gift image through it.
        imageLoader = new ImageLoader(APP.getRequestQueue(), new ImageCache());
        addresses = new ArrayList<>();
    }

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
        iconLocation = (TextView) findViewById(R.id.icon_loaction);
        iconLocation.setTypeface(iconTypeface);
        iconToRight = (TextView) findViewById(R.id.icon_toright);
        iconToRight.setTypeface(iconTypeface);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("礼品兑换");
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvProductTitle = (TextView) findViewById(R.id.tv_product_title);
        tvProductTitle.setText(productName);
        tvProductNum = (TextView) findViewById(R.id.tv_product_num);
        tvProductNum.setText("兑换数量x" + exchangeNum);
        tvCriditsNum = (TextView) findViewById(R.id.tv_cridits_num);
        tvCriditsNum.setText(criditsNum);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        imgGift = (NetworkImageView) findViewById(R.id.img_gift);
        imgGift.setImageUrl(imageUrl, imageLoader);

        layoutAddress = (RelativeLayout) findViewById(R.id.layout_address);
        layoutAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CriditsOrderActivity.this, MyAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "order");
                intent.putExtras(bundle);
                // Opens the address list in order mode; the chosen address comes back through
                // onActivityResult.
                startActivityForResult(intent, 15);
            }
        });
        btnExchange = (Button) findViewById(R.id.btn_exchange);
        // Without an address id the order is not sent, and a toast asks for a shipping address
        // instead.
        btnExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交订单
                if (!addressId.equals("")) {
                    exchangeGift();
                } else {
                    Toast.makeText(CriditsOrderActivity.this, "请填写收货地址", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 加载地址
     */
    private void loadAddress() {
        // The token is null when none was saved, and it is concatenated into the query as is.
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        String token = sp.getString("token", null);

        final String url = AppConfig.serverUrl + "mobile/credits/address?token=" + token;
        // Logs only the endpoint, without the token query.
        Log.i("url", AppConfig.serverUrl + "mobile/credits/address");

        // The callback uses the default timeout and retry values; onReload starts loadAddress
        // again from scratch.
        new HttpHelper().request(this, url, "CriditsOrder", new ResponseCallback(this, "CriditsOrder}", ResponseCallback.DEFAULT_TIMEOUT, ResponseCallback.DEFAULT_RETRY) {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    JSONArray data = responseObj.optJSONArray("data");
                    // Only the first entry of data is shown, labelled as the default address; an
                    // absent or empty array goes to the prompt branch.
                    if (data != null && data.length() > 0) {
                        JSONObject address = data.getJSONObject(0);
                        // province, city and area must be nested objects; if any is missing,
                        // getJSONObject throws, the catch below logs it, and addressId keeps its
                        // old value.
                        JSONObject province = address.getJSONObject("province");
                        JSONObject city = address.getJSONObject("city");
                        JSONObject area = address.getJSONObject("area");

                        AddressBean addressItem = new AddressBean();
                        // optString returns an empty string for a missing key, so every setter
                        // receives a non-null value.
                        addressItem.setId("" + address.optString("id"));
                        addressItem.setRealName("" + address.optString("realname"));
                        addressItem.setMobile("" + address.optString("mobile"));
                        addressItem.setProvinceId("" + province.optString("id"));
                        addressItem.setProvinceName("" + province.optString("name"));
                        addressItem.setCityId("" + city.optString("id"));
                        addressItem.setCityName("" + city.optString("name"));
                        addressItem.setAreaId("" + area.optString("id"));
                        addressItem.setAreaName("" + area.optString("name"));
                        addressItem.setStreet("" + address.optString("street"));
                        addressItem.setAddress("" + address.optString("address"));
                        addressItem.setZipcode("" + address.optString("zipcode"));
                        addressItem.setDefault(address.optInt("default"));

                        tvName.setText("" + address.optString("realname"));
                        tvPhone.setText("" + address.optString("mobile"));
                        // 默认地址
                        String addressText = "<font color=\"#ff1717\">[默认]</font>"
                                + province.optString("name") + " " + city.optString("name")
                                + " " + area.optString("name") + " "
                                + address.optString("address");
                        // For example, province A, city B, area C and address D render as the red
                        // tag followed by "A B C D".
                        tvAddress.setText(Html.fromHtml(addressText));
                        // Setting the id here is what lets the exchange button send an order.
                        addressId = address.optString("id");
                    } else {
                        /*
                        没有获取到地址
                         */
                        tvName.setText("请添加收货地址");
                        // The phone view is hidden and the address view is switched to a hint
                        // colour and text; onActivityResult restores both once an address is
                        // picked.
                        tvPhone.setVisibility(View.GONE);
                        tvAddress.setTextColor(0xff9b9b9b);
                        tvAddress.setText("备注：请填写完整、准确的收件信息，以便礼品平安送达");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
            }

            @Override
            public void onReload() {
                loadAddress();
            }

        });
    }

    private void exchangeGift() {
        // Posts the product id, quantity and address id. On success a toast confirms and finish
        // closes the page; on error the server's message is shown and the page stays open.
        RetrofitClient.getAPIService().postExchangGift(pid, exchangeNum, addressId).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(CriditsOrderActivity.this, "兑换成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(CriditsOrderActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 20 is handled, whatever the request code was; its bundle carries a
        // name, a phone number, an HTML address string and the address id.
        if (resultCode == 20) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                tvName.setText(bundle.getString("name"));
                tvPhone.setText(bundle.getString("phone"));
                // Undoes the empty-address state from loadAddress by showing the phone again and
                // restoring the normal text colour.
                tvPhone.setVisibility(View.VISIBLE);
                tvAddress.setTextColor(0xff333333);
                tvAddress.setText(Html.fromHtml(bundle.getString("address")));
                Log.i("get", bundle.getString("address"));
                // Replaces any id set by loadAddress, so the next exchange uses the picked
                // address.
                addressId = bundle.getString("addressId");
            }
        }
    }
}
