/*
 * Shows a study leaderboard: a row of subject tabs, the top three entries in gold, silver and
 * bronze slots, the signed-in user's own stats, and a list of the remaining entries. Every fetch
 * goes through loadRankData, which builds a GET URL from the shared fields subject, page, pageSize
 * and offset and fills all of these views when the response arrives. Tab clicks, pull-to-refresh
 * and the first load after onActivityCreated all call it; the handler can also change the paging
 * fields before calling it. onCreateView must run before onActivityCreated, because the adapter is
 * attached to the RecyclerView found there.
 */
package com.valrira.student.fragment;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valrira.student.adapter.InvincibleRankAdapter;
import com.valrira.student.adapter.SubjectTitleAdapter;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.LoginHelper;
import com.valrira.student.util.MessageJsonParser;
import com.valrira.student.view.FullyLinearLayoutManager;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.PullToRefreshView;
import com.icy.libutil.DensityUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.json.JSONException;
import org.json.JSONObject;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import transform.CircleTransform;
import annotation.ViewId;
import injector.ViewInjector;

public class StudyRankFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener{

    @ViewId(R.id.imageView_gold_avatar)
    private ImageView goldAvatarView;
    @ViewId(R.id.imageView_silver_avatar)
    private ImageView silverAvatarView;
    @ViewId(R.id.imageView_bronze_avatar)
    private ImageView bronzeAvatarView;
    @ViewId(R.id.textView_silver_name)
    private TextView silverNameView;
    @ViewId(R.id.textView_silver_data)
    private TextView silverDataView;

    private InvincibleRankAdapter rankListAdapter;
    private MagicIndicator magicIndicator;

    @ViewId(R.id.textView_gold_name)
    private TextView goldNameView;
    @ViewId(R.id.textView_gold_data)
    private TextView goldDataView;
    @ViewId(R.id.textView_bronze_name)
    private TextView bronzeNameView;
    @ViewId(R.id.textView_bronze_data)
    private TextView bronzeDataView;

    @ViewId(R.id.imageView_studyRank_pic)
    private ImageView studyRankPicView;
    @ViewId(R.id.textView_studyRank_nick)
    private TextView studyRankNickView;
    @ViewId(R.id.textView_studyRank_credits)
    private TextView studyRankCreditsView;
    @ViewId(R.id.textView_studyRank_creditsWeekAdd)
    private TextView studyRankCreditsWeekAddView;
    @ViewId(R.id.textView_studyRank_creditsMonthAdd)
    private TextView studyRankCreditsMonthAddView;
    @ViewId(R.id.textView_studyRank_grade)
    private TextView studyRankGradeView;
    @ViewId(R.id.textView_studyRank_rank)
    private TextView studyRankRankView;
    @ViewId(R.id.textView_studyRank_rankWeekAdd)
    private TextView studyRankRankWeekAddView;
    @ViewId(R.id.textView_studyRank_rankMonthAdd)
    private TextView studyRankRankMonthAddView;
    @ViewId(R.id.textView_studyRank_accuracy)
    private TextView studyRankAccuracyView;
    @ViewId(R.id.layout_loading)
    private FrameLayout layoutLoading;
    @ViewId(R.id.mPullToRefreshView)
    private PullToRefreshView pullToRefreshView;
    @ViewId(R.id.ralativeLayout_theBest2)
    private RelativeLayout theBestLayout;
    @ViewId(R.id.view_pager)
    private ViewPager viewPager;
    @ViewId(R.id.scrollView_rank)
    private ScrollView rankScrollView;

