/*
 * Shows the user's credit balance and the totals earned and spent, plus a list of nonzero credit
 * amounts by source, with pull-down refresh. initData creates two parallel lists and the adapter
 * over them, then calls loadCredits. Each header pull calls loadCredits again, which clears and
 * refills the same lists. The lottery and store images and the top bar's right button each open
 * another screen.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.adapter.CreditListAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.StatusBarUtil;
import com.valrira.student.view.PullToRefreshView;
import com.valrira.student.view.TopBar;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.MyCreditsBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MyCreditsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
    @BindView(R.id.iv_luck_draw)
    ImageView ivLuckDraw;
    @BindView(R.id.iv_credit_store)
    ImageView ivCreditStore;
    @BindView(R.id.tv_my_credits)
    TextView tvMyCredits;
    @BindView(R.id.tv_add_credits)
    TextView tvAddCredits;
    @BindView(R.id.tv_consume_credits)
    TextView tvConsumeCredits;
    @BindView(R.id.ptfv_credit)
    PullToRefreshView refreshView;
    @BindView(R.id.lv_credit)
    ListView creditListView;
    @BindView(R.id.topbar)
    TopBar topbar;

    /**
     * creditValues and creditLabels are parallel: entry i of each belongs to the same row, and
     * both must always grow together.
     */
    private List<Integer> creditValues;
    private List<String> creditLabels;
    private CreditListAdapter creditAdapter;
    private int currentPage = 0;


    @Override
    public int getLayoutId() {
        StatusBarUtil.setTransparent(this);
        return R.layout.activity_my_credits;
    }

    @Override
    public void initViews() {
        refreshView.setOnHeaderRefreshListener(this);
        // Pull-up loading is off, so only a header pull reloads the list.
        refreshView.setEnablePullLoadMoreDataStatus(false);
    }

    @Override
    public void initData() {
        creditValues = new ArrayList<>();
        creditLabels = new ArrayList<>();
        creditAdapter = new CreditListAdapter(this, creditValues, creditLabels);
        creditListView.setAdapter(creditAdapter);
        loadCredits();
    }

    @Override
    public void initListeners() {
        ivLuckDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CreditsLotteryActivity.class);
                startActivity(intent);
            }
        });
        ivCreditStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CreditsStoreActivity.class);
                startActivity(intent);
            }
        });
        topbar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CriditsDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        loadCredits();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind fills the @BindView fields from the activity's content, so it has to
        // run after super.onCreate.
        ButterKnife.bind(this);
    }

    /**
     * On success this overwrites the three totals, rebuilds the rows and ends the refresh; on
     * error it only ends the refresh, leaving the earlier contents in place.
     */
    private void loadCredits() {
        api.getMyCreditsData().enqueue(new HttpCallback<BaseResponse<MyCreditsBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<MyCreditsBean>> call, BaseResponse<MyCreditsBean> response) {
                // The lists are cleared before refilling so that repeated refreshes do not add
                // duplicate rows.
                creditValues.clear();
                creditLabels.clear();

                MyCreditsBean data = response.getData();
                tvMyCredits.setText(String.valueOf(data.getTotal()));
                tvAddCredits.setText(String.valueOf(data.getGet()));
                tvConsumeCredits.setText(String.valueOf(data.getExpend()));

                int taskCredit = data.getTask();
                int questionCredit = data.getQuestion();
                int lotteryCredit = data.getLottery();
                int refundCredit = data.getRefund();
                int practiceCredit = data.getExercises();
                int dolotteryCredit = data.getDolottery();
                int redeemCredit = data.getRedeem();

                // labels are indexed in the same order as the credit sources above
                String[] creditStatus = getResources().getStringArray(R.array.arrCreditStatus);
                // Sources with a zero amount get no row. For example, task 5, question 0 and
                // lottery 3, with the rest 0, yield two rows: (5, label 0) and (3, label 2). The
                // string array must hold at least seven labels.
                if (taskCredit != 0) {
                    creditValues.add(taskCredit);
                    creditLabels.add(creditStatus[0]);
                }
                if (questionCredit != 0) {
                    creditValues.add(questionCredit);
                    creditLabels.add(creditStatus[1]);
                }
                if (lotteryCredit != 0) {
                    creditValues.add(lotteryCredit);
                    creditLabels.add(creditStatus[2]);
                }
                if (refundCredit != 0) {
                    creditValues.add(refundCredit);
                    creditLabels.add(creditStatus[3]);
                }
                if (practiceCredit != 0) {
                    creditValues.add(practiceCredit);
                    creditLabels.add(creditStatus[4]);
                }
                if (dolotteryCredit != 0) {
                    creditValues.add(dolotteryCredit);
                    creditLabels.add(creditStatus[5]);
                }
                if (redeemCredit != 0) {
                    creditValues.add(redeemCredit);
                    creditLabels.add(creditStatus[6]);
                }
                creditAdapter.setData(creditValues, creditLabels);
                // On success the refresh header closes after a 1000 ms delay, and only while the
                // view is still shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshView.isShown()) {
                            refreshView.onHeaderRefreshComplete();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onError(int code, String message) {
                // On error the header closes at once and the list keeps its previous rows.
                if (refreshView.isShown()) {
                    refreshView.onHeaderRefreshComplete();
                }
            }
        });
    }
}
