/*
 * Lists the schools for one area and grade and saves the picked one to the profile. loadData
 * builds the query from the "areaid" and "gradeid" extras and fills two parallel lists of ids and
 * names from the reply. It then refreshes the adapter that shows the names. Tapping a row looks up
 * the id at the same position and posts it as school_id, and the screen closes once the save
 * succeeds.
 */
package com.valrira.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.HttpHelper;
import com.valrira.student.util.ResponseCallback;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 学校设置：列出所在地区、所在年级的学校，点选即保存
 */
public class SchoolSettingActivity extends BaseActivity {
    private ListView listView;
    /**
     * schoolIds and schoolNames grow together, so index i in both lists is the same school; the
     * adapter only sees the names.
     */
    private List<String> schoolIds = new ArrayList<>();
    private List<String> schoolNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public int getLayoutId() {
        // The same list screen as the grade and place pickers.
        return R.layout.activity_gradesetting;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("选择学校");
        listView = (ListView) findViewById(R.id.listview);
        // The adapter wraps schoolNames itself, so appending to that list and calling
        // notifyDataSetChanged is enough to show new rows.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, schoolNames);
        listView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // The opener sends the area id as a String and the real grade id as an int.
        Bundle bundle = getIntent().getExtras();
        // For example, area "12" and grade 3 give district/school?area_id=12&grade_id=3&token=…,
        // with the token taken from the "Login" preferences.
        String url = AppConfig.serverUrl + "district/school?area_id=" + bundle.getString("areaid") + "&grade_id="
                + bundle.getInt("gradeid") + "&token=" + getSharedPreferences("Login", MODE_PRIVATE).getString("token", null);
        HttpHelper.request(this, url, "schoolList", new ResponseCallback(this, "schoolList", ResponseCallback.DEFAULT_TIMEOUT, ResponseCallback.DEFAULT_RETRY) {
            @Override
            public void onSuccess(String response) {
                // Expects {"code":0,"data":[{"id":..,"name":..},...]}.
                try {
                    // The code field is not checked. A reply without a data array throws
                    // JSONException, and the list stays empty.
                    JSONArray data = new JSONObject(response).getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        schoolIds.add(data.getJSONObject(i).getString("id"));
                        schoolNames.add(data.getJSONObject(i).getString("name"));
                    }
                    // Rows are only appended, never cleared, so every reply adds its schools after
                    // those already shown.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                Toast.makeText(SchoolSettingActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initListener() {
        findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight into schoolIds because both lists were filled in the same
                // order.
                saveSchool(schoolIds.get(position));
            }
        });
    }

    /**
     * postUpdateProfile takes the new value first and the profile field name second: here the
     * school id and "school_id".
     */
    private void saveSchool(String schoolId) {
        // The screen closes only on success; on error another school can be picked.
        apiService.postUpdateProfile(schoolId, "school_id").enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
