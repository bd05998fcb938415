/*
 * Lets the user create or edit a shipping address and posts it with Volley. onCreate reads "type"
 * and "id" from the extras and the token from the "Login" preferences. For "edit", it fetches the
 * address list and fills the form from the entry whose id matches. The area is picked through
 * PlaceSettingActivity and comes back in onActivityResult. Saving needs all four fields and posts
 * a form to the add or edit endpoint, closing the screen on code 0.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.HttpHelper;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 积分兑换--新增/编辑收货地址
* */
public class AddressEditorActivity extends OldBaseActivity implements View.OnClickListener {

    private EditText etName, etPhone, etAddress;
    private TextView tvArea;
    private CheckBox cbDefault;
    /**
     * type is "add" or "edit"; id is the address being edited. areaId comes from the region picker
     * (PlaceSettingActivity, settype 2) or, when editing, from the saved address.
     */
    private String type, id, token, areaId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_editor);
        // The launching intent must carry extras with "type", or these lookups and the later
        // equals calls throw NullPointerException.
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        id = bundle.getString("id");
        // Read once. If no token is stored it is null, which concatenates into URLs as "null".
        token = getSharedPreferences("Login", MODE_PRIVATE).getString("token", null);
        initViews();
        // Runs after initViews so the fields it fills already exist.
        if (type.equals("edit")) loadAddress();
    }

    private void initViews() {
        TextView iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(IconFont.getIconFontTypeface());
        iconBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(type.equals("edit") ? "编辑收货地址" : "新增收货地址");
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etAddress = (EditText) findViewById(R.id.et_address);
        cbDefault = (CheckBox) findViewById(R.id.cb_default);
        tvArea = (TextView) findViewById(R.id.tv_area);
        tvArea.setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    /**
     * 编辑时从地址列表中取出这条地址填入
     */
    private void loadAddress() {
        // The list endpoint returns every saved address; the one to edit is picked out by id
        // below.
        String url = AppConfig.serverUrl + "mobile/credits/address?token=" + token;
        HttpHelper.request(this, url, "AddressEditor", new ResponseCallback(this, "AddressEditor", ResponseCallback.DEFAULT_TIMEOUT, ResponseCallback.DEFAULT_RETRY) {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray data = new JSONObject(response).getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject address = data.getJSONObject(i);
                        // If no entry matches, the form stays empty and areaId stays "", so saving
                        // is blocked until a region is picked.
                        if (address.getString("id").equals(id)) {
                            etName.setText(address.getString("realname"));
                            etPhone.setText(address.getString("mobile"));
                            etAddress.setText(address.getString("address"));
                            cbDefault.setChecked(address.getInt("default") == 1);
                            // Only the area id is kept for saving; the province and city objects
                            // supply display names only.
                            areaId = address.getJSONObject("area").getString("id");
                            tvArea.setText(address.getJSONObject("province").getString("name") + " " + address.getJSONObject("city").getString("name")
                                    + " " + address.getJSONObject("area").getString("name"));
                        }
                    }
                } catch (JSONException e) {
                    // A missing or mistyped key ends the parse here. Fields filled before it keep
                    // their values, and no message is shown.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.tv_area:
                // 省、市、区逐级选择，选完以结果码 2 返回
                Intent intent = new Intent(this, PlaceSettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("settype", 2);
                intent.putExtras(bundle);
                // The request code is not checked on return; onActivityResult keys on the result
                // code instead.
                startActivityForResult(intent, 2);
                break;
            case R.id.btn_save:
                // Text is trimmed, so whitespace-only input counts as empty. The area is checked
                // through areaId, not through the label.
                if (etName.getText().toString().trim().equals("") || etPhone.getText().toString().trim().equals("")
                        || areaId.equals("") || etAddress.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请填写完整的收货信息", Toast.LENGTH_SHORT).show();
                } else {
                    saveAddress();
                }
                break;
        }
    }

    /**
     * 保存地址，成功后关闭；地址管理页回来时会重新加载列表
     */
    private void saveAddress() {
        // Edit puts the address id in the path and add does not. For example, id 17 gives a URL
        // ending in edit_address/17.
        String url = AppConfig.serverUrl + (type.equals("edit") ? "mobile/credits/edit_address/" + id : "mobile/credits/add_address");
        ResponseCallback callback = new ResponseCallback(this, "AddressEditor", ResponseCallback.DEFAULT_TIMEOUT, ResponseCallback.DEFAULT_RETRY) {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Code 0 means success. Any other code shows the server's msg and keeps the
                    // form open for another try.
                    if (object.getInt("code") == 0) {
                        Toast.makeText(AddressEditorActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(AddressEditorActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // An unparsable body leaves the screen open with no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                // Shown when Volley reports a failure through this callback, which also serves as
                // the error listener.
                Toast.makeText(AddressEditorActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        };
        // The callback is passed twice, so it acts as both the response and error listener. The
        // request goes straight onto the app's Volley queue.
        StringRequest request = new StringRequest(Request.Method.POST, url, callback, callback) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when building the form-encoded body, so the values are read
                // from the views at send time.
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", token);
                params.put("realname", etName.getText().toString().trim());
                params.put("mobile", etPhone.getText().toString().trim());
                params.put("area", areaId);
                params.put("address", etAddress.getText().toString().trim());
                // Uses the same "1"/"0" encoding that loadAddress reads back.
                params.put("default", cbDefault.isChecked() ? "1" : "0");
                return params;
            }
        };
        APP.getRequestQueue().add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 from the picker is handled. A cancelled pick returns a different
        // code, so the previous area stays.
        if (resultCode == 2) {
            Bundle bundle = data.getExtras();
            // areaId is what gets saved; the three names only label the row.
            areaId = bundle.getString("area_id");
            tvArea.setText(bundle.getString("province_str") + " " + bundle.getString("city_str") + " " + bundle.getString("area_str"));
        }
    }
}
