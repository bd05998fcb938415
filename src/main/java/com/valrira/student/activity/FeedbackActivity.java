/*
 * Lists the user's submitted feedback and shows attached images full screen. initData requests
 * feedback from the API and either fills the RecyclerView adapter or shows the blank layout when
 * the count is zero. The top bar's right button opens SubmitFeedActivity, and onRestart reloads
 * the list when the user comes back. Tapping an image rebuilds the shared photoViews list,
 * refreshes the pager and shows it at the tapped index. While the pager is visible, back hides the
 * pager instead of closing the activity.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.PhotoPagerAdapter;
import com.valrira.student.adapter.RvFeedbackAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.DividerItemDecoration;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.TopBar;
import com.valrira.student.view.photoview.PhotoView;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.FeedbackBean;
import com.icy.libutil.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class FeedbackActivity extends BaseActivity implements RvFeedbackAdapter.OnImageClickListener {

    @BindView(R.id.topbar)
    TopBar topbar;
    @BindView(R.id.rv_feedback)
    RecyclerView rvFeedback;
    @BindView(R.id.icon_blank)
    IconTextView iconBlank;
    @BindView(R.id.tv_blank)
    TextView tvBlank;
    @BindView(R.id.layout_blank)
    RelativeLayout layoutBlank;
    @BindView(R.id.vp_photos)
    ViewPager vpPhotos;

    private RvFeedbackAdapter feedbackAdapter;
    /**
     * Owned jointly with photoPagerAdapter: onImageClick mutates this list, then notifies the
     * adapter.
     */
    private List<PhotoView> photoViews = new ArrayList<>();
    private PhotoPagerAdapter photoPagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        photoPagerAdapter = new PhotoPagerAdapter(photoViews);
        vpPhotos.setAdapter(photoPagerAdapter);
        feedbackAdapter = new RvFeedbackAdapter(context);
        feedbackAdapter.setOnImageClickListener(this);
        rvFeedback.setLayoutManager(new LinearLayoutManager(context));
        // The divider height of 8 dp is converted to pixels for the current screen density.
        int px8 = DensityUtil.dp2px(context, 8.0F);
        rvFeedback.addItemDecoration(new DividerItemDecoration(context, 1, px8, getResources().getColor(R.color.divider_wide)));
        rvFeedback.setAdapter(feedbackAdapter);
    }

    @Override
    public void initData() {
        apiService.getFeedback(1,10).enqueue(new HttpCallback<BaseResponse<FeedbackBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<FeedbackBean>> call, BaseResponse<FeedbackBean> response) {
                // A count of zero shows the blank layout instead of the list.
                if(response.getData().getCount()>0){
                    layoutBlank.setVisibility(View.GONE);
                    // Clearing before adding makes a reload replace the list instead of appending
                    // duplicates.
                    feedbackAdapter.clearData();
                    feedbackAdapter.addData(response.getData().getSuggest());
                    feedbackAdapter.notifyDataSetChanged();
                } else {
                    layoutBlank.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                Toast.makeText(FeedbackActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initListener() {
        topbar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FeedbackActivity.this, SubmitFeedActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads after the activity returns to the front, for example after a submission in
        // SubmitFeedActivity.
        initData();
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("FeedbackScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("FeedbackScreen");
        super.onPause();
    }

    @Override
    public void onImageClick(List<String> img_url, int index) {
        // Each tap rebuilds the viewer from scratch, so images from an earlier tap do not remain.
        photoViews.clear();
        for (String str :
                img_url) {
            PhotoView iv = new PhotoView(context);
            iv.setBackgroundColor(Color.BLACK);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iv.enable();
            iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageLoader.loadImage(str, iv);
            photoViews.add(iv);
        }
        // The adapter must be notified before setCurrentItem, otherwise the pager may not know the
        // new page count.
        photoPagerAdapter.notifyDataSetChanged();
        // Jumps straight to the tapped image without animation; with three URLs and index 2, the
        // third image opens.
        vpPhotos.setCurrentItem(index, false);
        vpPhotos.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
      // While the viewer is open, back only hides it, and a second back closes the activity.
      if(vpPhotos.getVisibility() == View.VISIBLE){
          vpPhotos.setVisibility(View.GONE);
      }else {
          super.onBackPressed();
      }
    }
}
