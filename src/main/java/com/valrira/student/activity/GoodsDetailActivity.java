/*
 * Shows one gift from the credits store and lets the user pick a quantity, toggle a favourite and
 * go on to the exchange page. onCreate reads pid, credits and the saved token, then loadDetail
 * fills price, stock, favorite, productName and imageUrl from the server. The quantity and
 * exchange checks in onClick rely on those fields. Until the detail arrives, price and stock are
 * 0, so the plus button does nothing and exchange reports low stock.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.HttpHelper;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ImageManager;
import com.valrira.student.util.ResponseCallback;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/*
* 积分商城--礼品详情
* */
public class GoodsDetailActivity extends OldBaseActivity implements View.OnClickListener {

    private TextView tvTitle, tvGiftTitle, tvGiftPrice, tvGiftSell, tvGiftDesc, tvNum;
    private ImageView imgGift, ivFavourite;
    /**
     * token is null when no login token is saved; the favourite and exchange clicks open the login
     * page in that case.
     */
    private String pid, token, imageUrl, productName;
    /**
     * credits: the user's credits passed in by the store, checked against price × num before the
     * exchange page opens.
     */
    private int credits, price, stock, favorite, num = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        Bundle bundle = getIntent().getExtras();
        pid = bundle.getString("pid");
        // The extra is read under the key "cridits"; getInt returns 0 when that key is absent.
        credits = bundle.getInt("cridits");
        // The token is read once, so a login made later from this screen is not picked up here.
        token = getSharedPreferences("Login", MODE_PRIVATE).getString("token", null);
        initViews();
        loadDetail();
    }

    private void initViews() {
        TextView iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(IconFont.getIconFontTypeface());
        iconBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("礼品详情");
        imgGift = (ImageView) findViewById(R.id.img_gift);
        tvGiftTitle = (TextView) findViewById(R.id.tv_gift_title);
        tvGiftPrice = (TextView) findViewById(R.id.tv_gift_price);
        tvGiftSell = (TextView) findViewById(R.id.tv_gift_sell);
        tvGiftDesc = (TextView) findViewById(R.id.tv_gift_desc);
        tvNum = (TextView) findViewById(R.id.tv_num);
        ivFavourite = (ImageView) findViewById(R.id.iv_favourite);
        ivFavourite.setOnClickListener(this);
        findViewById(R.id.btn_minus).setOnClickListener(this);
        findViewById(R.id.btn_plus).setOnClickListener(this);
        findViewById(R.id.btn_exchange).setOnClickListener(this);
    }

    /**
     * 加载礼品详情
     */
    private void loadDetail() {
        // pid is the last path segment, and the token is appended as text to the query.
        String url = AppConfig.serverUrl + "mobile/credits/detail/" + pid + "?token=" + token;
        HttpHelper.request(this, url, "GoodsDetail", new ResponseCallback(this, "GoodsDetail", ResponseCallback.DEFAULT_TIMEOUT, ResponseCallback.DEFAULT_RETRY) {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    if (responseObj.getInt("code") == 0) {
                        JSONObject data = responseObj.getJSONObject("data");
                        productName = data.getString("title");
                        imageUrl = data.getString("image_small");
                        // getInt and getString throw JSONException when a field is missing. The
                        // catch only logs it, so fields assigned before that point keep their new
                        // values while the views stay unchanged.
                        price = data.getInt("price");
                        stock = data.getInt("stock");
                        // optInt reads a missing value as 0, which shows the gift as not
                        // favourited.
                        favorite = data.optInt("favorite");
                        tvGiftTitle.setText(productName);
                        tvGiftPrice.setText(price + "积分");
                        tvGiftSell.setText("已兑换" + data.getInt("sell_number") + "件  库存" + stock + "件");
                        tvGiftDesc.setText(data.optString("desc"));
                        ivFavourite.setImageResource(favorite == 0 ? R.mipmap.icon_favourite_no : R.mipmap.icon_favourite_yes);
                        new ImageManager(GoodsDetailActivity.this).loadImage(imageUrl, imgGift);
                    } else {
                        Toast.makeText(GoodsDetailActivity.this, responseObj.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                Toast.makeText(GoodsDetailActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.btn_minus:
                // Quantity never drops below 1.
                if (num > 1) tvNum.setText(String.valueOf(--num));
                break;
            case R.id.btn_plus:
                // Quantity never rises above stock; for example, stock 3 lets num reach 3 and then
                // stops.
                if (num < stock) tvNum.setText(String.valueOf(++num));
                break;
            case R.id.iv_favourite:
                if (token == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    switchFavourite();
                }
                break;
            case R.id.btn_exchange:
                // The checks run in order: login, then stock, then credits. For example, price
                // 200, num 3 and credits 500 fail the credits check, because 600 > 500.
                if (token == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else if (stock < num) {
                    Toast.makeText(this, "库存不足", Toast.LENGTH_SHORT).show();
                } else if (credits < price * num) {
                    // 积分不够时不进入兑换页
                    Toast.makeText(this, "积分不足，无法兑换", Toast.LENGTH_SHORT).show();
                } else {
                    // Every value is passed as a string, including the total cost price × num and
                    // the quantity.
                    Intent intent = new Intent(this, CriditsOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("imageURL", imageUrl);
                    bundle.putString("productName", productName);
                    bundle.putString("criditsNum", String.valueOf(price * num));
                    bundle.putString("exchangeNum", String.valueOf(num));
                    bundle.putString("pid", pid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 收藏或取消收藏
     */
    private void switchFavourite() {
        // The current favorite value decides between the add and remove paths, and pid is appended
        // to either.
        String url = (favorite == 0 ? "mobile/credits/add_favorite/" : "mobile/credits/remove_favorite/") + pid;
        RetrofitClient.getAPIService().postFavouriteGift(url).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // The flag flips only after the server confirms, so a failed call leaves both the
                // icon and the state as they were.
                favorite = favorite == 0 ? 1 : 0;
                ivFavourite.setImageResource(favorite == 0 ? R.mipmap.icon_favourite_no : R.mipmap.icon_favourite_yes);
                Toast.makeText(GoodsDetailActivity.this, favorite == 0 ? "已取消收藏" : "成功收藏", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(GoodsDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
