/*
 * Lets the user pick which storage volume video downloads go to. onCreate reads the saved storage
 * id from the "Storage" preferences and lists the volumes returned by StorageHelper in a ListView.
 * A row tap writes that volume's path and id back to the same preferences and points the Polyv SDK
 * download directory at a fixed subfolder of it. The inner adapter draws each volume's name,
 * sizes, a usage bar and a check mark. Until the first tap it marks the row whose id matches the
 * saved one, and after that it marks the tapped position.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.StorageHelper;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.List;

/**
 * 设置下载路径页面
 */
public class SetDownloadPath extends OldBaseActivity {
    private TextView backIconView ;
    private TextView titleView ;
    private Typeface iconTypeface ;
    private ListView storageListView ;
    private List<StorageHelper.StorageInfo> storages ;
    private StorageAdapter adapter ;
    /**
     * Read by the adapter. While it is 0 the check mark follows storageId, and once any row has
     * been tapped it follows the adapter's selectedPosition instead.
     */
    private int selectCount = 0 ;//记录是否选择过存储位置
    /**
     * Id saved by an earlier visit, or 0 when none was saved. It marks the initial row, and taps
     * never change it because they write only to preferences.
     */
    private int storageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepath) ;
        // Reports the activity start to the Umeng push agent.
        PushAgent.getInstance(this).onAppStart();

        SharedPreferences sp = getSharedPreferences("Storage", MODE_PRIVATE);
        // Read once here, so the preselected mark reflects the choice stored before this screen
        // opened.
        storageId = sp.getInt("StorageId", 0);

        // The back icon text is drawn with this asset font.
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        backIconView = (TextView)findViewById(R.id.icon_back) ;
        backIconView.setTypeface(iconTypeface);
        titleView = (TextView)findViewById(R.id.tv_title);
        titleView.setText("修改下载路径");

        backIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        storageListView = (ListView)findViewById(R.id.listView_storage) ;
        // The same list backs the adapter, so a click position indexes storages exactly as it
        // indexes the rows.
        storages = StorageHelper.getStorageList(this) ;
        adapter = new StorageAdapter(this,storages) ;
        storageListView.setAdapter(adapter);
        storageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = storages.get(position).path ;
                int storageId = storages.get(position).id ;

                // Path and id are stored together, and commit writes synchronously, so any later
                // read of "Storage" sees both new values at once.
                SharedPreferences sp = getSharedPreferences("Storage",MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("path", path);
                editor.putInt("StorageId",storageId);
                editor.commit();

                // Downloads go to the volume path plus /cjkt/VideoDownload; a path of
                // /storage/sdcard1, for example, gives /storage/sdcard1/cjkt/VideoDownload.
                PolyvSDKClient.getInstance().setDownloadDir(new File(path + "/cjkt/VideoDownload"));
                // Any tap, even on the row already marked, switches the adapter from id-based to
                // position-based marking.
                selectCount++;
                adapter.setSelectedPosition(position);
            }
        });
    }

    @Override
    public void onResume() {
        // Start and end use the same page name, so the analytics visit is paired across resume and
        // pause.
        MobclickAgent.onPageStart("设置下载路径页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("设置下载路径页面");
        super.onPause();

    }


    /* 展示存储空间的listview的adapter */
    private class StorageAdapter extends ArrayAdapter<StorageHelper.StorageInfo>   {


        /**
         * Position of the last tapped row. It starts at 100 and is consulted only once selectCount
         * is above 0, which happens after a tap has set it.
         */
        private int selectedPosition = 100 ;

        public StorageAdapter(Context context,List<StorageHelper.StorageInfo> list) {
            // Resource id 0 is passed because getView inflates its own row layout.
            super(context,0,list);
        }

        /**
         * Skips notifyDataSetChanged when the same row is tapped again, so repeat taps do not
         * redraw the list.
         */
        public void setSelectedPosition(int position){
            if(position!=selectedPosition){
                selectedPosition=position;
                notifyDataSetChanged();
            }

        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder ;
            // Rows are recycled. A new view caches its child views in a ViewHolder tag, and a
            // reused view reads them back, which saves the lookups on every bind.
            if(convertView==null){
                mHolder = new ViewHolder() ;
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.adapter_list_storage,null) ;
                mHolder.nameView = (TextView)convertView.findViewById(R.id.tv_name) ;
                mHolder.totalSizeView = (TextView)convertView.findViewById(R.id.tv_TotalSize) ;
                mHolder.availableSizeView = (TextView)convertView.findViewById(R.id.tv_AvaliableSize) ;
                mHolder.sizeBar = (ProgressBar)convertView.findViewById(R.id.progressBar_size) ;
                mHolder.markView = (ImageView)convertView.findViewById(R.id.image_mark);
                convertView.setTag(mHolder);

            }else{
                mHolder = (ViewHolder) convertView.getTag() ;
            }
            mHolder.nameView.setText(getItem(position).name);
            mHolder.totalSizeView.setText("总容量："+getItem(position).totalText);
            mHolder.availableSizeView.setText("可用容量："+getItem(position).freeText);
            // Both branches set the mark on every bind because a recycled row may still carry the
            // previous row's image.
            if(selectCount>0) {
                if(selectedPosition==position)
                    mHolder.markView.setImageResource(R.drawable.geren_true);
                else mHolder.markView.setImageResource(R.drawable.geren_false);
            }else{
                if(storageId== getItem(position).id)
                    mHolder.markView.setImageResource(R.drawable.geren_true);
                else mHolder.markView.setImageResource(R.drawable.geren_false);
            }

            // Integer division gives whole megabytes, and the bar shows total minus free. With
            // 32768 MB total and 8192 MB free, max is 32768 and progress is 24576.
            long total = getItem(position).totalBytes / (1024 * 1024);
            long occupy = getItem(position).freeBytes / (1024 * 1024);
            long available = (total - occupy);
            mHolder.sizeBar.setMax((int) total);
            mHolder.sizeBar.setProgress((int) available);
            return convertView ;
        }
        private class ViewHolder {
            TextView nameView ;
            TextView totalSizeView ;
            TextView availableSizeView ;
            ProgressBar sizeBar ;
            ImageView markView;
        }
    }
}
