/*
 * Binds 31 views of the live course screen into LiveCourseCenterActivity's fields by id, and
 * releases them on unbind. Each lookup is optional and typed, so an id that is missing from the
 * layout leaves its field null. unbind nulls the same fields the constructor set, and it can run
 * only once.
 */
package com.valrira.student.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.util.MediaController;
import com.valrira.student.view.IconTextView;
import com.easefun.polyvsdk.video.PolyvVideoView;

public class LiveCourseCenterActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which uses it to reach the fields and then drops it.
   */
  private LiveCourseCenterActivity target;

  public LiveCourseCenterActivity_ViewBinding(LiveCourseCenterActivity target, View source) {
    this.target = target;

    // Video area: the Polyv SDK video view, then its progress bar, logo, progress row, type and
    // value labels, change row and the RelativeLayout layoutVideo.
    target.ivvVideo = Utils.findOptionalViewAsType(source, R.id.ivv_video, "field 'ivvVideo'", PolyvVideoView.class);
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.imageLogo = Utils.findOptionalViewAsType(source, R.id.image_logo, "field 'imageLogo'", ImageView.class);
    target.layoutProgress = Utils.findOptionalViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", LinearLayout.class);
    target.tvType = Utils.findOptionalViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvValue = Utils.findOptionalViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    target.layoutChange = Utils.findOptionalViewAsType(source, R.id.layout_change, "field 'layoutChange'", LinearLayout.class);
    target.layoutVideo = Utils.findOptionalViewAsType(source, R.id.layout_video, "field 'layoutVideo'", RelativeLayout.class);
    // tlTab and vpContainer are bound as plain fields, and nothing links them in this class.
    target.tlTab = Utils.findOptionalViewAsType(source, R.id.tl_tab, "field 'tlTab'", TabLayout.class);
    target.vpContainer = Utils.findOptionalViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
    target.tvOrder = Utils.findOptionalViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
    // Several field names differ from their ids: likeContainer is rl_like, shareContainer is
    // rl_share, rootView is ll_rootview and unlockContainer is fl_unlock_container. Search layouts
    // by id and the activity by field name.
    target.likeContainer = Utils.findOptionalViewAsType(source, R.id.rl_like, "field 'likeContainer'", RelativeLayout.class);
    target.tvLikeAdd = Utils.findOptionalViewAsType(source, R.id.tv_like_add, "field 'tvLikeAdd'", TextView.class);
    // itvLikeIcon and itvShareIcon use the app's IconTextView, so those ids must stay on that
    // custom class in the layout.
    target.itvLikeIcon = Utils.findOptionalViewAsType(source, R.id.itv_like_icon, "field 'itvLikeIcon'", IconTextView.class);
    target.tvLikeNum = Utils.findOptionalViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    target.shareContainer = Utils.findOptionalViewAsType(source, R.id.rl_share, "field 'shareContainer'", RelativeLayout.class);
    target.itvShareIcon = Utils.findOptionalViewAsType(source, R.id.itv_share_icon, "field 'itvShareIcon'", IconTextView.class);
    target.tvShareNum = Utils.findOptionalViewAsType(source, R.id.tv_share_num, "field 'tvShareNum'", TextView.class);
    target.llContainer = Utils.findOptionalViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.etDiscuss = Utils.findOptionalViewAsType(source, R.id.et_discuss, "field 'etDiscuss'", EditText.class);
    target.rootView = Utils.findOptionalViewAsType(source, R.id.ll_rootview, "field 'rootView'", LinearLayout.class);
    target.ivBack = Utils.findOptionalViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvVideoName = Utils.findOptionalViewAsType(source, R.id.tv_video_name, "field 'tvVideoName'", TextView.class);
    target.tvLiveTime = Utils.findOptionalViewAsType(source, R.id.tv_live_time, "field 'tvLiveTime'", TextView.class);
    target.rlNextVideo = Utils.findOptionalViewAsType(source, R.id.rl_next_video, "field 'rlNextVideo'", RelativeLayout.class);
    // Unlock group: ivUnlockBack, the FrameLayout unlockContainer and ivUnlock, followed by the
    // FrameLayout flLikeContainer and ivVideoLiked.
    target.ivUnlockBack = Utils.findOptionalViewAsType(source, R.id.iv_unlock_back, "field 'ivUnlockBack'", ImageView.class);
    target.unlockContainer = Utils.findOptionalViewAsType(source, R.id.fl_unlock_container, "field 'unlockContainer'", FrameLayout.class);
    target.ivUnlock = Utils.findOptionalViewAsType(source, R.id.iv_unlock, "field 'ivUnlock'", ImageView.class);
    target.flLikeContainer = Utils.findOptionalViewAsType(source, R.id.fl_like_container, "field 'flLikeContainer'", FrameLayout.class);
    target.ivVideoLiked = Utils.findOptionalViewAsType(source, R.id.iv_video_liked, "field 'ivVideoLiked'", ImageView.class);
    // This binds the app's own MediaController from com.valrira.student.util, not the platform widget
    // of the same name. Its id must keep that type.
    target.mediaController = Utils.findOptionalViewAsType(source, R.id.polyv_player_media_controller, "field 'mediaController'", MediaController.class);
  }

  /**
   * Clears every field the constructor set, in the same order, so the activity keeps no view
   * references afterwards. A new binding added above needs a matching null here.
   */
  @Override
  public void unbind() {
    LiveCourseCenterActivity target = this.target;
    // A second call throws, because the first one already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivvVideo = null;
    target.progressBar = null;
    target.imageLogo = null;
    target.layoutProgress = null;
    target.tvType = null;
    target.tvValue = null;
    target.layoutChange = null;
    target.layoutVideo = null;
    target.tlTab = null;
    target.vpContainer = null;
    target.tvOrder = null;
    target.likeContainer = null;
    target.tvLikeAdd = null;
    target.itvLikeIcon = null;
    target.tvLikeNum = null;
    target.shareContainer = null;
    target.itvShareIcon = null;
    target.tvShareNum = null;
    target.llContainer = null;
    target.etDiscuss = null;
    target.rootView = null;
    target.ivBack = null;
    target.tvVideoName = null;
    target.tvLiveTime = null;
    target.rlNextVideo = null;
    target.ivUnlockBack = null;
    target.unlockContainer = null;
    target.ivUnlock = null;
    target.flLikeContainer = null;
    target.ivVideoLiked = null;
    target.mediaController = null;
  }
}
