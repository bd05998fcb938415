/*
 * Shows a ranking board: a top-three podium, the signed-in user's own figures and a list of
 * further rows, all filled from one GET to rank/talent. Tapping a subject title sets subject and
 * reloads, and so do onActivityCreated and a pull-down refresh after a one-second delay.
 * loadRankData builds the URL from the subject, page, pageSize and offset fields and the token
 * read from the "Login" preferences. Its response callback fills the views and hands rows from
 * index 3 onward to the adapter. The request queue is created lazily, tagged with the fragment,
 * and cancelled and dropped in onDestroyView.
 */
package com.valrira.student.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.RankAdapter2;
import com.valrira.student.adapter.SubjectTitleAdapter;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.LoginHelper;
import com.valrira.student.util.MessageJsonParser;
import com.valrira.student.view.FullyLinearLayoutManager;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.PullToRefreshView;
import com.icy.libutil.DensityUtil;
import com.squareup.picasso.Picasso;
import transform.CircleTransform;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import annotation.ViewId;
import injector.ViewInjector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh listener. Only the header refresh does work: the half-pull hook
 * is empty and onPull only logs.
 */
public class StudyRankFragment2 extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener {



    @ViewId(value = R.id.imageView_studyRank_pic)
    private ImageView studyRankPic;
    @ViewId(value = R.id.imageView_gold_avatar)
    private ImageView goldAvatar;
    @ViewId(value = R.id.imageView_silver_avatar)
    private ImageView silverAvatar;
    @ViewId(value = R.id.imageView_bronze_avatar)
    private ImageView bronzeAvatar;
    @ViewId(value = R.id.textView_silver_name)
    private TextView silverName;
    @ViewId(value = R.id.textView_silver_data)
    private TextView silverData;
    @ViewId(value = R.id.textView_gold_name)
    private TextView goldName;
    @ViewId(value = R.id.textView_gold_data)
    private TextView goldData;
    @ViewId(value = R.id.textView_bronze_name)
    private TextView bronzeName;
    @ViewId(value = R.id.textView_bronze_data)
    private TextView bronzeData;
    @ViewId(value = R.id.textView_studyRank_nick)
    private TextView nick;
    @ViewId(value = R.id.textView_studyRank_credits)
    private TextView credits;
    @ViewId(value = R.id.textView_studyRank_creditsWeekAdd)
    private TextView creditsWeekAdd;
    @ViewId(value = R.id.textView_studyRank_creditsMonthAdd)
    private TextView creditsMonthAdd;
    @ViewId(value = R.id.textView_studyRank_grade)
    private TextView grade;
    @ViewId(value = R.id.textView_studyRank_rank)
    private TextView rank;
    @ViewId(value = R.id.textView_studyRank_rankWeekAdd)
    private TextView rankWeekAdd;
    @ViewId(value = R.id.textView_studyRank_rankMonthAdd)
    private TextView rankMonthAdd;
    @ViewId(value = R.id.textView_studyRank_accuracy)
    private TextView accuracy;
    /**
     * Built in onActivityCreated over rankList. The list rows reach it later through updateData.
     */
    private RankAdapter2 adapter;
    /**
     * The list the adapter starts with; responses pass their rows through updateData and never
     * write to this list.
     */
    private List<Map<String, String>> rankList = new ArrayList<>();
    /**
     * The four login values are read from the "Login" shared preferences in onActivityCreated.
     * cookies goes into each request's Cookie header and token into the query string; a missing
     * entry stays null and is concatenated into the URL as the text "null".
     */
    private String cookies;
    private String csrfCodeKey;
    private String csrfCodeValue;
    private String token;
    @ViewId(value = R.id.mPullToRefreshView)
    private PullToRefreshView pullToRefreshView;
    @ViewId(value = R.id.ralativeLayout_theBest2)
    private RelativeLayout theBestLayout;
    @ViewId(value = R.id.layout_loading)
    private FrameLayout loadingLayout;

    private AlertDialog dialog;
    private RecyclerView recyclerView;

