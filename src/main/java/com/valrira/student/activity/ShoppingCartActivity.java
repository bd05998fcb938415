/*
 * Shows the cart as one list of chapters followed by packages. It keeps a running price for the
 * selected rows and sends the selected ids to a delete or order request. initView sets up the list
 * and the empty placeholder from an intent count, and loadData fetches the cart, fills the adapter
 * and sums every price. The click listeners and onItemSelected keep the adapter's selectionMap and
 * defaultSelected flag in step with totalPrice and the select-all icon. getSelectedIds turns
 * selectionMap into two comma-joined id strings for deleteCartItems or submitOrder. A placed order
 * opens a confirm screen, and returning from it reloads the cart.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvShoppingCartAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.valrira.student.util.DividerItemDecoration;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.ShoppingCartBean;
import com.icy.libhttp.model.SubmitOrderBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Also acts as the adapter's row listener, so row taps arrive in onItemSelected below.
 */
public class ShoppingCartActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemSelectedListener
{


    @BindView(R.id.icon_back)
    TextView iconBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_selectall)
    ImageView ivSelectall;
    @BindView(R.id.tv_selectall)
    TextView tvSelectall;
    @BindView(R.id.relativelayout_shoppingcart_selectAll)
    RelativeLayout relativelayoutShoppingcartSelectAll;
    @BindView(R.id.tv_accounts)
    TextView tvAccounts;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.relativelayout_shoppingcart_bottomBar)
    RelativeLayout relativelayoutShoppingcartBottomBar;
    @BindView(R.id.rv_activity_shoppingcart)
    RecyclerView rvActivityShoppingcart;
    @BindView(R.id.activity_mshoping_cart)
    RelativeLayout activityMshopingCart;
    @BindView(R.id.frameLayout_shoppingcart_noCourse)
    FrameLayout frameLayoutShoppingcartNoCourse;
    private LinearLayoutManager layoutManager;
    private RvShoppingCartAdapter adapter;
    /**
     * Starts at 0 and becomes 1 as soon as a delete or order is attempted, even when nothing is
     * selected and only a toast is shown; onBackPressed hands it to setResult.
     */
    private int resultCode = 0;
    /**
     * Sum of the parsed prices of the rows counted as selected: onItemSelected changes it one row
     * at a time, and the load, select-all and delete paths rebuild or reset it.
     */
    private int totalPrice = 0;
    /**
     * Filled with totalPrice, so a total of 35 renders as "35" followed by the currency suffix.
     */
    private String priceFormat = "%d超级币";

    @Override
    public int getLayoutId() {
        return R.layout.activity_mshopping_cart;
    }

    @Override
    public void initView() {

        // A missing extra yields -1, which takes the else branch, so only an explicit 0 shows the
        // empty placeholder before the cart loads.
        int shopping_num = getIntent().getIntExtra("shopping_num",-1);
        if (shopping_num == 0){
            tvRight.setVisibility(View.GONE);
            frameLayoutShoppingcartNoCourse.setVisibility(View.VISIBLE);
        }else {
            tvRight.setVisibility(View.VISIBLE);
            frameLayoutShoppingcartNoCourse.setVisibility(View.GONE);
        }

        tvTitle.setText("购物车");
        tvRight.setText("编辑");
        iconBack.setTypeface(iconFont);
        adapter = new RvShoppingCartAdapter(context);
        layoutManager = new LinearLayoutManager(context);
        rvActivityShoppingcart.setLayoutManager(layoutManager);
        rvActivityShoppingcart.setAdapter(adapter);
        rvActivityShoppingcart.addItemDecoration(new DividerItemDecoration(context, 1));
        adapter.setOnItemSelectedListener(this);
        // Starts selected because loadData counts the price of every row into the total.
        ivSelectall.setSelected(true);
    }

    @Override
    public void loadData() {
        showLoadingDialog("正在加载中...");
        apiService.getShoppingCart().enqueue(new HttpCallback<BaseResponse<ShoppingCartBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShoppingCartBean>> call, BaseResponse<ShoppingCartBean> response) {
                adapter.clearData();
                // The empty state is decided from the two response lists, and only when both are
                // empty.
                if(response.getData().getContents().getChapters().size()==0&&response.getData().getContents().getPackages().size()==0){
                    tvRight.setVisibility(View.GONE);
                    frameLayoutShoppingcartNoCourse.setVisibility(View.VISIBLE);
                }else{
                    tvRight.setVisibility(View.VISIBLE);
                    frameLayoutShoppingcartNoCourse.setVisibility(View.GONE);
                }
                // Chapters are added before packages, so chapter positions come first.
                // getSelectedIds uses these positions as selectionMap keys.
                adapter.addData(response.getData().getContents().getChapters());
                adapter.addData(response.getData().getContents().getPackages());
                adapter.notifyDataSetChanged();
                // Reset before summing so a reload does not add onto the old total; prices "10"
                // and "25" give 35.
                totalPrice = 0;
                for (int i = 0; i < adapter.getData().size(); i++) {
                    totalPrice += Integer.parseInt(adapter.getData().get(i).getPrice());
                }
                tvPrice.setText(String.format(priceFormat, totalPrice));
                hideLoadingDialog();
            }

            @Override
            public void onError(int code, String message) {
                hideLoadingDialog();
                Toast.makeText(ShoppingCartActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initListener() {
        // Setting a listener makes the placeholder clickable, so it takes taps itself instead of
        // passing them to views beneath it.
        frameLayoutShoppingcartNoCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        //全选
        relativelayoutShoppingcartSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // defaultSelected still holds the state before this click: true means everything
                // was selected, so the click clears the total; false means the click selects every
                // row and the total becomes the full sum.
                if (adapter.defaultSelected) {
                    totalPrice = 0;
                    tvPrice.setText(String.format(priceFormat, totalPrice));
                } else {
                    totalPrice = 0;
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        totalPrice += Integer.parseInt(adapter.getData().get(i).getPrice());
                    }
                    tvPrice.setText(String.format(priceFormat, totalPrice));
                }
                adapter.defaultSelected = !adapter.defaultSelected;
                // Every position gets written, so selectionMap holds one entry per row and later
                // lookups by position find a value.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    adapter.selectionMap.put(i, adapter.defaultSelected);
                }
                ivSelectall.setSelected(adapter.defaultSelected);
                adapter.notifyDataSetChanged();
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's own text records the mode; edit mode swaps the price for the delete
                // button, and a second tap swaps them back.
                if(tvRight.getText().toString().equals("编辑")){
                    tvPrice.setVisibility(View.GONE);
                    tvDelete.setVisibility(View.VISIBLE);
                    tvRight.setText("取消编辑");
                }else {
                    tvPrice.setVisibility(View.VISIBLE);
                    tvDelete.setVisibility(View.GONE);
                    tvRight.setText("编辑");
                }
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> selectedIds = getSelectedIds();
                // Shows the current total again before the request starts.
                tvPrice.setText(String.format(priceFormat, totalPrice));
                if (selectedIds != null) {
                    // Index 0 holds the chapter ids and index 1 the package ids; either may be
                    // null, and deleteCartItems checks that.
                    deleteCartItems(selectedIds.get(0),selectedIds.get(1));
                }
            }
        });
        //结算
        tvAccounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> selectedIds = getSelectedIds();
                tvPrice.setText(String.format(priceFormat, totalPrice));
                if (selectedIds != null) {
                    submitOrder(selectedIds.get(0),selectedIds.get(1));
                }
            }
        });
    }

    /**
     * Returns a two-element list of comma-joined ids from rows whose selectionMap value is true,
     * in the map's iteration order: chapters at index 0 and packages at index 1, each null when
     * none of that kind is selected. With an empty adapter it shows a toast and returns null
     * instead. Example: selected rows with chapter id "7", chapter id "8" and package id "9" give
     * "7,8" and "9", the chapters joined in the order the map visits them.
     */
    private List<String> getSelectedIds() {
        if (adapter.getData() != null && adapter.getData().size() != 0) {
            String courseIds = null;
            String packageIds = null;
            for (Map.Entry<Integer, Boolean> entry : adapter.selectionMap.entrySet()) {
                if (entry.getValue()) {
                    int key = entry.getKey();
                    Log.d("key", String.valueOf(key));
                    // An is_package of 0 marks a chapter and 1 a package; any other value leaves
                    // the row out of both strings.
                    switch (adapter.getData().get(key).getIs_package()) {
                        case 0:
                            if (courseIds == null) {
                                courseIds = adapter.getData().get(key).getId();
                            } else {
                                courseIds += "," + adapter.getData().get(key).getId();
                            }
                            break;
                        case 1:
                            if (packageIds == null) {
                                packageIds = adapter.getData().get(key).getId();
                            } else {
                                packageIds += "," + adapter.getData().get(key).getId();
                            }
                            break;
                        default:
                            break;
                    }

                }
            }

            List<String> sel = new ArrayList<>();
            sel.add(courseIds);
            sel.add(packageIds);
            return sel;
        }else {
            Toast.makeText(this, "您的购物车空无一物", Toast.LENGTH_SHORT).show();
            return null;
        }
    }
    //删除购物车的课程
    private void deleteCartItems(String courseIds, String packageIds) {
        // Set before the emptiness check, so an attempt with nothing selected still counts.
        resultCode = 1;
        // Both null means no row of either kind is selected.
        if (courseIds == null&&packageIds ==null) {
            Toast.makeText(ShoppingCartActivity.this, "请选择要删除的课程或套餐", Toast.LENGTH_SHORT).show();
        } else {
            showLoadingDialog("正在加载中...");
            apiService.postCartDel(courseIds,packageIds).enqueue(new HttpCallback<BaseResponse<ShoppingCartBean>>() {
                @Override
                public void onSuccess(Call<BaseResponse<ShoppingCartBean>> call, BaseResponse<ShoppingCartBean> response) {
                    // The cart is rebuilt from the server's reply rather than trimmed locally. The
                    // old positions no longer match the new rows, so selectionMap is emptied and
                    // the total restarts at 0.
                    totalPrice = 0;
                    adapter.clearData();
                    adapter.selectionMap.clear();
                    adapter.addData(response.getData().getContents().getChapters());
                    adapter.addData(response.getData().getContents().getPackages());
                    if(adapter.getData().size()==0){
                        tvRight.setVisibility(View.GONE);
                        frameLayoutShoppingcartNoCourse.setVisibility(View.VISIBLE);
                    }else{
                        tvRight.setVisibility(View.VISIBLE);
                        frameLayoutShoppingcartNoCourse.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    tvPrice.setText(String.format(priceFormat, totalPrice));
                    hideLoadingDialog();
                }

                @Override
                public void onError(int code, String message) {
                    hideLoadingDialog();
                    Toast.makeText(ShoppingCartActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    //提交订单
    private void submitOrder(String courseIds, String packageIds) {
        resultCode = 1;
        if (courseIds == null&&packageIds==null) {
            Toast.makeText(ShoppingCartActivity.this, "请选择要购买的课程或套餐", Toast.LENGTH_SHORT).show();
        } else {
            showLoadingDialog("正在加载中...");
            apiService.postSubmitOrder(courseIds,packageIds,"").enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
                @Override
                public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> response) {
                    // Clears the selections, then passes the new order id as the string extra
                    // "id". Request code 1210 is the one onActivityResult matches to reload.
                    adapter.selectionMap.clear();
                    Intent intent = new Intent(ShoppingCartActivity.this,ConfirmOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id",String.valueOf(response.getData().getId()));
                    intent.putExtras(bundle);
                    startActivityForResult(intent,1210);
                    hideLoadingDialog();
                }

                @Override
                public void onError(int code, String message) {
                    hideLoadingDialog();
                    Toast.makeText(ShoppingCartActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Toggles one row. The view's selected state decides the direction, and selectionMap is keyed
     * by adapter position.
     */
    @Override
    public void onItemSelected(View view, int pos) {
        // Selecting adds the row's price, then scans keys 0 to size-1: defaultSelected becomes
        // true only if every one of those entries is true. Example: with {0:true, 1:false},
        // selecting row 1 makes both true, so the select-all icon turns on. Deselecting subtracts
        // the price and always turns select-all off.
        if (!view.isSelected()) {
            adapter.selectionMap.put(pos, true);
            view.setSelected(true);
            totalPrice += Integer.parseInt(adapter.getData().get(pos).getPrice());
            int size = adapter.selectionMap.size();
            for (int i = 0; i < size; i++) {
                if (!adapter.selectionMap.get(i)) {
                    adapter.defaultSelected = false;
                    break;
                } else {
                    adapter.defaultSelected = true;
                }
            }
            ivSelectall.setSelected(adapter.defaultSelected);
        } else {
            view.setSelected(false);
            adapter.selectionMap.put(pos, false);
            totalPrice -= Integer.parseInt(adapter.getData().get(pos).getPrice());
            ivSelectall.setSelected(false);
            adapter.defaultSelected = false;
        }
        tvPrice.setText(String.format(priceFormat, totalPrice));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Reports how many rows the adapter holds now, which after a delete reflects the server's
        // reply.
        intent.putExtra("shopCarNum",adapter.getData().size());
        Log.e("TAG","result_code"+resultCode);
        setResult(resultCode,intent);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1210 is handled, and it reloads whatever the confirm screen returned; this
        // method's resultCode parameter hides the field of the same name.
        switch (requestCode){
            case 1210:
                adapter.clearData();
                loadData();
                break;
        }
    }
}
