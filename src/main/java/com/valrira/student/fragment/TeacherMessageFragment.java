/*
 * Shows a paged list of class messages fetched from the server and lets the student reply to an
 * item inline or open it in TeacherMessageActivity. loadMessages sends a Volley GET with the
 * current page and the saved login token, parses the reply with MessageJsonParser, and then either
 * replaces the list or appends to it, depending on its two flags. The page counter is shared
 * state. Footer pulls increment it before loading, while header pulls, onStart and a successful
 * reply reset it to the first page. stopLoading steps it back when a load-more fails.
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.activity.LeaveMessageActivity;
import com.valrira.student.activity.TeacherMessageActivity;
import com.valrira.student.adapter.TeacherAnswerAdapter;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.MessageJsonParser;
import com.valrira.student.view.PullToRefreshView;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;

import injector.ViewInjector;
import annotation.ViewId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 老师回复 fragment
 */
public class TeacherMessageFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener {
    @ViewId(value = R.id.refreshview_teacherMessage)
    private PullToRefreshView refreshView;
    @ViewId(value = R.id.listview_teacherMessage)
    private ListView listView;
    @ViewId(value = R.id.frameLayout_teacherMessage)
    private FrameLayout leaveMessageLayout;
    @ViewId(value = R.id.textView_course_teacherMessageIcon)
    private TextView teacherIcon;
    @ViewId(value = R.id.frameLayout_input)
    private FrameLayout inputLayout;
    @ViewId(value = R.id.layout_blank)
    private FrameLayout blankLayout;
    @ViewId(value = R.id.etDisuss)
    private EditText discussInput;
    @ViewId(value = R.id.view_blank)
    private View blankView;
    @ViewId(value = R.id.btn_send)
    private Button sendButton;


