/*
 * Searches the credits store for gifts by keyword and shows the results in a two-column grid. The
 * search button sends page 1 of results for the trimmed keyword and replaces goodsList. Tapping an
 * item opens its detail with the pid and the credits passed into this screen. Tapping the heart
 * opens login when no token was saved, and otherwise asks the server to add or remove the
 * favourite, flipping the item's flag only after success.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/*
* 积分商城--搜索礼品
* */
public class CriditsStoreSearchActivity extends OldBaseActivity {

    private EditText etSearch;
    private FrameLayout layoutBlank;
    private GiftAdapter giftAdapter;
    /**
     * The adapter is built over this list, so search changes its contents in place and then
     * notifies the adapter.
     */
    private List<GiftItem> goodsList = new ArrayList<>();
    private String token;
    /**
     * Read from the "cridits" extra, defaulting to 0.
     */
    private int credits;//当前积分，传给详情页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cridits_store_search);
        // The extra key is spelled "cridits" here and in the detail Bundle below, so callers must
        // use the same spelling.
        credits = getIntent().getIntExtra("cridits", 0);
        // null means no saved login; the favourite handler checks for that.
        token = getSharedPreferences("Login", MODE_PRIVATE).getString("token", null);
        initViews();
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
        etSearch = (EditText) findViewById(R.id.et_search);
        layoutBlank = (FrameLayout) findViewById(R.id.layout_blank);
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = etSearch.getText().toString().trim();
                // The keyword is trimmed first, so input made only of spaces counts as empty and
                // sends no request.
                if (keyword.equals("")) {
                    Toast.makeText(CriditsStoreSearchActivity.this, "请输入要搜索的礼品", Toast.LENGTH_SHORT).show();
                } else {
                    search(keyword);
                }
            }
        });
        RecyclerView recyclerGift = (RecyclerView) findViewById(R.id.recyclerview_gift);
        giftAdapter = new GiftAdapter(goodsList, this, 1);
        recyclerGift.setAdapter(giftAdapter);
        // Results show in two columns.
        recyclerGift.setLayoutManager(new ScrollViewGridLayoutManager(this, 2));
        giftAdapter.setOnItemClickListener(new GiftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CriditsStoreSearchActivity.this, GoodsDetailActivity.class);
                Bundle bundle = new Bundle();
                // position indexes goodsList, the same list the adapter displays.
                bundle.putString("pid", goodsList.get(position).getPid());
                bundle.putInt("cridits", credits);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        giftAdapter.setOnFavouriteClickListener(new GiftAdapter.OnFavouriteClickListener() {
            @Override
            public void onFavouriteClick(ImageView imageView, int position) {
                // token is read only in onCreate, so a login started from here does not change
                // this field while this activity instance lives.
                if (token == null) {
                    startActivity(new Intent(CriditsStoreSearchActivity.this, LoginActivity.class));
                } else {
                    switchFavourite(imageView, goodsList.get(position));
                }
            }
        });
    }

    /**
     * 按关键字搜索礼品，结果替换列表
     */
    private void search(String keyword) {
        // Only page 1 of results is requested. The keyword is URL-encoded so spaces and non-ASCII
        // text survive in the query.
        String url = AppConfig.serverUrl + "mobile/credits?page=1&keyword=" + URLEncoder.encode(keyword) + "&token=" + token;
        HttpHelper.request(this, url, "CriditsStoreSearch", new ResponseCallback(this, "CriditsStoreSearch", ResponseCallback.DEFAULT_TIMEOUT, ResponseCallback.DEFAULT_RETRY) {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject data = new JSONObject(response).getJSONObject("data");
                    JSONArray products = data.getJSONArray("products");
                    // The old results are cleared only after data.products has parsed. A response
                    // without it keeps the previous list, while an error in one item leaves the
                    // list partly filled and the adapter not notified.
                    goodsList.clear();
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject giftItem = products.getJSONObject(i);
                        GiftItem item = new GiftItem();
                        item.setPid(giftItem.getString("pid"));
                        item.setTitle(giftItem.getString("title"));
                        item.setPrice(giftItem.getString("price"));
                        // The full image URL is the response's image_path followed by the item's
                        // image_small.
                        item.setImage(data.getString("image_path") + giftItem.getString("image_small"));
                        // optInt gives 0 when "favorite" is missing, so such items count as not
                        // favourited.
                        item.setFavorite(giftItem.optInt("favorite"));
                        goodsList.add(item);
                    }
                    // The blank layout shows only when the search returned no gifts.
                    layoutBlank.setVisibility(goodsList.size() == 0 ? View.VISIBLE : View.GONE);
                    giftAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                Toast.makeText(CriditsStoreSearchActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void switchFavourite(final ImageView imageView, final GiftItem item) {
        // The current flag picks the path: 0 sends add_favorite followed by the pid, anything else
        // sends remove_favorite.
        String url = (item.getFavorite() == 0 ? "mobile/credits/add_favorite/" : "mobile/credits/remove_favorite/") + item.getPid();
        RetrofitClient.getAPIService().postFavouriteGift(url).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // The flag flips only after the server accepts. The icon and toast then follow the
                // new value; for example, 0 becomes 1, which shows the filled icon and the added
                // message.
                item.setFavorite(item.getFavorite() == 0 ? 1 : 0);
                imageView.setImageResource(item.getFavorite() == 0 ? R.mipmap.icon_favourite_no : R.mipmap.icon_favourite_yes);
                Toast.makeText(CriditsStoreSearchActivity.this, item.getFavorite() == 0 ? "已取消收藏" : "成功收藏", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(CriditsStoreSearchActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
