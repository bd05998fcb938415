/*
 * Fills a ListView of course videos, choosing one of two row layouts by VideoItem.type: 1 for
 * purchased videos, with practice progress, an exercise button and a download button, and 0 for
 * unpurchased ones, with credits and an expandable description. The download button loads the
 * Polyv video and shows a dialog of its bitrates. Picking one records a DownloadTask in
 * DownloadDatabase, starts a PolyvDownloader and posts a status-bar notification. The downloader
 * callbacks send messages to the handler field, which redraws that notification using the
 * notification fields set when the most recent download was started. Once every question is done,
 * the exercise button opens showReviewDialog instead of the practice screen.
 */
package com.valrira.student.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.activity.DownloadListActivity;
import com.valrira.student.activity.ReExerciseActivity2;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.util.ImageCache;
import com.easefun.polyvsdk.BitRateEnum;
import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.Video;

import model.DownloadTask;
import model.VideoItem;
import practice.PracticeLauncher;
import db.DownloadDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Resource id 0 is passed to super because getView inflates its own layouts and never uses
 * ArrayAdapter's default view.
 */
public class CourseListAdapter extends ArrayAdapter<VideoItem> {

    private RequestQueue requestQueue = null;
    private Context context;
    private ImageLoader imageLoader;
    private Typeface iconTypeface;
    /**
     * Taken from the Polyv SDK client in the constructor. The download button goes on only when
     * this is non-null, and every DownloadTask is created with it.
     */
    private String downloadDir;
    /**
     * Holds the download records. The bitrate dialog checks it for an existing task before
     * starting, and the progress listener moves a finished task from the downloading records to
     * the finished ones.
     */
    private DownloadDatabase downloadManager;
    /**
     * These four fields are assigned together each time a download starts and are then redrawn by
     * handler under notification id 291. All downloads share one status-bar entry, and a later
     * download takes it over.
     */
    private NotificationManager notificationManager;
    private PendingIntent notificationIntent;
    private RemoteViews notificationView;
    private Notification notification;


    public CourseListAdapter(Context context, List<VideoItem> objects) {
        super(context, 0, objects);
        requestQueue = APP.getRequestQueue();
        imageLoader = new ImageLoader(requestQueue, new ImageCache());
        iconTypeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        this.context=context;
        //获取下载路径
        downloadDir = PolyvSDKClient.getInstance().getDownloadDir().toString();
        //创建数据库对象，用于存储下载信息
        downloadManager = new DownloadDatabase(context);
    }

