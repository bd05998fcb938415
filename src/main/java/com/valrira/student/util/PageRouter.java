package com.valrira.student.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.valrira.student.activity.VideoDetailActivity;

/**
 * 打开视频和网页
 */
public class PageRouter {

    /**
     * Opens the page at url outside the app.
     */
    public void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens an information item's link; its title, description, image and type go along as extras.
     */
    public void openInfo(Context context, String link, String title, String desc, String image, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        intent.putExtra("image", image);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 视频详情：课程 cid，从视频 vid 开始
     */
    public void openVideo(Context context, String cid, String vid) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        bundle.putString("vid", vid);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
