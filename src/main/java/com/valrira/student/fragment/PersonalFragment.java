/*
 * Fills the "me" tab's header with the user's profile and routes taps on its entries to the
 * matching screens. onResume calls loadUserInfo each time the tab comes back. When logged out,
 * that hides the profile, clears personalInfo and shows dashes; when logged in, it fetches the
 * profile, fills the header, stores it in SpUtils under USER_DATA and may show the invite coach
 * mark. setListeners attaches one shared click listener to the entry views and dispatches on view
 * id. Most entries go through open, which sends the user to the login screen instead when nobody
 * is logged in.
 */
package com.valrira.student.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.activity.APPShareActivity;
import com.valrira.student.activity.CriditsStoreMainActivity;
import com.valrira.student.activity.DownloadListActivity;
import com.valrira.student.activity.HomeworkListActivity;
import com.valrira.student.activity.FeedbackActivity;
import com.valrira.student.activity.FirstGuideActivity;
import com.valrira.student.activity.GradeSettingActivity;
import com.valrira.student.activity.LoginActivity;
import com.valrira.student.activity.MessageActivity;
import com.valrira.student.activity.MyAskActivity;
import com.valrira.student.activity.MyCreditsActivity;
import com.valrira.student.activity.MyOndemandListActivity;
import com.valrira.student.activity.OrderActivity;
import com.valrira.student.activity.QuestionStoreActivity;
import com.valrira.student.activity.HonorActivity;
import com.valrira.student.activity.RankActivity;
import com.valrira.student.activity.RechargeActivity;
import com.valrira.student.activity.RegisterActivity;
import com.valrira.student.activity.SettingActivity;
import com.valrira.student.activity.ShoppingCartActivity;
import com.valrira.student.activity.UserSettingActivity;
import com.valrira.student.activity.UserVipActivity;
import com.valrira.student.activity.WalletActivity;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.util.ImageManager;
import com.valrira.student.view.ObservableScrollView;
import com.valrira.student.view.PersonalItemView;
import com.valrira.student.view.WaveView;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.PersonalBean;

import prefs.SpUtils;
import retrofit2.Call;

/**
 * 个人中心：头像、昵称、积分、超级币、年级，以及各功能入口
 */
