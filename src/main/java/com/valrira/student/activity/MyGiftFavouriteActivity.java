/*
 * Lists the user's favourite gifts in a two-column grid, loaded from the credits favourite
 * endpoint with the stored token and loaded again in onRestart. goodsList is shared with
 * GiftAdapter: loadFavourites rebuilds it, removeFavourite takes one entry out after the server
 * confirms, and both show the blank layout when it is empty. Tapping a gift opens its detail with
 * its pid and the credits this screen was opened with.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.adapter.GiftAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.HttpHelper;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ResponseCallback;
import com.valrira.student.util.ScrollViewGridLayoutManager;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;

import de.GiftItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/*
* 积分商城--我收藏的礼品
* */
public class MyGiftFavouriteActivity extends OldBaseActivity {

    private FrameLayout layoutBlank;
    private GiftAdapter giftAdapter;
    private List<GiftItem> goodsList = new ArrayList<>();
    private String token;
    /**
     * Only passed on to the detail screen; this screen never changes it.
     */
    private int credits;//当前积分，传给详情页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift_favourite);
        // The extra key is spelled "cridits" and must match the sender and the detail screen; it
        // defaults to 0 when absent.
        credits = getIntent().getIntExtra("cridits", 0);
        token = getSharedPreferences("Login", MODE_PRIVATE).getString("token", null);
        initViews();
        loadFavourites();
    }

    private void initViews() {
        TextView iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(IconFont.getIconFontTypeface());
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("我的收藏");
        layoutBlank = (FrameLayout) findViewById(R.id.layout_blank);
        RecyclerView recyclerGift = (RecyclerView) findViewById(R.id.recyclerview_gift);
        // The adapter holds this same list, so in-place changes appear after notifyDataSetChanged.
        giftAdapter = new GiftAdapter(goodsList, this, 1);
        recyclerGift.setAdapter(giftAdapter);
        recyclerGift.setLayoutManager(new ScrollViewGridLayoutManager(this, 2));
        giftAdapter.setOnItemClickListener(new GiftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MyGiftFavouriteActivity.this, GoodsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pid", goodsList.get(position).getPid());
                bundle.putInt("cridits", credits);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // 收藏页点心形即取消收藏，并从列表中移除
        giftAdapter.setOnFavouriteClickListener(new GiftAdapter.OnFavouriteClickListener() {
            @Override
            public void onFavouriteClick(ImageView imageView, int position) {
                // Resolves the item at click time, so the request targets that gift even if the
                // list changes before the reply.
                removeFavourite(goodsList.get(position));
            }
        });
    }

    private void loadFavourites() {
        String url = AppConfig.serverUrl + "mobile/credits/favorite?token=" + token;
        HttpHelper.request(this, url, "MyGiftFavourite", new ResponseCallback(this, "MyGiftFavourite", ResponseCallback.DEFAULT_TIMEOUT, ResponseCallback.DEFAULT_RETRY) {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject data = new JSONObject(response).getJSONObject("data");
                    JSONArray products = data.getJSONArray("products");
                    // Cleared only after "data" and "products" parse, so a malformed reply keeps
                    // the old list on screen.
                    goodsList.clear();
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject giftItem = products.getJSONObject(i);
                        GiftItem item = new GiftItem();
                        item.setPid(giftItem.getString("pid"));
                        item.setTitle(giftItem.getString("title"));
                        item.setPrice(giftItem.getString("price"));
                        // The full image address is the reply's shared "image_path" prefix plus
                        // each item's "image_small".
                        item.setImage(data.getString("image_path") + giftItem.getString("image_small"));
                        // Every item on this screen is a favourite, so each is marked as one for
                        // the adapter.
                        item.setFavorite(1);
                        goodsList.add(item);
                    }
                    layoutBlank.setVisibility(goodsList.size() == 0 ? View.VISIBLE : View.GONE);
                    giftAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                Toast.makeText(MyGiftFavouriteActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void removeFavourite(final GiftItem item) {
        // The gift's pid goes in the request path; the list changes only after the server accepts.
        RetrofitClient.getAPIService().postFavouriteGift("mobile/credits/remove_favorite/" + item.getPid()).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // Removes that item object; the blank layout appears once the last favourite is
                // gone.
                goodsList.remove(item);
                layoutBlank.setVisibility(goodsList.size() == 0 ? View.VISIBLE : View.GONE);
                giftAdapter.notifyDataSetChanged();
                Toast.makeText(MyGiftFavouriteActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(MyGiftFavouriteActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 从详情页回来时重新加载，详情页里取消的收藏随之消失
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadFavourites();
    }
}