    /**
     * The cookie, CSRF and token values are read from the "Login" preferences in onActivityCreated
     * and stay null when a key is absent; only cookies and token are sent with requests.
     */
    private String cookies;
    private String csrfCodeKey;
    private String csrfCodeValue;
    private String token;
    private Typeface typeface;
    private RecyclerView recyclerView;
    /**
     * The adapter is built on this list; later data reaches the adapter through updateData rather
     * than through this field.
     */
    private List<Map<String, String>> rankList = new ArrayList<>();
    private List<Map<String, String>> rankListBuffer = new ArrayList<>();
    /**
     * The subject id sent to the server, set by the tab click handler; -1 is used for the first
     * tab.
     */
    private int subject = -1;
    /**
     * page, pageSize and offset go straight into the query string; the handler switches them
     * between the full-load values (1, 30, 0) and the load-more values (page + 1, 10, 1).
     */
    private int page = 1;
    private int pageSize = 30;
    private int offset = 0;
    /**
     * Created lazily by loadRankData and torn down in onDestroyView, so a view recreated later
     * gets a new queue.
     */
    private RequestQueue requestQueue;
    /**
     * Holds the whole parsed response; entry 0 feeds both the gold slot and the user's own stats
     * panel.
     */
    protected List<Map<String, String>> rankData = new ArrayList<>();
    /**
     * A subList view over rankData from index 3, replaced on each successful response.
     */
    protected List<Map<String, String>> restRankList = new ArrayList<>();
    /**
     * The tab titles, in the order used by the position-to-subject mapping in initMagicIndicator.
     */
    private static final String[] SUBJECTS = new String[]{"总排行", "语文", "数学", "英语", "物理", "化学", "高中数学"};
    private List<String> subjectTitles = Arrays.asList(SUBJECTS);
    private SubjectTitleAdapter subjectTitleAdapter = new SubjectTitleAdapter(subjectTitles);
    protected int pageFlag = 1;
    /**
     * 1 makes the next response replace the adapter data (updateData(..., true)); 2 passes false
     * instead. Only the handler changes it.
     */
    protected int refreshMode = 1;

