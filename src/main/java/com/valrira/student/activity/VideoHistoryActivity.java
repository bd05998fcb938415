/*
 * Lists the user's watched videos in a vertical RecyclerView, fetching pages from the API service
 * and appending each non-empty page. initData fetches page 1, and the scroll listener asks for
 * later pages. Tapping an item opens that video through videoHelper using the item's cid and id.
 * historyList is read by position on click, so it has to match the adapter's item order.
 */
package com.valrira.student.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvVideoHistoryAdapter;
import com.valrira.student.base.BaseActivity;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.VideoHistoryData;

import java.util.ArrayList;
import java.util.List;

import itemclick.ItemClickListener;
import listener.LoadMoreScrollListener;
import retrofit2.Call;

public class VideoHistoryActivity extends BaseActivity {
    @BindView(R.id.rv_video_history)
    RecyclerView rvVideoHistory;
    /**
     * Appended in step with the adapter, because click lookups index into it with the holder's
     * adapter position.
     */
    private List<VideoHistoryData> historyList = new ArrayList<>();
    private RvVideoHistoryAdapter adapter;
    /**
     * Shared by the RecyclerView and the load-more listener, so initView must set it before
     * initListener builds the listener.
     */
    private LinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_history;
    }


    @Override
    public void initView() {
        adapter = new RvVideoHistoryAdapter(context, historyList);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvVideoHistory.setAdapter(adapter);
        rvVideoHistory.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        loadVideoHistory(1);
    }

    @Override
    public void initListener() {
        rvVideoHistory.addOnScrollListener(new LoadMoreScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                //第1页已由initData加载
                loadVideoHistory(currentPage + 2);
            }
        });
        rvVideoHistory.addOnItemTouchListener(new ItemClickListener(rvVideoHistory) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                VideoHistoryData videoHistoryData = historyList.get(holder.getAdapterPosition());
                videoHelper.openVideo(context, videoHistoryData.getCid(), videoHistoryData.getId());
            }
        });
    }

    /**
     * 加载历史视频记录
     */
    private void loadVideoHistory(int pageIndex) {
        Call<BaseResponse<List<VideoHistoryData>>> call = apiService.getVideoHistory(pageIndex);
        call.enqueue(new HttpCallback<BaseResponse<List<VideoHistoryData>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<VideoHistoryData>>> call, BaseResponse<List<VideoHistoryData>> response) {
                List<VideoHistoryData> data = response.getData();
                // A null or empty page appends nothing and only shows a no-more-data toast.
                if(data!=null && data.size()>0){
                    historyList.addAll(data);
                    adapter.addData(data);
                }else{
                    Toast.makeText(context,"没有更多数据了",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(int code, String error) {

            }
        });
    }
}
