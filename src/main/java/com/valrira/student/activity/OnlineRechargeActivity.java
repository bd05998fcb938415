/*
 * Shows a recharge screen where the user picks an amount from a grid or types one, previews the
 * coins it buys, and passes the amount to PayActivity. Each resume fetches recharge info from the
 * server. That info sets whether the one-time 488 tier was already bought, and the server request
 * time decides whether a fixed promotion window has passed. During the promotion, amounts matching
 * a price tier earn bonus coins; after it, coins equal the amount. The text watcher, the grid
 * callback and onResume share selectedMoney and selectedTier, and the label's text size records
 * which mode last drew it.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.adapter.RvRechargeMoneyAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.TextWidthUtil;
import com.valrira.student.util.DividerItemDecoration;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.RechargeBean;
import com.icy.libhttp.token.TokenStore;
import com.icy.libutil.DensityUtil;

import retrofit2.Call;

/**
 * @ClassName OnlineRechargeActivity
 * 在线充值
 */
public class OnlineRechargeActivity extends BaseActivity
        implements RvRechargeMoneyAdapter.RechargeSelectListener {

    /**
     * Parallel tables indexed by tier: promotion prices, the bonus coins each promotion price
     * earns, and the plain amounts offered after the promotion. Tier 2, for example, pays 488 and
     * earns 400 bonus for 888 coins in total, or is 500 after the promotion.
     */
    private static final int[] priceTiers = {98, 298, 488, 998, 1998, 2998, 3998, 4998, 5898};
    private static final int[] bonusAmounts = {40, 150, 400, 600, 1300, 2500, 3000, 4000, 5898};
    private static final int[] rechargeAmounts = {100, 300, 500, 1000, 2000, 3000, 4000, 5000, 6000};
    @BindView(R.id.rv_recharge_money) RecyclerView rvRechargeMoney;
    @BindView(R.id.icon_back) TextView iconBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_right) TextView tvRight;
    @BindView(R.id.layout_topbar) LinearLayout layoutTopbar;
    @BindView(R.id.line) View line;
    @BindView(R.id.btn_pay) Button btnPay;
    @BindView(R.id.tv_totalmoney) TextView tvTotalmoney;
    @BindView(R.id.tv_supermoney) TextView tvSupermoney;
    @BindView(R.id.paybar) RelativeLayout paybar;
    @BindView(R.id.icon_recharge) TextView iconRecharge;
    @BindView(R.id.scrollView) ScrollView scrollView;
    @BindView(R.id.et_recharge) EditText etRecharge;
    @BindView(R.id.ll_online_recharge) LinearLayout llOnlineRecharge;
    @BindView(R.id.tv_introduction) TextView tvIntroduction;
    @BindView(R.id.tv_recharge_online) TextView tvRechargeOnline;
    private RvRechargeMoneyAdapter adapter;
    /**
     * Static, so it outlives any one screen; onCreate resets it to zero. Zero means nothing is
     * chosen, and the pay button then only shows a prompt.
     */
    private static int selectedMoney = 0;
    /**
     * Index into the three tier tables. It keeps its old value when a typed amount matches no
     * tier, so onResume can re-map the last tier when the mode changes.
     */
    private int selectedTier;
    /**
     * True when the server request time falls outside the promotion window; chooses between bonus
     * pricing and plain pricing.
     */
    private boolean isAfterPromotion = false;
    private long requestTime;
    private boolean hasBought488 = false;
    /**
     * The grid adapter is built on the first successful info response and only updated on later
     * ones.
     */
    private boolean firstLoad = true;

    @Override public int getLayoutId() {
        return R.layout.activity_onlinerecharge;
    }

    @Override public void initView() {
        // Applies the base class's typeface to the two icon text views.
        iconBack.setTypeface(typeface);
        iconRecharge.setTypeface(typeface);
        tvTitle.setText("在线充值");
    }

    @Override public void initData() {
    }

    @Override public void initListener() {
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // A negative amount matches neither branch and does nothing.
                if (selectedMoney > 0) {
                    // Once the server reports the one-time tier bought, it is blocked by amount,
                    // whether chosen in the grid or typed.
                    if (selectedMoney == 488) {
                        if (hasBought488) {
                            Toast.makeText(OnlineRechargeActivity.this, "该优惠仅限购一次",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Intent PayIntent =
                                    new Intent(OnlineRechargeActivity.this, PayActivity.class);
                            // PayActivity receives the amount in the "payMoney" int extra.
                            PayIntent.putExtra("payMoney", selectedMoney);
                            startActivity(PayIntent);
                        }
                    } else {
                        Intent PayIntent =
                                new Intent(OnlineRechargeActivity.this, PayActivity.class);
                        PayIntent.putExtra("payMoney", selectedMoney);
                        startActivity(PayIntent);
                    }
                } else if (selectedMoney == 0) {
                    Toast.makeText(context, "请选择或输入金额", Toast.LENGTH_SHORT).show();
                }
            }
        });
        etRecharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override public void afterTextChanged(Editable editable) {
                if (adapter != null) {
                    // Typing clears the grid highlight so only one source of the amount looks
                    // active.
                    adapter.setSelectedPosition(-1);
                }
                if (!TextUtils.isEmpty((CharSequence) etRecharge.getText().toString())) {
                    // Integer.parseInt throws on text that is not a plain int, including amounts
                    // past the int range.
                    selectedMoney = Integer.parseInt(String.valueOf(etRecharge.getText()));
                    tvTotalmoney.setText(etRecharge.getText() + "元");
                    if (isAfterPromotion) {
                        // After the promotion coins equal the amount, and a match only updates
                        // selectedTier: typing 500 sets tier 2 and shows "(500超级币)".
                        for (int i = 0; i < rechargeAmounts.length; i++) {
                            if (selectedMoney == rechargeAmounts[i]) {
                                selectedTier = i;
                                break;
                            }
                        }
                        // Size 13 marks a plain label for onResume.
                        tvSupermoney.setTextSize(13);
                        tvSupermoney.setText(String.format("(%s超级币)", etRecharge.getText()));
                    } else {
                        boolean flagExistEqualMoney = false;
                        int inputMoney = Integer.parseInt(etRecharge.getText().toString());
                        int tierAmount = 0;
                        int bonus = 0;
                        String promotionText = "";

                        // During the promotion only an exact price earns a bonus. Typing 298 finds
                        // tier 1 with bonus 150 and shows 150 given and 448 in total at size 9.
                        // Typing 300 finds nothing and shows "(300超级币)" at size 13.
                        for (int i = 0; i < priceTiers.length; i++) {
                            if (inputMoney == priceTiers[i]) {
                                flagExistEqualMoney = true;
                                promotionText = "(赠%s超级币，合计%s超级币)";
                                selectedTier = i;
                                bonus = bonusAmounts[i];
                                tierAmount = priceTiers[i];
                                break;
                            }
                        }
                        // Stays zero when no tier matched; only the matched branch uses it.
                        int bonusAmount = tierAmount + bonus;
                        if (flagExistEqualMoney) {
                            tvSupermoney.setTextSize(9);
                            tvSupermoney.setText(String.format(promotionText, bonus, bonusAmount));
                        } else {
                            tvSupermoney.setTextSize(13);
                            tvSupermoney.setText(String.format("(%s超级币)", inputMoney));
                        }
                    }
                } else {
                    // Empty input clears the amount and both labels, so the pay button prompts
                    // again.
                    selectedMoney = 0;
                    tvTotalmoney.setText("");
                    tvSupermoney.setText("");
                }
            }
        });
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Clears the static amount left by an earlier instance of this screen.
        selectedMoney = 0;
    }

    @Override public void onResume() {
        super.onResume();
        // Payment stays off until the server says whether the one-time tier was bought.
        btnPay.setEnabled(false);
        apiService.getRechargeInfo().enqueue(new HttpCallback<BaseResponse<RechargeBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<RechargeBean>> call,
                    BaseResponse<RechargeBean> response) {
                btnPay.setEnabled(true);
                RechargeBean bean = response.getData();
                if (bean != null) {
                    // Any nonzero flag counts as already bought; a null bean keeps the previous
                    // value.
                    if (bean.getHasecharged488() == 0) {
                        hasBought488 = false;
                    } else {
                        hasBought488 = true;
                    }
                }
                // The promotion check uses the request time held by TokenStore rather than the
                // device clock.
                requestTime = TokenStore.getTokenStore().getRequestTime();

                if ((requestTime < DateUtils.parseDateTime("2017-10-1-0-0-0")) || (requestTime
                        > DateUtils.parseDateTime("2017-10-8-23-59-59"))) {
                    isAfterPromotion = true;
                } else {
                    isAfterPromotion = false;
                }
                if (isAfterPromotion) {
                    // setTextSize takes sp while getTextSize returns pixels, hence the conversion.
                    // A non-empty size-9 label means a bonus-priced choice from the promotion is
                    // still shown. It is moved to the same tier's plain amount, so tier 2 goes
                    // from 488 to 500.
                    if (tvSupermoney.getTextSize() == DensityUtil.spToPx(OnlineRechargeActivity.this,
                            9) && !TextUtils.isEmpty(tvSupermoney.getText()) && !TextUtils.isEmpty(
                            tvTotalmoney.getText())) {
                        selectedMoney = rechargeAmounts[selectedTier];
                        String tierAmountStr = String.valueOf(rechargeAmounts[selectedTier]);
                        tvSupermoney.setText(String.format("(%s超级币)", tierAmountStr));
                        tvTotalmoney.setText(tierAmountStr);
                    }
                    tvSupermoney.setTextSize(13);
                    llOnlineRecharge.setBackgroundResource(R.mipmap.recharge_online);
                    tvRechargeOnline.setVisibility(View.VISIBLE);
                    iconRecharge.setVisibility(View.VISIBLE);
                    tvIntroduction.setText(getString(R.string.recharge_explain));
                    iconRecharge.setTypeface(typeface);
                } else {
                    // The reverse switch: a plain size-13 label with a choice is moved to the same
                    // tier's promotion price and bonus, so tier 3 becomes 998 with 600 bonus and
                    // 1598 in total.
                    if (tvSupermoney.getTextSize() == DensityUtil.spToPx(
                            OnlineRechargeActivity.this, 13) && !TextUtils.isEmpty(
                            tvSupermoney.getText()) && !TextUtils.isEmpty(tvTotalmoney.getText())) {
                        selectedMoney = priceTiers[selectedTier];
                        int bonus = bonusAmounts[selectedTier];
                        tvSupermoney.setText(String.format("(赠%s超级币，合计%s超级币)", bonus,
                                selectedMoney + bonus));
                        tvTotalmoney.setText(String.valueOf(priceTiers[selectedTier]));
                    }
                    // The label size is reset for the current mode so the next resume can tell
                    // which mode drew it.
                    tvSupermoney.setTextSize(9);
                    tvRechargeOnline.setVisibility(View.GONE);
                    iconRecharge.setVisibility(View.GONE);
                    llOnlineRecharge.setBackgroundResource(R.mipmap.recharge_bg);
                    tvIntroduction.setText("说明（活动期间）: 488元档只能购买一次，其他档可以购买多次");
                }

                if (firstLoad) {
                    // The divider decoration is added only here, since each addItemDecoration call
                    // adds one more to the list.
                    rvRechargeMoney.setLayoutManager(new GridLayoutManager(context, 3));
                    adapter =
                            new RvRechargeMoneyAdapter(context, isAfterPromotion,
                                    hasBought488);
                    adapter.setRechargeListener(OnlineRechargeActivity.this);
                    rvRechargeMoney.setAdapter(adapter);
                    rvRechargeMoney.addItemDecoration(new DividerItemDecoration(context));
                    // Starts with no grid tier highlighted.
                    adapter.setSelectedPosition(-1);
                    firstLoad = false;
                } else {
                    // Later responses pass the new mode and purchase flag to the existing adapter.
                    adapter.updatePriceMode(isAfterPromotion, hasBought488);
                }
            }

            @Override public void onError(int code, String msg) {
                // On failure, payment stays disabled and the server's message is shown.
                btnPay.setEnabled(false);
                Toast.makeText(OnlineRechargeActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called by the adapter when a grid tier is tapped. Each accepted branch clears the typed text
     * before setting the amount. Clearing it fires the text watcher, which resets selectedMoney
     * and empties both labels. The bonus comes from bonusAmounts at the tapped index, so money 998
     * at index 3 shows 600 bonus and 1598 in total.
     */
    @Override public void onRechargeSelected(int money, int priceIndex) {
        if (isAfterPromotion) {
            selectedTier = priceIndex;
            etRecharge.setText(null);
            selectedMoney = money;
            tvTotalmoney.setText(selectedMoney + "元");
            tvSupermoney.setTextSize(13);
            tvSupermoney.setText(String.format("(%s超级币)", selectedMoney));
        } else {
            if (hasBought488) {
                // Index 2 is the one-time 488 tier; once it is bought, tapping it only shows the
                // notice and leaves the previous choice in place.
                if (priceIndex == 2) {
                    Toast.makeText(this, "该优惠仅限购一次", Toast.LENGTH_SHORT).show();
                } else {
                    selectedTier = priceIndex;
                    etRecharge.setText(null);
                    selectedMoney = money;
                    tvTotalmoney.setText(selectedMoney + "元");
                    tvSupermoney.setTextSize(9);
                    int bonus = bonusAmounts[priceIndex];
                    tvSupermoney.setText(
                            String.format("(赠%s超级币，合计%s超级币)", bonus, selectedMoney + bonus));
                }
            } else {
                selectedTier = priceIndex;
                etRecharge.setText(null);
                selectedMoney = money;
                tvTotalmoney.setText(selectedMoney + "元");
                tvSupermoney.setTextSize(9);
                int bonus = bonusAmounts[priceIndex];
                tvSupermoney.setText(
                        String.format("(赠%s超级币，合计%s超级币)", bonus, selectedMoney + bonus));
            }
        }
    }
}
