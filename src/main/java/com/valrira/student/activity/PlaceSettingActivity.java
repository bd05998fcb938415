/*
 * Lets the user pick a province, then a city, then an area from three server lists shown one after
 * another in a single ListView. Each level is a Volley GET that carries the saved token in the
 * query and the saved cookie as a Cookie header. A successful reply fills that level's list, swaps
 * the ListView adapter and title, and replaces the item click handler, so the next tap loads the
 * level below. The final tap either saves the area id to the profile (settype 1) or returns all
 * three ids and names to the caller (settype 2). initData must run before initViews, because the
 * first request uses the token that initData loads.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.valrira.student.adapter.PlaceListAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.AppConfig;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 地区(省、市、区域选择)
 */
public class PlaceSettingActivity extends OldBaseActivity {

    /**
     * Single Volley queue, created in initData and shared by all three region requests.
     */
    private RequestQueue requestQueue = null;
    /**
     * Read from the settype extra. 1 saves the picked area to the profile, 2 hands the picked ids
     * and names back to the caller, and any other value only records the area choice.
     */
    private int setType;
    private    TextView backIcon;
    private    TextView titleView;
    private Typeface iconTypeface;
    private ListView listView;
    /**
     * Backing lists for the three adapters. Each adapter is built over the same instance, so the
     * parsers fill these lists in place and then refresh or reattach the adapter.
     */
    private List<RegionItem> provinceList;
    private List<RegionItem> cityList;
    private List<RegionItem> areaList;
    private  PlaceListAdapter provinceAdapter;
    private   PlaceListAdapter cityAdapter;
    private   PlaceListAdapter areaAdapter;
    /**
     * Ids are kept as text because they are only written into the settype 2 result bundle; for
     * example, a province id of 11 is stored as "11".
     */
    private String provinceId,cityId,areaId;
    private String provinceName,cityName,areaName;

    /**
     * One row at any level: the numeric id sent to the next request and the name shown in the
     * list.
     */
    public class RegionItem {
        public int id;
        public String name;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain tv_title, icon_back and listview, which initViews looks up.
        setContentView(R.layout.activity_gradesetting);
        // initData comes first because it sets token and setType, which initViews and the click
        // handlers read.
        initData();
        initViews();
    }

    /**
     * Login values read from the Login preferences in initData; each is null when its key was
     * never stored.
     */
    private   String cookie ;
    private   String csrfKey ;
    private   String csrfValue;
    private   String token;

