/*
 * Shows the packages on offer, fetched from the server. onCreate reads the saved login session and
 * creates a Volley queue, builds the list bound to an empty list, shows the loading indicator,
 * then sends one GET request. The response is parsed into PackageBean entries that are appended to
 * that same list before the adapter is told to redraw. The session must be loaded before
 * loadPackages, because the URL carries the token and the request headers carry the stored
 * cookies.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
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
import com.valrira.student.adapter.PackageAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.LoginHelper;
import com.icy.libhttp.base.BaseResponse;
import com.umeng.analytics.MobclickAgent;

import de.PackageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageListActivity extends OldBaseActivity {
	private TextView iconBack;
	private TextView titleView;
	private ListView packageList;
	/**
	 * The adapter holds this same list object, and the response handler appends into it.
	 * Reassigning the field after initViews would leave the adapter showing the old list.
	 */
	private List<PackageBean> packages;
	private PackageAdapter adapter;
	private FrameLayout loadingLayout;
	private Typeface iconTypeface;
	private String cookies;
	private String csrfKey;
	private String csrfValue;
	private String token;
	private RequestQueue requestQueue=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packagelist);
		// This must run first: it creates requestQueue and reads the token that loadPackages uses.
		loadSession();
		initViews();
		showLoading("努力加载中…");
		// This comes after initViews so that packages and adapter exist by the time the response
		// callback uses them.
		loadPackages();
	}

	private void initViews(){
        iconTypeface = Typeface.createFromAsset(getAssets(),"iconfont/iconfont.ttf");
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("套餐");
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);

        packages = new ArrayList<PackageBean>();
		packageList = (ListView) findViewById(R.id.listView_package);
        adapter= new PackageAdapter(this,packages);
        packageList.setAdapter(adapter);
    }

	private void loadSession(){
		requestQueue= Volley.newRequestQueue(this);
		SharedPreferences spf=getSharedPreferences("Login", Context.MODE_PRIVATE);
		cookies=spf.getString("Cookies",null);
		csrfKey=spf.getString("csrf_code_key",null);
		csrfValue=spf.getString("csrf_code_value",null);
		token=spf.getString("token",null);
	}

	private void loadPackages(){
		// The token is concatenated without encoding. If no token was saved, string concatenation
		// puts the literal text "null" into the URL.
		String URL= AppConfig.serverUrl+"package?token="+token;
		JsonObjectRequest request=new JsonObjectRequest(Request.Method.GET, URL, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						try {
							int code=jsonObject.getInt("code");//取出返回的code
							if(code==0){
								JSONArray datas=jsonObject.getJSONArray("data");//取出的内容是一个数组
								// Each array element becomes one bean. If an element lacks a key,
								// getString throws and control jumps to the catch below; entries
								// appended before that stay in the list.
								for(int i=0;i<datas.length();i++){
									JSONObject pack=datas.getJSONObject(i);//从数组中得到一个JsonObject
									PackageBean packageBean =new PackageBean();
									packageBean.id = pack.getString("id");
									packageBean.title = pack.getString("title");
									packageBean.img = pack.getString("img");
									packageBean.price = pack.getString("price");
									packageBean.yprice = pack.getString("yprice");
									packageBean.desc = pack.getString("desc");
									packageBean.buyerNum = pack.getString("buyer_num");
									packageBean.courseNum = pack.getString("course_num");
									packageBean.videoNum = pack.getString("video_num");
									packageBean.questionNum = pack.getString("question_num");
									packageBean.isBuy = pack.getInt("is_buy");
									packages.add(packageBean);
								}
								// The adapter is notified once after the loop, so the list redraws
								// a single time rather than once per item.
								adapter.notifyDataSetChanged();
								loadingLayout.setVisibility(View.GONE);
								hideLoading();
							}else if(code==BaseResponse.LOGIN_EXPIRED){
								LoginHelper.handleLoginExpired(PackageListActivity.this);
								loadingLayout.setVisibility(View.GONE);
								hideLoading();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Toast.makeText(PackageListActivity.this,"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
						loadingLayout.setVisibility(View.GONE);
						hideLoading();
					}
				}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String,String> headers=new HashMap<>();
				// The header value is the raw cookie string stored under "Cookies" in the "Login"
				// preferences.
				headers.put("Cookie",cookies);
				return headers;
			}
		};
		requestQueue.add(request);
	}

	@Override
	public void onResume(){
		MobclickAgent.onPageStart("套餐列表页面");
		super.onResume();
	}

	@Override
	public void onPause(){
		MobclickAgent.onPageEnd("套餐列表页面");
		super.onPause();
	}

	@Override
	protected void onDestroy(){
		if(requestQueue!=null){
			// Stopping the queue halts its dispatchers, so queued requests are not run after the
			// screen is gone.
			requestQueue.stop();
		}
		super.onDestroy();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// The session fields are reread so that a login saved by another screen while this one was
		// stopped is used by later requests. The queue is kept as it is.
		SharedPreferences spf=getSharedPreferences("Login", Context.MODE_PRIVATE);
		cookies=spf.getString("Cookies",null);
		csrfKey=spf.getString("csrf_code_key",null);
		csrfValue=spf.getString("csrf_code_value",null);
		token=spf.getString("token",null);
	}
}
