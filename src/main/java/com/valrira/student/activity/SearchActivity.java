/*
 * Searches courses using five views, of which showPart keeps one visible: hot words with their
 * heading, live suggestions, results, or a blank view for an empty result. Each text change either
 * shows the hot words again or fetches suggestions. A tapped hot word or suggestion goes through
 * searchWord, which fills the box and then calls search, the same as the search button and the
 * keyboard action. All GETs share request, which appends the token and parses the data field with
 * Gson. Result rows add courses to or remove them from the cart through apiService.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrira.student.R;
import com.valrira.student.adapter.RvHotSearchAdapter;
import com.valrira.student.adapter.RvSearchSuggestAdapter;
import com.valrira.student.adapter.SaleCourseListAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.HttpHelper;
import com.valrira.student.util.ResponseCallback;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.IndexItemBean;
import com.icy.libhttp.model.ShopCarAddData;
import com.icy.libhttp.model.ShoppingCartBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import itemclick.ItemClickListener;
import retrofit2.Call;

/**
 * 搜索课程：未输入时显示热门搜索，输入时显示联想词，搜索后显示结果（可加入购物车，点开为课程详情）。
 * 搜索词为空时不搜索。
 */
public class SearchActivity extends BaseActivity implements SaleCourseListAdapter.OnCartClickListener {
    private EditText etSearch;
    private TextView tvSearch;
    private TextView tvHotTitle;
    private RecyclerView rvHot;
    private RecyclerView rvSuggest;
    private RecyclerView rvResult;
    private FrameLayout layoutBlank;

    private List<String> hotWords = new ArrayList<>();
    private List<SearchSuggestion> suggestions = new ArrayList<>();
    private RvHotSearchAdapter hotAdapter;
    private RvSearchSuggestAdapter suggestAdapter;
    private SaleCourseListAdapter resultAdapter;
    /**
     * Holds the last trimmed box text passed to search, empty if that attempt was empty;
     * onActivityResult reruns search only when it is non-empty.
     */
    private String keyword = "";
    /** Set while the box is filled from a pick, so no suggestions are fetched for it. */
    private boolean filling = false;

    /**
     * 一条联想词
     */
    public static class SearchSuggestion {
        /**
         * Gson fills title from the suggestion's "title" key; there is no setter.
         */
        private String title;

        public String getTitle() {
            return title;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        etSearch = (EditText) findViewById(R.id.et_search);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvHotTitle = (TextView) findViewById(R.id.tv_hot_title);
        rvHot = (RecyclerView) findViewById(R.id.rv_hot);
        rvSuggest = (RecyclerView) findViewById(R.id.rv_suggest);
        rvResult = (RecyclerView) findViewById(R.id.rv_result);
        layoutBlank = (FrameLayout) findViewById(R.id.layout_blank);

        hotAdapter = new RvHotSearchAdapter(this, hotWords);
        // Hot words are laid out three to a row.
        rvHot.setLayoutManager(new GridLayoutManager(this, 3));
        rvHot.setAdapter(hotAdapter);
        suggestAdapter = new RvSearchSuggestAdapter(this, suggestions);
        rvSuggest.setLayoutManager(new LinearLayoutManager(this));
        rvSuggest.setAdapter(suggestAdapter);
        // The result list starts empty, with this activity as its cart listener.
        resultAdapter = new SaleCourseListAdapter(this, new ArrayList<IndexItemBean>(), this);
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        rvResult.setAdapter(resultAdapter);
        // The hot words are the starting panel, before anything is typed.
        showPart(rvHot);
    }