    /**
     * Created with no Looper argument, so it is bound to the thread that builds the adapter;
     * downloader callbacks reach the notification and the list through it. Each message carries
     * the video title: what 1 is progress with "current" and "total", 2 is success and 3 is
     * failure, and any other value is ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String vedioTitle = bundle.getString("title");
            switch (msg.what) {
                case 1:
                    long current = msg.getData().getLong("current");
                    long total = msg.getData().getLong("total");
                    // Multiplies before dividing so that integer division keeps the percentage:
                    // current 512 and total 2048 give 51200 / 2048 = 25.
                    long percentInt=current*100/total;
                    notificationView.setTextViewText(R.id.tv_title, vedioTitle);
                    notificationView.setTextViewText(R.id.tv_percent, percentInt+"%");
                    // The bar uses the raw byte counts, narrowed to int, as its maximum and
                    // progress.
                    notificationView.setProgressBar(R.id.notificationProgress, (int)total, (int)current, false);
                    notificationManager.notify(291, notification);
                    break;
                case 2:
                    //更新通知栏为下载成功
                    notificationView.setTextViewText(R.id.tv_title,"《"+vedioTitle+"》下载成功");
                    notificationView.setTextViewText(R.id.tv_percent, "100%");
                    notificationView.setProgressBar(R.id.notificationProgress, 100, 100, false);
                    notificationManager.notify(291, notification);
                    Toast.makeText(context,"下载成功",Toast.LENGTH_SHORT).show();
                    // Redraws the list once a download has succeeded.
                    notifyDataSetChanged();
                    break;
                case 3:
                    notificationView.setTextViewText(R.id.tv_title,"《"+vedioTitle+"》下载失败");
                    notificationView.setTextViewText(R.id.tv_percent, "0%");
                    notificationView.setProgressBar(R.id.notificationProgress, 100, 0, false);
                    notificationManager.notify(291, notification);
                    break;
            }
        }
    };


    /**
     * Reuses convertView and its tagged ViewHolder when one is given, and otherwise inflates the
     * layout for item.type. Click listeners are set again on every call so that they capture this
     * position's item, not the one the recycled row showed before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        final VideoItem item = getItem(position);
        switch (item.type) {
            case 1://已购视频
                if (convertView == null) {
                    viewHolder=new ViewHolder();
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_video_havebuy, null);
                    viewHolder.title = (TextView) convertView.findViewById(R.id.textView_myCourse_title);
                    viewHolder.precision = (TextView) convertView.findViewById(R.id.textView_myCourse_precision);
                    viewHolder.beatNum = (TextView) convertView.findViewById(R.id.tv_beatnum);
                    viewHolder.exerciseText = (TextView) convertView.findViewById(R.id.tv_exercise);
                    viewHolder.subProgress = (TextView) convertView.findViewById(R.id.textView_myCourse_subProgress);
                    viewHolder.precisionIcon = (TextView) convertView.findViewById(R.id.textView_myCourse_precisionIcon);
                    viewHolder.precisionIcon.setTypeface(iconTypeface);
                    viewHolder.creditsIcon = (TextView) convertView.findViewById(R.id.icon_cridits);
                    viewHolder.creditsIcon.setTypeface(iconTypeface);
                    viewHolder.doExerciseIcon = (TextView) convertView.findViewById(R.id.icon_doexercise);
                    viewHolder.doExerciseIcon.setTypeface(iconTypeface);
                    viewHolder.downloadIcon = (TextView) convertView.findViewById(R.id.icon_download);
                    viewHolder.downloadIcon.setTypeface(iconTypeface);
                    viewHolder.exerciseButton = (RelativeLayout) convertView.findViewById(R.id.btn_exercise);
                    viewHolder.downloadButton = (RelativeLayout) convertView.findViewById(R.id.btn_download);
                    viewHolder.picture = (NetworkImageView) convertView.findViewById(R.id.imageView_myCourse_pic);
                    viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar_myCourse_sub);
                    viewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.layout_content);
                    convertView.setTag(viewHolder);

                }else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                viewHolder.title.setText(item.title);
                // Accuracy and beat percent are shown as given with "%" appended. This layout
                // takes credits from item.score, while the unpurchased layout uses item.credits.
                viewHolder.precision.setText("准确率：" + item.accuracy + "%");
                viewHolder.beatNum.setText("积分：" + item.score + "，击败了全国" + item.beatPercent + "%的用户");
                viewHolder.picture.setImageUrl(item.imageUrl, imageLoader);
                // The bar's range is the question count and its fill is the answered count: 3 done
                // out of 10 fills 30% and shows "3/10".
                viewHolder.progressBar.setMax(item.questionCount);
                viewHolder.progressBar.setProgress(item.doneCount);
                viewHolder.subProgress.setText(item.doneCount + "/" + item.questionCount);
                viewHolder.exerciseText.setText("做题（" + item.doneCount + "/" + item.questionCount + ")");
                //点击做题按钮
                viewHolder.exerciseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While questions remain, this opens practice for the video, and vid must
                        // parse as an int. Once doneCount reaches questionCount, the review dialog
                        // is shown instead.
                        if (item.doneCount < item.questionCount){//如果还有没做的题
                                //启动做题界面
                                String vid = item.vid;
                                PracticeLauncher.getInstance().openExercise(context,Integer.parseInt(vid),"视频");
                        }else {
                            //做完了
                            showReviewDialog(item.vid);
                        }
                    }
                });
                //点击下载按钮
                viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("===>","点了"+item.polyvVid);
                        //检测路径是否存在，如果不存在需要提示去去填写路径
                        if (downloadDir!=null){
                            Video.loadVideo(item.polyvVid, new Video.OnVideoLoaded() {
                                @Override
                                public void onloaded(final Video video) {
                                    // A null video ends the click with no message.
                                    if(video!=null){
                                        //显示码率选择提示框
                                        int bitrateNums = video.getDfNum();
                                        //获取码率标题数组
                                        String[] bitrateArr = BitRateEnum.getBitRateNameArray(bitrateNums);
                                        //封装码率和标题，用于传递给数据适配器
                                        List<VideoItem> bitrateList = new ArrayList<VideoItem>();
                                        // getDfNum gives how many bitrates the video offers. Their
                                        // names become the titles of otherwise empty VideoItems,
                                        // so BitRateAdapter lists them in the same order.
                                        for (int i=0;i<bitrateArr.length;i++) {
                                            VideoItem videoItem=new VideoItem();
                                            videoItem.title = bitrateArr[i];
                                            bitrateList.add(videoItem);
                                        }

                                        AlertDialog.Builder builder=new AlertDialog.Builder(context);
                                        final AlertDialog dialog = builder.create();
                                        Window window= dialog.getWindow();

                                        // show() runs before setContentView so the window replaces
                                        // the dialog's default content with the custom layout, and
                                        // findViewById on the window can then reach the list. The
                                        // cast requires the context to be an Activity. Width
                                        // becomes 80% of the screen, so 1080 px gives 864.
                                        dialog.show();
                                        //将自定义的布局添加到dialog中
                                        window.setContentView(R.layout.alertdialog_singlechoice);
                                        //获取屏幕高宽
                                        Display d = ((Activity)context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                                        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
                                        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
                                        window.setAttributes(p);     //设置生效

                                        //获取列表组件，生成列表
                                        ListView listView= (ListView) window.findViewById(R.id.list_bitrate);
                                        BitRateAdapter bitRateAdapter =new BitRateAdapter(context,bitrateList);
                                        listView.setAdapter(bitRateAdapter);

                                        //添加列表的点击监听事件，如果点击，则将视频下载
                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                //根据码率，创建不同的下载任务
                                                final int bitRate = position + 1;
                                                //生成下载任务
                                                final DownloadTask task=new DownloadTask(item.polyvVid, video.getDuration(), video.getFileSize(bitRate), item.questionCount, bitRate, downloadDir, "", item.downloadExtra);
                                                task.setTitle(item.title);
                                                //判断数据库是否存在该下载
                                                if (downloadManager != null && !downloadManager.hasTask(task.getVid(), task.getBitrate())) {
                                                    //判断是否件下载的文件名重复了
                                                    if(!downloadManager.hasTask(task.getVid())) {
                                                        //如果不存在，则加入数据库
                                                        downloadManager.addTask(task);
                                                        //获取下载器
                                                        PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(item.polyvVid, bitRate);
                                                        //设置下载监听事件
                                                        downloader.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {
                                                            // The last total reported by onDownload, which
                                                            // onDownloadSuccess reuses to write the final
                                                            // progress as total of total.
                                                            private long totalSize;

                                                            @Override
                                                            public void onDownloadSuccess() {
                                                                //更新数据库中准确的下载数值
                                                                downloadManager.updateProgress(task, totalSize, totalSize);
                                                                //发送下载成功的通知
                                                                Message msg=new Message();
                                                                msg.what=2;
                                                                Bundle bundle=new Bundle();
                                                                bundle.putString("title",item.title);
                                                                msg.setData(bundle);
                                                                handler.sendMessage(msg);
                                                                // The task leaves the downloading records only after
                                                                // its progress has been written and the success
                                                                // message sent; it is then added to the finished
                                                                // ones.
                                                                downloadManager.removeDownloadingTask(task.getVid());
                                                                downloadManager.addFinishedTask(task);
                                                            }

                                                            @Override
                                                            public void onDownloadFail(PolyvDownloaderErrorReason errorReason) {
                                                                //发送下载失败的通知
                                                                Message msg=new Message();
                                                                msg.what=3;
                                                                Bundle bundle=new Bundle();
                                                                bundle.putString("title",item.title);
                                                                msg.setData(bundle);
                                                                handler.sendMessage(msg);
                                                            }

                                                            @Override
                                                            public void onDownload(long current, long total) {
                                                                // Saved so that onDownloadSuccess can record the
                                                                // exact final size; every progress report is also
                                                                // forwarded as a what 1 message.
                                                                totalSize=total;
                                                                //发送消息
                                                                Message msg=new Message();
                                                                msg.what=1;
                                                                Bundle bundle=new Bundle();
                                                                bundle.putString("title",item.title);
                                                                bundle.putLong("current",current);
                                                                bundle.putLong("total",total);
                                                                msg.setData(bundle);
                                                                handler.sendMessage(msg);
                                                            }
                                                        });
                                                        //启动下载
                                                        downloader.start();
                                                        Toast.makeText(context, "下载任务已经增加到队列", Toast.LENGTH_SHORT).show();
                                                        //添加通知栏进度条
                                                        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                                        Intent intent = new Intent(context, DownloadListActivity.class);
                                                        // Tapping the notification opens
                                                        // DownloadListActivity, and FLAG_AUTO_CANCEL removes
                                                        // the notification once it is tapped.
                                                        notificationIntent=PendingIntent.getActivity(context, 0, intent, 0);
                                                        notification = new Notification();
                                                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                                                        // The notification's content is a custom RemoteViews
                                                        // layout, which the handler later rewrites through
                                                        // notificationView and reposts with notify.
                                                        notificationView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
                                                        notification.contentView = notificationView;
                                                        notification.tickerText = "正在下载";
                                                        notification.icon = R.mipmap.icon_noty;
                                                        notification.contentIntent = notificationIntent;
                                                        Log.i("===>","开始下载");
                                                        notificationView.setTextViewText(R.id.tv_title, item.title);
                                                        notificationView.setTextViewText(R.id.tv_percent, "0%");
                                                        notificationView.setProgressBar(R.id.notificationProgress, 0, 100, false);
                                                        // Posts the starting 0% state under id 291, the same
                                                        // id every handler update uses.
                                                        notificationManager.notify(291, notification);
                                                    }else {
                                                        //如果下载的文件名重复了
                                                        ((Activity)context).runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(context, "下载任务已经增加到队列", Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                                    }
                                                } else {
                                                    //如果存在，则提醒用户
                                                    ((Activity)context).runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(context, "下载任务已经增加到队列", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }

                                                // Closes the dialog after any choice, whether or not
                                                // a download was started.
                                                dialog.dismiss();
                                            }
                                        });

                                    }
                                }
                            });
                        }else {
                            Toast.makeText(context,"未检测到可用的下载路径，请到设置中心设置正确的下载路径",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Tapping the row body opens VideoDetailActivity with the course id as "cid" and
                // the video id as "vid".
                viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String vid = item.vid;
                        Intent intent = new Intent(context, VideoDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("cid", item.cid);
                        bundle.putString("vid", vid);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                break;
            case 0://未购视频
                if (convertView == null) {
                    viewHolder=new ViewHolder();
                    // Unpurchased rows use their own layout, showing credits, question count and
                    // an expandable description instead of progress and buttons.
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_video_notbuy, null);
                    viewHolder.title = (TextView) convertView.findViewById(R.id.textView_myCourse_title);
                    viewHolder.creditsIcon = (TextView) convertView.findViewById(R.id.icon_cridits);
                    viewHolder.creditsIcon.setTypeface(iconTypeface);
                    viewHolder.creditsText = (TextView) convertView.findViewById(R.id.tv_cridits);
                    viewHolder.exerciseIcon = (TextView) convertView.findViewById(R.id.icon_exercise);
                    viewHolder.exerciseIcon.setTypeface(iconTypeface);
                    viewHolder.questionNum = (TextView) convertView.findViewById(R.id.tv_q_num);
                    viewHolder.desc = (TextView)convertView.findViewById(R.id.tv_desc);
                    viewHolder.picture = (NetworkImageView) convertView.findViewById(R.id.imageView_myCourse_pic);
                    viewHolder.notBuyLayout = (RelativeLayout) convertView.findViewById(R.id.layout_all);
                    viewHolder.expandIcon = (TextView)convertView.findViewById(R.id.icon_expand);
                    viewHolder.expandIcon.setTypeface(iconTypeface);
                    convertView.setTag(viewHolder);
                }else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                viewHolder.title.setText(item.title);
                viewHolder.creditsText.setText("积分：" + item.credits);
                viewHolder.questionNum.setText("习题：" + item.questionCount + "题");
                viewHolder.desc.setText(item.desc);
                // The description's line mode and arrow come from item.expanded, so the state
                // lives on the data item and survives row recycling.
                viewHolder.desc.setSingleLine(!item.expanded);
                viewHolder.expandIcon.setText(item.expanded ? R.string.icon_arrow_up : R.string.icon_arrow_down);
                viewHolder.picture.setImageUrl(item.imageUrl, imageLoader);
                viewHolder.notBuyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, VideoDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("cid", item.cid);
                        bundle.putString("vid", item.vid);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                viewHolder.expandIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Updates the visible views at once and flips item.expanded;
                        // notifyDataSetChanged then redraws every row from the stored flags.
                        if (!item.expanded){
                            viewHolder.desc.setSingleLine(false);
                            viewHolder.expandIcon.setText(R.string.icon_arrow_up);
                            item.expanded=true;
                        }else {
                            viewHolder.desc.setSingleLine(true);
                            viewHolder.expandIcon.setText(R.string.icon_arrow_down);
                            item.expanded=false;
                        }
                        notifyDataSetChanged();
                    }
                });
                break;
        }
        return convertView;
    }




    /**
     * Shown when every question is done. It warns that review earns no credits, and its confirm
     * button opens ReExerciseActivity2 with the video id; both buttons dismiss the dialog. As with
     * the bitrate dialog, the layout is set after show(), the context must be an Activity, and the
     * width becomes 84% of the screen, so 1000 px gives 840.
     */
    private void showReviewDialog(final String vid){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        final AlertDialog dialog = alertDialog.create();
        Window window = dialog.getWindow();
        dialog.show();
        window.setContentView(R.layout.alertdialog_notitle);
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.84); // 宽度设置为屏幕的0.84
        window.setAttributes(p); // 设置生效

