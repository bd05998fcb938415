/*
 * Binds the video list holder's episode text, update status, download-all image, rank and share
 * icon texts, and list view from a root view, and clears them on unbind. Each lookup throws
 * through Butter Knife if its id is missing under source or the view has another type. unbind may
 * run only once.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;

public class VideoDetailActivity$VideoListHolder_ViewBinding implements Unbinder {
  private VideoDetailActivity.VideoListHolder target;

  public VideoDetailActivity$VideoListHolder_ViewBinding(VideoDetailActivity.VideoListHolder target, View source) {
    this.target = target;

    target.tvEp = Utils.findRequiredViewAsType(source, R.id.tv_ep, "field 'tvEp'", TextView.class);
    target.tvUpdateStatus = Utils.findRequiredViewAsType(source, R.id.tv_update_status, "field 'tvUpdateStatus'", TextView.class);
    target.ivDownloadAll = Utils.findRequiredViewAsType(source, R.id.iv_download_all, "field 'ivDownloadAll'", ImageView.class);
    // Rank and share are IconTextView instances even though they are named like text views, so
    // their layout ids must match that class.
    target.tvVideoRank = Utils.findRequiredViewAsType(source, R.id.tv_video_rank, "field 'tvVideoRank'", IconTextView.class);
    target.tvVideoShare = Utils.findRequiredViewAsType(source, R.id.tv_video_share, "field 'tvVideoShare'", IconTextView.class);
    target.lvVideo = Utils.findRequiredViewAsType(source, R.id.lv_video, "field 'lvVideo'", ListView.class);
  }

  @Override
  public void unbind() {
    VideoDetailActivity.VideoListHolder target = this.target;
    // A null target means unbind already ran, and repeating it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvEp = null;
    target.tvUpdateStatus = null;
    target.ivDownloadAll = null;
    target.tvVideoRank = null;
    target.tvVideoShare = null;
    target.lvVideo = null;

    this.target = null;
  }
}
