/*
 * Reuses the normal comment adapter unchanged, so hot comments at the top of the comment page get
 * the same rows and binding as ordinary ones.
 */
package com.valrira.student.adapter;

import android.content.Context;

import com.icy.libhttp.model.VideoCommentBeanNew;

import java.util.List;

/**
 * 视频详情界面评论页顶部的热门评论Adapter，条目与普通评论相同
 */
public class VideoDetailHotDiscussAdapter extends VideoDetailNormalDiscussAdapter {

    public VideoDetailHotDiscussAdapter(Context context, List<VideoCommentBeanNew.DataBean> data) {
        super(context, data);
    }
}