    /**
     * Runs on the looper of the thread that creates the fragment, and routes messages 0, 1 and 2
     * to loadRankData with different paging fields.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // A full reload: it goes back to the first page of 30 with no offset.
                case 0:
                    page = 1;
                    refreshMode = 1;
                    pageSize = 30;
                    offset = 0;
                    loadRankData(); break;
                // A load-more step: it fetches 10 rows per page from offset 1.
                case 1:
                    page +=1;
                    refreshMode = 2;
                    pageSize = 10;
                    offset = 1;
                    // Pages 2 and 3 load; the message that raises page to 4 only shows the
                    // 30-record limit toast. page keeps growing with later messages, and the
                    // adapter notification below runs in both branches.
                    if (page <= 3){
                        loadRankData();
                    }else {
                        Toast.makeText(getActivity(), "最多查看30条记录", Toast.LENGTH_SHORT).show();
                    }
                        //更新Adapter中的数据
                        rankListAdapter.notifyItemRemoved(rankListAdapter.getItemCount());
                    break;
                // Reloads with whatever paging fields are currently set.
                case 2:
                    loadRankData(); break;
                default:break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
            requestQueue.stop();
            requestQueue = null;
        }
    }

    /**
     * Inflates the layout and wires the tabs, the pull-to-refresh callbacks, the loading overlay
     * and the RecyclerView. It does not fetch data or attach the list adapter; onActivityCreated
     * does both.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_studyrank, container, false);
        // The @ViewId fields are filled here; every use of them below depends on this running
        // first.
        ViewInjector.inject(this,view);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        // The pager holds only the subject titles; data comes from the tab click handler, not from
        // page swipes.
        viewPager.setAdapter(subjectTitleAdapter);
        initMagicIndicator();
        //设置是否可以上拉加载
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);

        //绑定下拉刷新，上拉刷新事件
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnPullListener(this);
        pullToRefreshView.setOnPullHalfListener(this);

        //防止点击穿透
        layoutLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //设置字体
        typeface = IconFont.getIconFontTypeface();

        // recyclerView is kept in a field so that onActivityCreated can attach the adapter to it.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_studyRank);
        LoadingView mLoadingView = (LoadingView) view.findViewById(R.id.loadingview);
        mLoadingView.setDuration(2000L);
        mLoadingView.setmTwoBallColor(0xff1997eb);
        mLoadingView.setOneBallColor(Color.WHITE);
        mLoadingView.setDistance(DensityUtil.dp2px(getActivity(),15.0F));
        mLoadingView.setMaxRadius(DensityUtil.dp2px(getActivity(), 7.0F));
        mLoadingView.setMinRadius(DensityUtil.dp2px(getActivity(),3.0F));
        // setHasFixedSize tells the RecyclerView that content changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
        //使用线性布局管理器
        final FullyLinearLayoutManager manager = new FullyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return view;
    }



    //绑定MagicIndicator
    private void initMagicIndicator() {
        // Builds one ColorTransitionPagerTitleView per title and binds the indicator to viewPager,
        // so swiping the pager moves the tab highlight as well.
        magicIndicator.setBackgroundColor(Color.parseColor("#f9f9fa"));
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return subjectTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // Each title's click listener captures its own final position, which selects both
                // the pager page and the subject id.
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);

                colorTransitionPagerTitleView.setNormalColor(0xff888888);
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#1897eb"));
                colorTransitionPagerTitleView.setText(subjectTitles.get(position));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(position);
                        // Positions 0 to 5 map to -1, 1, 2, 3, 4, 5, and position 6 maps to 7. An
                        // unmatched position leaves subject unchanged.
                        switch (position){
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

                        // The tab reload leaves page, pageSize, offset and refreshMode at whatever
                        // values they last had, and then scrolls back to the top.
                        loadRankData();
                        rankScrollView.scrollTo(0,0);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(Color.parseColor("#f9f9fa"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
    /**
     * Runs after onCreateView. It loads the saved session values, attaches the adapter with empty
     * click callbacks and starts the first fetch.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //从sp中读取cookies
        SharedPreferences preferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        // getString returns null for a missing key, and string concatenation in loadRankData then
        // writes "null" into the URL.
        cookies = preferences.getString("Cookies",null);
        csrfCodeKey = preferences.getString("csrf_code_key",null);
        csrfCodeValue = preferences.getString("csrf_code_value",null);
        token = preferences.getString("token",null);
        // The adapter receives the RecyclerView instance found in onCreateView, so that view must
        // exist before this call.
        rankListAdapter = new InvincibleRankAdapter(getActivity(), rankList, recyclerView);
        recyclerView.setAdapter(rankListAdapter);
        rankListAdapter.setListener(new InvincibleRankAdapter.InvincibleRankItemListener() {
            @Override
            public void onItemClick(View v, int position) {
            }

            @Override
            public boolean onItemLongClick(View v, int position) {
                return false;
            }
        });
        // The first fetch uses the field defaults, for example
        // subject=-1&page=1&page_size=30&offset=0.
        loadRankData();
    }

    /**
     * Sends one tagged GET request and updates every view on the main thread when the response
     * arrives. The success path fills the podium, the user's stats and the list; the error path
     * only reports the failure and ends the loading state.
     */
    private void loadRankData() {
        // With the defaults this ends in
        // "rank/god?token=<token>&subject=-1&page=1&page_size=30&offset=0".
        String url = AppConfig.serverUrl +"rank/god?token="+token+"&subject=" + subject + "&page=" + page +"&page_size="+pageSize+"&offset="+offset;
        // The queue is created lazily because onDestroyView nulls it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        //创建一个请求
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {//请求的数据是String类型，还有JSONArray,JSONObject

            @Override
            public void onResponse(String response) {
                try {
                    // A body that is not JSON throws JSONException, which skips the
                    // refresh-complete and focus steps but still hides the loading overlay.
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    // Only code "0" updates the data. "40011" is passed to LoginHelper, and any
                    // other code leaves the views as they were but still ends the refresh.
                    if ("0".equals(code)) {
                        // The parser's maps are read with r_-prefixed keys for the podium and with
                        // unprefixed keys for the stats panel.
                        rankData = MessageJsonParser.parseRankList(response);
                        Log.i("=====>", rankData + "");
                        // Entries 0, 1 and 2 fill the gold, silver and bronze slots; a board of
                        // fewer leaves the rest of the slots empty.
                        Picasso.with(getActivity()).load(rankData.size() > 0 ? rankData.get(0).get("r_avatar") : null).transform(new CircleTransform()).into(goldAvatarView);
                        Picasso.with(getActivity()).load(rankData.size() > 1 ? rankData.get(1).get("r_avatar") : null).transform(new CircleTransform()).into(silverAvatarView);
                        Picasso.with(getActivity()).load(rankData.size() > 2 ? rankData.get(2).get("r_avatar") : null).transform(new CircleTransform()).into(bronzeAvatarView);
                        goldNameView.setText(rankData.size() > 0 ? rankData.get(0).get("r_nick") : "");
                        goldDataView.setText(rankData.size() > 0 ? "答对" + rankData.get(0).get("r_rights") : "");
                        silverNameView.setText(rankData.size() > 1 ? rankData.get(1).get("r_nick") : "");
                        silverDataView.setText(rankData.size() > 1 ? "答对" + rankData.get(1).get("r_rights") : "");
                        bronzeNameView.setText(rankData.size() > 2 ? rankData.get(2).get("r_nick") : "");
                        bronzeDataView.setText(rankData.size() > 2 ? "答对" + rankData.get(2).get("r_rights") : "");
                        // Indices 3 to 29 give up to 27 rows. subList is a view backed by
                        // rankData, not a copy.
                        restRankList = rankData.subList(Math.min(3, rankData.size()), Math.min(30, rankData.size()));
                        // The stats panel is filled from entry 0 using the keys avatar, nick,
                        // credits and the rest. An empty list leaves the previous values in place.
                        if (!rankData.isEmpty()) {
                            Picasso.with(getActivity()).load(rankData.get(0).get("avatar")).transform(new CircleTransform()).into(studyRankPicView);
                            studyRankNickView.setText(rankData.get(0).get("nick"));
                            studyRankCreditsView.setText("做题积分: " + rankData.get(0).get("credits") + "分");
                            studyRankCreditsWeekAddView.setText("本周增加: " + rankData.get(0).get("increase_credit_week") + "分");
                            studyRankCreditsMonthAddView.setText("本月增加: " + rankData.get(0).get("increase_credit_month") + "分");
                            studyRankGradeView.setText("我的等级: " + rankData.get(0).get("level") + "级");
                            studyRankRankView.setText("做题排名: " + rankData.get(0).get("rank") + "名");
                            studyRankRankWeekAddView.setText("本周进步: " + rankData.get(0).get("increase_rank_week") + "名");
                            studyRankRankMonthAddView.setText("本月进步: " + rankData.get(0).get("increase_rank_month") + "名");
                            studyRankAccuracyView.setText("正确率: " + rankData.get(0).get("right_percent") + "%");
                        }
                        // Example: a full load of 10 entries gives restRankList of indices 3 to 9,
                        // so 7 rows are passed with true. With 2 entries subList(2, 2) is empty.
                        if (refreshMode == 1){
                            rankListAdapter.updateData(restRankList,true);
                        }
                        else {
                            rankListAdapter.updateData(restRankList,false);
                        }
                    } else if ("40011".equals(code)) {
                        LoginHelper.handleLoginExpired(getActivity());
                    }
                    //关闭刷新效果
                    pullToRefreshView.onHeaderRefreshComplete();
                    //让顶部布局获取焦点
                    theBestLayout.setFocusable(true);
                    // The top layout takes focus after each response.
                    theBestLayout.setFocusableInTouchMode(true);
                    theBestLayout.requestFocus();

                } catch (JSONException e) {
                    // A parse failure is only logged; the loading overlay is still hidden on the
                    // next line.
                    e.printStackTrace();
                }
                // Reached on every successful HTTP response, whatever the code field says.
                layoutLoading.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {//error是一个异常类
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or HTTP failure shows a toast, ends the pull-to-refresh and hides the
                // overlay. The list and podium keep their last data.
                Toast.makeText(getActivity(), "网络异常，数据加载失败！", Toast.LENGTH_SHORT).show();
                //关闭刷新效果
                pullToRefreshView.onHeaderRefreshComplete();
                layoutLoading.setVisibility(View.GONE);
            }
        }){
            //重写getHeaders()
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The only header sent is the stored cookie string; the CSRF values are read but
                // not added here.
                HashMap<String, String> header = new HashMap<>();
                header.put("Cookie", cookies);
                return header;
            }
        };

        //将创建的请求添加到队列中
        request.setTag(this);
        // The tag set just above is what onDestroyView cancels by.
        requestQueue.add(request);
    }
    /**
     * Waits one second on a Handler bound to the calling thread's looper and then reloads with the
     * current paging fields. The pull-to-refresh ends when that request's response or error
     * arrives.
     */
    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        //下拉刷新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A board left in the meantime has no view to reload into.
                if (getView() != null) {
                    loadRankData();
                }
            }
        }, 1000L);
    }

    /**
     * onPullHalf and onPull satisfy the listener interfaces registered in onCreateView; pulling
     * takes no action of its own.
     */
    @Override
    public void onPullHalf() {

    }

    @Override
    public void onPull() {

    }

}