    /**
     * 热门搜索、联想词、结果三者只显示一个
     */
    private void showPart(View part) {
        // tvHotTitle follows rvHot, so the heading hides together with the hot words.
        tvHotTitle.setVisibility(part == rvHot ? View.VISIBLE : View.GONE);
        rvHot.setVisibility(part == rvHot ? View.VISIBLE : View.GONE);
        rvSuggest.setVisibility(part == rvSuggest ? View.VISIBLE : View.GONE);
        rvResult.setVisibility(part == rvResult ? View.VISIBLE : View.GONE);
        layoutBlank.setVisibility(part == layoutBlank ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadData() {
        // The path ends in "?" so that request can append "token=" directly after it.
        request("course/search/hot?", new TypeToken<List<String>>() {
        }.getType(), new Loaded<List<String>>() {
            @Override
            public void onLoaded(List<String> data) {
                hotAdapter.setData(data);
            }
        });
    }

    /**
     * Loaded is called only when the reply parses; on a network failure request shows a toast
     * instead.
     */
    interface Loaded<T> {
        void onLoaded(T data);
    }

    /**
     * GETs path (which ends in "?" or "&") with the token and hands its data, read as type, on.
     */
    private <T> void request(String path, final Type type, final Loaded<T> loaded) {
        // For example, "course/search?keyword=java&" becomes serverUrl +
        // "course/search?keyword=java&token=…".
        String url = AppConfig.serverUrl + path + "token=" + getSharedPreferences("Login", MODE_PRIVATE).getString("token", null);
        HttpHelper.request(this, url, "search", new ResponseCallback(this, "search", ResponseCallback.DEFAULT_TIMEOUT, ResponseCallback.DEFAULT_RETRY) {
            @Override
            public void onSuccess(String response) {
                try {
                    // The data part alone is turned back into a string so Gson can map it to type.
                    // The code field is not checked, and a reply without data throws
                    // JSONException, which is only printed.
                    T data = new Gson().fromJson(new JSONObject(response).get("data").toString(), type);
                    loaded.onLoaded(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                Toast.makeText(SearchActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadSuggestions(String text) {
        // Uri.encode escapes the typed text so spaces and Chinese characters survive in the query;
        // "a b" becomes "a%20b".
        request("course/search/suggest?keyword=" + Uri.encode(text) + "&", new TypeToken<List<SearchSuggestion>>() {
        }.getType(), new Loaded<List<SearchSuggestion>>() {
            @Override
            public void onLoaded(List<SearchSuggestion> data) {
                // suggestions is pointed at the new list so the row click below reads the same
                // titles the adapter was given.
                suggestions = data;
                suggestAdapter.setData(data);
            }
        });
    }

    /**
     * 搜索输入框里的词；为空时提示并不搜索
     */
    private void search() {
        // keyword is overwritten even when the text is empty, which keeps onActivityResult from
        // rerunning an older search after an empty attempt.
        keyword = etSearch.getText().toString().trim();
        if (keyword.isEmpty()) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        request("course/search?keyword=" + Uri.encode(keyword) + "&", new TypeToken<List<IndexItemBean>>() {
        }.getType(), new Loaded<List<IndexItemBean>>() {
            @Override
            public void onLoaded(List<IndexItemBean> data) {
                resultAdapter.setData(data);
                // A reply with no courses shows the blank view; otherwise the results panel
                // replaces whatever was showing.
                showPart(data.isEmpty() ? layoutBlank : rvResult);
            }
        });
    }

    /**
     * 把选中的词填入输入框并搜索
     */
    private void searchWord(String word) {
        // afterTextChanged fires during setText, so raising filling around it makes the watcher
        // return early. Without the flag, a pick would fetch suggestions and switch to the
        // suggestions panel.
        filling = true;
        etSearch.setText(word);
        // Places the cursor after the filled word.
        etSearch.setSelection(word.length());
        filling = false;
        search();
    }

    @Override
    public void initListener() {
        findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false leaves other
                // actions to their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text set by searchWord is skipped here.
                if (filling) return;
                String text = s.toString().trim();
                // Clearing the box brings back the hot words. Any other text switches to the
                // suggestions panel at once, before their reply arrives.
                if (text.isEmpty()) {
                    showPart(rvHot);
                } else {
                    showPart(rvSuggest);
                    loadSuggestions(text);
                }
            }
        });
        rvHot.addOnItemTouchListener(new ItemClickListener(rvHot) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                super.onItemClick(vh);
                // The hot word is passed through toString and searched as if it had been typed.
                searchWord(hotAdapter.getData().get(position).toString());
            }
        });
        rvSuggest.addOnItemTouchListener(new ItemClickListener(rvSuggest) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                super.onItemClick(vh);
                // A tapped suggestion is searched by its title.
                searchWord(suggestions.get(position).getTitle());
            }
        });
    }

    @Override
    public void addToCart(IndexItemBean bean, ImageView image) {
        // Adds the row's course by id. Only a toast reports the outcome, and the result list is
        // not reloaded.
        apiService.postAddShopCar(bean.getId(), 0).enqueue(new HttpCallback<BaseResponse<ShopCarAddData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShopCarAddData>> call, BaseResponse<ShopCarAddData> response) {
                Toast.makeText(context, "课程已成功加入购物车", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void removeFromCart(IndexItemBean bean, ImageView image) {
        // Removes the course by id with an empty second argument; again only a toast reports the
        // outcome.
        apiService.postCartDel(bean.getId(), "").enqueue(new HttpCallback<BaseResponse<ShoppingCartBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShoppingCartBean>> call, BaseResponse<ShoppingCartBean> response) {
                Toast.makeText(context, "课程已移出购物车", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从课程详情回来时刷新结果里的购买和购物车状态
        if (requestCode == 1111 && !keyword.isEmpty()) {
            // resultCode is not checked, so any return for request 1111 reloads. search reads the
            // box again, so text edited in the meantime is what gets searched.
            search();
        }
    }
}