    private void initViews() {
        // Icon font, so the back TextView's text renders as a glyph.
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("选择省份");
        backIcon = (TextView) findViewById(R.id.icon_back);
        backIcon.setTypeface(iconTypeface);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlaceSettingActivity.this.finish();
            }
        });
        Bundle bundle = PlaceSettingActivity.this.getIntent().getExtras();
        // Id of the province to mark as selected. getInt yields 0 when the extra is absent, the
        // same value the city and area adapters start with.
        int provinceid = bundle.getInt("provinceid");
        listView = findViewById(R.id.listview);
        provinceList = new ArrayList<RegionItem>();
        cityList = new ArrayList<RegionItem>();
        areaList = new ArrayList<RegionItem>();
        // The request is asynchronous, and Volley delivers its response on the main thread, so
        // provinceAdapter below is assigned before parseProvinces can use it.
        loadProvinces(token);
        provinceAdapter = new PlaceListAdapter(PlaceSettingActivity.this, provinceList,provinceid);
        cityAdapter = new PlaceListAdapter(PlaceSettingActivity.this, cityList,0);
        areaAdapter = new PlaceListAdapter(PlaceSettingActivity.this, areaList,0);
        //首先加载省份的adapter
        listView.setAdapter(provinceAdapter);
        // Province-level click handler. parseCities replaces it with a city handler once cities
        // arrive, and parseAreas replaces that one in turn.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes provinceList because provinceAdapter is the adapter attached while
                // this handler is installed.
                RegionItem provinceItem = provinceList.get(i);
                provinceAdapter.setSelectedId(provinceItem.id);
                loadCities(provinceItem.id);
                // Recorded at tap time, before the city request returns, so the last tapped
                // province stays stored even if that request fails.
                provinceId = provinceItem.id + "";
                provinceName = provinceItem.name;
            }
        });
    }

    private void initData() {
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences sp = this.getSharedPreferences("Login",
                Context.MODE_PRIVATE);

        cookie = sp.getString("Cookies", null);
        csrfKey = sp.getString("csrf_code_key", null);
        csrfValue = sp.getString("csrf_code_value", null);
        token = sp.getString("token",null);
        Bundle bundle = PlaceSettingActivity.this.getIntent().getExtras();
        // Needs the extras to be present. settype reads as 0 if missing, which matches neither
        // branch of the area click handler.
        setType = bundle.getInt("settype");
    }
    /** *加载省份接口 */
    private void loadProvinces(String token) {
        // Example: with token abc the request goes to serverUrl + district/province?token=abc.
        String url = AppConfig.serverUrl + "district/province?token="+token;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        parseProvinces(jsonObject);
                    }

                    private void parseProvinces(JSONObject jsonObject) {
                        Log.i("response",jsonObject.toString());
                        try {
                            // Any code other than 0 is dropped without a message, leaving the list
                            // as it was.
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                JSONObject datasObject = jsonObject.getJSONObject("data");
                                // The data object maps arbitrary keys to region entries, so rows
                                // appear in the order the JSONObject iterator gives its keys, not
                                // sorted by id.
                                Iterator<String> it = datasObject.keys();
                                while (it.hasNext())
                                {
                                    String key = it.next();
                                    // Each value is read as a string and parsed again, so an entry
                                    // works whether it is a nested object or JSON text holding
                                    // one. It must have id and name, or the parse stops at the
                                    // catch below.
                                    JSONObject innerObj = new JSONObject( datasObject.getString(key));
                                    int id = innerObj.getInt("id");
                                    String name = innerObj.getString("name");
                                    RegionItem item = PlaceSettingActivity.this.new  RegionItem();
                                    item.id = id;
                                    item.name = name;
                                    // Appended to whatever the list already holds; this level is
                                    // requested only once, from initViews.
                                    PlaceSettingActivity.this.provinceList.add(item);
                                }
                                PlaceSettingActivity.this.provinceAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only printed; no toast is shown, and the screen
                            // stays on the current level.
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or HTTP failures only show a retry toast. The current level and its
                // click handler stay in place, so the user can tap again.
                Toast.makeText(PlaceSettingActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT)
                        .show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookie);
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }
    /** *加载城市接口 */
    private void loadCities(int provinceId) {
        // Cities come from the district/area path keyed by province id; for example, province 11
        // gives district/area/11?token=...
        String url = AppConfig.serverUrl + "district/area/"+ provinceId +"?token="+token;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        parseCities(jsonObject);
                    }

                    private void parseCities(JSONObject jsonObject) {
                        try {
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                // Cleared first, so choosing another province replaces the city
                                // rows rather than extending them.
                                PlaceSettingActivity.this.cityList.clear();
                                JSONObject datasObject = jsonObject.getJSONObject("data");
                                Iterator<String> it = datasObject.keys();
                                while (it.hasNext())
                                {
                                    String key = it.next();
                                    JSONObject innerObj = new JSONObject( datasObject.getString(key));
                                    int id = innerObj.getInt("id");
                                    String name = innerObj.getString("name");
                                    RegionItem item = PlaceSettingActivity.this.new  RegionItem();
                                    item.id = id;
                                    item.name = name;
                                    PlaceSettingActivity.this.cityList .add(item);
                                }
                                // Switching the adapter moves the screen to the city level;
                                // nothing here reattaches provinceAdapter.
                                listView.setAdapter(cityAdapter);
                                titleView.setText("选择城市");

                                // Replaces the province handler, so from now on taps index
                                // cityList.
                                PlaceSettingActivity.this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                        RegionItem cityItem = cityList.get(i);
                                        cityAdapter.setSelectedId(cityItem.id);
                                        loadAreas(cityItem.id);
                                        cityId = cityItem.id + "";
                                        cityName = cityItem.name;

                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(PlaceSettingActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT)
                        .show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookie);
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }
    /** *加载地区接口 */
    private void loadAreas(int cityId) {
        // Areas come from the district/city path keyed by city id; for example, city 1101 gives
        // district/city/1101?token=...
        String url = AppConfig.serverUrl + "district/city/"+ cityId +"?token="+token;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        parseAreas(jsonObject);
                    }

                    private void parseAreas(JSONObject jsonObject) {
                        try {
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                // Cleared first, so choosing another city replaces the area rows
                                // rather than extending them.
                                PlaceSettingActivity.this.areaList.clear();
                                JSONObject datasObject = jsonObject.getJSONObject("data");
                                Iterator<String> it = datasObject.keys();
                                while (it.hasNext())
                                {
                                    String key = it.next();
                                    JSONObject innerObj = new JSONObject( datasObject.getString(key));
                                    int id = innerObj.getInt("id");
                                    String name = innerObj.getString("name");
                                    RegionItem item = PlaceSettingActivity.this.new  RegionItem();
                                    item.id = id;
                                    item.name = name;
                                    PlaceSettingActivity.this.areaList .add(item);
                                }
                                listView.setAdapter(areaAdapter);
                                titleView.setText("选择地区");
                                // Final-level handler: every tap records the area, then acts
                                // according to setType.
                                PlaceSettingActivity.this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                        RegionItem areaItem = areaList.get(i);
                                        areaId = areaItem.id + "";
                                        areaName = areaItem.name;
                                        switch (setType){
                                            case 1:
                                                // Settype 1 marks the row and then saves; the screen
                                                // closes only if the save succeeds.
                                                areaAdapter.setSelectedId(areaItem.id);
                                                saveArea(areaItem.id);
                                                break;
                                            case 2:
                                                // Settype 2 returns the whole chain with result code
                                                // 2. For example, province 11, city 1101 and area
                                                // 110105 arrive as province_id "11", city_id "1101"
                                                // and area_id "110105", plus the three names.
                                                Intent intent = new Intent();
                                                android.os.Bundle bundle = new android.os.Bundle();
                                                bundle.putString("province_id",provinceId);
                                                // The loadAreas parameter is also named cityId, so
                                                // the outer instance is named explicitly to reach
                                                // the string field.
                                                bundle.putString("city_id",PlaceSettingActivity.this.cityId);
                                                bundle.putString("area_id",areaId);
                                                bundle.putString("province_str",provinceName);
                                                bundle.putString("city_str",cityName);
                                                bundle.putString("area_str",areaName);
                                                intent.putExtras(bundle);
                                                setResult(2,intent);
                                                finish();
                                                break;
                                        }

                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(PlaceSettingActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT)
                        .show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookie);
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Sends the area id as text along with the key text area_id. On success it confirms and
     * closes; on error it shows the server message and stays open for another pick.
     */
    private void saveArea(int areaId){
        SharedPreferences sp = this.getSharedPreferences("Login",
                Context.MODE_PRIVATE);

        csrfValue = sp.getString("csrf_code_value", null);
        RetrofitClient.getAPIService().postUpdateProfile(areaId + "", "area_id").enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(PlaceSettingActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                PlaceSettingActivity.this.finish();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(PlaceSettingActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        // The page start and end calls are paired in onResume and onPause so the analytics service
        // can time this page.
        MobclickAgent.onPageStart("地址设置修改页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("地址设置修改页面");
        super.onPause();
    }
}
