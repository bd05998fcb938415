/*
 * Shows one teacher message thread and lets the student reply to it. onCreate builds the views,
 * which queues the first Volley GET, and then reads the thread index from the intent extras. Each
 * response is parsed for that index. The first row fills the header, and every row goes to the
 * list adapter. Tapping a row whose r_type is "2" opens the reply box, and sending posts through
 * the Retrofit client, then reloads the thread. The parsed list in `messages` is shared between
 * the header, the list clicks and the reply target.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.valrira.student.adapter.TeacherMessageAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.MessageJsonParser;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import transform.CircleTransform;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * All views are looked up once in initViews. Network results only change their text, images and
 * visibility afterwards.
 */
public class TeacherMessageActivity extends OldBaseActivity {
    /**
     * Applied to the back icon and the answer icon so their text is drawn as glyphs from the
     * bundled icon font.
     */
    private Typeface iconTypeface;
    private RelativeLayout backLayout;
    private TextView backIcon;
    private ListView listView;
    /**
     * Index of the message whose thread is shown, handed to the parser on every load.
     */
    private int pointIndex;
    /**
     * Header views. They are filled from row 0 of each successful load.
     */
    private TextView titleView,contentView,subtitleView,timeView;
    private TextView subtitle2View;
    private TextView answerNumView,answerIconText;
    private ImageView avatarView;
    private FrameLayout inputFrame,contentFrame;
    private View blankView;
    private Button sendButton;
    private EditText replyInput;
    /**
     * Empty list given to the adapter at creation, so the list starts blank. Later loads hand
     * `messages` to refreshData instead.
     */
    private List<Map<String,String>> messageItems=new ArrayList<>();
    private TeacherMessageAdapter adapter;
    private String token;
    private RequestQueue requestQueue;
    /**
     * Null until the first load that returns code "0" with rows. Item clicks index it by list
     * position, so it must match the rows the adapter shows.
     */
    protected List<Map<String,String>> messages;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachermessage);
        initViews();
        // This runs after initViews has already queued the first request. Volley delivers the
        // response on the main thread only after onCreate returns, so the parser still sees the
        // index read here.
        readPointFromIntent();
    }
    private void readPointFromIntent(){
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            // getInt gives 0 when the key is absent. Without any extras the field keeps its
            // default of 0 as well.
            pointIndex=bundle.getInt("point");
        }
    }
    private void initViews(){
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        blankView= findView(R.id.view_blank);
        sendButton= (Button) findView(R.id.btn_send);
        replyInput= (EditText) findView(R.id.etDisuss);
        inputFrame= (FrameLayout) findView(R.id.frameLayout_input);
        contentFrame= (FrameLayout) findView(R.id.frameLayout_teacherMessage);
        backLayout= (RelativeLayout) findView(R.id.relativeLayout_teachermessage_back);
        backIcon= (TextView) findView(R.id.textView_teachermessage_backIcon);
        titleView = (TextView) findView(R.id.textView_teacherMessage_title);
        subtitleView= (TextView) findView(R.id.textView_teacherMessage_title2);
        subtitle2View= (TextView) findView(R.id.textView_teacherMessage_title3);
        contentView= (TextView) findView(R.id.textView_teacherMessage_content);
        timeView= (TextView) findView(R.id.textView_teacherMessage_time);
        answerNumView= (TextView) findView(R.id.textView_teacherMessage_answerNum);
        answerIconText= (TextView) findView(R.id.textView_teacherMessage_answerIcon);
        listView= (ListView) findView(R.id.listview_teacherMessage);
        avatarView= (ImageView) findView(R.id.iamgeView_teacherMessage_avatar);
        backIcon.setTypeface(iconTypeface);
        answerIconText.setTypeface(iconTypeface);
        // The back row behaves like the system back key.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        adapter=new TeacherMessageAdapter(this,messageItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Log.i("------>",messages.get(position).get("r_type"));
                // Only rows with r_type "2" open the reply box. Taps on other rows do nothing.
                if(messages.get(position).get("r_type").equals("2")){
                    inputFrame.setVisibility(View.VISIBLE);
                    // The hint addresses the teacher named in the tapped row.
                    replyInput.setHint("回复"+messages.get(position).get("teacher_name")+"老师:");
                    // Each qualifying tap replaces the send listener, so a reply always goes to
                    // the last row tapped. The captured position is looked up in `messages` at
                    // send time, so after a reload it points at the same position in the new list.
                    sendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only an empty string is refused here. Any other text is posted as
                            // typed.
                            if (replyInput.getText()==null || "".equals(replyInput.getText().toString())){
                                Toast.makeText(TeacherMessageActivity.this,"请先输入内容",Toast.LENGTH_SHORT).show();
                            }else {
                                sendReply(messages.get(position).get("id"));
                            }
                        }
                    });
                }
            }
        });
        // Tapping the blank area closes the box, drops the draft and hides the keyboard.
        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputFrame.setVisibility(View.GONE);
                replyInput.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(contentFrame.getWindowToken(), 0);
            }
        });
        // This is the first load of the thread. Later loads come only after a successful reply.
        loadMessages();
    }

    /**
     * Posts the current input as a reply to message id. On success the thread is reloaded and the
     * box is closed. On error a message is shown and the box stays open with its text.
     */
    private void sendReply(String id) {
        // The text is captured when the request starts, so edits made while it is in flight are
        // not sent.
        final String message = replyInput.getText().toString();
        RetrofitClient.getAPIService().postClassesMessageReply(id,message).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(TeacherMessageActivity.this,"回复成功",Toast.LENGTH_SHORT).show();
                // The reload is asynchronous, so the box is already closed before the refreshed
                // thread arrives.
                loadMessages();
                inputFrame.setVisibility(View.GONE);
                replyInput.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Any view attached to this window supplies a valid token for hiding the keyboard.
                imm.hideSoftInputFromWindow(titleView.getWindowToken(), 0);
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(TeacherMessageActivity.this,"回复失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the whole message list for the logged-in token and lets the parser keep the rows for
     * pointIndex. The same method serves the first load and every reload after a reply.
     */
    private void loadMessages(){
        SharedPreferences sharedPreferences = getSharedPreferences("Login",MODE_PRIVATE);
        // The token is read again on each call. If it is missing, string concatenation puts the
        // text "null" into the query.
        token = sharedPreferences.getString("token", null);
        // One RequestQueue is built on the first call and reused until the screen is destroyed.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        RequestQueue queue = requestQueue;
        String url = AppConfig.serverUrl+"classesMessage?token="+token;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("--------->",response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result=jsonObject.optString("code");
                            // Only code "0" is handled. Any other code is ignored, and a body that
                            // is not JSON only logs the exception.
                            // An index past the loaded page gives no rows; the screen is then left
                            // as it was.
                            List<Map<String,String>> parsed = MessageJsonParser.parseMessages(response,pointIndex);
                            // The header and list change only when both conditions hold, so a
                            // failed parse or a wrong index keeps the last good thread on screen.
                            if ("0".equals(result) && !parsed.isEmpty()){
                                messages= parsed;
                                answerNumView.setText(messages.get(0).get("r_count"));
                                // The type of row 0 picks the header. With "1" the student's
                                // avatar is shown with wording that the student spoke to the
                                // teacher. With "2" the teacher's avatar is shown with wording
                                // that the teacher spoke to the student. Any other type leaves the
                                // avatar and title lines as they were.
                                if (messages.get(0).get("type").equals("1")){
                                    Picasso.with(TeacherMessageActivity.this).load(messages.get(0).get("student_avatar")).transform(new CircleTransform()).into(avatarView);
                                    titleView.setText("你对");
                                    subtitleView.setText(messages.get(0).get("teacher_name"));
                                    subtitle2View.setText("老师说:");
                                }else if (messages.get(0).get("type").equals("2")){
                                    Picasso.with(TeacherMessageActivity.this).load(messages.get(0).get("teacer_avatar")).transform(new CircleTransform()).into(avatarView);
                                    titleView.setText("");
                                    subtitleView.setText(messages.get(0).get("teacher_name"));
                                    subtitle2View.setText("老师对你说:");
                                }
                                // Content and time are set for every type.
                                contentView.setText(messages.get(0).get("content"));
                                timeView.setText(messages.get(0).get("create_time"));
                                // Every parsed row, including row 0, goes to the list.
                                adapter.refreshData(messages,true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(TeacherMessageActivity.this,"加载失败，请稍后重试",Toast.LENGTH_SHORT).show();
            }
        });
        // Each attempt waits 60000 ms, with one retry. A multiplier of 1.0 grows the timeout by
        // its own size, so the retry waits 120000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,1,1.0f));
        queue.add(stringRequest);
    }
    @Override
    public void onResume() {
        // The same page name is used in onPause, so the analytics start and end events pair up for
        // this screen.
        MobclickAgent.onPageStart("作业端教师消息页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("作业端教师消息页面");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The queue exists only if loadMessages ran. Stopping it halts the dispatch threads it
        // started.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
