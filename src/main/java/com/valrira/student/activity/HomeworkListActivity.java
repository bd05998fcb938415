/*
 * Shows the student's current homework list, at most three items, and gates entry into each
 * homework on VIP status. onCreate reads the saved cookie and token and builds the views around
 * one shared list. It then sends a GET whose JSON reply refills that list, stores VIP status and
 * remaining days, and wires the VIP, history and check-more buttons. Tapping a row checks
 * remaining VIP days, the homework start time and, when few days remain, a reminder stored in
 * preferences, shown at most once per calendar day, before opening the exercise or homework
 * screen. Pull-to-refresh runs the same request again and closes the header when done.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.HomeworkListAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.LoginHelper;
import com.valrira.student.view.MyListView;
import com.valrira.student.view.PullToRefreshView;
import com.icy.libhttp.base.BaseResponse;
import com.umeng.analytics.MobclickAgent;

import model.HomeworkItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own pull listener, but only the header refresh does any work; the half-pull and pull
 * callbacks are empty.
 */
public class HomeworkListActivity extends OldBaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener {

    /**
     * Created in initData and reused for every load, refreshes included.
     */
    private RequestQueue requestQueue = null;
    /**
     * Read once from the Login preferences; token goes in the query string and cookies in the
     * Cookie header of each request, and either is null if it was never saved.
     */
    private String cookies, token;
    private Typeface iconTypeface;
    private TextView backIcon, newsIcon;
    private Button checkMoreButton;
    private ImageView historyIcon, vipIcon, wrongQuestionBookIcon, myClassIcon;
    /**
     * One list instance is handed to the adapter; each load clears and refills it in place, so the
     * adapter keeps seeing the same object.
     */
    private List<HomeworkItem> homeworkItems;
    private MyListView homeworkListView;
    private HomeworkListAdapter adapter;
    private FrameLayout blankLayout, loadingLayout;
    private PullToRefreshView refreshView;
    /**
     * isVip and vipDays stay false and 0 until a successful response; a vipDays of zero or less
     * sends any row tap to the non-VIP dialog.
     */
    private boolean isVip;
    private int vipDays;
    /**
     * Holds the most recently shown VIP reminder; the do-homework handlers dismiss this field, so
     * it refers to whichever dialog opened last.
     */
    private AlertDialog dialog;
    /**
     * Loaded once and replayed on the news icon whenever a response reports unread messages.
     */
    private Animation bellAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeworklist);

        // initData must run before initViews, because the adapter is built from homeworkItems,
        // which initData creates.
        initData();
        initViews();

        showLoadingDialog("努力加载中…");
        // false marks the initial load, so no pull header needs closing afterwards.
        loadHomework( false);
    }

    private void initViews() {
        iconTypeface = IconFont.getIconFontTypeface();
        backIcon = (TextView) this.findViewById(R.id.icon_back);
        backIcon.setTypeface(iconTypeface);
        newsIcon = (TextView) findViewById(R.id.icon_news);
        newsIcon.setTypeface(iconTypeface);
        checkMoreButton = (Button) findViewById(R.id.btn_checkmore);
        historyIcon = (ImageView) findViewById(R.id.iv_homework_history);
        vipIcon = (ImageView) findViewById(R.id.iv_vip);
        wrongQuestionBookIcon = (ImageView) findViewById(R.id.iv_wrong_question_book);
        myClassIcon = (ImageView) findViewById(R.id.iv_my_class);
        blankLayout = (FrameLayout) findViewById(R.id.layout_blank);
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);
        refreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);

        // Only header refresh is used; the footer load-more is turned off.
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnPullHalfListener(this);
        refreshView.setOnPullListener(this);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        newsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeworkListActivity.this, ClassMessageActivity.class);
                startActivity(intent);
            }
        });
        wrongQuestionBookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeworkListActivity.this, QuestionStoreActivity.class);
                startActivity(intent);
            }
        });
        myClassIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeworkListActivity.this, MyClassActivity.class);
                startActivity(intent);
            }
        });

        homeworkListView = (MyListView) findViewById(R.id.MyListView_homework);

        adapter = new HomeworkListAdapter(this, homeworkItems);
        homeworkListView.setAdapter(adapter);
        // Row taps route by VIP days. With over 7 days the homework opens directly once it has
        // started. With 1 to 7 days a reminder dialog appears at most once per calendar day, and
        // otherwise the homework opens directly. With 0 or fewer days the non-VIP dialog always
        // appears.
        homeworkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final String homework_id;
                final String teacher_avatar;
                final String teacher_name;
                homework_id = homeworkItems.get(position).id;
                teacher_avatar = homeworkItems.get(position).avatar;
                teacher_name = homeworkItems.get(position).teacherName;
                //是否vip，vip剩余天数>7
                if (vipDays > 0) {
                    if (vipDays > 7) {
                        // startTime is parsed with the server's display pattern and compared in
                        // epoch seconds against now; for example, a homework starting at 08:00
                        // today and tapped at 07:59 gives the not-started toast.
                        if ((System.currentTimeMillis() / 1000) >= DateUtils.parseDateWithPattern(homeworkItems.get(position).startTime, "yyyy年MM月dd日 HH:mm")) {
                            // Only types 1 and 2 open a screen in this branch; any other type does
                            // nothing here.
                            if(homeworkItems.get(position).type == 1){
                                Intent intent = new Intent(HomeworkListActivity.this, DoHomeworkActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("id", homework_id);
                                bundle.putString("teacher_name", teacher_name);
                                bundle.putString("avatar", teacher_avatar);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }else if(homeworkItems.get(position).type == 2){
                                Intent intent = new Intent(HomeworkListActivity.this, HomeworkExerciseActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("id", homeworkItems.get(position).id);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(HomeworkListActivity.this, "别急，还没到开始时间呢", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // Formatting with a fixed 00:00:00 time and parsing back gives today's
                        // local midnight in milliseconds, so every tap on the same day yields the
                        // same value.
                        String date = new SimpleDateFormat("yyyy/MM/dd 00:00:00").format(new Date());  //获得今天零点
                        Log.i("todyDate", date);
                        long todayDate = new Date(date).getTime();
                        Log.i("todyDatelong", todayDate + "");
                        //无提醒，则进行提醒
                        SharedPreferences longSP = getSharedPreferences("VIPCheck", MODE_PRIVATE);
                        // last_time defaults to 0, so the first tap in this range always shows the
                        // reminder.
                        long lastTime = longSP.getLong("last_time", 0);
                        // A stored time earlier than today's midnight means no reminder has been
                        // shown today. A reminder last shown yesterday at 21:00 gives a negative
                        // difference and reminds again, while one shown at 09:00 today suppresses
                        // it until midnight.
                        if (lastTime - todayDate < 0) {
                            String currentdate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());  //获得当前时间
                            Log.i("currentdate", currentdate);
                            // Round-trips through a seconds-precision format, so the stored
                            // milliseconds lose the sub-second part.
                            long currentdate1 = new Date(currentdate).getTime();   //当前时间
                            Log.i("currentdatelong", currentdate1 + "");
                            //留下提醒印记
                            SharedPreferences longSP_it = getSharedPreferences("VIPCheck", MODE_PRIVATE);
                            SharedPreferences.Editor longED = longSP_it.edit();
                            longED.putLong("last_time", currentdate1);
                            // commit writes synchronously, so the mark is persisted before the
                            // dialog opens.
                            longED.commit();
                            //进行提醒,此时需要判断作业是否开始
                            showVipDialog(homework_id,true,((System.currentTimeMillis() / 1000) >= DateUtils.parseDateWithPattern(homeworkItems.get(position).startTime, "yyyy年MM月dd日 HH:mm")));
                        } else {
                            //不需要提醒，且作业已开始
                            if ((System.currentTimeMillis() / 1000) >= DateUtils.parseDateWithPattern(homeworkItems.get(position).startTime, "yyyy年MM月dd日 HH:mm")) {
                                // Unlike the over-7 branch, any type other than 2 opens the
                                // homework screen, and teacher name and avatar are passed to both
                                // screens.
                                Intent intent = new Intent(HomeworkListActivity.this, homeworkItems.get(position).type == 2 ? HomeworkExerciseActivity.class : DoHomeworkActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("id", homework_id);
                                bundle.putString("teacher_name", teacher_name);
                                bundle.putString("avatar", teacher_avatar);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                Toast.makeText(HomeworkListActivity.this, "别急，还没到开始时间呢", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    //没有vip的提醒
                    showVipDialog(homework_id,false,((System.currentTimeMillis() / 1000) >= DateUtils.parseDateWithPattern(homeworkItems.get(position).startTime, "yyyy年MM月dd日 HH:mm")));
                }
            }
        });
    }

    private void initData() {
        requestQueue = Volley.newRequestQueue(this);

        SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = sharedPreferences.getString("Cookies", null);
        token = sharedPreferences.getString("token", null);
        homeworkItems = new ArrayList<>();

        //铃铛摇摆动画
        bellAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_bell_swing);
    }

    //加载数据
    private void loadHomework( final boolean isRefresh) {
        // The token travels as a query parameter, and only the base path is logged.
        String requestUrl = AppConfig.serverUrl + "member/classes/home" + "?token=" + token;
        Log.i("url", AppConfig.serverUrl + "member/classes/home");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, requestUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            // Volley delivers this on the main thread, so it can update views directly.
            public void handleResponse(JSONObject response) {
                try {
                    // code 0 is success; the login-expired code hands off to LoginHelper; any
                    // other code only clears the loading state and leaves the list as it was.
                    int code = response.getInt("code");
                    if (code == 0) {
                        JSONObject data = response.getJSONObject("data");
                        JSONArray homeworkList = data.getJSONArray("homeworks");
                        JSONObject vip = data.getJSONObject("vip");
                        isVip = vip.getBoolean("is_vip");
                        final String datetime = vip.getString("datetime");
                        final String days = vip.getString("days");
                        // days arrives as a string; the raw string is forwarded to other screens,
                        // while the parsed int drives row taps and the dialog text.
                        vipDays = Integer.parseInt(days);
                        // These three listeners are installed only on success and replaced on each
                        // load, capturing that response's datetime and days; before the first
                        // success these controls have no click handling.
                        vipIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeworkListActivity.this, UserVipActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("is_vip", isVip);
                                bundle.putString("datetime", datetime);
                                bundle.putString("days", days);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                        historyIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeworkListActivity.this, HomeworkHistoryActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("is_vip", isVip);
                                bundle.putString("datetime", datetime);
                                bundle.putString("days", days);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                        checkMoreButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeworkListActivity.this, HomeworkHistoryActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("is_vip", isVip);
                                bundle.putString("datetime", datetime);
                                bundle.putString("days", days);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                        // An empty list hides the check-more button and shows the blank
                        // placeholder; a single item reverses both.
                        if (homeworkList.length() < 1) {
                            checkMoreButton.setVisibility(View.GONE);
                            blankLayout.setVisibility(View.VISIBLE);
                        } else {
                            checkMoreButton.setVisibility(View.VISIBLE);
                            blankLayout.setVisibility(View.GONE);
                        }
                        // The bell swing only starts here, whenever the server reports one or more
                        // unread messages.
                        if (data.getInt("not_read_messages") > 0) {
                            newsIcon.startAnimation(bellAnimation);
                        }

                        // Removing every element clears the list in place, which keeps the
                        // adapter's reference valid.
                        homeworkItems.removeAll(homeworkItems);
                        // At most three homeworks are kept: 5 entries keep indices 0 to 2, and 2
                        // entries keep both. Both loops map the same fields.
                        if (homeworkList.length() < 3) {
                            for (int i = 0; i < homeworkList.length(); i++) {
                                JSONObject homeworkObject = homeworkList.getJSONObject(i);
                                HomeworkItem homeworkItem = new HomeworkItem();
                                homeworkItem.name = homeworkObject.optString("name");
                                homeworkItem.teacherName = homeworkObject.optString("teacher_name");
                                homeworkItem.startTime = homeworkObject.optString("starttime");
                                homeworkItem.endTime = homeworkObject.optString("endtime");
                                homeworkItem.subject = homeworkObject.optString("subject");
                                // hid stores the server's homework_id, while id is the value that
                                // row taps and findHomeworkItem use.
                                homeworkItem.hid = homeworkObject.optString("homework_id");
                                homeworkItem.subjectType = homeworkObject.optInt("subject_id");
                                homeworkItem.id = homeworkObject.optString("id");
                                homeworkItem.avatar = homeworkObject.optString("avatar");
                                // optInt yields 0 for a missing type; the over-7 branch then opens
                                // nothing, and the other paths send it to the homework screen.
                                homeworkItem.type = homeworkObject.optInt("type");
                                homeworkItem.expire = homeworkObject.optInt("expire");
                                homeworkItem.completed = homeworkObject.optInt("completed");
                                homeworkItem.submitted = homeworkObject.optInt("submitted");
                                homeworkItems.add(homeworkItem);
                            }
                        } else {
                            for (int i = 0; i < 3; i++) {
                                JSONObject homeworkObject = homeworkList.getJSONObject(i);
                                HomeworkItem homeworkItem = new HomeworkItem();
                                homeworkItem.name = homeworkObject.optString("name");
                                homeworkItem.teacherName = homeworkObject.optString("teacher_name");
                                homeworkItem.startTime = homeworkObject.optString("starttime");
                                homeworkItem.endTime = homeworkObject.optString("endtime");
                                homeworkItem.subject = homeworkObject.optString("subject");
                                homeworkItem.subjectType = homeworkObject.optInt("subject_id");
                                homeworkItem.hid = homeworkObject.optString("homework_id");
                                homeworkItem.id = homeworkObject.optString("id");
                                homeworkItem.avatar = homeworkObject.optString("avatar");
                                homeworkItem.type = homeworkObject.optInt("type");
                                homeworkItem.expire = homeworkObject.optInt("expire");
                                homeworkItem.completed = homeworkObject.optInt("completed");
                                homeworkItem.submitted = homeworkObject.optInt("submitted");
                                homeworkItems.add(homeworkItem);
                            }
                        }
                        // Redraws the ListView after the shared list has been refilled.
                        adapter.notifyDataSetChanged();
                        //显示或隐藏加载
                        if(isRefresh){
                            // The header closes one second after the data arrives; the no-argument
                            // Handler binds to the main looper because this code runs on the main
                            // thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 加载完后调用该方法
                                    refreshView.onHeaderRefreshComplete();
                                }
                            }, 1000);
                        }
                        loadingLayout.setVisibility(View.GONE);
                        hideLoadingDialog();

                    } else if (code == BaseResponse.LOGIN_EXPIRED) {
                        LoginHelper.handleLoginExpired(HomeworkListActivity.this);
                        loadingLayout.setVisibility(View.GONE);
                        hideLoadingDialog();
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                        hideLoadingDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(HomeworkListActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                loadingLayout.setVisibility(View.GONE);
                hideLoadingDialog();
                if (isRefresh) {
                    refreshView.onHeaderRefreshComplete();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        // Queues the request and returns at once; the listeners run later.
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * is_vip_check true means 1 to 7 days remain, and false means none; is_start is the start-time
     * check made at tap time. The wording then depends on isVip, so a trial user with days left
     * sees the trial text.
     */
    private void showVipDialog(final String id, boolean is_vip_check, final boolean is_start) {
        dialog = new AlertDialog.Builder(HomeworkListActivity.this, R.style.dialog_center).create();
        Window window = dialog.getWindow();
        // The custom layout is set on the window after show(), replacing the default dialog
        // content.
        dialog.show();
        window.setContentView(R.layout.alertdialob_vip_remind);
        getWindowManager().getDefaultDisplay();
        window.getAttributes();
        // Looks the row up again by id to get its type, teacher name and avatar for the intent.
        final HomeworkItem item = findHomeworkItem(id);
        TextView detailView = (TextView) window.findViewById(R.id.tv_detail);
        final Button doHomeworkButton = (Button) window.findViewById(R.id.btn_dohomewprk);
        Button rechargeButton = (Button) window.findViewById(R.id.btn_recharge);

        if (is_vip_check) {
            if (isVip) {
                detailView.setText("您的vip会员还有" + vipDays + "天到期，请及时充值");
                doHomeworkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        // A started homework opens, with type 2 going to the exercise screen and
                        // anything else to the homework screen, and then the dialog closes;
                        // otherwise a not-started toast appears and the dialog stays open.
                        if(is_start){
                            Intent intent = new Intent(HomeworkListActivity.this, item.type == 2 ? HomeworkExerciseActivity.class : DoHomeworkActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("id", id);
                            bundle.putString("teacher_name", item.teacherName);
                            bundle.putString("avatar", item.avatar);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            dialog.dismiss();
                        }else{
                            Toast.makeText(HomeworkListActivity.this, "别急，还没到开始时间呢", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                detailView.setText("你还不是vip会员哦，体验会员为期一个月，你还有" + vipDays + "天体验时间");
            doHomeworkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    if(is_start){
                        Intent intent = new Intent(HomeworkListActivity.this, item.type == 2 ? HomeworkExerciseActivity.class : DoHomeworkActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", id);
                        bundle.putString("teacher_name", item.teacherName);
                        bundle.putString("avatar", item.avatar);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        dialog.dismiss();
                    }else{
                        Toast.makeText(HomeworkListActivity.this, "别急，还没到开始时间呢", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            }
        } else {
            detailView.setText("你不是vip会员哦，快去充值vip吧");
            // With no days left the do-homework button is greyed out and only shows a toast.
            doHomeworkButton.setBackgroundResource(R.drawable.bg_roundrect_solid_grey);
            doHomeworkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(HomeworkListActivity.this, "您不是vip，暂不能做题", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Recharge opens the purchase screen without dismissing the dialog.
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //充值界面
                Intent intent = new Intent(HomeworkListActivity.this, VipRechargeActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Linear scan that returns the first item whose id matches, or null when none does.
     */
    private HomeworkItem findHomeworkItem(String id) {
        for (HomeworkItem homeworkItem : homeworkItems) {
            if (homeworkItem.id.equals(id)) {
                return homeworkItem;
            }
        }
        return null;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadHomework( true);
    }

    @Override
    public void onResume() {
        // Page start here and page end in onPause bracket the time spent on this screen for
        // analytics.
        MobclickAgent.onPageStart("HomeworkListScreen");
        super.onResume();  // 友盟统计页面
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("HomeworkListScreen");
        super.onPause();
    }

    /**
     * Required by the pull listeners registered in initViews; pulls and half pulls trigger no
     * action.
     */
    @Override
    public void onPull() {
    }

    @Override
    public void onPullHalf() {
    }
}
