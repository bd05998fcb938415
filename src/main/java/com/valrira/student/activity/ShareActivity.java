/*
 * Base for screens that offer a share card dialog in two variants: a ranking card built from total
 * or weekly rank data, and an exercise-result card built from a lesson result. Each show method
 * inflates its layout, binds it through a view holder, and fills in the text and avatar. It then
 * measures the card at a fixed 290 by 350 dp and shows it in a full-screen transparent dialog.
 * setShareClickListeners wires the five platform buttons so a tap snapshots the card into a
 * bitmap, passes it to ShareUtil, logs an analytics event and closes the dialog. onActivityResult
 * hands platform results to UMShareAPI, and onPause hides the loading dialog the share taps open.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ShareUtil;
import com.valrira.student.util.BitmapUtils;
import com.icy.libhttp.model.ExcersizeResultBean;
import com.icy.libhttp.model.PersonalBean;
import com.icy.libhttp.model.RankBean;
import com.icy.libutil.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import prefs.SpUtils;

public abstract class ShareActivity extends BaseActivity {

    //分享dialog 头像、内容样式有排名页和做题页两种
    static class ShareLayoutViewHolder {
        @BindView(R.id.layout_wechat)
        LinearLayout layoutWechat;
        @BindView(R.id.layout_moment)
        LinearLayout layoutMoment;
        @BindView(R.id.layout_qq)
        LinearLayout layoutQq;
        @BindView(R.id.layout_qonze)
        LinearLayout layoutQonze;
        @BindView(R.id.layout_weibo)
        LinearLayout layoutWeibo;

    }

    static class ShareDialogViewHolder extends ShareLayoutViewHolder {
        @BindView(R.id.iv_ava)
        ImageView ivAva;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_cridits)
        TextView tvCridits;
        @BindView(R.id.tv_correct_degree)
        TextView tvCorrectDegree;
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.tv_from_rank)
        TextView tvFromRank;
        @BindView(R.id.rl_share_content)
        RelativeLayout rlShareContent;
        @BindView(R.id.tv_share_title)
        TextView tvShareTitle;
        @BindView(R.id.btn_cancel)
        TextView btnCancel;
        @BindView(R.id.iv_tag)
        ImageView ivTag;

        /**
         * ButterKnife.bind locates the binding class for this holder and fills every field here
         * plus the inherited buttons; the Unbinder it returns is not kept, so the fields stay set
         * for the holder's lifetime.
         */
        ShareDialogViewHolder(View view) {
            super();
            ButterKnife.bind(this, view);
        }
    }

    static class ShareRankViewHolder extends ShareLayoutViewHolder {

        @BindView(R.id.iv_ava)
        ImageView ivAva;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_cridits)
        TextView tvCridits;
        @BindView(R.id.tv_rank)
        TextView tvRank;
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.tv_from_rank)
        TextView tvFromRank;
        @BindView(R.id.rl_share_content)
        RelativeLayout rlShareContent;
        @BindView(R.id.tv_share_title)
        TextView tvShareTitle;
        @BindView(R.id.btn_cancel)
        TextView btnCancel;

        /**
         * Same binding path as the exercise holder, but through the rank binding class; a view
         * missing from the inflated layout throws IllegalStateException here.
         */
        ShareRankViewHolder(View view) {
            super();
            ButterKnife.bind(this, view);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the share SDK so it can complete callbacks for shares started
        // from this screen; no other result handling happens here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    // 添加分享按钮监听
    private void setShareClickListeners(ShareLayoutViewHolder holder, final AlertDialog dialog,
                                        final RelativeLayout shareLayout) {

        // All five handlers keep the same order: show the loading dialog, capture shareLayout as a
        // bitmap while the dialog is still on screen, hand it to ShareUtil, log the named event,
        // then dismiss. The QQ and Qzone handlers differ only in the seventh argument to shareToQQ
        // (1 versus 0), as do the WeChat and Moments handlers for shareToWechat; the other object
        // arguments are null, so the bitmap is the only content passed.
        holder.layoutQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingDialog("正在加载...");
                Bitmap shareBitmp = BitmapUtils.getViewBitmap(shareLayout);
                ShareUtil.shareToQQ(ShareActivity.this, null, null, 0, shareBitmp, null,
                        1, 5);
                MobclickAgent.onEvent(mContext, "QQ分享");
                dialog.dismiss();
            }
        });

        holder.layoutQonze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingDialog("正在加载...");
                Bitmap shareBitmp = BitmapUtils.getViewBitmap(shareLayout);
                ShareUtil.shareToQQ(ShareActivity.this, null, null, 0, shareBitmp, null,
                        0, 5);
                MobclickAgent.onEvent(mContext, "QQ空间分享");
                dialog.dismiss();
            }
        });

        holder.layoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingDialog("正在加载...");
                Bitmap shareBitmp = BitmapUtils.getViewBitmap(shareLayout);
                ShareUtil.shareToWeibo(ShareActivity.this, null, null, 0, shareBitmp, null,
                        5);
                MobclickAgent.onEvent(mContext, "微博分享");
                dialog.dismiss();
            }
        });

        holder.layoutWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingDialog("正在加载...");
                Bitmap shareBitmp = BitmapUtils.getViewBitmap(shareLayout);
                ShareUtil.shareToWechat(ShareActivity.this, null, null, 0, shareBitmp,
                        null, 1, 5);
                MobclickAgent.onEvent(mContext, "微信分享");
                dialog.dismiss();
            }
        });

        holder.layoutMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingDialog("正在加载...");
                Bitmap shareBitmp = BitmapUtils.getViewBitmap(shareLayout);
                ShareUtil.shareToWechat(ShareActivity.this, null, null, 0,
                        shareBitmp, null, 0, 5);
                MobclickAgent.onEvent(mContext, "朋友圈分享");
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the ranking card. isTotal chooses between the all-time getters (getBeat, getCredits,
     * getRank) and the weekly ones (getWeek_beat, getWeek_credits, getWeek_rank), and both
     * branches build the same sentence shape with the percentage highlighted.
     */
    public void showRankShareDialog(Context context, final RankBean.MyBean myBean, boolean isTotal) {
        // Inflated with no parent, so the root's layout params from XML are not applied; the
        // dialog window is sized explicitly after show().
        View view = LayoutInflater.from(context)
                .inflate(R.layout.alertdialog_share_rank, null, false);
        ShareRankViewHolder holder = new ShareRankViewHolder(view);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        String beat = null;
        int credits, rank;
        if(isTotal){
            // Worked example: a beat of 87.456 formats to "87.46", giving 我打败了全球87.46%的用户！.
            // contentNum "87.46%" runs from index 6 to 12, and that range is colored theme_orange.
            // SPAN_EXCLUSIVE_INCLUSIVE lets text appended at the end take the color, and the
            // format uses the default locale.
            beat = String.format("%.2f", myBean.getBeat());
            credits = myBean.getCredits();
            rank = myBean.getRank();
            String contentSrc = "我打败了全球" + beat + "%的用户！";
            String contentNum = beat + "%";
            int nStart = contentSrc.indexOf(contentNum);
            int nEnd = nStart + contentNum.length();
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(contentSrc);
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.theme_orange));
            spanBuilder.setSpan(span, nStart, nEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tvContent.setText(spanBuilder);
            holder.tvCridits.setText(credits + "");
            holder.tvRank.setText(rank + "");
        }else{
            // The weekly branch repeats the same steps with an 8-character prefix: a week_beat of
            // 5.0 gives "5.00%", spanning index 8 to 13.
            beat = String.format("%.2f", myBean.getWeek_beat());
            credits = myBean.getWeek_credits();
            rank = myBean.getWeek_rank();
            String contentSrc = "我本周打败了全球" + beat + "%的用户！";
            String contentNum = beat + "%";
            int nStart = contentSrc.indexOf(contentNum);
            int nEnd = nStart + contentNum.length();
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(contentSrc);
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.theme_orange));
            spanBuilder.setSpan(span, nStart, nEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tvContent.setText(spanBuilder);
            holder.tvCridits.setText(credits + "");
            holder.tvRank.setText(rank + "");
        }

        String avatarUrl;
        String nick;
        // The profile is read from stored preferences under the key USER_DATA. When nothing is
        // stored, the card falls back to a fixed placeholder nickname and an empty avatar URL, and
        // the loader still receives the fixed placeholder color.
        PersonalBean userData = (PersonalBean) SpUtils.getObject(context, "USER_DATA");
        if (userData != null) {
            avatarUrl = userData.getAvatar();
            nick = userData.getNick();
        } else {
            nick = "示例学园用户";
            avatarUrl = "";
        }
        //头像
        imageloader.ImageLoader2.getInstance().loadImage(avatarUrl, holder.ivAva, Color.parseColor("#ffccd7e1"));
        holder.userName.setText(nick);
        //测量视图，保证完全显示
        holder.rlShareContent.measure(View.MeasureSpec.makeMeasureSpec(DensityUtil.dp2px(context, 290), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(DensityUtil.dp2px(context, 350), View.MeasureSpec.EXACTLY));
        // Measuring at exactly 290 by 350 dp and laying out at the origin gives the card a real
        // size before the dialog draws it, so a share tap can capture it in full; the high-quality
        // drawing cache is turned on ahead of any capture.
        holder.rlShareContent.layout(0, 0, holder.rlShareContent.getMeasuredWidth(), holder.rlShareContent.getMeasuredHeight());
        holder.rlShareContent.setDrawingCacheEnabled(true);
        holder.rlShareContent.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        //动态显示
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_share_card);
        // The entry animation is attached to the card alone and begins when the card is first
        // drawn after show().
        holder.rlShareContent.setAnimation(animation);
        // show() must come before setContentView, because the AlertDialog installs its own layout
        // when first shown and content set earlier would be replaced. Zero padding, MATCH_PARENT
        // size and a transparent background then let the card layout fill the screen without the
        // default dialog frame.
        dialog.show();
        Window window = dialog.getWindow();
        //still set attributes for dialog after window set content view
        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Listeners are attached last, passing rlShareContent as the view each platform button
        // captures.
        setShareClickListeners(holder, dialog, holder.rlShareContent);
    }

    //做题页
    public void showQuestionResultShareDialog(Context context, boolean isFromRank,
                                              ExcersizeResultBean excersizeResultBean, String videoType) {
        // Builds the exercise-result card. isFromRank toggles the from-rank label, the lesson
        // title is shortened, the defeat percentage is highlighted in the sentence, and ex picks
        // one of five tag images.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.alertdialog_share_do_question_result, null, false);
        ShareDialogViewHolder holder = new ShareDialogViewHolder(view);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        holder.tvFromRank.setVisibility(isFromRank?View.VISIBLE:View.GONE);
        String videoTitle = excersizeResultBean.getVideo().getTitle();
        int defeat = excersizeResultBean.getDefeat();
        // Credits arrive as a String and are shown as-is, while the integer correct rate gets a %
        // suffix, so 80 shows as 80%.
        String credits = excersizeResultBean.getCredits();
        int correctDregree = excersizeResultBean.getCorrect_rate();

        // Any videoType other than exactly 课程, including null, selects the video wording.
        String lessonType = "课程".equals(videoType) ? "门课程" : "集视频";
        // Titles longer than 9 characters are cut to their first 6 plus "...", so a 12-character
        // title shows as 9 characters; titles of 7 to 9 characters are kept whole.
        if(videoTitle.length() > 9) {
            videoTitle = videoTitle.substring(0, 6) + "...";
        }

        String contentSrc = "我在《" + videoTitle + "》这" + lessonType + "中击败了全球" + defeat + "%的用户！";
        String contentNum = defeat + "%";
        // With a 6-character title and defeat 45, the sentence prefix is 20 characters long, so
        // "45%" spans 20 to 23 and is colored theme_orange.
        int nStart = contentSrc.indexOf(contentNum);
        int nEnd = nStart + contentNum.length();
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(contentSrc);
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.theme_orange));
        spanBuilder.setSpan(span, nStart, nEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.tvContent.setText(spanBuilder);

        holder.tvCridits.setText(credits);
        holder.tvCorrectDegree.setText(correctDregree + "%");
        String avatarUrl;
        String nick;
        PersonalBean userData = (PersonalBean) SpUtils.getObject(context, "USER_DATA");
        if (userData != null) {
            avatarUrl = userData.getAvatar();
            nick = userData.getNick();
        } else {
            nick = "示例学园用户";
            avatarUrl = "";
        }
        //头像
        imageloader.ImageLoader2.getInstance().loadImage(avatarUrl, holder.ivAva, Color.parseColor("#ffccd7e1"));
        holder.userName.setText(nick);
        // 5个 数组下标0~4
        int ex = excersizeResultBean.getEx();
        // ex indexes this five-entry table directly, so it must lie in 0 to 4; any other value
        // throws ArrayIndexOutOfBoundsException before the dialog is shown.
        int[] drawableId = new int[]{
          R.mipmap.share_sxyj,
          R.mipmap.share_zjzl,
          R.mipmap.share_zjkj,
          R.mipmap.share_jbpc,
          R.mipmap.share_qsws
        };
        holder.ivTag.setImageResource(drawableId[ex]);
        //测量视图，保证完全显示
        holder.rlShareContent.measure(View.MeasureSpec.makeMeasureSpec(DensityUtil.dp2px(context, 290), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(DensityUtil.dp2px(context, 350), View.MeasureSpec.EXACTLY));
        // Uses the same fixed 290 by 350 dp measure and layout as the ranking card, so both
        // variants are captured at the same size.
        holder.rlShareContent.layout(0, 0, holder.rlShareContent.getMeasuredWidth(), holder.rlShareContent.getMeasuredHeight());
        holder.rlShareContent.setDrawingCacheEnabled(true);
        holder.rlShareContent.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        //动态显示
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_share_card);
        holder.rlShareContent.setAnimation(animation);
        dialog.show();
        Window window = dialog.getWindow();
        //still set attributes for dialog after window set content view
        window.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setShareClickListeners(holder, dialog, holder.rlShareContent);
    }

    @Override
    public void onPause() {
        // Every share tap opens a loading dialog that nothing in this class closes directly;
        // hiding it on pause clears it once another activity comes to the foreground.
        hideLoadingDialog();
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
