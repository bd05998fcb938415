/*
 * Screen that shows one top-level discussion comment in a list header, with its replies below,
 * plus an input bar that is visible only when the course was bought. `initViews` builds the header
 * holder, adapter and list, and it must run before `initListeners`, which uses `headerHolder`.
 * `initData` reads the intent extras and starts the first load through `loadReplies`; scrolling to
 * the end loads further pages. Replies go to the top comment or to a tapped reply, depending on
 * `replyToId`. Keyboard visibility is inferred from root layout height changes. It works together
 * with the emoji panel through `pendingFaceShow` and the reply target reset.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.adapter.DiscussDetailListAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.FaceInputHelper;
import com.valrira.student.util.TextWidthUtil;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.TopBar;
import com.valrira.student.view.refreshview.XRefreshView;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.DiscussReplyBean;
import com.icy.libutil.ViewUtil;

import display.DisplayUtils;
import imageloader.ImageLoader2;
import helper.RichTextHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class DiscussDetailActivity extends BaseActivity implements DiscussDetailListAdapter.OnItemClickListener{

    /**
     * Shared with the adapter as the same list instance. `loadReplies`, load-more and
     * `appendReply` change it in place and then call `notifyDataSetChanged`. The header comment is
     * not in this list.
     */
    private List<DiscussReplyBean.DataBean> replyList;

    private DiscussDetailListAdapter discussAdapter;

    /**
     * When this is null, `sendReply` posts to the top comment using `parentCommentId`. Otherwise
     * it posts a sub-reply to this reply id. It is set by `setReplyTarget` and reset to null
     * whenever the panel and keyboard are both closed with empty input.
     */
    private Integer replyToId=null;//当前回复的评论id
    /**
     * Filled only by a successful `loadReplies` that returns a comment.
     */
    private Integer parentCommentId=null;//顶层评论id
    private int pageSize=20;
    /**
     * Page numbers are 1-based. Refresh resets the page to 1, and load-more increments it before
     * the request and decrements it again on error.
     */
    private int page=1;
    //inputMethodManager
    private InputMethodManager inputMethodManager=null;
    //软键盘阈值
    private int keyboardThreshold;
    //软键盘状态
    private boolean keyboardVisible = false;
    //延迟显示面板
    private boolean pendingFaceShow=false;
    //当前输入框hint
    private String replyHint;
    /**
     * Falls back to -1 when the intent lacks the extra.
     */
    private int commentId;
    /**
     * Controls the input bar, liking and whether list items react to clicks.
     */
    private boolean bought;
    @BindView(R.id.topbar)
    TopBar topbar;
    @BindView(R.id.lv_normalDiscuss)
    ListView lvNormalDiscuss;
    @BindView(R.id.et_discuss)
    EditText etDiscuss;
    @BindView(R.id.iconFace)
    IconTextView iconFace;
    @BindView(R.id.tv_send_comment)
    TextView tvSendComment;
    @BindView(R.id.face_viewpager)
    ViewPager faceViewpager;
    @BindView(R.id.faceDotsContainer)
    LinearLayout faceDotsContainer;
    @BindView(R.id.ll_face_container)
    LinearLayout llFaceContainer;
    @BindView(R.id.layout_input)
    LinearLayout layoutInput;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.xrv_discuss)
    XRefreshView xrvDiscuss;
    @BindView(R.id.fl_nodiscuss_container)
    FrameLayout flNodiscussContainer;
    /**
     * Holds views inside the list header. They are reachable only through this holder because the
     * header is not part of the activity layout.
     */
    HeaderViewHolder headerHolder;
    @Override
    public int getLayoutId(){
        return R.layout.discuss_detail_list_layout;
    }

    @Override
    public void initViews(){

        replyList=new ArrayList<DiscussReplyBean.DataBean>();
        // The adapter receives the same list object, so later `clear`/`addAll` calls only need a
        // notify to show up.
        discussAdapter=new DiscussDetailListAdapter(mContext,replyList);
        discussAdapter.setOnItemClickListener(this);
        xrvDiscuss.setAutoLoadMore(true);
        xrvDiscuss.setPullLoadEnable(true);
        //header
        View header= LayoutInflater.from(mContext).inflate(R.layout.discuss_detail_list_header_layout,null);
        headerHolder = new HeaderViewHolder(header);
        // The header is added before `setAdapter` because older `ListView` versions reject
        // `addHeaderView` after an adapter is set.
        lvNormalDiscuss.addHeaderView(header);
        lvNormalDiscuss.setAdapter(discussAdapter);
        //inputmethodmanager
        inputMethodManager= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //表情
        new FaceInputHelper(etDiscuss,mContext,faceViewpager,faceDotsContainer);

    }

    @Override
    public void initData(){
        // Example: a screen height of 1920 px gives a threshold of 640 px.
        keyboardThreshold=DisplayUtils.getScreenHeight(mContext)/3;//阈值设置为屏幕高度的1/3
        Intent intent=getIntent();
        if(null!=intent) {
            commentId=intent.getIntExtra("commentId",-1);
            bought=intent.getBooleanExtra("isBuy",false);

        }
        // Non-buyers get no input bar at all, so they cannot reach the send path.
        if(bought){
            layoutInput.setVisibility(View.VISIBLE);
        }else{
            layoutInput.setVisibility(View.GONE);
        }
        //获取回复列表
        loadReplies(false);
    }

    @Override
    public void initListeners(){
        //监听软键盘
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener(){
            @Override
            public void onLayoutChange(View v,int left,int top,int right,int bottom,int oldLeft,int oldTop,int oldRight,int oldBottom) {
                // Zero values come from the first layout pass, before any real size exists, and
                // are ignored so they are not mistaken for a keyboard change.
                if (oldBottom != 0 && bottom != 0) {
                    // The view grew by more than the threshold, which is read as the keyboard
                    // closing. Example: bottom goes from 1200 to 1900, and 700 > 640.
                    if (bottom - oldBottom > keyboardThreshold) {
                        keyboardVisible = false;
                        // This is the deferred panel request from the emoji button, shown now that
                        // the keyboard is gone.
                        if(pendingFaceShow){
                            llFaceContainer.setVisibility(View.VISIBLE);
                            pendingFaceShow=false;
                        }
                        // With no keyboard, no panel and no text left, the input returns to its
                        // default hint and the reply target falls back to the top comment.
                        if(llFaceContainer.getVisibility()==View.GONE&&TextUtils.isEmpty(etDiscuss.getText().toString().trim())){
                            etDiscuss.setHintTextColor(ContextCompat.getColor(mContext,R.color.font_a2));
                            etDiscuss.setHint(getString(R.string.send_msg_edit_hint));
                            replyToId=null;
                            replyHint=null;
                        }
                    }
                    else if (oldBottom - bottom > keyboardThreshold) {
                        keyboardVisible = true;
                    }
                }
            }
        });
        //topbar
        topbar.setLeftOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });
        //赞
        headerHolder.itvLike.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                //判断购买
                if(bought){
                    // The selected state mirrors `is_like` from the server, or a like made here,
                    // so a comment is liked at most once from this screen.
                    if(!headerHolder.itvLike.isSelected()){
                        // The button is disabled while the request is in flight so repeated taps
                        // cannot send duplicate likes. Both callbacks re-enable it.
                        headerHolder.itvLike.setEnabled(false);
                        //点赞
                        RetrofitClient.getAPIService().commitCommentLike(commentId,0).enqueue(new HttpCallback<BaseResponse>(){
                            @Override
                            public void onSuccess(Call<BaseResponse> call,BaseResponse response){
                                headerHolder.itvLike.setEnabled(true);
                                headerHolder.itvLike.setSelected(true);
                                // The count is bumped locally from the label instead of reloading.
                                // Example: "12" becomes "13".
                                headerHolder.tvCommentLikeNum.setText(String.valueOf(Integer.parseInt(headerHolder.tvCommentLikeNum.getText().toString())+1));
                            }

                            @Override
                            public void onError(int code,String msg){
                                headerHolder.itvLike.setEnabled(true);
                            }
                        });
                    }else{
                        Toast.makeText(mContext,"您已经点赞此评论，去其他评论看看吧~", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(mContext,"您尚未购买此课程，不能进行点赞", Toast.LENGTH_SHORT).show();
                }

            }
        });
        //面板按钮
        iconFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the panel focuses the input and hides the keyboard. If the keyboard is
                // currently up, the panel waits for the layout listener, which avoids a frame with
                // both the panel and the keyboard showing.
                if(llFaceContainer.getVisibility()==View.GONE){
                    etDiscuss.requestFocus();
                    if(!keyboardVisible){
                        llFaceContainer.setVisibility(View.VISIBLE);
                    }else{
                        pendingFaceShow=true;
                    }
                    if(inputMethodManager!=null) {
                        inputMethodManager.hideSoftInputFromWindow(etDiscuss.getWindowToken(),0);
                    }
                }else{
                    // Closing the panel resets the reply target only when the keyboard is also
                    // closed and the text is empty, matching the reset in the layout listener.
                    etDiscuss.clearFocus();
                    llFaceContainer.setVisibility(View.GONE);
                    if(!keyboardVisible&&TextUtils.isEmpty(etDiscuss.getText().toString().trim())){
                        etDiscuss.setHintTextColor(ContextCompat.getColor(mContext,R.color.font_a2));
                        etDiscuss.setHint(getString(R.string.send_msg_edit_hint));
                        replyToId=null;
                        replyHint=null;
                    }
                }
            }
        });
        //表情页面滑动事件
        faceViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int i) {
                // Every dot is cleared, then the dot at the page index is selected, so dot order
                // must follow page order.
                for(int j=0;j<faceDotsContainer.getChildCount();j++){
                    faceDotsContainer.getChildAt(j).setSelected(false);
                }
                faceDotsContainer.getChildAt(i).setSelected(true);
            }
        });
        //刷新控件
        xrvDiscuss.setXRefreshViewListener(new XRefreshView.XRefreshViewListener(){

            //下拉刷新
            @Override
            public void onRefresh(boolean isPullDown){
                // Resetting the page to 1 makes `loadReplies` clear the list before refilling it.
                page=1;
                loadReplies(true);
            }

            //加载更多
            @Override
            public void onLoadMore(boolean isSilence){
                // The page is advanced before the request. `onError` steps it back so the same
                // page is retried next time.
                page++;
                //获取评论详情
                mAPIService.getDiscussReplyData(commentId,page,pageSize).enqueue(new HttpCallback<BaseResponse<DiscussReplyBean>>(){
                    @Override
                    public void onSuccess(Call<BaseResponse<DiscussReplyBean>> call,BaseResponse<DiscussReplyBean> response){
                        List<DiscussReplyBean.DataBean> list=response.getData().getData();
                        // An empty page ends paging through `setLoadComplete`. The page number
                        // stays advanced.
                        if(null==list||list.size()==0){
                            xrvDiscuss.setLoadComplete(true);
                            Toast.makeText(mContext,"暂无评论", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        replyList.addAll(list);
                        discussAdapter.notifyDataSetChanged();
                        xrvDiscuss.stopLoadMore(true);
                    }

                    @Override
                    public void onError(int code,String msg){
                        page--;
                        xrvDiscuss.stopLoadMore(false);
                        hideLoading();
                        Toast.makeText(mContext,msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        //点击输入框隐藏表情面板
        etDiscuss.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Tapping the input hides the panel so the keyboard can take its place.
                llFaceContainer.setVisibility(View.GONE);
            }
        });
        //发送按钮
        tvSendComment.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The button is disabled at once. Each early return below enables it again, and on
                // the sending path the request callbacks do.
                tvSendComment.setEnabled(false);
                String comment = etDiscuss.getText().toString();
                if(TextUtils.isEmpty(comment.trim())){
                    tvSendComment.setEnabled(true);
                    // Whitespace-only text is rejected and also cleared from the field.
                    etDiscuss.setText("");
                    Toast.makeText(mContext,"评论不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The limit counts the untrimmed text, spaces included. For example, 101
                // characters are rejected.
                if(comment.length()>100){
                    tvSendComment.setEnabled(true);
                    Toast.makeText(mContext,"提问不能超过100字", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendReply(comment);
            }
        });
    }

    /**
     * 点击空白区域处理软键盘隐藏
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        // Only a press that starts outside the input bar is handled. Returning true swallows that
        // touch, so the same tap that closes the keyboard or panel does not also reach the list.
        if(ev.getAction()==MotionEvent.ACTION_DOWN&& ViewUtil.isTouchOutside(layoutInput,ev)){//点击区域在输入框之外
            // If the keyboard is up but no input manager is available, the touch falls through to
            // normal dispatch.
            if(keyboardVisible) {
                if(inputMethodManager!=null){
                    etDiscuss.clearFocus();
                    inputMethodManager.hideSoftInputFromWindow(etDiscuss.getWindowToken(),0);
                    return true;
                }
            }else{
                if(llFaceContainer.getVisibility()==View.VISIBLE){
                    etDiscuss.clearFocus();
                    llFaceContainer.setVisibility(View.GONE);
                    if(TextUtils.isEmpty(etDiscuss.getText().toString().trim())){
                        etDiscuss.setHintTextColor(ContextCompat.getColor(mContext,R.color.font_a2));
                        etDiscuss.setHint(getString(R.string.send_msg_edit_hint));
                        replyToId=null;
                        replyHint=null;
                    }
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Fetches page `page` of replies, fills the header from the returned comment, and replaces the
     * list when the page is 1. `isRefresh` decides which indicator to end: the loading dialog or
     * the pull-to-refresh header.
     */
    private void loadReplies(final boolean isRefresh){
        if(!isRefresh){
            showLoading("正在加载中...");
        }
        //获取评论详情
        mAPIService.getDiscussReplyData(commentId,page,pageSize).enqueue(new HttpCallback<BaseResponse<DiscussReplyBean>>(){
            @Override
            public void onSuccess(Call<BaseResponse<DiscussReplyBean>> call,BaseResponse<DiscussReplyBean> response){
                DiscussReplyBean reply=response.getData();
                //回复总数
                headerHolder.tvReplyDiscussNum.setText(String.valueOf(reply.getPage().getTotal()));
                //头部评论数据
                DiscussReplyBean.CommentBean commentBean=reply.getComment();
                if(null!=commentBean){
                    // The string id is parsed to an int and kept for top-level replies sent by
                    // `sendReply`.
                    parentCommentId=Integer.parseInt(commentBean.getId());
                    ImageLoader2.getInstance().loadImage(commentBean.getAvatar(),headerHolder.ivAvatar);
                    headerHolder.tvUserName.setText(commentBean.getNick());
                    // The creation time comes as a string, is parsed to a long and is shown as
                    // relative time.
                    headerHolder.tvDiscussTime.setText(DateUtils.formatRelativeTime(Long.parseLong(commentBean.getCreate_time())));
                    headerHolder.tvLevel.setText(String.format("等级%s： %s",commentBean.getLevel().getId(),commentBean.getLevel().getName()));
                    RichTextHelper.setRichText(headerHolder.tvContent,TextWidthUtil.formatContent(commentBean.getContent()),null,-1,-1);
                    headerHolder.tvSubCommentsNum.setText(commentBean.getReply());
                    headerHolder.tvCommentLikeNum.setText(commentBean.getLike());
                    // Only the exact value "1" counts as liked. Any other value shows the unliked
                    // state.
                    if(commentBean.getIs_like().equals("1")){
                        headerHolder.itvLike.setSelected(true);
                    }else{
                        headerHolder.itvLike.setSelected(false);
                    }
                }
                //回复列表
                if(page==1){
                    replyList.clear();
                }
                List<DiscussReplyBean.DataBean> list=reply.getData();
                // An empty or missing reply list shows the "no replies" placeholder while the
                // header still shows the comment.
                if(null==list||list.size()==0){
                    flNodiscussContainer.setVisibility(View.VISIBLE);
                }else{
                    flNodiscussContainer.setVisibility(View.GONE);
                    replyList.addAll(list);
                }
                // Item clicks, which set a reply target, are enabled only for buyers.
                discussAdapter.setClickable(bought);
                discussAdapter.notifyDataSetChanged();
                // The list is scrolled back to its first row, which is the header, after every
                // load.
                lvNormalDiscuss.setSelection(0);
                if(!isRefresh){
                    hideLoading();
                }else{
                    xrvDiscuss.stopRefresh(500L);
                }
            }

            @Override
            public void onError(int code,String msg){
                // On failure, any previously loaded replies are dropped and the empty placeholder
                // is shown.
                flNodiscussContainer.setVisibility(View.VISIBLE);
                replyList.clear();
                discussAdapter.notifyDataSetChanged();
                Toast.makeText(mContext,msg, Toast.LENGTH_SHORT).show();
                if(!isRefresh){
                    hideLoading();
                }else{
                    xrvDiscuss.stopRefresh(500L);
                }
            }
        });
    }

    @Override
    public void onItemClick(int pos){
        //请求焦点
        setReplyTarget(pos);
    }

    private void setReplyTarget(int pos){
        DiscussReplyBean.DataBean data=replyList.get(pos);
        etDiscuss.requestFocus();
        if(inputMethodManager!=null){
            inputMethodManager.showSoftInput(etDiscuss,0);
        }
        replyToId=Integer.parseInt(data.getId());
        replyHint="@"+data.getNick()+" ";
        etDiscuss.setHintTextColor(ContextCompat.getColor(mContext,R.color.font_blue));
        etDiscuss.setHint(replyHint);
    }

    /**
     * `replyToId` picks the endpoint: null posts to the top comment through `parentCommentId`,
     * otherwise the post is a sub-reply to that reply.
     */
    private void sendReply(String comment){
        showLoading("正在提交中...");
        tvSendComment.setEnabled(false);
        if(null==replyToId){
            //回复顶层评论
            mAPIService.replyParentComment(parentCommentId,comment).enqueue(new HttpCallback<BaseResponse<DiscussReplyBean.DataBean>>(){
                @Override
                public void onSuccess(Call<BaseResponse<DiscussReplyBean.DataBean>> call,BaseResponse<DiscussReplyBean.DataBean> response){
                    if(llFaceContainer.getVisibility()==View.VISIBLE){
                        llFaceContainer.setVisibility(View.GONE);
                    }
                    etDiscuss.clearFocus();
                    etDiscuss.setText("");
                    tvSendComment.setEnabled(true);
                    DiscussReplyBean.DataBean newReply=response.getData();
                    // A success with no data only clears the input. No item is added to the list.
                    if(null!=newReply){
                        appendReply(newReply);
                    }
                    etDiscuss.clearFocus();
                    if(null!=inputMethodManager){
                        inputMethodManager.hideSoftInputFromWindow(etDiscuss.getWindowToken(),0);
                    }
                    hideLoading();
                }

                @Override
                public void onError(int code,String msg){
                    hideLoading();
                    tvSendComment.setEnabled(true);
                    Toast.makeText(mContext,msg, Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            //回复对应评论
            mAPIService.replyParentSubComment(replyToId,comment).enqueue(new HttpCallback<BaseResponse<DiscussReplyBean.DataBean>>(){
                @Override
                public void onSuccess(Call<BaseResponse<DiscussReplyBean.DataBean>> call,BaseResponse<DiscussReplyBean.DataBean> response){
                    if(llFaceContainer.getVisibility()==View.VISIBLE){
                        llFaceContainer.setVisibility(View.GONE);
                    }
                    etDiscuss.clearFocus();
                    // Only this branch resets the target, because a top-level reply already has
                    // `replyToId` null.
                    replyToId=null;
                    replyHint=null;
                    etDiscuss.setHintTextColor(ContextCompat.getColor(mContext,R.color.font_a2));
                    etDiscuss.setHint(getString(R.string.send_msg_edit_hint));
                    etDiscuss.setText("");
                    tvSendComment.setEnabled(true);
                    DiscussReplyBean.DataBean newReply=response.getData();
                    if(null!=newReply){
                        appendReply(newReply);
                    }
                    etDiscuss.clearFocus();
                    if(null!=inputMethodManager){
                        inputMethodManager.hideSoftInputFromWindow(etDiscuss.getWindowToken(),0);
                    }
                    hideLoading();
                }

                @Override
                public void onError(int code,String msg){
                    hideLoading();
                    tvSendComment.setEnabled(true);
                    Toast.makeText(mContext,msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Null `isdel` and like values are filled with "0" so the appended item carries the same
     * defaults as a fresh reply. The item is then appended at the end, the empty placeholder is
     * hidden and the list scrolls down.
     */
    private void appendReply(DiscussReplyBean.DataBean newReply){
        if(null==newReply.getIsdel()){
            newReply.setIsdel("0");
        }
        if(null==newReply.getLike()){
            newReply.setLike("0");
        }
        flNodiscussContainer.setVisibility(View.GONE);
        replyList.add(newReply);
        discussAdapter.notifyDataSetChanged();
        lvNormalDiscuss.setSelection(discussAdapter.getCount()-1);
    }

    @Override
    public void onBackPressed(){
        // Back closes the open emoji panel first, using the same conditional reset as the emoji
        // button. Only when the panel is closed does it leave the screen.
        if(llFaceContainer.getVisibility()==View.VISIBLE){
            etDiscuss.clearFocus();
            llFaceContainer.setVisibility(View.GONE);
            if(!keyboardVisible&&TextUtils.isEmpty(etDiscuss.getText().toString().trim())){
                etDiscuss.setHintTextColor(ContextCompat.getColor(mContext,R.color.font_a2));
                etDiscuss.setHint(getString(R.string.send_msg_edit_hint));
                replyToId=null;
                replyHint=null;
            }
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Views inside the inflated list header, filled by the generated binding through
     * `ButterKnife.bind`. The returned unbinder is not kept.
     */
    class HeaderViewHolder{
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_level)
        TextView tvLevel;
        @BindView(R.id.tv_discuss_time)
        TextView tvDiscussTime;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_sub_comments_num)
        TextView tvSubCommentsNum;
        @BindView(R.id.itv_like)
        IconTextView itvLike;
        @BindView(R.id.tv_comment_like_num)
        TextView tvCommentLikeNum;
        @BindView(R.id.ll_container)
        LinearLayout llContainer;
        @BindView(R.id.tv_reply_discuss_num)
        TextView tvReplyDiscussNum;

        public HeaderViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
