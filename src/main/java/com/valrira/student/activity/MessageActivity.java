/*
 * Shows the user's personal messages a page at a time, with pull-down refresh and pull-up loading,
 * plus an edit mode for marking read or deleting several at once. One messages list is shared by
 * the loader, the click handlers and MessageAdapter, and every change ends in
 * notifyDataSetChanged. Selection lives on each bean through setChecked; getCheckedIds joins the
 * checked ids with commas for markRead and delete, which send them and, on success, apply the same
 * change to the local list. The row's swipe buttons call those two methods with a single id, and
 * tapping a row marks it read if unread and opens its detail.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.view.SwipeMenuRecyclerView;
import com.valrira.student.view.refreshview.XRefreshView;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.MessageBean.PersonalMessageBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

/**
 * 消息中心：顶部一行进入订单消息；下面是个人消息列表，下拉刷新、上拉加载；编辑模式下勾选（或全选）后标为已读或删除，
 * 行的侧滑菜单也可单条操作。点一条打开消息详情
 */
public class MessageActivity extends BaseActivity {

    @BindView(R.id.icon_back)
    TextView iconBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rv_message)
    SwipeMenuRecyclerView rvMessage;
    @BindView(R.id.xrv_activity_message)
    XRefreshView xRefreshView;
    @BindView(R.id.cb_all)
    CheckBox cbAll;
    @BindView(R.id.btn_readed)
    Button btnReaded;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.layout_btn)
    RelativeLayout layoutBtn;
    @BindView(R.id.activity_message)
    RelativeLayout activityMessage;

    private List<PersonalMessageBean> messages = new ArrayList<>();
    private MessageAdapter adapter = new MessageAdapter();
    /**
     * Last page that returned rows; load-more asks for the one after it, and it only moves when a
     * page has data, so an empty page is asked for again next time.
     */
    private int pageIndex = 1;
    /**
     * Controls both the row checkboxes and the bottom action bar.
     */
    private boolean editMode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        iconBack.setTypeface(tf);
        layoutBtn.setVisibility(View.GONE);
        rvMessage.setLayoutManager(new LinearLayoutManager(context));
        rvMessage.setAdapter(adapter);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.enableRecyclerViewPullUp(true);
    }

    @Override
    public void initData() {
        loadMessages(1);
    }

    @Override
    public void initListener() {
        // The top row opens order messages, which are not part of this list.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, OrderMessageActivity.class));
            }
        });
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Refresh always restarts at page 1, which replaces the whole list.
                loadMessages(1);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                loadMessages(pageIndex + 1);
            }
        });
    }

    /**
     * 第 1 页替换列表，之后的页追加；空页提示没有更多
     */
    private void loadMessages(final int page) {
        apiService.getPersonalMessagesData(page).enqueue(new HttpCallback<BaseResponse<List<PersonalMessageBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<PersonalMessageBean>>> call, BaseResponse<List<PersonalMessageBean>> response) {
                List<PersonalMessageBean> data = response.getData();
                // Cleared even if page 1 comes back empty or null, so an empty first page empties
                // the list.
                if (page == 1) messages.clear();
                if (data != null && data.size() > 0) {
                    messages.addAll(data);
                    pageIndex = page;
                } else if (page > 1) {
                    Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDataSetChanged();
                xRefreshView.stopRefresh();
                // Both refresh and load-more indicators are stopped on either outcome because the
                // same loader serves both gestures.
                xRefreshView.stopLoadMore(true);
            }

            @Override
            public void onError(int code, String msg) {
                // On error the list and pageIndex stay as they were.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore(true);
            }
        });
    }

    @OnClick({R.id.icon_back, R.id.tv_title, R.id.tv_right, R.id.cb_all, R.id.btn_readed, R.id.btn_delete, R.id.layout_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                onBackPressed();
                break;
            case R.id.tv_right:
                // Toggling edit mode keeps existing checks, so leaving and re-entering shows the
                // same selection.
                editMode = !editMode;
                layoutBtn.setVisibility(editMode ? View.VISIBLE : View.GONE);
                tvRight.setText(editMode ? "取消编辑" : "编辑");
                adapter.notifyDataSetChanged();
                break;
            case R.id.cb_all:
                // Applies the select-all box to every message loaded so far.
                for (PersonalMessageBean message : messages) {
                    message.setChecked(cbAll.isChecked());
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_readed:
                markRead(getCheckedIds());
                break;
            case R.id.btn_delete:
                delete(getCheckedIds());
                break;
        }
    }

    private String getCheckedIds() {
        String ids = "";
        for (PersonalMessageBean message : messages) {
            // Checked ids "3", "7" and "9" give "3,7,9"; with none checked the result stays empty.
            if (message.isChecked()) ids = ids.equals("") ? message.getId() : ids + "," + message.getId();
        }
        return ids;
    }

    private void markRead(final String ids) {
        // An empty selection is rejected locally without a request.
        if (ids.equals("")) {
            Toast.makeText(this, "没有选择任何消息", Toast.LENGTH_SHORT).show();
            return;
        }
        apiService.postMarkMessageReaded(ids).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                for (PersonalMessageBean message : messages) {
                    // A single id from the swipe menu splits into a one-item list, so the same
                    // code serves one or many; status "1" hides the unread badge and read button
                    // in the adapter.
                    if (Arrays.asList(ids.split(",")).contains(message.getId())) message.setStatus("1");
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(context, "标记已读失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void delete(final String ids) {
        if (ids.equals("")) {
            Toast.makeText(this, "没有选择任何消息", Toast.LENGTH_SHORT).show();
            return;
        }
        apiService.postDeleteMessage(ids).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // Walks backwards so removing an item doesn't shift the next one past the loop.
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (Arrays.asList(ids.split(",")).contains(messages.get(i).getId())) messages.remove(i);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(context, "删除消息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty subclass; child views are looked up by id on
            // every bind.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_rv_order_with_menu, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PersonalMessageBean message = messages.get(position);
            View item = holder.itemView;
            ((TextView) item.findViewById(R.id.tv_title)).setText(message.getType());
            // 链接标签只在详情页中变成"点击查看"
            ((TextView) item.findViewById(R.id.tv_desc)).setText(message.getMessage().replaceAll("<[^>]*>", ""));
            ((TextView) item.findViewById(R.id.tv_time)).setText(message.getDateline());
            // Status "0" means unread: only those rows show the badge and the mark-read swipe
            // button.
            item.findViewById(R.id.view_badge).setVisibility(message.getStatus().equals("0") ? View.VISIBLE : View.GONE);
            item.findViewById(R.id.positive).setVisibility(message.getStatus().equals("0") ? View.VISIBLE : View.GONE);
            final CheckBox cbItem = (CheckBox) item.findViewById(R.id.cb_item);
            cbItem.setVisibility(editMode ? View.VISIBLE : View.GONE);
            // Set before the listener is attached; an OnClickListener does not fire for this
            // programmatic change.
            cbItem.setChecked(message.isChecked());
            cbItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the box state back to the bean, where getCheckedIds and a rebind read
                    // it.
                    message.setChecked(cbItem.isChecked());
                }
            });
            item.findViewById(R.id.negative).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The swipe menu's negative button deletes this one message.
                    delete(message.getId());
                }
            });
            item.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    markRead(message.getId());
                }
            });
            item.findViewById(R.id.content_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The read call and the detail screen start together; the detail opens whether
                    // or not marking read succeeds, and receives the message with its tags.
                    if (message.getStatus().equals("0")) markRead(message.getId());
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    intent.putExtra("type", message.getType());
                    intent.putExtra("message", message.getMessage());
                    intent.putExtra("time", message.getDateline());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
