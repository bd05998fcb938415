/*
 * Shows the user's coin balance screen: it sets the title bar texts and icon font, fetches the
 * account phone, coin count and avatar through the api, and routes taps to the history, online and
 * card recharge screens or to a coin explanation dialog. The view fields are filled by the
 * ButterKnife binding class. Only the card recharge screen is started for a result, and a result
 * code of 1 from any started screen runs loadRechargeInfo again to refresh the balance. Page start
 * and end events go to Umeng analytics in onResume and onPause.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.RechargeBean;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

public class RechargeActivity extends BaseActivity {

    @BindView(R.id.icon_back)
    TextView iconBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.layout_topbar)
    LinearLayout layoutTopbar;
    @BindView(R.id.balance_coin)
    TextView balanceCoin;
    @BindView(R.id.tv_coin_value)
    TextView tvCoinValue;
    @BindView(R.id.icon_activity_recharge)
    ImageView iconActivityRecharge;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.layout_account)
    RelativeLayout layoutAccount;
    @BindView(R.id.icon_help)
    TextView iconHelp;
    @BindView(R.id.layout_cridits_explain)
    RelativeLayout layoutCriditsExplain;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.layout_sort)
    RelativeLayout layoutSort;
    @BindView(R.id.btn_online)
    LinearLayout btnOnline;
    @BindView(R.id.btn_card)
    LinearLayout btnCard;
    @BindView(R.id.icon_online)
    TextView iconOnline;
    @BindView(R.id.icon_card)
    TextView iconCard;
    /**
     * Loaded once in initViews and shared by the four icon text views, so their glyph characters
     * draw from the icon font.
     */
    private Typeface iconTypeface;
    /**
     * Holds the most recently built explanation dialog; each tap builds a new one, and the OK
     * button dismisses whatever this field holds at click time.
     */
    private AlertDialog coinDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initViews() {
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        iconBack.setTypeface(iconTypeface);
        iconHelp.setTypeface(iconTypeface);
        iconOnline.setTypeface(iconTypeface);
        iconCard.setTypeface(iconTypeface);
        tvRight.setText("充值记录");
        tvTitle.setText("超级币充值");
    }

    /**
     * 加载充值信息
     */
    @Override
    public void loadRechargeInfo() {
        // Runs asynchronously; onSuccess fills phone, coins and avatar from response.getData(),
        // turning the values into text with String.valueOf, while onError leaves the previous
        // values on screen.
        api.getRechargeInfo().enqueue(new HttpCallback<BaseResponse<RechargeBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<RechargeBean>> call, BaseResponse<RechargeBean> response) {
                tvAccount.setText(String.valueOf(response.getData().getPhone()));
                tvCoinValue.setText(String.valueOf(response.getData().getCoins()));
                imageLoader.loadImage(response.getData().getAvatar(), iconActivityRecharge);
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    @Override
    public void setListeners() {
        layoutCriditsExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCoinExplainDialog();
            }
        });
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RechargeActivity.this, RechargeHistoryActivity.class);
                startActivity(intent);
            }
        });
        btnOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转对应在线充值页
                Intent intent = new Intent(RechargeActivity.this, OnlineRechargeActivity.class);
                startActivity(intent);
            }
        });
        btnCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转对应卡密充值页面
                Intent intent = new Intent(RechargeActivity.this, CardRechargeActivity.class);
                // Request code 0 is never checked in onActivityResult; only the result code
                // matters there.
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * 超级币说明
     */
    private void showCoinExplainDialog() {
        coinDialog = new AlertDialog.Builder(this).create();
        Window window = coinDialog.getWindow();
        // show() comes before setContentView because AlertDialog installs its default content when
        // first shown, which would replace a layout set earlier.
        coinDialog.show();
        window.setContentView(R.layout.alertdialog_explain_coin);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 84% of the display width, truncated to int: a 1080 px display gives 907 px.
        lp.width = (int) (display.getWidth() * 0.84);
        window.setAttributes(lp);
        Button btnOk = (Button) window.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coinDialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        // Page start is reported before super.onResume and page end before super.onPause, pairing
        // the two events under the same page name.
        MobclickAgent.onPageStart("充值页面"); //统计页面
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("充值页面");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode, not requestCode, so any activity started from here that returns
        // 1 reloads the balance; other codes do nothing.
        switch (resultCode) {
            case 1:
                loadRechargeInfo();
                break;
        }
    }

}
