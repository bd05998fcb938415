/*
 * Shows downloads in two lists read from DownloadDatabase: tasks still downloading and tasks
 * already finished, each backed by its own adapter. DownloadingAdapter binds a Polyv progress
 * listener to every row it draws. The listener's callbacks post Messages to the adapter's Handler,
 * which updates that row's progress bar, rate text and button through lists indexed by row
 * position. On success it moves the task to the finished table and rebuilds everything through
 * initData. Any code that replaces a list must call updateEmptyViews afterwards, so that the
 * section layouts and the blank page match the data.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.StorageHelper;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.view.MyListView;
import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.umeng.analytics.MobclickAgent;

import db.DownloadDatabase;
import model.DownloadTask;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class DownloadListActivity extends OldBaseActivity {
    private MyListView finishedListView;
    private Typeface iconTypeface;
    /**
     * The adapters read this field and finishedList directly rather than the lists passed to their
     * constructors, so reassigning either field changes what the matching adapter shows once it is
     * notified.
     */
    private LinkedList<DownloadTask> downloadingList;
    private LinkedList<DownloadTask> finishedList;
    private LinearLayout downloadingLayout;
    private LinearLayout finishedLayout;
    private FrameLayout blankLayout;
    private DownloadingAdapter downloadingAdapter;
    private FinishedAdapter finishedAdapter;
    /**
     * Recreated on every initData call; the handler and the delete listeners all go through
     * whichever instance is current.
     */
    private DownloadDatabase downloadManager;
    private TextView titleView;
    private MyListView downloadingListView;
    private TextView backIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloadlist);

        // initViews must run first: initData sets adapters on the list views and toggles layouts
        // that initViews looks up.
        initViews();
        initData();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // The same icon typeface is applied to the back icon here and to each row's delete icon in
        // both adapters.
        iconTypeface = IconFont.getIconFontTypeface();
        backIcon = (TextView) findView(R.id.icon_back);
        backIcon.setTypeface(iconTypeface);

        downloadingListView = (MyListView) findView(R.id.listView_downloading);
        finishedListView = (MyListView) findView(R.id.listView_download_finish);
        downloadingLayout = (LinearLayout) findView(R.id.layout_downloading);
        finishedLayout = (LinearLayout) findView(R.id.layout_download_finish);
        blankLayout = (FrameLayout) findView(R.id.layout_blank);
        titleView = (TextView) findView(R.id.tv_title);
        titleView.setText("下载列表");

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

                MobclickAgent.onEvent(DownloadListActivity.this, "downloadlist_back");
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Each call builds a new database helper, re-reads both lists and creates fresh adapters.
        // The download success handler calls this again, so the old DownloadingAdapter and its
        // per-position view lists are dropped and rebuilt from scratch.
        downloadManager = new DownloadDatabase(this);
        // 获取下载中和已下载的队列，作为listview的数据源
        downloadingList = downloadManager.getDownloadingTasks();
        downloadingAdapter = new DownloadingAdapter(this, downloadingList);
        downloadingListView.setAdapter(downloadingAdapter);
        finishedList = downloadManager.getFinishedTasks();

        finishedAdapter = new FinishedAdapter(this, finishedList);
        finishedListView.setAdapter(finishedAdapter);

        // 遍历两个队列，看是否为空，决定是否显示空白页面
        updateEmptyViews();

        // A network type of -1 is treated as offline. The dialog only informs the user; both lists
        // are still loaded and shown above.
        if (NetworkUtil.getNetworkType(this) == -1) {
            new MyDailogBuilder(DownloadListActivity.this)
                    .setMessage("当前未检测到网络，你可以观看已下载的视频")
                    .setPositiveButton("我知道了").hideCancelButton()
                    .show();
        }
    }

    /**
     * Each section is hidden when its list is null or empty. The blank page is shown only when
     * neither list has any task. Example: downloading null and finished holding 2 tasks hides the
     * downloading section, shows the finished one and hides the blank page.
     */
    private void updateEmptyViews() {
        // 设置正在下载模块的显示与否
        if (downloadingList == null || downloadingList.size() == 0) {
            downloadingLayout.setVisibility(View.GONE);
        } else {
            downloadingLayout.setVisibility(View.VISIBLE);
        }

        if (finishedList == null || finishedList.size() == 0) {
            finishedLayout.setVisibility(View.GONE);
        } else {
            finishedLayout.setVisibility(View.VISIBLE);
        }

        // The four branches together cover every null/non-null pair. In every case the blank page
        // ends up visible exactly when both lists are null or empty.
        if (downloadingList == null && finishedList == null) {
            blankLayout.setVisibility(View.VISIBLE);
        } else if (downloadingList == null && finishedList != null) {
            if (finishedList.size() != 0) {
                blankLayout.setVisibility(View.GONE);
            } else {
                blankLayout.setVisibility(View.VISIBLE);
            }
        } else if (downloadingList != null && finishedList == null) {
            if (downloadingList.size() != 0) {
                blankLayout.setVisibility(View.GONE);
            } else {
                blankLayout.setVisibility(View.VISIBLE);
            }
        } else if (downloadingList != null && finishedList != null) {
            if (downloadingList.size() == 0 && finishedList.size() == 0) {
                blankLayout.setVisibility(View.VISIBLE);
            } else {
                blankLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        // Page tracking starts here and is closed by onPageEnd in onPause, so each visible period
        // is reported as one page session.
        MobclickAgent.onPageStart("DownloadListScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("DownloadListScreen");
        super.onPause();
    }

    /**
     * 下载中的adapter
     */
    private class DownloadingAdapter extends BaseAdapter {

        private Context context = null;
        private LayoutInflater inflater = null;
        private DownloadingViewHolder holder = null;
        /**
         * progressBars, rateViews, buttons and downloadingStates are parallel lists indexed by row
         * position. They are appended to in getView only when a new row view is inflated, and the
         * handler and click listeners look up a row's widgets and state by that position.
         */
        private LinkedList<ProgressBar> progressBars = null;
        private LinkedList<TextView> rateViews = null;
        /**
         * True means the row is treated as actively downloading. The progress message sets it
         * true, success or failure sets it false, and the toggle listener flips it on each tap.
         */
        private LinkedList<Boolean> downloadingStates = null;
        private LinkedList<Button> buttons = null;
        /**
         * The no-argument Handler binds to the Looper of the thread that builds the adapter, which
         * is the UI thread in onCreate. Downloader callbacks therefore post here instead of
         * touching views. msg.what is 1 for progress, 2 for success and 3 for failure; arg1 is the
         * row position.
         */
        private Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                int position = msg.arg1;
                switch (msg.what) {
                    case 1:
                        // 这个linkedlist里面有所有的pb
                        Log.i("size", progressBars.size() + "");
                        Log.i("position", position + "");
                        long downloadSize = msg.getData().getLong("downloaded");
                        long totalSize = msg.getData().getLong("total");
                        // Multiplying before dividing keeps integer precision: 512 downloaded of
                        // 2048 gives 51200 / 2048 = 25, whereas 512 / 2048 first would give 0.
                        long downloadPosition = downloadSize * 100 / totalSize;
                        // The guard skips updates for positions whose row widgets have not been
                        // recorded in progressBars yet.
                        if (position < progressBars.size()) {
                            progressBars.get(position).setProgress((int) downloadPosition);
                            Button btn = buttons.get(position);
                            // A progress tick always shows the button as enabled with the pause
                            // label, and marks the row as downloading so the next tap stops it.
                            btn.setEnabled(true);
                            btn.setText("暂停");
                            downloadingStates.set(position, true);
                            rateViews.get(position).setText(downloadPosition + "%");
                        }

                        break;
                    case 2:
                        // 下载完成移除管理中的下载视频
                        if (position < downloadingList.size()) {
                            downloadManager.removeDownloadingTask(downloadingList.get(position).getVid());
                            downloadManager.addFinishedTask(downloadingList.get(position));
                        }
                        initData();
                        //激活重试按钮
                        Button btn = buttons.get(position);
                        btn.setEnabled(true);
                        btn.setText("开始");
                        downloadingStates.set(position, false);
                        break;
                    case 3:
                        //激活重试按钮
                        Button retryButton = buttons.get(position);
                        retryButton.setEnabled(true);
                        retryButton.setText("开始");
                        downloadingStates.set(position, false);
                        break;
                }
            }
        };

        /**
         * The list argument is not stored; the adapter always reads the activity's downloadingList
         * field, which initData or a delete can replace.
         */
        public DownloadingAdapter(Context context, LinkedList<DownloadTask> downloadingList) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.progressBars = new LinkedList<ProgressBar>();
            this.rateViews = new LinkedList<TextView>();
            this.buttons = new LinkedList<Button>();
            this.downloadingStates = new LinkedList<Boolean>();
        }

        @Override
        public int getCount() {
            // A null list yields zero rows, so the list view draws nothing instead of failing.
            return downloadingList != null ? downloadingList.size() : 0;
        }

        @Override
        public Object getItem(int arg0) {
            return downloadingList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Widgets are recorded in the parallel lists only when a row view is first inflated. A
            // recycled view keeps the index it received at inflation, and its holder is simply
            // reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_list_downloading, null);
                holder = new DownloadingViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.deleteIcon = (TextView) convertView.findViewById(R.id.icon_delete);
                holder.deleteIcon.setTypeface(iconTypeface);
                holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.progress = (ProgressBar) convertView.findViewById(R.id.progress_download);
                // progressBars never grows beyond the number of downloading tasks, even if more
                // row views get inflated.
                if (progressBars.size() < downloadingList.size()) {
                    progressBars.addLast(holder.progress);
                }
                holder.actionButton = (Button) convertView.findViewById(R.id.btn_download);
                buttons.addLast(holder.actionButton);
                holder.qNum = (TextView) convertView.findViewById(R.id.tv_q_num);
                holder.size = (TextView) convertView.findViewById(R.id.tv_size);
                holder.rate = (TextView) convertView.findViewById(R.id.tv_rate);
                rateViews.addLast(holder.rate);
                convertView.setTag(holder);
                // Every newly inflated row starts in the not-downloading state until a progress
                // message or a tap changes it.
                downloadingStates.addLast(new Boolean(false));
            } else {
                holder = (DownloadingViewHolder) convertView.getTag();
            }

            final DownloadTask task = downloadingList.get(position);
            // Duration is stored as a string and parsed as a float, then truncated: "125.7"
            // becomes 125 before formatting.
            int duration = (int) Float.parseFloat(task.getDuration());
            long totalSize = task.getSize();
            long progress = task.getProgress();
            Log.i("title", task.getTitle() + "");

            holder.title.setText(task.getTitle());
            holder.time.setText("时长：" + DateUtils.formatDurationChinese(duration));
            holder.size.setText("大小：" + StorageHelper.formatSize(totalSize));
            // Shows the percentage saved in the database until the first progress callback
            // arrives. setMax(100) matches the 0 to 100 scale the handler uses.
            holder.progress.setProgress((int) progress);
            holder.progress.setMax(100);
            holder.rate.setText(progress + "%");
            // This label is replaced straight away below, by pause or start depending on the
            // downloader's live state.
            holder.actionButton.setText("播放");
            holder.qNum.setText(task.getQNum() + "题");
            // The downloader is fetched by vid and bitrate on each bind. The listener is rebound
            // every time, so callbacks report the position this row was most recently drawn at.
            PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(task.getVid(), task.getBitrate());

            bindProgressListener(downloader, position);

            if (downloader.isDownloading()) {
                holder.actionButton.setText("暂停");
            } else {
                holder.actionButton.setText("开始");
            }

            // New listeners are created on every bind, so each one captures the task and position
            // currently shown in the recycled row.
            holder.actionButton.setOnClickListener(new ToggleClickListener(task.getVid(), task.getBitrate(), position));
            // 绑定删除点击事件
            holder.deleteIcon.setOnClickListener(new DeleteClickListener(task, position));
            return convertView;
        }

        /**
         * 绑定进度更新事件
         */
        private void bindProgressListener(PolyvDownloader downloader, final int position) {
            // Callbacks only build Messages for the handler, so view changes happen on the
            // handler's thread.
            downloader.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {

                /**
                 * 视频正在下载回调
                 * @param downloaded 已下载字节数
                 * @param total 总文件大小字节数
                 */
                @Override
                public void onDownload(long downloaded, long total) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = position;
                    Bundle data = new Bundle();
                    data.putLong("downloaded", downloaded);
                    data.putLong("total", total);
                    msg.setData(data);
                    handler.sendMessage(msg);

                    // 更新下载进度
                    long progress = 100 * downloaded / total;
                    if (position < downloadingList.size()) {
                        downloadManager.updateProgress(downloadingList.get(position), (int) progress, total);
                    }
                }

                @Override
                public void onDownloadSuccess() {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }

                @Override
                public void onDownloadFail(PolyvDownloaderErrorReason reason) {
                    Message msg = new Message();
                    msg.what = 3;
                    msg.arg1 = position;
                    // The reason type goes into msg.obj alongside the position.
                    msg.obj = reason.getType();
                    handler.sendMessage(msg);
                }
            });
        }

        /**
         * 删除点击事件
         */
        class DeleteClickListener implements View.OnClickListener {
            /**
             * The task and position are captured when the row is bound; the position is used to
             * drop the matching entry in downloadingStates.
             */
            private DownloadTask video;
            int position;

            public DeleteClickListener(DownloadTask video, int position) {
                this.video = video;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // clearPolyvDownload returns the downloader for this vid and bitrate. Only when it
                // is non-null are the file and the downloading record removed; otherwise the tap
                // has no effect.
                PolyvDownloader clearDownloader = PolyvDownloaderManager.clearPolyvDownload(video.getVid(), video.getBitrate());
                Log.i("doenloader", clearDownloader + "");
                if (clearDownloader != null) {
                    // 移除下载文件
                    clearDownloader.deleteVideo(video.getVid(), video.getBitrate());
                    // 移除下载任务，并将它从downloading状态下删除
                    downloadManager.removeDownloadingTask(video.getVid());
                    // The list is re-read so getCount reflects the removal. The state at this
                    // position is dropped so later states shift down with their tasks. Bars,
                    // buttons and rate views stay: the list keeps each row view at its position.
                    downloadingList = downloadManager.getDownloadingTasks();
                    downloadingStates.remove(position);
                    notifyDataSetChanged();
                    // Re-evaluates the sections so that deleting the last downloading task hides
                    // its section and can reveal the blank page.
                    updateEmptyViews();
                }
            }

        }

        /**
         * 开始和暂停点击事件，点击切换按钮文字
         */
        class ToggleClickListener implements View.OnClickListener {
            /**
             * Bound per row with the task's vid and bitrate and the row position. It chooses start
             * or stop from downloadingStates rather than from the downloader's own state.
             */
            private final String vid;
            private final int bitrate;
            private final int position;

            public ToggleClickListener(String vid, int bitrate, int position) {
                this.vid = vid;
                this.bitrate = bitrate;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // False means the row is idle: the label becomes pause and the downloader starts.
                // True means the row is downloading: the label becomes start and the downloader
                // stops. Both branches store the opposite of the state read here.
                boolean state = downloadingStates.get(position);
                if (!state) {
                    ((TextView) v).setText("暂停");
                    PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitrate);
                    if (downloader != null) {
                        downloader.start();
                    }
                    downloadingStates.set(position, !state);
                } else {
                    ((TextView) v).setText("开始");
                    PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitrate);
                    downloader.isDownloading();
                    if (downloader != null) {
                        downloader.stop();
                    }
                    // state is true in this branch, so the expression stores false.
                    downloadingStates.set(position, state ? false : true);
                }
            }
        }

        /**
         * Caches a row's child views in the row's tag, so a recycled view is rebound without
         * findViewById.
         */
        class DownloadingViewHolder {
            TextView title;
            TextView deleteIcon;
            TextView qNum;
            Button actionButton;
            TextView time;
            ProgressBar progress;
            TextView size;
            TextView rate;
        }
    }

    /**
     * 已下载的adapter
     */
    private class FinishedAdapter extends BaseAdapter {

        /**
         * Only the context is kept; rows come from the activity's finishedList field, which a
         * delete reloads.
         */
        private Context context;

        public FinishedAdapter(Context context, LinkedList<DownloadTask> finishedList) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return finishedList != null ? finishedList.size() : 0;
        }

        @Override
        public Object getItem(int arg0) {
            return finishedList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FinishedViewHolder holder;
            if (convertView == null) {
                holder = new FinishedViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_download_finish, null);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.size = (TextView) convertView.findViewById(R.id.tv_size);
                holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.qNum = (TextView) convertView.findViewById(R.id.tv_q_num);
                holder.deleteIcon = (TextView) convertView.findViewById(R.id.icon_delete);
                holder.deleteIcon.setTypeface(iconTypeface);
                holder.playLayout = (RelativeLayout) convertView.findViewById(R.id.layout_play);
                holder.exerciseButton = (Button) convertView.findViewById(R.id.btn_exercise);
                convertView.setTag(holder);
            } else {
                holder = (FinishedViewHolder) convertView.getTag();
            }

            final DownloadTask task = finishedList.get(position);

            holder.title.setText(task.getTitle());
            // Bytes to megabytes: 5,242,880 bytes gives 5.0, and 3,000,000 bytes gives about
            // 2.861, shown as 2.86 after the half-up rounding below.
            double fileSize = task.getSize() / 1024.0 / 1024.0;//字节数转单位m，保留两位小数
            BigDecimal sizeMb = new BigDecimal(fileSize);
            int duration = (int) Float.parseFloat(task.getDuration());

            double roundedSizeMb = sizeMb.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            holder.size.setText("大小：" + roundedSizeMb + "M");
            holder.time.setText("时长：" + DateUtils.formatDurationChinese(duration));
            holder.qNum.setText(task.getQNum() + "题");
            // 绑定删除点击事件
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete takes effect only when a downloader exists for the vid and
                    // bitrate. It removes the video file and the finished record, then re-reads
                    // the list, redraws it and updates the empty views.
                    PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(task.getVid(), task.getBitrate());
                    if (downloader != null) {
                        downloader.deleteVideo(task.getVid(), task.getBitrate());
                        downloadManager.deleteFinishedTask(task);
                        finishedList = downloadManager.getFinishedTasks();
                        notifyDataSetChanged();
                        updateEmptyViews();
                    }
                }
            });

            // 绑定播放点击事件
            holder.playLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty deadline means the course never expires and the video plays
                    // directly. Otherwise the deadline is parsed and playback starts only if it
                    // lies strictly after the current time; if not, an expiry toast is shown.
                    String deadline = task.getDeadline();
                    if (deadline != null) {
                        Log.i("deadline", deadline);
                        if (task.getDeadline().equals("")) {
                            //不过期
                            String pl_id = task.getVid();
                            String title = task.getTitle();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", title);
                            bundle.putString("pl_id", pl_id);
                            bundle.putBoolean("isFromLocal", true);
                            bundle.putBoolean("canSelectBitrate", false);
                            bundle.putBoolean("canShare", false);
                            Intent intent = new Intent(DownloadListActivity.this, VideoFullActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            // The current time is formatted and then parsed back with the same
                            // Date(String) constructor as the deadline, so both go through the
                            // same parser and the same seconds precision. Dashes in the deadline
                            // become slashes to match that slash-separated form.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            String now = sdf.format(new Date());
                            String slashedDeadline = task.getDeadline().replaceAll("-", "/");
                            Date date = new Date(slashedDeadline);
                            Date data = new Date(now);
                            // A deadline equal to the current second counts as expired, because
                            // only a positive difference allows playback.
                            if (date.getTime() - data.getTime() > 0) {
                                String pl_id = task.getVid();
                                String title = task.getTitle();
                                Bundle bundle = new Bundle();
                                bundle.putString("title", title);
                                bundle.putString("pl_id", pl_id);
                                // Every play path starts VideoFullActivity with the same title,
                                // pl_id and flags: local source, no sharing and no bitrate choice.
                                bundle.putBoolean("isFromLocal", true);
                                bundle.putBoolean("canShare", false);
                                bundle.putBoolean("canSelectBitrate", false);
                                Intent intent = new Intent(DownloadListActivity.this, VideoFullActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                Toast.makeText(DownloadListActivity.this, "您此课程已过期，请购买后重新下载", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Log.i("deadline", "不过期");
                        String pl_id = task.getVid();
                        String title = task.getTitle();
                        Bundle bundle = new Bundle();
                        bundle.putString("title", title);
                        bundle.putString("pl_id", pl_id);
                        bundle.putBoolean("isFromLocal", true);
                        bundle.putBoolean("canShare", false);
                        bundle.putBoolean("canSelectBitrate", false);
                        Intent intent = new Intent(DownloadListActivity.this, VideoFullActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });

            // 绑定做练习点击事件
            holder.exerciseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Follows the same deadline rules as the play area and opens the same
                    // VideoFullActivity. The only difference is that the empty-deadline branch
                    // also puts canShowDanmu as false.
                    String deadline = task.getDeadline();

                    if (deadline != null) {
                        Log.i("deadline", deadline);
                        if (task.getDeadline().equals("")) {
                            //不过期
                            String pl_id = task.getVid();
                            String title = task.getTitle();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", title);
                            bundle.putString("pl_id", pl_id);
                            bundle.putBoolean("isFromLocal", true);
                            bundle.putBoolean("canShare", false);
                            bundle.putBoolean("canSelectBitrate", false);
                            bundle.putBoolean("canShowDanmu", false);
                            Intent intent = new Intent(DownloadListActivity.this, VideoFullActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            String now = sdf.format(new Date());
                            String slashedDeadline = task.getDeadline().replaceAll("-", "/");
                            Date date = new Date(slashedDeadline);
                            Date data = new Date(now);
                            if (date.getTime() - data.getTime() > 0) {
                                String pl_id = task.getVid();
                                String title = task.getTitle();
                                Bundle bundle = new Bundle();
                                bundle.putString("title", title);
                                bundle.putString("pl_id", pl_id);
                                bundle.putBoolean("isFromLocal", true);
                                bundle.putBoolean("canShare", false);
                                bundle.putBoolean("canSelectBitrate", false);
                                Intent intent = new Intent(DownloadListActivity.this, VideoFullActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                Toast.makeText(DownloadListActivity.this, "您此课程已过期，请购买后重新下载", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Log.i("deadline", "不过期");
                        String pl_id = task.getVid();
                        String title = task.getTitle();
                        Bundle bundle = new Bundle();
                        bundle.putString("title", title);
                        bundle.putString("pl_id", pl_id);
                        bundle.putBoolean("isFromLocal", true);
                        bundle.putBoolean("canShare", false);
                        bundle.putBoolean("canSelectBitrate", false);
                        Intent intent = new Intent(DownloadListActivity.this, VideoFullActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        /**
         * Holds the finished row's widgets, including the play area and the exercise button, which
         * get new click listeners on every bind.
         */
        private class FinishedViewHolder {
            Button exerciseButton;
            TextView title;
            TextView time;
            TextView size;
            TextView deleteIcon;
            TextView qNum;
            RelativeLayout playLayout;
        }
    }
}
