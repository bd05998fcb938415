/*
 * Lists class system messages page by page in a pull-to-refresh list, with swipe menus for
 * deleting a message or marking it read. onCreateView injects the annotated views, installs the
 * swipe menu and adapter, and loads page 1. onRefresh resets page to 1 and onLoadMore advances it
 * before calling loadData, which rolls the advance back when a load fails. Mark-as-read goes
 * through a Volley GET that also stores the CSRF value returned by the server, while delete goes
 * through the Retrofit client; both update the in-memory messages rows and notify the adapter. All
 * Volley requests share one lazily created queue that onDestroy stops.
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.HomeworkMessageAdapter;
import com.valrira.student.util.CsrfHelper;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.LoginHelper;
import com.valrira.student.util.MessageJsonParser;
import com.valrira.student.view.xxlistview.SwipeMenu;
import com.valrira.student.view.xxlistview.SwipeMenuCreator;
import com.valrira.student.view.xxlistview.SwipeMenuItem;
import com.valrira.student.view.xxlistview.XXListView;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import annotation.ViewId;
import injector.ViewInjector;

public class ClassMessageFragment extends Fragment implements XXListView.OnXListViewListener{
    @ViewId(value = R.id.xxListView_classMessage)
    private XXListView listView;
    @ViewId(value = R.id.layout_blank)
    private FrameLayout blankLayout;
    /**
     * Rows parsed from the latest page response, handed to the adapter together with the refresh
     * flag.
     */
    protected List<Map<String, String>> messageList;
    /**
     * Rows that the swipe menu indexes by position and that markAsRead and deleteMessage update.
     * It is created once in the constructor, so it outlives a recreated view.
     */
    private List<Map<String, String>> messages;
    private HomeworkMessageAdapter adapter;
    private Typeface typeface;
    /**
     * One-based page of the current request. onRefresh sets it to 1, onLoadMore increments it, and
     * a failed load-more decrements it back.
     */
    private int page;
    private SwipeMenuCreator menuCreator;
    private String cookies;
    /**
     * Name of the response field that carries the CSRF value; read from preferences alongside
     * csrfValue in markAsRead.
     */
    private String csrfKey;
    private String csrfValue;
    private String token;
    /**
     * Created on first use by getRequestQueue and cleared in onDestroy.
     */
    private RequestQueue volleyQueue;

    public ClassMessageFragment(){
        messages = new ArrayList<Map<String, String>>();
        page = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classmessage, container, false);
        // Must come before any use of listView or blankLayout, which are null until injected.
        ViewInjector.inject(this, view);
        typeface = IconFont.getIconFontTypeface();
        initSwipeMenu();
        adapter = new HomeworkMessageAdapter(getActivity(), messages);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        // Pull-up loading is on, so XXListView calls onLoadMore, which fetches the next page.
        listView.setPullLoadEnable(true);
        // Setting an OnClickListener makes the blank view clickable, so taps on it are consumed
        // here instead of passing to views behind it.
        blankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The first load passes neither flag, so no refresh or load-more indicator is stopped
        // afterwards and the blank view is left as it is.
        loadData(false, false);
        return view;
    }

    private void loadData(final boolean isRefresh, final boolean isLoadMore){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Read on each load so a token saved after a new login is used.
        token = sharedPreferences.getString("token", null);
        RequestQueue queue = getRequestQueue();
        // Example: with page 2 the request asks for classesMessage/system?page=2 followed by the
        // token.
        String url = AppConfig.serverUrl + "classesMessage/system?page=" + page + "&token=" + token;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("--------->", response);
                String code = null;
                try {
                    code = new JSONObject(response).optString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only code "0" updates the list. A body that is not JSON leaves code null; such
                // responses and network errors only stop the list indicator.
                if("0".equals(code)){
                    // Parsing of the rows is delegated to MessageJsonParser.
                    messageList = MessageJsonParser.parseClassMessages(response);
                    adapter.refreshData(messageList, isRefresh);
                    if(isRefresh){
                        // A refresh shows the blank view when it returns no rows and hides it when
                        // it returns some.
                        blankLayout.setVisibility(messageList.size() <= 0 ? View.VISIBLE : View.GONE);
                        // Volley delivers responses on the main thread, so this Handler posts to
                        // the main looper; the indicator stops one second after the data arrives.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finishRefresh();
                            }
                        }, 1000);
                    }else if(isLoadMore){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finishLoadMore();
                            }
                        }, 1000);
                    }
                }else{
                    stopLoading(isRefresh, isLoadMore);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopLoading(isRefresh, isLoadMore);
            }
        });
        // Allows 60 seconds per attempt and one retry, with the default backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    private void finishRefresh(){
        listView.stopRefresh();
        // Shows the fixed text "刚刚" ("just now") as the last refresh time.
        listView.setRefreshTime("刚刚");
    }

    private void finishLoadMore(){
        listView.stopLoadMore();
    }

    /**
     * Called when a load yields no usable data. A failed load-more decrements page to undo the
     * increment from onLoadMore, so the next pull asks for the same page again; a failed refresh
     * leaves page at 1.
     */
    private void stopLoading(boolean isRefresh, boolean isLoadMore){
        if(isRefresh){
            finishRefresh();
        }else if(isLoadMore){
            page--;
            finishLoadMore();
        }
    }

    private RequestQueue getRequestQueue(){
        if(volleyQueue == null){
            // Built on the application context so the queue holds no reference to the activity.
            volleyQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        return volleyQueue;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(volleyQueue != null){
            // Once stopped the queue is dropped, so a later getRequestQueue call builds a new one.
            volleyQueue.stop();
            volleyQueue = null;
        }
    }

    @Override
    public void onRefresh() {
        // Starts over from the first page; the isRefresh flag tells the adapter and the blank-view
        // check that this load replaces the list.
        page = 1;
        loadData(true, false);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request and reversed by stopLoading if the load fails. Example:
        // page 3 becomes 4, and a failed load sets it back to 3.
        page++;
        loadData(false, true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 初始化SwipeMenu
     */
    private void initSwipeMenu(){
        menuCreator  = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // The menu depends on the row's view type: type 0 gets delete and read, type 1
                // only delete, and any other type an empty menu.
                int itemType = menu.getViewType();
                switch (itemType) {
                    case 0:
                        addReadAndDeleteItems(menu);
                        break;
                    case 1:
                        addDeleteItem(menu);
                        break;
                    default:
                        break;
                }
            }

            /**
             * 已读和删除按钮
             */
            private void addReadAndDeleteItems(SwipeMenu menu){
                SwipeMenuItem readedItem = new SwipeMenuItem(getActivity());
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xDD, 0x52, 0x4D)));
                // Width is 90 dp converted by dpToPx, so it scales with screen density.
                deleteItem.setWidth(dpToPx(90));
                deleteItem.setIcon(R.mipmap.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);

                readedItem.setBackground(new ColorDrawable(Color.rgb(0x4C, 0xD9, 0x64)));
                // set item width
                readedItem.setWidth(dpToPx(90));
                // set item title
                readedItem.setTitle("已读");
                // set item title fontsize
                readedItem.setTitleSize(18);
                // set item title font color
                readedItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(readedItem);
            }

            /**
             * 删除按钮
             */
            private void addDeleteItem(SwipeMenu menu){
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xDD, 0x52, 0x4D)));
                deleteItem.setWidth(dpToPx(90));
                deleteItem.setIcon(R.mipmap.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(menuCreator);
        listView.setOnMenuItemClickListener(new XXListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The index follows insertion order in the creator: 0 is delete, 1 is mark as
                // read. The position indexes messages, the rows of every page loaded.
                switch (index) {
                    case 0:
                        deleteMessage(messages.get(position).get("id"), position, false);
                        break;
                    case 1:
                        markAsRead(messages.get(position).get("id"), position, false);
                        break;
                }
            }
        });
    }

    /**
     * 标记为已读
     */
    private void markAsRead(final String id, final int position, final boolean reloadList){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Cookie, CSRF data and token are reread on each call so the latest stored values are
        // used.
        cookies = sharedPreferences.getString("Cookies", null);
        csrfKey = sharedPreferences.getString("csrf_code_key", null);
        csrfValue = sharedPreferences.getString("csrf_code_value", null);
        token = sharedPreferences.getString("token", null);
        // The callbacks use this instead of getActivity(), which returns null once the fragment is
        // detached.
        final Context appContext = getActivity().getApplicationContext();
        RequestQueue requestQueue = getRequestQueue();
        String url = AppConfig.serverUrl + "classesMessage/readed?id=" + id + "&token=" + token;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // The new CSRF value is read from the field named by csrfKey and committed
                    // before the code is checked, so it is stored whatever code follows.
                    csrfValue = jsonObject.getString(csrfKey);
                    SharedPreferences sharedPreferences = appContext.getSharedPreferences("Login", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("csrf_code_value", csrfValue);
                    editor.commit();
                    if(code == 0){
                        for(Map<String, String> message : messages){
                            // Every row with this id gets status "1"; a null id matches none.
                            if(id != null && id.equals(message.get("id"))){
                                message.put("status", "1");
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Reinstalls the menu creator and click listener after the statuses
                        // change.
                        initSwipeMenu();
                    }else if(code == 40009){
                        CsrfHelper.refreshCsrf(appContext);
                    }else if(code == BaseResponse.LOGIN_EXPIRED){
                        LoginHelper.handleLoginExpired(appContext);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only shows a toast; the row keeps its status.
                Toast.makeText(appContext, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(request);
    }

    private void deleteMessage(final String id, final int position, final boolean reloadList){
        final Context appContext = getActivity().getApplicationContext();
        // Sent through the Retrofit client rather than the Volley queue, with the id as the only
        // parameter.
        RetrofitClient
                .getAPIService()
                .postClassesMessageDelete(id)
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        Toast.makeText(appContext, "删除成功", Toast.LENGTH_SHORT).show();
                        // On success the row is removed by id, and the adapter is refreshed
                        // with the remaining list.
                        for(int i = 0; i < messages.size(); i++){
                            if(id != null && id.equals(messages.get(i).get("id"))){
                                messages.remove(i);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // The error message is shown as given and the list is left unchanged.
                        Toast.makeText(appContext, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * dp转px
     */
    private int dpToPx(int dp) {
        // Example: 90 dp on a screen with density 2.0 gives 180 px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
}