public class PersonalFragment extends BaseFragment {
    /**
     * ButterKnife fields: they are null until the inflated view is bound. tvVip and pivMyAsk below
     * are found by hand in createView instead.
     */
    @BindView(R.id.wave_view)
    WaveView waveView;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_unlogin)
    TextView tvUnlogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.layout_unlogin)
    LinearLayout layoutUnlogin;
    @BindView(R.id.image_avatar)
    ImageView imageAvatar;
    @BindView(R.id.icon_edit)
    TextView iconEdit;
    @BindView(R.id.layout_avatar)
    RelativeLayout layoutAvatar;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.layout_major)
    RelativeLayout layoutMajor;
    @BindView(R.id.tv_criditsvalue)
    TextView tvCriditsvalue;
    @BindView(R.id.tv_cridits)
    TextView tvCridits;
    @BindView(R.id.layout_cridits)
    RelativeLayout layoutCridits;
    @BindView(R.id.tv_gradevalue)
    TextView tvGradevalue;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.layout_grade)
    RelativeLayout layoutGrade;
    @BindView(R.id.tv_coinvalue)
    TextView tvCoinvalue;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.layout_coin)
    RelativeLayout layoutCoin;
    @BindView(R.id.scrollView)
    ObservableScrollView scrollView;
    @BindView(R.id.layout_setting)
    RelativeLayout layoutSetting;
    @BindView(R.id.icon_download)
    TextView iconDownload;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_message)
    RelativeLayout layoutMessage;
    @BindView(R.id.layout_topbar)
    RelativeLayout layoutTopbar;
    @BindView(R.id.view_read)
    View viewRead;
    @BindView(R.id.rl_cridits)
    RelativeLayout rlCridits;
    @BindView(R.id.rl_coin)
    RelativeLayout rlCoin;
    @BindView(R.id.piv_my_wallet)
    PersonalItemView pivMyWallet;
    @BindView(R.id.piv_my_order)
    PersonalItemView pivMyOrder;
    @BindView(R.id.piv_my_ondemand)
    PersonalItemView pivMyOndemand;
    @BindView(R.id.piv_my_question_library)
    PersonalItemView pivMyQuestionLibrary;
    @BindView(R.id.piv_my_shopping_cart)
    PersonalItemView pivMyShoppingCart;
    @BindView(R.id.piv_my_task)
    PersonalItemView pivMyTask;
    @BindView(R.id.piv_my_store)
    PersonalItemView pivMyStore;
    @BindView(R.id.piv_my_medal)
    PersonalItemView pivMyMedal;
    @BindView(R.id.piv_custom_service)
    PersonalItemView pivCustomService;
    @BindView(R.id.piv_invite_friend)
    PersonalItemView pivInviteFriend;
    @BindView(R.id.piv_rank)
    PersonalItemView pivRank;
    @BindView(R.id.piv_my_credist)
    PersonalItemView pivMyCredist;
    @BindView(R.id.piv_feedback)
    PersonalItemView pivFeedback;

    /**
     * The last profile received from the server. It is set to null by a logged-out load and stays
     * null until the first successful request.
     */
    private PersonalBean personalInfo;
    private TextView tvVip;
    private View pivMyAsk;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        // Looked up here directly rather than through @BindView; both views are still in the
        // entries array in setListeners.
        tvVip = (TextView) view.findViewById(R.id.tv_vip);
        pivMyAsk = view.findViewById(R.id.piv_my_ask);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from login, logout or a settings screen, the header shows the current state.
        loadUserInfo();
    }

    private void loadUserInfo() {
        // Visibility is switched before any request, so the header follows the login state at
        // once. When logged in, the old values stay until the reply arrives.
        boolean loggedIn = APP.isLoggedIn();
        layoutUnlogin.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        layoutAvatar.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        tvNick.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        if (!loggedIn) {
            personalInfo = null;
            // tvVip is hidden at the same point personalInfo is cleared, and its click handler
            // reads personalInfo.
            tvVip.setVisibility(View.GONE);
            tvCriditsvalue.setText("--");
            tvCoinvalue.setText("--");
            tvGradevalue.setText("--");
            return;
        }
        apiService.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                personalInfo = response.getData();
                // The share cards read the user's avatar and nick from here.
                SpUtils.put(context, "USER_DATA", personalInfo);
                tvNick.setText(personalInfo.getNick());
                new ImageManager(context).loadAvatar(personalInfo.getAvatar(), imageAvatar);
                tvCriditsvalue.setText(String.valueOf(personalInfo.getCredits()));
                tvCoinvalue.setText(String.valueOf(personalInfo.getCoins()));
                tvGradevalue.setText(personalInfo.getGrade());
                PersonalBean.VipBean vip = personalInfo.getVip();
                // With is_vip true and 30 days left, the label reads "VIP会员：还有30天过期"; otherwise it
                // shows the not-opened text.
                tvVip.setText(vip.isIs_vip() ? "VIP会员：还有" + vip.getDays() + "天过期" : "VIP会员：未开通");
                tvVip.setVisibility(View.VISIBLE);
                // Reached only after a successful load, so the coach mark is offered only to a
                // logged-in user whose header is already filled.
                showShareGuide();
            }

            @Override
            public void onError(int code, String msg) {
                // On failure only a toast appears; the header keeps whatever it showed before.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The first time the logged-in me tab shows, a coach mark points at the invite entry.
     */
    private void showShareGuide() {
        // The flag is written before the guide starts, so the guide opens at most once for these
        // stored preferences, even if it is closed early.
        if (SpUtils.getBoolean(context, "SHARE_GUIDE_SHOWN")) {
            return;
        }
        SpUtils.put(context, "SHARE_GUIDE_SHOWN", true);
        // Sends the invite entry's window position (x, y) and its size as extras. Before that view
        // is laid out, these values are zeros.
        int[] loc = new int[2];
        pivInviteFriend.getLocationInWindow(loc);
        startActivity(new Intent(context, FirstGuideActivity.class).putExtra("loc", loc)
                .putExtra("width", pivInviteFriend.getWidth()).putExtra("height", pivInviteFriend.getHeight()));
    }

    /**
     * Every entry needs a logged-in user; without one the login screen opens instead.
     */
    private void open(Intent intent) {
        // setClass replaces only the target component, so any extras put on the intent go along to
        // LoginActivity.
        if (!APP.isLoggedIn()) {
            intent.setClass(context, LoginActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public void setListeners() {
        // A single listener for all entries; a view id with no matching case does nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_login:
                        // Login, register and downloads start their screens directly, without the
                        // login check in open.
                        startActivity(new Intent(context, LoginActivity.class));
                        break;
                    case R.id.tv_register:
                        startActivity(new Intent(context, RegisterActivity.class));
                        break;
                    case R.id.layout_avatar:
                        open(new Intent(context, UserSettingActivity.class));
                        break;
                    case R.id.layout_setting:
                        // Carries personalInfo as the "UserData" extra, which is null until a
                        // profile request has succeeded.
                        open(new Intent(context, SettingActivity.class).putExtra("UserData", personalInfo));
                        break;
                    case R.id.icon_download:
                        startActivity(new Intent(context, DownloadListActivity.class));
                        break;
                    case R.id.rl_cridits:
                    // Both the header's credits block and the credits list item lead to the same
                    // screen.
                    case R.id.piv_my_credist:
                        open(new Intent(context, MyCreditsActivity.class));
                        break;
                    case R.id.rl_coin:
                        open(new Intent(context, RechargeActivity.class));
                        break;
                    case R.id.piv_my_wallet:
                        open(new Intent(context, WalletActivity.class));
                        break;
                    case R.id.piv_my_ondemand:
                        open(new Intent(context, MyOndemandListActivity.class));
                        break;
                    // The tab index is sent as the String "0", not an int, so the receiving screen
                    // must read it as a string extra.
                    case R.id.piv_my_order:
                        // The orders screen opens on the tab of this index, 0 being all orders.
                        open(new Intent(context, OrderActivity.class).putExtra("type", "0"));
                        break;
                    case R.id.piv_my_task:
                        open(new Intent(context, HomeworkListActivity.class));
                        break;
                    case R.id.piv_my_question_library:
                        open(new Intent(context, QuestionStoreActivity.class));
                        break;
                    case R.id.piv_my_ask:
                        open(new Intent(context, MyAskActivity.class));
                        break;
                    case R.id.piv_my_shopping_cart:
                        open(new Intent(context, ShoppingCartActivity.class));
                        break;
                    case R.id.piv_my_store:
                        open(new Intent(context, CriditsStoreMainActivity.class));
                        break;
                    case R.id.piv_invite_friend:
                        open(new Intent(context, APPShareActivity.class));
                        break;
                    case R.id.piv_rank:
                        open(new Intent(context, RankActivity.class));
                        break;
                    case R.id.piv_my_medal:
                        open(new Intent(context, HonorActivity.class));
                        break;
                    case R.id.piv_feedback:
                        open(new Intent(context, FeedbackActivity.class));
                        break;
                    case R.id.layout_message:
                        open(new Intent(context, MessageActivity.class));
                        break;
                    case R.id.layout_grade:
                        open(new Intent(context, GradeSettingActivity.class));
                        break;
                    // Reads personalInfo directly; loadUserInfo hides tvVip whenever it clears
                    // personalInfo.
                    case R.id.tv_vip:
                        // The VIP page reads the same extras the homework screen sends.
                        PersonalBean.VipBean vip = personalInfo.getVip();
                        open(new Intent(context, UserVipActivity.class).putExtra("is_vip", vip.isIs_vip())
                                .putExtra("datetime", vip.getDatetime()).putExtra("days", vip.getDays()));
                        break;
                }
            }
        };
        // Only views listed here get the listener. A view left out never fires, even if it has a
        // case in the switch above.
        View[] entries = {btnLogin, tvRegister, layoutAvatar, layoutSetting, iconDownload, rlCridits, rlCoin,
                pivMyWallet, pivMyOrder, pivMyOndemand, pivMyQuestionLibrary, pivMyTask, pivMyShoppingCart, pivMyStore, pivInviteFriend,
                pivRank, pivMyMedal, pivMyCredist, pivFeedback, layoutGrade, layoutMessage, tvVip, pivMyAsk};
        for (View entry : entries) {
            entry.setOnClickListener(listener);
        }
    }
}
