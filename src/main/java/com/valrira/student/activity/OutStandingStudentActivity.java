/*
 * Shows a video's ranking: the first three entries fill a top row of three slots, and the rest go
 * to a list adapter. initView looks up each slot's nickname, credits, avatar and medal views
 * inside the three children of the top row. initData then requests the ranking for the video id
 * passed in the intent and hands the entries to bindRankItem and the adapter. Page views are
 * reported to Umeng analytics on resume and pause.
 */
package com.valrira.student.activity;

import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvViedoRankAdapter;
import com.valrira.student.base.BaseActivity;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.model.VideoRankBean;
import com.icy.libhttp.model.VideoRankBean.RankBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OutStandingStudentActivity extends BaseActivity {

    @BindView(R.id.rv_videorank)
    RecyclerView rvVideorank;
    @BindView(R.id.activity_out_standing_student)
    LinearLayout activityOutStandingStudent;
    @BindView(R.id.ll_top)
    LinearLayout llTop;

    /**
     * Views for each slot of the top row, read from children 0, 1 and 2 of llTop in initView; the
     * numbers follow child order, not rank.
     */
    private ImageView rank1Medal;
    private TextView rank1Nick;
    private TextView rank1Credits;
    private ImageView rank1Avatar;
    private ImageView rank2Medal;
    private TextView rank2Nick;
    private TextView rank2Credits;
    private ImageView rank2Avatar;
    private ImageView rank3Medal;
    private TextView rank3Nick;
    private TextView rank3Credits;
    private ImageView rank3Avatar;
    private RvViedoRankAdapter rankAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_out_standing_student;
    }

    @Override
    public void initView() {
        // Each child of llTop must contain these four ids; searching inside one child keeps the
        // three slots apart even though they share ids.
        rank1Nick = (TextView) llTop.getChildAt(0).findViewById(R.id.tv_nick);
        rank1Credits = (TextView) llTop.getChildAt(0).findViewById(R.id.tv_credits);
        rank1Avatar = (ImageView) llTop.getChildAt(0).findViewById(R.id.iv_avatar);
        rank1Medal = (ImageView) llTop.getChildAt(0).findViewById(R.id.iv_medal);

        rank2Nick =(TextView) llTop.getChildAt(1).findViewById(R.id.tv_nick);
        rank2Credits = (TextView) llTop.getChildAt(1).findViewById(R.id.tv_credits);
        rank2Avatar = (ImageView) llTop.getChildAt(1).findViewById(R.id.iv_avatar);
        rank2Medal = (ImageView) llTop.getChildAt(1).findViewById(R.id.iv_medal);

        rank3Nick = (TextView) llTop.getChildAt(2).findViewById(R.id.tv_nick);
        rank3Credits  = (TextView) llTop.getChildAt(2).findViewById(R.id.tv_credits);
        rank3Avatar = (ImageView) llTop.getChildAt(2).findViewById(R.id.iv_avatar);
        rank3Medal = (ImageView) llTop.getChildAt(2).findViewById(R.id.iv_medal);

        rankAdapter = new RvViedoRankAdapter(context);
        rvVideorank.setLayoutManager(new LinearLayoutManager(context));
        rvVideorank.setAdapter(rankAdapter);
    }

    @Override
    public void initData() {

        // The caller must pass the video id as the "vid" extra, and only page 1 of the ranking is
        // requested.
        String vid = getIntent().getExtras().getString("vid");

        apiService.getVideoRankData(vid,1).enqueue(new Callback<BaseResponse<VideoRankBean>>() {
            @Override
            public void onResponse (Call<BaseResponse<VideoRankBean>>call, Response<BaseResponse<VideoRankBean>> response) {
                // A missing body or data ends silently; only a transport failure shows a toast.
                if (response.body() == null || response.body().getData() == null) {
                    return;
                }
                List<RankBean> rank = response.body().getData().getRank();
                if (rank!=null&&rank.size()!=0){
                    // The adapter receives the current user's id together with the list.
                    rankAdapter.setUserId(response.body().getData().getUser_id());
                    // Up to three entries go to the top row. For example, 5 entries fill three
                    // slots and leave 2 for the list, while 2 entries fill two slots and leave the
                    // list empty.
                    int topCount = Math.min(3, rank.size());
                    for (int i = 0; i < topCount; i++) {
                        bindRankItem(rank.get(i),i);
                    }
                    // Removing index 0 repeatedly drops the entries already shown in the top row,
                    // so the adapter's list starts at fourth place.
                    for (int i = 0; i < topCount; i++) {
                        rank.remove(0);
                    }
                    rankAdapter.setData(rank);
                    rankAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFailure(Call<BaseResponse<VideoRankBean>> call, Throwable e) {
                Toast.makeText(OutStandingStudentActivity.this,"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initListener() {

    }
    //绑定取前三名数据
    private void bindRankItem (RankBean rankBean,int position) {
        // First place goes to the second child with the gold medal, second place to the first
        // child with silver, and third to the third child with bronze. Credits are appended after
        // any text the view already holds.
        switch(position){
            case 0:
                rank2Credits.append(buildCreditsSpan(rankBean.getCredits()));
                rank2Nick.setText(rankBean.getNick());
                imageLoader.loadImage(rankBean.getAvatar(),rank2Avatar);
                imageLoader.loadImage(R.mipmap.gold_medal,rank2Medal);
                break;
            case 1:
                rank1Credits.append(buildCreditsSpan(rankBean.getCredits()));
                rank1Nick.setText(rankBean.getNick());
                imageLoader.loadImage(rankBean.getAvatar(),rank1Avatar);
                imageLoader.loadImage(R.mipmap.silver_medal,rank1Medal);
                break;
            case 2:
                rank3Credits.append(buildCreditsSpan(rankBean.getCredits()));
                rank3Nick.setText(rankBean.getNick());
                imageLoader.loadImage(rankBean.getAvatar(),rank3Avatar);
                imageLoader.loadImage(R.mipmap.bronze_medal,rank3Medal);
                break;
        }
    }
    //获取string的Span对象
    private SpannableString buildCreditsSpan(String credits){
        // The whole string is set to 15 density-independent pixels (the true flag) and bold.
        SpannableString span = new SpannableString(credits);
        span.setSpan(new AbsoluteSizeSpan(15,true),0,credits.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD),0,credits.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return span;
    }
    @Override
    public void onResume() {
        // Start on resume and end on pause use the same page name, so the two calls pair up.
        MobclickAgent.onPageStart("视频排名页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("视频排名页面");
        super.onPause();
    }
}
