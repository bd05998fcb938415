/*
 * Runs a credits lottery screen. loadData fetches the user's remaining draws, credit balance,
 * wheel image and a list for the scrolling view. startLottery asks the server for one draw and
 * spins the wheel to the returned slot over five seconds. Three fields are shared between the
 * callbacks: myInfo holds the balance shown on screen, lotteryTimes holds the draws left, and
 * drawing blocks a second draw from the moment a request is sent until it fails or the spin ends.
 * A draw can only be requested after loadData has succeeded once.
 */
package com.valrira.student.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.TextWidthUtil;
import com.valrira.student.view.LotteryAutoScrollView;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.DoLotteryBean;
import com.icy.libhttp.model.LotteryBean;

import retrofit2.Call;

/**
 * @Description 积分抽奖
 */

public class CreditsLotteryActivity extends BaseActivity {
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_my_credits)
    TextView tvMyCredits;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.btn_start)
    ImageView btnStart;
    @BindView(R.id.iv_wheel)
    ImageView ivWheel;
    @BindView(R.id.rl_wheel)
    RelativeLayout rlWheel;
    @BindView(R.id.tv_have_credits_num)
    TextView tvHaveCreditsNum;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.lasv)
    LotteryAutoScrollView lasv;

    /**
     * Null until the first successful loadData; startLottery treats null as not loaded and
     * refetches instead of drawing.
     */
    private LotteryBean.MyInfoBean myInfo;
    private int lotteryTimes;
    /**
     * True from sending a draw request until its error or the end of the spin, so taps in between
     * start nothing.
     */
    private boolean drawing;

    @Override
    public int getLayoutId() {
        return R.layout.activity_credits_lottery;
    }

    @Override
    public void initView() {
        imageLoader.loadImage(R.mipmap.bg_credits_lottery, ivBg);
    }

    @Override
    public void loadData() {
        apiService.getCreditsLottery().enqueue(new HttpCallback<BaseResponse<LotteryBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<LotteryBean>> call, BaseResponse<LotteryBean> response) {
                LotteryBean data = response.getData();
                myInfo = data.getMy_info();
                lotteryTimes = myInfo.getTimes();
                imageLoader.loadImage(data.getLottery_image(), ivWheel);
                // Runs after both fields are assigned, because refreshCreditsText reads myInfo and
                // lotteryTimes.
                refreshCreditsText();
                lasv.setData(data.getLotlist());
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(CreditsLotteryActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void initListener() {
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLottery();
            }
        });
    }

    /**
     * Checks run in order. Unloaded data is refetched; otherwise a draw needs draws left, at least
     * 200 credits and no draw in progress. When only the last condition fails because a spin is
     * running, no branch matches and the tap is ignored without a message.
     */
    public void startLottery() {
        if (myInfo == null) {
            // Lottery data has not loaded yet; request it again.
            loadData();
            return;
        }
        if (lotteryTimes > 0 && myInfo.getCredits() >= 200 && !drawing) {
            // Set before the request is queued so a second tap during the network call falls
            // through without sending another draw.
            drawing = true;
            apiService.getDoLottery().enqueue(new HttpCallback<BaseResponse<DoLotteryBean>>() {
                @Override
                public void onSuccess(Call<BaseResponse<DoLotteryBean>> call, BaseResponse<DoLotteryBean> response) {
                    DoLotteryBean data = response.getData();
                    // Server values replace the local counters, but the screen is not redrawn
                    // until the spin starts.
                    lotteryTimes = data.getTimes();
                    // When type is 1, the balance shown during the spin excludes the amount and
                    // onAnimationEnd restores the full server value; for example, credits 500 and
                    // amount 50 show 450 while spinning, then 500. For type 0 the server value set
                    // here stays, as no end update follows.
                    if (data.getType() != 1) {
                        myInfo.setCredits(data.getCredits());
                    } else {
                        myInfo.setCredits(data.getCredits() - data.getAmount());
                    }
                    playLotteryAnimation(data);
                }

                @Override
                public void onError(int code, String message) {
                    // Clearing the flag here lets the user retry; no animation runs on this path.
                    drawing = false;
                    Toast.makeText(CreditsLotteryActivity.this, message, Toast.LENGTH_LONG).show();
                }
            });
        } else if (lotteryTimes <= 0) {
            Toast.makeText(this, "抽奖次数没有了，请明天再来吧", Toast.LENGTH_SHORT).show();
        } else if (myInfo.getCredits() < 200) {
            Toast.makeText(this, "积分不足，请赚点积分再来吧", Toast.LENGTH_SHORT).show();
        }
    }

    private void refreshCreditsText() {
        tvMyCredits.setText(TextWidthUtil.highlight("我的积分：" + myInfo.getCredits(), 0xFFFED62D, 1.1f));
        tvHaveCreditsNum.setText(TextWidthUtil.highlight("您今天还剩" + lotteryTimes + "次抽奖机会，快来试试手气", 0xFFFED62D, 1.5f));
    }

    private void playLotteryAnimation(final DoLotteryBean lotteryData) {
        int disorder = lotteryData.getDisorder();
        ivWheel.clearAnimation();
        // The end angle is five full turns plus 360, minus 36 degrees for each step of disorder
        // after the first: disorder 1 gives 2160, and disorder 3 gives 360 - 72 + 1800 = 2088.
        // Starting from 0 each time makes the end angle independent of the previous spin.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivWheel, "rotation", 0f, 360f - (disorder - 1) * 36f + 1800f);
        animator.setDuration(5000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Shows the new draw count and the balance set in onSuccess as soon as the wheel
                // starts moving.
                refreshCreditsText();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On the success path drawing is released only here, so the button stays inert for
                // the full 5000 ms spin.
                drawing = false;
                if (lotteryData.getType() == 0) {
                    Toast.makeText(CreditsLotteryActivity.this, "很遗憾您没有中奖，谢谢参与", Toast.LENGTH_SHORT).show();
                } else {
                    myInfo.setCredits(lotteryData.getCredits());
                    refreshCreditsText();
                    Toast.makeText(CreditsLotteryActivity.this, "恭喜你，获得了" + lotteryData.getName(), Toast.LENGTH_SHORT).show();
                }

            }
        });
        animator.start();
    }

    @Override
    protected void onDestroy() {
        ivWheel.clearAnimation();
        super.onDestroy();
        ivBg = null;
        ivTitle = null;
        ivWheel = null;
    }
}
