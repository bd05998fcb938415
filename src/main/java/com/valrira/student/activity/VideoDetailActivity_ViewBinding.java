/*
 * Binds the video detail screen's views from the activity's root view into its fields and nulls
 * them on unbind. These views cover the player, playback overlays, tab pager, purchase bar and
 * price texts. Each required lookup goes through Butter Knife, which throws when an id is absent
 * under source or the view is not of the requested class, naming the field in the message. The
 * activity's view fields are valid only between the constructor and unbind, and unbind may be
 * called only once.
 */
package com.valrira.student.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.util.MediaController;
import com.valrira.student.view.TabLayout.TabLayout;
import com.easefun.polyvsdk.video.PolyvVideoView;

public class VideoDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled, null after unbind.
   */
  private VideoDetailActivity target;

  public VideoDetailActivity_ViewBinding(VideoDetailActivity target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.ll_rootview, "field 'rootView'", LinearLayout.class);
    // videoview must be a PolyvVideoView in the layout, the player view from the Polyv SDK.
    target.videoview = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoview'", PolyvVideoView.class);
    // Player overlay views: progress display, type and value texts, change layout, back icon, and
    // the replay, share and exercise actions.
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", LinearLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    target.layoutChange = Utils.findRequiredViewAsType(source, R.id.layout_change, "field 'layoutChange'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.llReplay = Utils.findRequiredViewAsType(source, R.id.ll_replay, "field 'llReplay'", LinearLayout.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    target.llDoExercise = Utils.findRequiredViewAsType(source, R.id.ll_do_exercise, "field 'llDoExercise'", LinearLayout.class);
    target.llVideoContainer = Utils.findRequiredViewAsType(source, R.id.ll_video_container, "field 'llVideoContainer'", LinearLayout.class);
    // Next-video prompt: waiting-time text, next video name, play text and their container.
    target.tvWaiteTime = Utils.findRequiredViewAsType(source, R.id.tv_waite_time, "field 'tvWaiteTime'", TextView.class);
    target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvVideoName'", TextView.class);
    target.tvPlay = Utils.findRequiredViewAsType(source, R.id.tv_play, "field 'tvPlay'", TextView.class);
    target.rlNextVideo = Utils.findRequiredViewAsType(source, R.id.rl_next_video, "field 'rlNextVideo'", RelativeLayout.class);
    target.layoutVideo = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'layoutVideo'", RelativeLayout.class);
    // The tab strip is the app's own TabLayout class, paired with the ViewPager on the next line.
    target.tlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tlTab'", TabLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
    // Purchase area: add-to-cart button, button layout and price texts.
    target.btnAddcart = Utils.findRequiredViewAsType(source, R.id.btn_addcart, "field 'btnAddcart'", Button.class);
    target.layoutBtn = Utils.findRequiredViewAsType(source, R.id.layout_btn, "field 'layoutBtn'", LinearLayout.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    // mediaController is the app's MediaController, found under the Polyv controller id, so the
    // cast check fails if the layout uses another class there.
    target.mediaController = Utils.findRequiredViewAsType(source, R.id.polyv_player_media_controller, "field 'mediaController'", MediaController.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvCjbOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_cjb_old_price, "field 'tvCjbOldPrice'", TextView.class);
    // The old price and its line are separate views, and both are required.
    target.tvCjbOldPriceLine = Utils.findRequiredViewAsType(source, R.id.tv_cjb_old_price_line, "field 'tvCjbOldPriceLine'", TextView.class);
    target.flToBuyContainer = Utils.findRequiredViewAsType(source, R.id.fl_to_buy_container, "field 'flToBuyContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    VideoDetailActivity target = this.target;
    // Guards against a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootView = null;
    target.videoview = null;
    target.layoutProgress = null;
    target.tvType = null;
    target.tvValue = null;
    target.layoutChange = null;
    target.ivBack = null;
    target.llReplay = null;
    target.llShare = null;
    target.llDoExercise = null;
    target.llVideoContainer = null;
    target.tvWaiteTime = null;
    target.tvVideoName = null;
    target.tvPlay = null;
    target.rlNextVideo = null;
    target.layoutVideo = null;
    target.tlTab = null;
    target.vpContainer = null;
    target.btnAddcart = null;
    target.layoutBtn = null;
    target.llContainer = null;
    target.mediaController = null;
    target.tvPrice = null;
    target.tvCjbOldPrice = null;
    target.tvCjbOldPriceLine = null;
    target.flToBuyContainer = null;

    // Clearing the reference makes any later unbind throw.
    this.target = null;
  }
}