        TextView info = (TextView) window.findViewById(R.id.tv_info);
        info.setText("本节题目已全部做完，复习题目将不会获得积分");
        Button sureButton = (Button) window.findViewById(R.id.btn_sure);
        sureButton.setText("去做题");
        sureButton.setTextColor(Color.rgb(0, 183, 238));
        Button cancelButton = (Button) window.findViewById(R.id.btn_cancel);

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 做复习题
                Intent intent = new Intent(context, ReExerciseActivity2.class);
                Bundle bundle = new Bundle();
                bundle.putString("vid", vid);
                intent.putExtras(bundle);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * One holder type serves both layouts. Only the fields found in the inflated layout are set,
     * and the rest stay null for that row.
     */
    private class ViewHolder{
        TextView title;
        TextView precision;
        TextView beatNum;
        TextView subProgress;
        TextView precisionIcon;
        TextView creditsIcon;
        TextView exerciseText;
        TextView creditsText;
        TextView questionNum;
        TextView desc;
        TextView exerciseIcon;
        TextView doExerciseIcon;
        TextView downloadIcon;
        TextView expandIcon;
        RelativeLayout exerciseButton;
        RelativeLayout downloadButton;
        RelativeLayout notBuyLayout;
        RelativeLayout contentLayout;
        NetworkImageView picture;
        ProgressBar progressBar;
    }

}
