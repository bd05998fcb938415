/*
 * Lists the user's shipping addresses fetched from the server and lets the user open the editor to
 * add a new one. When the screen is opened with type "order", tapping an address returns it to the
 * caller. onCreate reads the extras, builds the views and the adapter around the shared
 * addressList, and then starts the request. onRestart repeats the request, so the list is
 * refreshed after the user comes back from another screen. The request callback refills
 * addressList in place, notifies the adapter and switches the loading and empty layouts.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.adapter.AddressAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.IconFont;
import com.valrira.student.view.LoadingView;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.AddressForGiftBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 收货地址管理界面
 */
public class MyAddressActivity extends OldBaseActivity {
    private TextView iconBack;
    private FrameLayout layoutLoading;
    private FrameLayout layoutBlank;
    private RecyclerView recyclerView;
    private AddressAdapter addressAdapter;

    private Typeface typeface;
    private Button btnAdd;
    /**
     * Created in initData and never replaced. The adapter holds this same instance, so updates
     * must change its contents rather than assign a new list.
     */
    private List<AddressForGiftBean> addressList;
    /**
     * Stays empty unless the launching extras supply it; only the value "order" turns item taps
     * into a selection.
     */
    private String type = "";
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaddress);
        // initData must run before initView: the adapter is built with addressList, which would
        // still be null otherwise.
        initData();
        initView();
        loadAddresses();
    }

    private void initView() {
        typeface = IconFont.getIconFontTypeface();
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(typeface);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAddressActivity.this.onBackPressed();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("收货地址管理");

        btnAdd = (Button) findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the editor in add mode. The new address appears through onRestart when the
                // user comes back.
                Intent intent = new Intent(MyAddressActivity.this, AddressEditorActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "add");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        layoutBlank = (FrameLayout) findViewById(R.id.layout_blank);
        layoutLoading = (FrameLayout) findViewById(R.id.layout_loading);

        LoadingView lv_loading = (LoadingView) findViewById(R.id.loadingview);
        lv_loading.setDuration(2000L);
        lv_loading.setmTwoBallColor(0xff1997eb);
        lv_loading.setOneBallColor(0xffffffff);
        // The distance and the ball radii are given in dp and converted to pixels for this
        // display.
        lv_loading.setDistance(dpToPx(this, 15.0F));
        lv_loading.setMaxRadius(dpToPx(this, 7.0F));
        lv_loading.setMinRadius(dpToPx(this, 3.0F));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_address);
        addressAdapter = new AddressAdapter(this, addressList);
        recyclerView.setAdapter(addressAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter.setOnItemClickListener(new AddressAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Outside order mode a tap on an address does nothing.
                if (type.equals("order")) {
                    AddressForGiftBean item = addressList.get(pos);
                    String hasDefault, chooseDefault;
                    // A default address gets a red HTML "[默认]" prefix. For example, province A,
                    // city B, area C and street D give "A B C D", or the prefix followed by "A B C
                    // D" when defaultX is 1.
                    if (item.getDefaultX() == 1) {
                        hasDefault = "<font color=\"#ff1717\">[默认]</font>";
                        chooseDefault = hasDefault + item.getProvince().getName() + " " + item.getCity().getName() + " " + item.getArea().getName() + " " + item.getAddress();
                    } else {
                        chooseDefault = item.getProvince().getName() + " " + item.getCity().getName() + " " + item.getArea().getName() + " " + item.getAddress();
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("addressId", item.getId());
                    bundle.putString("name", item.getRealname());
                    bundle.putString("phone", item.getMobile());
                    bundle.putString("address", chooseDefault);
                    intent.putExtras(bundle);
                    // Result code 20 carries the id, name, phone and formatted address as extras,
                    // and the caller reads them in its result callback.
                    setResult(20, intent);
                    finish();
                }
            }
        });
    }

    private void initData() {
        addressList = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        // With no extras, type keeps its empty default.
        if (bundle != null)
            type = bundle.getString("type");
    }

    private void loadAddresses() {
        Call<BaseResponse<List<AddressForGiftBean>>> call = RetrofitClient.getAPIService().getGiftAddressForCredits();
        call.enqueue(new HttpCallback<BaseResponse<List<AddressForGiftBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<AddressForGiftBean>>> call, BaseResponse<List<AddressForGiftBean>> response) {
                // The loading overlay is hidden on both success and error, but only a successful
                // response changes the empty view.
                layoutLoading.setVisibility(View.GONE);
                List<AddressForGiftBean> addressForGiftBeanList = response.getData();
                // Cleared before the check, so a response with no data also removes any addresses
                // shown before.
                addressList.clear();
                if (addressForGiftBeanList == null || addressForGiftBeanList.size() == 0) {
                    layoutBlank.setVisibility(View.VISIBLE);
                } else {
                    layoutBlank.setVisibility(View.GONE);
                    addressList.addAll(addressForGiftBeanList);
                }
                // Needed after both branches, because the shared list changed in either case.
                addressAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // On error the list keeps whatever it showed before, and the empty view is left
                // unchanged.
                layoutLoading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the stopped activity comes back to the foreground, for example after
        // AddressEditorActivity finishes, so newly added addresses appear.
        loadAddresses();
    }
}