    /**
     * Re-read from the "Login" preferences on every load, so a token saved after the view was
     * created is still picked up.
     */
    private String token;
    /**
     * Only the starting list handed to the adapter; later data reaches the adapter through
     * refreshData.
     */
    private List<Map<String, String>> adapterItems = new ArrayList<>();
    private TeacherAnswerAdapter adapter;
    /**
     * The list parsed from the most recent successful response.
     */
    protected List<Map<String, String>> parsed;
    /**
     * Set by the first successful response. Item clicks index it by position, so it must match
     * what the adapter is showing.
     */
    protected List<Map<String, String>> messages;
    private Typeface iconTypeface;
    /**
     * Page number sent in the query string; it starts at 1.
     */
    private int page = 1;
    private int initialPage = 1;
    /**
     * Created on the first load, reused by later loads, and stopped and cleared in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_teachermessage, container, false);
        // Fills every @ViewId field from the inflated layout; each field used below depends on
        // this running first.
        ViewInjector.inject(this, v);
        // Loads the icon font from assets so the teacher icon text renders as a glyph.
        iconTypeface = Typeface.createFromAsset(getActivity().getAssets(), "iconfont/iconfont.ttf");
        teacherIcon.setTypeface(iconTypeface);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnPullHalfListener(this);
        refreshView.setOnPullListener(this);
        refreshView.setEnablePullTorefresh(true);

        adapter = new TeacherAnswerAdapter(getActivity(), adapterItems);
        listView.setAdapter(adapter);

        // Tapping the blank area closes the reply box, discards the draft and hides the soft
        // keyboard.
        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputLayout.setVisibility(View.GONE);
                discussInput.setText("");
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(teacherIcon.getWindowToken(), 0);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Items whose r_count value is "0" open an inline reply box. Any other item opens
                // TeacherMessageActivity, with the tapped position passed as "point".
                if ("0".equals(messages.get(position).get("r_count"))) {
                    inputLayout.setVisibility(View.VISIBLE);

                    discussInput.setHint("回复" + messages.get(position).get("teacher_name") + "老师:");
                    discussInput.requestFocus();
                    // 弹出软键盘
                    ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);


                    // The send listener is replaced on every such tap, so it always replies to the
                    // item tapped most recently.
                    sendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Empty input only shows a toast, and no request is made.
                            if (discussInput.getText() == null || "".equals(discussInput.getText().toString())) {
                                Toast.makeText(getActivity(), "请先输入内容", Toast.LENGTH_SHORT).show();
                            } else {
                                sendReply(messages.get(position).get("id"));

                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(getActivity(), TeacherMessageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("point", position);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            }
        });

        leaveMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), LeaveMessageActivity.class);
                startActivity(intent);

            }
        });

        // Consumes clicks so taps on the empty-state layout do not reach the views behind it.
        blankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止事件透传的空点击获取点击事件，防止穿透
            }
        });

        // Initial load with both flags false, the only mode that shows or hides the empty-state
        // layout.
        loadMessages(false, false);
        return v;

    }

    /**
     * Posts the current input text as a reply to the given message id. On success it reloads page
     * one and closes the input. On error it only shows a toast, so the box and the text stay open
     * for another try.
     */
    private void sendReply( String messageID) {

        RetrofitClient.getAPIService().postClassesMessageReply(messageID, discussInput.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(getActivity(), "回复成功", Toast.LENGTH_SHORT).show();
                // Resets the page before refreshing, so the list restarts from page one instead of
                // whatever page the footer pulls had reached.
                page = 1;
                loadMessages(true, false);
                inputLayout.setVisibility(View.GONE);
                discussInput.setText("");
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(teacherIcon.getWindowToken(), 0);
            }

            @Override
            public void onError(int errorCode, String msg) {
                Toast.makeText(getActivity(), "回复失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The flags pick the mode. (false, false) replaces the list and updates the empty view, (true,
     * false) replaces it, and (false, true) appends. For example, after two footer pulls page is
     * 3, the URL asks for page=3, and its rows are added to the end of messages.
     */
    private void loadMessages(final boolean isRefresh, final boolean isLoadMore) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", null);
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        String url = AppConfig.serverUrl + "classesMessage?page=" + page + "&token=" + token;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("--------->", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");

                    // A code of "0" counts as success; any other code, a JSON error or a network
                    // error ends the pull animation through stopLoading.
                    if ("0".equals(code)) {
                        parsed = MessageJsonParser.parseMessages(response);
                        // Only the initial load toggles blankLayout; refreshes and load-mores
                        // leave it as it was.
                        if (!isLoadMore && !isRefresh) {
                            messages = parsed;
                            if (parsed.size() <= 0) {
                                blankLayout.setVisibility(View.VISIBLE);
                            } else {
                                blankLayout.setVisibility(View.GONE);
                            }
                            adapter.refreshData(messages, true);
                        }

                        if (isLoadMore) {
                            messages.addAll(parsed);
                            adapter.refreshData(messages, true);
                        }

                        if (isRefresh) {
                            messages = parsed;
                            adapter.refreshData(messages, true);
                        }

                        // Reads the raw "messages" array again only to check whether a load-more
                        // returned no rows.
                        JSONArray videos = jsonObject.optJSONObject("data").optJSONArray("messages");
                        if (videos.length() < 1 && isLoadMore) {
                            Toast.makeText(getActivity(), "无更多消息", Toast.LENGTH_SHORT).show();
                        }

                        // Closes the footer or header indicator after a 1000 ms delay instead of
                        // right away.
                        if (isLoadMore) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshView.onFooterRefreshComplete();
                                }
                            }, 1000);

                        } else if (isRefresh) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshView.onHeaderRefreshComplete();
                                }
                            }, 1000);
                        }


                    } else {
                        stopLoading(isRefresh, isLoadMore);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    stopLoading(isRefresh, isLoadMore);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopLoading(isRefresh, isLoadMore);
            }
        });
        // Volley timeout of 60000 ms with one retry. With a multiplier of 1.0, the retry's timeout
        // grows to 60000 + 60000 = 120000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * A failed load-more undoes the page++ from onFooterRefresh, so the next pull asks for the
     * same page again. For example, page 2 goes to 3 for the pull and back to 2 on failure. A
     * failed initial load changes nothing.
     */
    private void stopLoading(boolean isRefresh, boolean isLoadMore) {
        if (isLoadMore) {
            page--;
            refreshView.onFooterRefreshComplete();
        } else if (isRefresh) {
            refreshView.onHeaderRefreshComplete();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, for example on returning from TeacherMessageActivity
        // or LeaveMessageActivity, so the list is reloaded from the first page.
        page = initialPage;
        loadMessages(true, false);
    }

    @Override
    public void onActivityCreated(Bundle outState) {
        super.onActivityCreated(outState);
    }

    @Override
    public void onDestroy() {
        // Stops the queue so pending requests are not delivered after destruction. It is also
        // cleared, so a later load would build a new queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        // Increments before the request so the URL asks for the next page; stopLoading reverts
        // this on failure.
        page++;
        loadMessages(false, true);


    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = initialPage;
        loadMessages(true, false);

    }

    /**
     * No action is taken on a half pull or a pull.
     */
    @Override
    public void onPullHalf() {
    }

    @Override
    public void onPull() {
    }


}
