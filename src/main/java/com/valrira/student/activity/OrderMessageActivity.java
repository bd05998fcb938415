/*
 * Shows a paged, pull-to-refresh list of order messages in which the user can check entries and
 * then mark them read or delete them on the server. loadOrderMessages fetches a page into the
 * shared messages list that the adapter displays. Page 1 replaces the list and later pages append,
 * and a Handler ends the refresh, load-more and dialog states half a second later. An edit toggle
 * shows the action buttons, and getCheckedIds turns checked rows into a comma-joined id string
 * plus their positions, which the read and delete requests use to update the list on success. On
 * back, the result code tells the caller whether every loaded message is read.
 */
package com.valrira.student.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrira.student.R;
import com.valrira.student.adapter.RvOrderMessageAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.view.SwipeMenuRecyclerView;
import com.valrira.student.view.refreshview.XRefreshView;
import com.valrira.student.view.refreshview.XRefreshViewFooter;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.MessageBean.OrderMessageBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Registered as the adapter's check listener, so each row check reaches onItemChecked.
 */
public class OrderMessageActivity extends BaseActivity implements RvOrderMessageAdapter.OnCheckListener {

    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.cb_all)
    CheckBox cbAll;
    @BindView(R.id.layout_btn)
    RelativeLayout layoutBtn;
    @BindView(R.id.xrv_activity_message)
    XRefreshView xRefreshView;
    @BindView(R.id.menuRecyclerView_message)
    SwipeMenuRecyclerView rvOrderMessage;
    @BindView(R.id.icon_back)
    TextView iconBack;
    @BindView(R.id.btn_readed)
    Button btnReaded;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;

    /**
     * Backing list shared with the adapter by reference; loads, deletes and status changes mutate
     * it in place and then notify the adapter.
     */
    private List<OrderMessageBean> messages = new ArrayList<>();
    private RvOrderMessageAdapter adapter;
    /**
     * Page most recently asked for by load-more; a failed later page or a null body rolls it back
     * so the same page is requested again.
     */
    private int pageIndex = 1;
    /**
     * Indices of the rows that were checked at the last getCheckedIds call; that method replaces
     * the field with a new list each time.
     */
    private ArrayList<Integer> checkedPositions = new ArrayList<>();
    /**
     * Reflects whether the last later page returned any items; the handler shows the no-more toast
     * when it is false.
     */
    private boolean hasMore = false;
    /**
     * Whether rows show their check boxes and the read/delete buttons are visible; only a click on
     * tvRight flips it.
     */
    private boolean editMode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_message;
    }

    @Override
    public void initView() {
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(tf);

        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText("编辑");
        tvTitle.setText("订单消息");
        adapter = new RvOrderMessageAdapter(this, messages);
        rvOrderMessage.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvOrderMessage.setItemAnimator(new DefaultItemAnimator());
        rvOrderMessage.setAdapter(adapter);
        adapter.setListener(this);
        // Load-more fires only when the user pulls past the end and releases, not automatically on
        // reaching the bottom.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setMoveForHorizontal(true);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);
    }
   @Override
   public void onBackPressed() {
        // A message counts as unread when its status is "0"; the result is 1 only if no loaded
        // message has that status, which includes an empty list.
        boolean allReaded = true;
        for (OrderMessageBean message:messages){
            if (message.getStatus().equals("0")){
                allReaded = false;
                break;
            }
        }
        Log.e("TAG", "是否标记为全部已读:"+(allReaded? "是":"否"));
        setResult(allReaded==true?1:0);
        super.onBackPressed();
    }

    @Override
    public void initData() {
        loadOrderMessages(1);
    }

    @Override
    public void initListener() {
        cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Comparing with allChecked skips the bulk update when onItemChecked changed the
                // box, because it sets the flag before touching the box.
                if (allChecked != isChecked) {
                    setAllChecked(isChecked);
                    allChecked = isChecked;
                }
            }
        });
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // Reloads page 1 and resets the counter, so the next pull-up asks for page 2.
                initData();
                pageIndex=1;
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Incremented before the request; onError or a null body decrements it again.
                pageIndex++;
                Log.e("TAG", "pageIndex--" + pageIndex);
                loadOrderMessages(pageIndex);
            }
        });

    }

    /**
     * Applies the state to every loaded message and redraws all rows at once.
     */
    private void setAllChecked(boolean checked) {
        for (OrderMessageBean message : messages) {
            message.setChecked(checked);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载订单消息列表数据
     */
    private void loadOrderMessages(final int page) {
        // Page 1 replaces the list and controls the empty view, while other pages append. The
        // dialog shown here is hidden by the handler after a successful load, or directly on an
        // empty first page or an error.
        showLoadingDialog("正在加载...");
        apiService.getOrderMessagesData(page).enqueue(new HttpCallback<BaseResponse<List<OrderMessageBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<OrderMessageBean>>> call, BaseResponse<List<OrderMessageBean>> response) {
                List<OrderMessageBean> data = response.getData();
                if (page == 1) {
                    if (data != null && data.size() != 0) {
                        messages.clear();
                        messages.addAll(data);
                        // Ending the refresh and hiding the dialog are delayed 500 ms through the
                        // handler (what 1).
                        handler.sendEmptyMessageDelayed(1,500);
                        rlNoData.setVisibility(View.GONE);
                    } else {
                        hideLoadingDialog();
                        xRefreshView.stopRefresh();
                        rlNoData.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (data != null) {
                        // An empty page means the end was reached; a null body leaves hasMore
                        // unchanged and rolls pageIndex back so the page can be retried.
                        hasMore = data.size() == 0 ? false : true;
                    }else{
                        pageIndex--;
                    }
                    // Items are appended only for a non-empty page; for example, 10 items on page
                    // 2 go after the first page's entries.
                    if (!hasMore||data==null||data.size()==0) {
                        //没有更多数据了
                    } else {
                        messages.addAll(data);
                    }
                    // Always schedules the load-more end (what 2), which also shows the no-more
                    // toast when hasMore is false.
                    handler.sendEmptyMessageDelayed(2,500);
                }

                if (messages != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    xRefreshView.setLoadComplete(true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Only a failed later page that is still the current page rolls the counter back.
                // For example, pageIndex 3 failing returns it to 2, so the next pull-up asks for 3
                // again; a failed page 1 leaves it alone.
                if (page != 1 && page == pageIndex) {
                    pageIndex--;
                }
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore(true);
                hideLoadingDialog();
            }
        });

    }

    @OnClick({R.id.btn_delete, R.id.icon_back, R.id.tv_right, R.id.btn_readed})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_back:
                onBackPressed();
                break;
            case R.id.tv_right:
                // The adapter is told the new mode so rows show or hide their check boxes.
                editMode = !editMode;
                adapter.setEditMode(editMode);
                if (editMode) {
                    layoutBtn.setVisibility(View.VISIBLE);
                    tvRight.setText("取消编辑");
                } else {
                    layoutBtn.setVisibility(View.GONE);
                    tvRight.setText("编辑");
                }
                break;
            case R.id.btn_readed:
                // Arguments are evaluated left to right, so getCheckedIds refreshes
                // checkedPositions before the field is read as the second argument. Clicking
                // tvRight afterwards leaves edit mode, since these buttons are only visible in it.
                markMessagesRead(getCheckedIds(),checkedPositions);
                onClick(tvRight);
                break;
            case R.id.btn_delete:
                // Only ids are sent; on success the local list is filtered by each message's own
                // checked flag.
                deleteMessages(getCheckedIds());
                onClick(tvRight);
                break;
        }
    }

    public void deleteMessages(String ids) {
        // An empty id string means nothing was checked, so no request is made.
        if (ids.equals("")) {
            Toast.makeText(this, "没有选择任何订单", Toast.LENGTH_SHORT).show();
        } else {
            showLoadingDialog("请稍后...");
            apiService.postDeleteMessage(ids).enqueue(new HttpCallback<BaseResponse>() {
                @Override
                public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                    // Iterating from the end keeps the indices of not-yet-visited items stable
                    // while checked ones are removed.
                    for (int i = messages.size() - 1; i >= 0; i--) {
                        OrderMessageBean message = messages.get(i);
                        if (message.isChecked()) {
                            messages.remove(message);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    hideLoadingDialog();
                }

                @Override
                public void onError(int code, String msg) {
                    hideLoadingDialog();
                    Toast.makeText(context, "删除消息失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * On success, sets status "1" at each listed position and redraws only those rows; the
     * positions must still index the same messages when the response arrives.
     */
    public void markMessagesRead(String ids, final List<Integer> positions) {
        if (ids.equals("")) {
            Toast.makeText(this, "没有选择任何订单", Toast.LENGTH_SHORT).show();
        } else {
            showLoadingDialog("请稍后...");
            apiService.postMarkMessageReaded(ids).enqueue(new HttpCallback<BaseResponse>() {
                @Override
                public void onSuccess(Call<BaseResponse> call, BaseResponse response) {

                    for (int position : positions) {
                        messages.get(position).setStatus("1");
                        // Passing a payload lets the adapter rebind the row partially instead of
                        // fully.
                        adapter.notifyItemChanged(position, 0);
                        Log.e("TAG", "position" + position);
                    }
                    hideLoadingDialog();
                }
                @Override
                public void onError(int code, String msg) {
                    Toast.makeText(context, "标记已读失败", Toast.LENGTH_SHORT).show();
                    hideLoadingDialog();
                }
            });
        }
    }

    /**
     * Walks messages in order, recording each checked index in a fresh checkedPositions and
     * joining the ids with commas. For example, checked rows 0 and 2 with ids 7 and 9 give "7,9"
     * and positions [0, 2]. The result is "" when nothing is checked.
     */
    public String getCheckedIds() {
        String ids = "";
        checkedPositions = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            OrderMessageBean orderMessageBean = messages.get(i);
            if (orderMessageBean.isChecked()) {
                checkedPositions.add(i);
                ids = (ids == "") ? orderMessageBean.getId() : ids + "," + orderMessageBean.getId();
            }
        }
        return ids;
    }

    /**
     * Mirrors whether every message is checked; the select-all listener and onItemChecked share it
     * so each can tell a change it caused from one the user made.
     */
    boolean allChecked = false;

    @Override
    public void onItemChecked(boolean checked) {
        // A new check sets the flag true only if every message is checked, then ticks the
        // select-all box. The flag already matches, so that box's listener does nothing more.
        if (checked) {
            for (OrderMessageBean message : messages) {
                if (!message.isChecked()) {
                    allChecked = false;
                    break;
                } else {
                    allChecked = true;
                }
            }
            if (allChecked) {
                cbAll.setChecked(true);
            }
        } else {
            // Clearing the flag before unticking the box stops the listener from unchecking every
            // other message.
            if (allChecked) {
                allChecked = false;
                cbAll.setChecked(false);
            }
        }

    }
    /**
     * Message what 1 ends a page-1 refresh and what 2 ends a load-more; both close the loading
     * dialog.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    xRefreshView.stopRefresh();
                    hideLoadingDialog();
                    break;
                case 2:
                    if (!hasMore) Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    xRefreshView.stopLoadMore(true);
                    hideLoadingDialog();
                    break;
            }
        }
    };
}
