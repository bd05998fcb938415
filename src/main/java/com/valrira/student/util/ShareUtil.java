/*
 * Each public share method picks a Umeng platform from its arguments and passes the content to one
 * of two private builders. shareWeb wraps a URL, title, description and thumbnail in a UMWeb, and
 * shareImage wraps a Bitmap in a UMImage. Both give the media to a new ShareAction that carries
 * the one shared LISTENER, which turns the SDK's callbacks into EventBus posts.
 */
package com.valrira.student.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import event.Event;
import event.EventBus;

/**
 * 分享到微信、QQ、微博。scene 为 1 时分享给好友（微信好友 / QQ），为 0 时分享到朋友圈 / QQ 空间。
 * 分享结束后在事件总线上发出 Event&lt;Boolean&gt;：成功为 true，取消或失败为 false。
 */
public class ShareUtil {

    /**
     * One static listener serves every share call and keeps no per-call state, so a subscriber
     * cannot tell from the event which platform or which share it came from.
     */
    private static final UMShareListener LISTENER = new UMShareListener() {
        // Nothing is posted when a share begins; only the outcome callbacks post.
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            EventBus.getInstance().post(new Event<>(true));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            EventBus.getInstance().post(new Event<>(false));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            EventBus.getInstance().post(new Event<>(false));
        }
    };

    /**
     * Shares a web page (url) with its title, description and thumbnail image.
     */
    public static void shareToWechat(Activity activity, String title, String desc, String url, String imageUrl, int scene, int type) {
        // Only scene 1 goes to a friend; 0 and any other value go to WEIXIN_CIRCLE.
        shareWeb(activity, scene == 1 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE, title, desc, url, imageUrl);
    }

    public static void shareToQQ(Activity activity, String title, String desc, String url, String imageUrl, int scene, int type) {
        // As with WeChat, only scene 1 picks QQ, and every other value picks QZONE.
        shareWeb(activity, scene == 1 ? SHARE_MEDIA.QQ : SHARE_MEDIA.QZONE, title, desc, url, imageUrl);
    }

    public static void shareToWeibo(Activity activity, String title, String desc, String url, String imageUrl, int type) {
        shareWeb(activity, SHARE_MEDIA.SINA, title, desc, url, imageUrl);
    }

    /**
     * Shares the bitmap as a picture.
     */
    public static void shareToWechat(Activity activity, String title, String desc, int thumbRes, Bitmap bitmap, String url, int scene, int type) {
        shareImage(activity, scene == 1 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE, bitmap);
    }

    public static void shareToQQ(Activity activity, String title, String desc, int thumbRes, Bitmap bitmap, String url, int scene, int type) {
        shareImage(activity, scene == 1 ? SHARE_MEDIA.QQ : SHARE_MEDIA.QZONE, bitmap);
    }

    public static void shareToWeibo(Activity activity, String title, String desc, int thumbRes, Bitmap bitmap, String url, int type) {
        shareImage(activity, SHARE_MEDIA.SINA, bitmap);
    }

    private static void shareWeb(Activity activity, SHARE_MEDIA platform, String title, String desc, String url, String imageUrl) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(desc);
        // The thumbnail is a UMImage built from the imageUrl string, not from a local resource.
        web.setThumb(new UMImage(activity, imageUrl));
        // The callback is set before share(), so the outcome of this share reaches LISTENER.
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(LISTENER).share();
    }

    private static void shareImage(Activity activity, SHARE_MEDIA platform, Bitmap bitmap) {
        // The bitmap becomes the whole shared content; title, description and URL are not
        // attached.
        new ShareAction(activity).setPlatform(platform).withMedia(new UMImage(activity, bitmap)).setCallback(LISTENER).share();
    }
}