    @ViewId(value = R.id.view_pager)
    private ViewPager viewPager;
    private List<Map<String, String>> cachedList = new ArrayList<>();
    private List<Map<String, String>> tempList = new ArrayList<>();
    /**
     * Sent as the subject query parameter. -1 asks for the overall board; title taps set 1 to 5 or
     * 7.
     */
    private int subject = -1;
    /**
     * page, pageSize and offset go straight into the query string. The defaults 1, 30 and 0 are
     * the first-page values that the handler's case 0 restores.
     */
    private int page = 1;
    private int pageSize = 30;
    private int offset = 0;
    /**
     * Shared by every load of this fragment; onDestroyView stops it and sets it to null, and
     * loadRankData makes a new one when needed.
     */
    private RequestQueue mQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mQueue != null) {
            mQueue.cancelAll(this);
            mQueue.stop();
            mQueue = null;
        }
    }


    private MagicIndicator magicIndicator;
    /**
     * Seven titles. A title's index picks both the pager page and, through the click switch below,
     * the subject code.
     */
    private static final String[] TITLES = {"总排行", "语文", "数学", "英语", "物理", "化学",
            "高中数学"};
    private List<String> titles = Arrays.asList(TITLES);
    /**
     * Pager adapter over the same title list, so pager pages and indicator titles line up one to
     * one.
     */
    private SubjectTitleAdapter titleAdapter = new SubjectTitleAdapter(titles);

    /**
     * Needs magicIndicator and viewPager already set, so onCreateView calls it only after
     * injection and the findViewById lookup.
     */
    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.parseColor("#f9f9fa"));
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(
                new CommonNavigatorAdapter() {

                    @Override
                    public int getCount() {
                        return titles.size();
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, final int position) {
                        // The title blends from gray to blue as the pager moves toward its page.
                        SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                        simplePagerTitleView.setNormalColor(Color.GRAY);
                        simplePagerTitleView.setSelectedColor(Color.parseColor("#1897eb"));
                        simplePagerTitleView.setText(titles.get(position));
                        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                viewPager.setCurrentItem(position);
                                // The position maps straight to subject except at the ends:
                                // position 0 sends -1 and position 6 sends 7, so subject 6 is
                                // never requested. For example, tapping the fourth title (position
                                // 3) loads subject 3.
                                switch (position) {
                                    case 0:
                                        subject = -1;
                                        break;
                                    case 1:
                                        subject = 1;
                                        break;
                                    case 2:
                                        subject = 2;
                                        break;
                                    case 3:
                                        subject = 3;
                                        break;
                                    case 4:
                                        subject = 4;
                                        break;
                                    case 5:
                                        subject = 5;
                                        break;
                                    case 6:
                                        subject = 7;
                                        break;
                                }
                                // The new board replaces the old one, and the scroll view jumps
                                // back to the podium at the top.
                                loadRankData();
                                scrollView.scrollTo(0, 0);
                            }
                        });
                        return simplePagerTitleView;
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {

                        LinePagerIndicator indicator = new LinePagerIndicator(context);
                        indicator.setMode(1);
                        // The line takes the same color as the indicator background set above, so
                        // it blends in.
                        indicator.setColors(Color.parseColor("#f9f9fa"));
                        return indicator;
                    }
                });

        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator in step with pager swipes. Only a title tap changes subject and
        // triggers a load.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @ViewId(value = R.id.scrollView_rank)
    private ScrollView scrollView;

    private Typeface typeface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_studyrank, container, false);
        // Fills the @ViewId fields. It must run before any of them is used; magicIndicator,
        // recyclerView and the loading view carry no annotation and are looked up by hand.
        ViewInjector.inject(this, rootView);
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
        viewPager.setAdapter(titleAdapter);
        initMagicIndicator();
        // Load-more at the bottom is turned off, so the header refresh is the only pull gesture
        // that reloads.
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnPullListener(this);
        pullToRefreshView.setOnPullHalfListener(this);
        // swallow clicks while the loading overlay is shown
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "iconfont/iconfont.ttf");
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_studyRank);
        // The loading animation settings are converted from dp to pixels so they look the same at
        // any screen density.
        LoadingView loadingView = (LoadingView) rootView.findViewById(R.id.loadingview);
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(0xff1997eb);
        loadingView.setOneBallColor(Color.WHITE);
        loadingView.setDistance(DensityUtil.dp2px(getActivity(), 15));
        loadingView.setMaxRadius(DensityUtil.dp2px(getActivity(), 7));
        loadingView.setMinRadius(DensityUtil.dp2px(getActivity(), 3));
        recyclerView.setHasFixedSize(true);
        // Orientation 1 is vertical, and the list is not reversed.
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(getActivity(), 1, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return rootView;
    }

    public StudyRankFragment2() {
    }

    /**
     * The login values must be read before the first loadRankData, because the URL needs the token
     * and the header needs the cookies. The adapter needs the recyclerView created in
     * onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SharedPreferences pref = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookies = pref.getString("Cookies", null);
        csrfCodeKey = pref.getString("csrf_code_key", null);
        csrfCodeValue = pref.getString("csrf_code_value", null);
        token = pref.getString("token", null);
        adapter = new RankAdapter2(getActivity(), rankList, recyclerView);
        recyclerView.setAdapter(adapter);
        // Taps do nothing, and long presses return false, so they are not consumed.
        adapter.setListener(new RankAdapter2.RankItemListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        loadRankData();
    }


    /**
     * Called only from the response path, when rankData is non-empty, so index 0 exists. It shows
     * the weekly credit and rank gains of that first entry.
     */
    private void showLevelUpDialog() {
        dialog = new AlertDialog.Builder(getActivity()).create();
        Window window = dialog.getWindow();
        // show() comes before setContentView. The AlertDialog sets up its own layout when first
        // shown and would replace content set earlier.
        dialog.show();
        window.setContentView(R.layout.alertdialog_levelup);
        getActivity().getWindowManager().getDefaultDisplay();
        window.getAttributes();


        TextView tv_ok = (TextView) window.findViewById(R.id.textView_ok);
        // These locals hide the fragment's credits and rank fields; they point at views inside the
        // dialog layout.
        TextView credits = (TextView) window.findViewById(R.id.textView_creditsup);
        TextView rank = (TextView) window.findViewById(R.id.textView_rankup);
        credits.setText    ("本周增加  : " + rankData.get(0).get("increase_credit_week") + "积分");
        rank.setText    ("本周进步  : " + rankData.get(0).get("increase_rank_week") + "名");

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

    }

    /**
     * what 0 resets paging to the first 30 rows with loadType 1 and reloads. what 1 moves to the
     * next page of 10 rows with offset 1 and loadType 2, and reloads only while page is 3 or less;
     * a later page shows a toast instead. In both cases of what 1 the adapter is then told of a
     * removal at its current item count. what 2 reloads with the paging left as it is.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    page = 1;
                    loadType = 1;
                    pageSize = 30;
                    offset = 0;
                    loadRankData();
                    break;
                case 1:
                    page++;
                    loadType = 2;
                    pageSize = 10;
                    offset = 1;
                    if (page <= 3) {
                        loadRankData();
                    } else {
                        Toast.makeText(getActivity(), "最多查看30条记录", Toast.LENGTH_SHORT).show();
                    }
                    adapter.notifyItemRemoved(adapter
                            .getItemCount());
                    break;
                case 2:
                    loadRankData();
                    break;

            }
        }

    };


    /**
     * Replaced as a whole by each successful response. Besides its podium fields, entry 0 also
     * carries the user's own avatar, nick, credits, level, rank, gains, right_percent and
     * new_visit.
     */
    protected List<Map<String, String>> rankData = new ArrayList<>();
    /**
     * A subList view over rankData, so it is only meaningful for the rankData it was cut from.
     */
    protected List<Map<String, String>> otherRanks = new ArrayList<>();

    /**
     * 1 makes the response call updateData with true; any other value passes false.
     */
    protected int loadType = 1;
    protected int pages = 1;

    /**
     * For example, subject 2 on the first page requests rank/talent with token, subject=2, page=1,
     * page_size=30 and offset=0. The two callbacks run on the main thread, where they update the
     * views directly.
     */
    private void loadRankData() {
        String rankUrl = AppConfig.serverUrl + "rank/talent?token=" + token + "&subject=" + subject + "&page=" + page + "&page_size=" + pageSize + "&offset=" + offset;
        StringRequest req = new StringRequest(Request.Method.GET,
                rankUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String code = null;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString gives "" when there is no code field, so such a reply
                            // matches neither branch and only ends the refresh.
                            code = jsonObject.optString("code");
                            if ("0".equals(code)) {
                                // Entries 0, 1 and 2 fill the gold, silver and bronze slots; a
                                // board of fewer leaves the rest of the slots empty.
                                rankData = MessageJsonParser.parseRankList(response);
                                // When the board has fewer entries than the slot needs, a null
                                // path is passed, so no avatar is loaded into that slot.
                                Picasso.with(getActivity())
                                        .load(rankData.size() > 0 ? rankData.get(0).get("r_avatar") : null)
                                        .transform(new CircleTransform())
                                        .into(goldAvatar);
                                Picasso.with(getActivity())
                                        .load(rankData.size() > 1 ? rankData.get(1).get("r_avatar") : null)
                                        .transform(new CircleTransform())
                                        .into(silverAvatar);
                                Picasso.with(getActivity())
                                        .load(rankData.size() > 2 ? rankData.get(2).get("r_avatar") : null)
                                        .transform(new CircleTransform())
                                        .into(bronzeAvatar);
                                goldName.setText(rankData.size() > 0 ? rankData.get(0).get("r_nick") : "");
                                goldData.setText(rankData.size() > 0 ? "积分" + rankData.get(0).get("r_credits") : "");
                                silverName.setText(rankData.size() > 1 ? rankData.get(1).get("r_nick") : "");
                                silverData.setText(rankData.size() > 1 ? "积分" + rankData.get(1).get("r_credits") : "");
                                bronzeName.setText(rankData.size() > 2 ? rankData.get(2).get("r_nick") : "");
                                bronzeData.setText(rankData.size() > 2 ? "积分" + rankData.get(2).get("r_credits") : "");
                                // Takes entries 3 to 29 (27 rows at most). It is a view backed by
                                // rankData, not a copy.
                                otherRanks = rankData.subList(Math.min(3, rankData.size()), Math.min(30, rankData.size()));
                                if (!rankData.isEmpty()) {
                                    // The level-up dialog needs both new_visit equal to "1" and a
                                    // weekly rank gain above zero. A gain of 0 or less shows
                                    // nothing.
                                    if ("1".equals(rankData.get(0).get("new_visit"))) {
                                        if (Integer.parseInt(rankData.get(0).get("increase_rank_week")) > 0) {
                                            showLevelUpDialog();
                                        }

                                    }
                                    Log.i("=====>", rankData + "");
                                    // These fields come from the first entry's user data, not from
                                    // the podium keys prefixed with r_.
                                    Picasso.with(getActivity())
                                            .load(rankData.get(0).get("avatar"))
                                            .transform(new CircleTransform())
                                            .into(studyRankPic);
                                    nick.setText(rankData.get(0).get("nick"));
                                    credits.setText("我的积分: " + rankData.get(0).get("credits") + "分");
                                    creditsWeekAdd.setText("本周增加: " + rankData.get(0).get("increase_credit_week") + "分");
                                    creditsMonthAdd.setText("本月增加: " + rankData.get(0).get("increase_credit_month") + "分");
                                    grade.setText("我的等级: " + rankData.get(0).get("level") + "级");
                                    rank.setText("我的排名: " + rankData.get(0).get("rank") + "名");
                                    rankWeekAdd.setText("本周进步: " + rankData.get(0).get("increase_rank_week") + "名");
                                    rankMonthAdd.setText("本月进步: " + rankData.get(0).get("increase_rank_month") + "名");
                                    accuracy.setText("正确率: " + rankData.get(0).get("right_percent") + "%");
                                }

                                // For example, with 20 parsed entries the adapter gets the 17 rows
                                // at indices 3 to 19; with 2 entries it gets an empty list.
                                if (loadType == 1) {
                                    adapter.updateData(otherRanks, true);

                                } else {
                                    adapter.updateData(otherRanks, false);
                                }

                            } else if ("40011".equals(code)) {
                                LoginHelper.handleLoginExpired(getActivity());
                            }
                            // Runs for any parsed code, so the header spinner stops even when the
                            // reply is not a success.
                            pullToRefreshView.onHeaderRefreshComplete();
                            // The podium layout is made focusable and takes focus once the data is
                            // in.
                            theBestLayout.setFocusable(true);
                            theBestLayout.setFocusableInTouchMode(true);
                            theBestLayout.requestFocus();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after every reply, parsed or not, so the overlay is hidden whenever
                        // a response arrives.
                        loadingLayout.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure keeps the previous board, shows a toast and stops both
                        // the spinner and the overlay.
                        Toast.makeText(getActivity(), "网络异常，数据加载失败！", Toast.LENGTH_SHORT).show();
                        pullToRefreshView.onHeaderRefreshComplete();
                        loadingLayout.setVisibility(View.GONE);
                    }
                })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<String,String>();
                params.put("Cookie", cookies);
                return params;
            }
        };
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getActivity());
        }
        // The tag lets onDestroyView cancel exactly this fragment's pending requests, so their
        // callbacks are not delivered after the view is gone.
        req.setTag(this);
        mQueue.add(req);

    }


    /**
     * The reload waits one second after the pull, and the spinner stops when that reload's
     * response or error arrives.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A board left in the meantime has no view to reload into.
                if (getView() != null) {
                    loadRankData();
                }
            }
        }, 1000);

    }

    @Override
    public void onPullHalf() {

    }

    @Override
    public void onPull() {
        Log.i("----->", "pull");
    }
}
