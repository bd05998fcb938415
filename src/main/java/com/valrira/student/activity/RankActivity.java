/*
 * Shows two ranking lists, a weekly list and a total list, as two RecyclerView pages in a tabbed
 * ViewPager, under a header with the user's own avatar and nick. initViews builds both lists and
 * the pager, and initData requests page 1. Each request returns both lists at once, so one page
 * counter and one loaded flag serve both tabs. Scrolling to the end of either list first shows
 * rows already fetched but not yet displayed, and only otherwise requests the next page. The
 * header's share button and avatar act on the user's own rank data from page 1.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RankAdapter;
import com.valrira.student.adapter.ViewPagerAdapter2;
import com.valrira.student.util.DividerItemDecoration;
import com.valrira.student.util.StatusBarUtil;
import com.valrira.student.util.TabLayoutUtils;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.RankBean;

import listener.LoadMoreScrollListener;
import listener.PageChangeListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class RankActivity extends ShareActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tl)
    TabLayout tl;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.vp_activity_rank)
    ViewPager vpActivityRank;
    private RecyclerView rvWeekStar;
    private RankAdapter weekStarAdapter;
    private LinearLayoutManager weekStarLayoutManager;

    private RecyclerView rvTotalRank;
    private RankAdapter totalRankAdapter;
    private LinearLayoutManager totalRankLayoutManager;

    /**
     * Titles in page order: index 0 matches rvWeekStar and index 1 matches rvTotalRank, as they
     * are added to pageViews in initViews.
     */
    private String[] pageTitles = new String[]{"每周之星", "围观学霸"};
    /**
     * The tab shown in the pager, kept by the page change listener. loadRank reads it to refresh
     * only the visible list for pages 2 and 3.
     */
    private int currentTab = 0;
    private List<RecyclerView> pageViews;
    private List<RankBean.RankDataBean> weekStarList;//每周之星list
    private List<RankBean.RankDataBean> totalRankList;//总排行list
    /**
     * The last requested page, shared by both tabs because each response carries both lists. It
     * starts at 1 and grows by one for each network load-more.
     */
    private int pageNum = 1;
    /**
     * The user's own rank from page 1. It stays null until then, so the share button does nothing
     * before the first response.
     */
    private RankBean.MyBean myBean;

    /**
     * Busy guard for load-more. It is false while a request is in flight or before page 1 answers,
     * and true after success or error. Both tabs share it, so only one load-more runs at a time.
     */
    private boolean loaded = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rank;
    }

    @Override
    public void initViews() {
        StatusBarUtil.setTransparent(this);
        //每周之星
        pageViews = new ArrayList<>();
        // Both lists are built in code rather than in the layout, and they must exist before
        // initListeners attaches their scroll listeners.
        rvWeekStar = new RecyclerView(context);
        weekStarAdapter = new RankAdapter(context, 0);
        weekStarLayoutManager = new LinearLayoutManager(context);
        rvWeekStar.setLayoutManager(weekStarLayoutManager);
        rvWeekStar.setAdapter(weekStarAdapter);
        rvWeekStar.addItemDecoration(new DividerItemDecoration(context,
                1, 2, getResources().getColor(R.color.divider_e5)));
        pageViews.add(rvWeekStar);

        //总排行
        rvTotalRank = new RecyclerView(context);
        totalRankAdapter = new RankAdapter(context, 1);
        totalRankLayoutManager = new LinearLayoutManager(context);
        rvTotalRank.setLayoutManager(totalRankLayoutManager);
        rvTotalRank.setAdapter(totalRankAdapter);
        rvTotalRank.addItemDecoration(new DividerItemDecoration(context,
                1, 2, getResources().getColor(R.color.divider_e5)));
        pageViews.add(rvTotalRank);
        // The pager shows pageViews in list order, and setupWithViewPager builds the tabs from
        // this adapter, so pageViews and pageTitles must stay in the same order.
        ViewPagerAdapter2 pagerAdapter = new ViewPagerAdapter2(pageViews, pageTitles);
        vpActivityRank.setAdapter(pagerAdapter);
        tl.setupWithViewPager(vpActivityRank);
        TabLayoutUtils.setIndicator(context,tl);

    }

    @Override
    public void initData() {
        // pageNum is still 1 here, so the first response fills both lists and the header.
        loadRank(pageNum);
    }

    /**
     * Requests one page of rank data and merges it by page number. Page 1 replaces both lists and
     * sets the header; pages 2 and 3 append to both lists; higher pages are fetched but their rows
     * are dropped. loaded is set back to true on every outcome.
     */
    public void loadRank(final int page) {
        Log.d("TAG", "page:" + page + "   type:16843169");
        apiService.getRankBean(page).enqueue(new HttpCallback<BaseResponse<RankBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<RankBean>> call, BaseResponse<RankBean> response) {
                RankBean rankBean = response.getData();
                // A null payload is shown as no more data. loaded still becomes true below, so
                // later scrolls may request the next page again.
                if(rankBean==null){
                    Toast.makeText(RankActivity.this,"没有更多数据",Toast.LENGTH_SHORT).show();
                }else{
                    // Page 1 keeps the response lists themselves, and later pages append to them.
                    if(page==1){
                        myBean = rankBean.getMy();
                        imageLoader.loadCircleImage(myBean.getAvatar(),ivIcon, Color.parseColor("#CDD8E2"));
                        tvNick.setText(myBean.getNick());
                        weekStarAdapter.setMyRank(myBean);
                        totalRankAdapter.setMyRank(myBean);
                        weekStarList = rankBean.getWeekstar();
                        totalRankList = rankBean.getTotal_rank();
                        weekStarAdapter.setData(weekStarList);
                        totalRankAdapter.setData(totalRankList);
                    }else if(page<=3){
                        weekStarList.addAll(rankBean.getWeekstar());
                        totalRankList.addAll(rankBean.getTotal_rank());
                        if (currentTab == 0) {
                            weekStarAdapter.setData(weekStarList);
                        } else if (currentTab == 1) {
                            totalRankAdapter.setData(totalRankList);
                        }
                    }
                }
                loaded = true;
            }

            @Override
            public void onError(int errorCode, String message) {
                loaded = true;
                Log.d("TAG",message);
            }
        });
    }

    @Override
    public void initListeners() {
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until page 1 has set myBean. The dialog's boolean is false for
                // the weekly page (item 0) and true for the total page.
                if(myBean!=null){
                    if(vpActivityRank.getCurrentItem()==0){
                        showRankShareDialog(context,myBean,false);
                    }else{
                        showRankShareDialog(context,myBean,true);
                    }
                }
            }
        });
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(RankActivity.this,MyCreditsActivity.class);
                startActivity(intent);
            }
        });
        // Each scroll-end acts only when loaded is true, and clears it first, so repeated
        // callbacks during one fetch start nothing more.
        rvWeekStar.addOnScrollListener(new LoadMoreScrollListener(weekStarLayoutManager) {
            @Override
            public void onLoadMore(int position) {
                if(loaded){
                    loaded=false;
                    loadMoreWeekStar();
                }
            }
        });
        rvTotalRank.addOnScrollListener(new LoadMoreScrollListener(totalRankLayoutManager) {
            @Override
            public void onLoadMore(int position) {
                if(loaded){
                    loaded=false;
                    loadMoreTotalRank();
                }
            }
        });
        vpActivityRank.addOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
            }
        });
    }

    /**
     * Before asking for more, shows weekly rows already fetched by a request made from the other
     * tab. Only when the adapter has caught up does it advance pageNum and fetch, leaving loaded
     * false until loadRank's callback.
     */
    private void loadMoreWeekStar(){
        if(weekStarAdapter.getItemCount()<weekStarList.size()){
            weekStarAdapter.setData(weekStarList);
            loaded=true;
        }else{
            pageNum++;
            loadRank(pageNum);
        }
    }
    /**
     * Works the same way as loadMoreWeekStar but for the total list; both advance the one shared
     * pageNum.
     */
    private void loadMoreTotalRank(){
        if(totalRankAdapter.getItemCount()<totalRankList.size()){
            totalRankAdapter.setData(totalRankList);
            loaded=true;
        }else{
            pageNum++;
            loadRank(pageNum);
        }
    }
}
