/*
 * Lists the videos passed in by the caller as titles and plays a tapped one full screen when the
 * network allows. initData reads the list from the intent, copies each title into the adapter's
 * list and sets the header from the first entry. The touch listener maps a tapped row back to the
 * same index in that list and pulls the id after pl_id= from its content. It then starts the
 * player on wifi, or on mobile data only when a saved switch allows it.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.SimpleRvAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.DividerItemDecoration;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.view.TopBar;
import com.icy.libhttp.model.QrCodeVideoListData;
import com.icy.libutil.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class QrCodeVideoListActivity extends BaseActivity {
    @BindView(R.id.top_bar)
    TopBar topBar;
    @BindView(R.id.rv)
    RecyclerView rv;
    private SimpleRvAdapter adapter;
    private List<QrCodeVideoListData> videoList;
    /**
     * Kept in the same order as videoList, so a row position indexes both lists.
     */
    private List<String> titles = new ArrayList<>();
    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_code_video_list;
    }

    @Override
    public void initViews() {
        // Created here because initData fills it, so the base class has to call initViews before
        // initData.
        adapter=new SimpleRvAdapter(context,R.layout.item_rv_qrcode_videolist,titles);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        rv.addItemDecoration(new DividerItemDecoration(context, 1, DensityUtil.dp2px(context, 10.0F),
                -920583));
    }

    @Override
    public void initData() {
        // The caller must put a non-empty serializable list under this key; the header line below
        // reads element 0.
        videoList = (List<QrCodeVideoListData>) getIntent().getSerializableExtra("QrCodeVideoListData");
        for (QrCodeVideoListData videoListData:videoList) {
            String title = videoListData.getTitle();
            titles.add(title);
        }
        adapter.setData(titles);
        topBar.setTitle(videoList.get(0).getPcrName());
    }

    @Override
    public void initListeners() {
        rv.addOnItemTouchListener(new itemclick.ItemClickListener(rv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                // The layout position is used directly as the index into videoList, which matches
                // the title rows one for one.
                QrCodeVideoListData clickedVideo = videoList.get(viewHolder.getLayoutPosition());
                String content = clickedVideo.getContent();
                // The content must contain pl_id=, and the text after the first marker becomes the
                // id; for example, content ending in pl_id=abc123 yields abc123.
                String[] split = content.split("pl_id=");
                String pl_id = split[1];
                Intent intent=new Intent(context, VideoFullActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("pl_id",pl_id);
                bundle.putString("title",clickedVideo.getTitle());
                // Sharing is turned off for videos opened from this list.
                bundle.putBoolean("canShare",false);
                intent.putExtras(bundle);
                int netType= NetworkUtil.getNetworkType(context);
                // Saved choice that allows playback over mobile data.
                boolean netSwitch=prefs.SpUtils.getBoolean(context, "CARD_NET_SWITCH");
                // NetworkUtil reports -1 for no connection and 1 for wifi; every other value goes
                // to default. default is written before case 1, but Java still sends 1 to its own
                // case, and each branch ends in break.
                switch (netType){
                    case -1:
                        //无网络连接
                        Toast.makeText(context,"无网络连接",Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        //使用流量网络
                        if(netSwitch){
                            startActivity(intent);
                            Toast.makeText(context, "您正在使用流量观看", Toast.LENGTH_SHORT).show();
                        }else{
                            // Without the switch the video is not started; the dialog only offers
                            // a button that opens SettingActivity and dismisses itself.
                            new MyDailogBuilder(context)
                                    .setTitle("提示")
                                    .setMessage("当前无wifi，是否允许用流量播放")
                                    .setPositiveButton("前往设置", new MyDailogBuilder.OnPositiveClickListener() {
                                        @Override
                                        public void onClick(AlertDialog dialog) {
                                            Intent intent=new Intent(context, SettingActivity.class);
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    }).hideCancelButton()
                                    .show();
                        }
                        break;
                    case 1:
                        //使用wifi网络
                        startActivity(intent);
                        break;
                }
            }
        });

    }
}
