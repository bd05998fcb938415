/*
 * Wallet screen that shows the coin balance and leads to recharge history, online recharge and
 * card recharge. It also redeems coupon codes through a dialog. Its view fields are filled by
 * `WalletActivity_ViewBinding`. `iconTypeface`, `apiService` and `context` come from
 * `BaseActivity`, and the overridden methods are that base class's hooks. The balance comes from
 * `getRechargeInfo`. It is fetched again when the card recharge screen, started for a result,
 * returns result code 1.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.view.IconTextView;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.RechargeBean;

import retrofit2.Call;

public class WalletActivity extends BaseActivity {
    @BindView(R.id.icon_back)
    TextView iconBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_balance_value)
    TextView tvBalanceValue;
    @BindView(R.id.layout_topbar)
    LinearLayout layoutTopbar;
    @BindView(R.id.tv_online_recharge)
    TextView tvOnlineRecharge;
    @BindView(R.id.tv_card_recharge)
    TextView tvCardRecharge;
    @BindView(R.id.tv_add_coupon)
    TextView tvAddCoupon;
    @BindView(R.id.tv_blank)
    TextView tvBlank;
    @BindView(R.id.icon_help)
    IconTextView iconHelp;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll)
    LinearLayout ll;

    /**
     * Replaced by a new dialog each time `showExplainDialog` runs; the OK button dismisses the
     * current one.
     */
    private AlertDialog explainDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public void initViews() {
        // The back view holds an icon glyph, which renders only with the icon font from the base
        // class.
        iconBack.setTypeface(iconTypeface);
        tvRight.setText("充值记录");
        tvTitle.setText("我的钱包");
    }

    @Override
    public void loadBalance() {
        // On success the coin count is written as text; on error the previous balance text stays
        // unchanged.
        apiService.getRechargeInfo().enqueue(new HttpCallback<BaseResponse<RechargeBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<RechargeBean>> call, BaseResponse<RechargeBean> response) {
                tvBalanceValue.setText(String.valueOf(response.getData().getCoins()));
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    @Override
    public void initListeners() {
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletActivity.this.finish();
            }
        });
        // Tapping this layout opens the coin explanation dialog.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExplainDialog();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History and online recharge are started without a result, so returning from them
                // does not refresh the balance.
                Intent intent = new Intent(context, RechargeHistoryActivity.class);
                startActivity(intent);
            }
        });
        tvOnlineRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OnlineRechargeActivity.class);
                startActivity(intent);
            }
        });
        tvCardRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CardRechargeActivity.class);
                // Started for a result so `onActivityResult` can reload the balance; the request
                // code is not checked there.
                startActivityForResult(intent, 0);
            }
        });
        tvAddCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_text, null, false);
                final EditText editText = (EditText) view.findViewById(R.id.et);
                editText.setHint("请输入优惠券兑换码");
                // The dialog is built from the inflated view; the EditText is only read from that
                // view. It stays open until the server takes the code.
                new MyDailogBuilder(context)
                        .setTitle("添加优惠券")
                        .setView(view, false)
                        .setCancelable(true)
                        .setPositiveButton("添加", new MyDailogBuilder.OnPositiveClickListener() {
                            @Override
                            public void onClick(final AlertDialog dialog) {
                                // The code is sent exactly as typed, empty text included. A
                                // failure shows a toast and keeps the dialog open for another try.
                                // A success does not reload the balance.
                                apiService.addCoupon(editText.getText().toString()).enqueue(new HttpCallback<BaseResponse<Object>>() {
                                    @Override
                                    public void onSuccess(Call<BaseResponse<Object>> call, BaseResponse<Object> response) {
                                        Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onError(int code, String msg) {
                                        Toast.makeText(context, "请输入有效优惠券码", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A card recharge answers 1 once its coins are added.
        if (resultCode == 1) {
            loadBalance();
        }
    }

    private void showExplainDialog() {
        // Built with the centred dialog style; the custom layout replaces the standard alert
        // content.
        explainDialog = new AlertDialog.Builder(context, R.style.dialog_center).create();
        Window dialogWindow = explainDialog.getWindow();
        // `show()` comes before `setContentView`, because the `AlertDialog` installs its own
        // content when first shown and would otherwise overwrite the custom layout.
        explainDialog.show();
        dialogWindow.setContentView(R.layout.alertdialog_explain_coin);
        Button btnOk = (Button) dialogWindow.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                explainDialog.dismiss();
            }
        });
    }
}
