/*
 * Shows a ranking as a horizontally paged card carousel with a dot indicator, fetched once from
 * the server each time the view is created. onCreateView prepares a Volley queue with the stored
 * cookie and token, sets up the loading overlay and calls requestRank. Only a successful response
 * fills students and then builds the pager and indicator through initViewPager and
 * initMagicIndicator. Because both are created inside the response handler, their page and dot
 * counts come from the list as it stood at that moment. onDestroyView cancels the tagged request
 * and discards the queue, so no response is delivered after the view is gone.
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.AdvancerPagerAdapter;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.LoginHelper;
import com.valrira.student.adapter.ScalePageTransformer;
import com.valrira.student.view.CircleNavigator;
import com.valrira.student.view.LoadingView;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libutil.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvanceRankFragment extends Fragment{
    private ViewPager viewPager;
    private AdvancerPagerAdapter adapter;
    private RequestQueue requestQueue = null;
    private String token;
    private String cookies;
    /**
     * Cards in display order: the entry from "supper" first, with course 0, then each entry of
     * "ranks" in server order. Entries are only ever added to it during one view's life.
     */
    private List<model.StudentInfo> students;
    /**
     * Card width is three quarters of the screen width and the height is 1.35 times that; both are
     * set in initViewPager.
     */
    private int itemWidth;
    private int itemHeight;
    private FrameLayout loadingLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advance, container, false);
        initRequestQueue();
        loadingLayout = (FrameLayout) view.findViewById(R.id.layout_loading);
        LoadingView loadingView = (LoadingView)view.findViewById(R.id.loadingview);
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(Color.rgb(25, 151, 235));
        loadingView.setOneBallColor(Color.WHITE);
        loadingView.setDistance(DensityUtil.dp2px(getActivity(), 15f));
        loadingView.setMaxRadius(DensityUtil.dp2px(getActivity(), 7));
        loadingView.setMinRadius(DensityUtil.dp2px(getActivity(), 3));

        // A fresh list for each view, so cards from an earlier view are not appended again when
        // the view is recreated.
        students = new ArrayList<model.StudentInfo>();
        requestRank(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestQueue != null) {
            // Matches the request tagged with this in requestRank; Volley does not deliver
            // responses for cancelled requests, so the handler never touches the discarded views.
            requestQueue.cancelAll(this);
            requestQueue.stop();
            // Cleared so the stopped queue is not reused.
            requestQueue = null;
        }
    }

    private void initViewPager(View view){
        viewPager = (ViewPager)view.findViewById(R.id.viewPager);
        // Keeps three pages on each side attached, so the neighbouring cards shown beside the
        // current one are already laid out.
        viewPager.setOffscreenPageLimit(3);
        // Example: a 1080 px wide screen gives 1080 * 3 / 4 = 810 px wide and (int)(810 * 1.35) =
        // 1093 px high. The layout params are created only when the pager has none; otherwise the
        // existing ones are resized.
        itemWidth = (int)(3 * getResources().getDisplayMetrics().widthPixels / 4.0f);
        itemHeight = (int)(itemWidth * 1.35);
        ViewGroup.LayoutParams lp=viewPager.getLayoutParams();
        if(lp==null){
            lp = new ViewGroup.LayoutParams(itemWidth, itemHeight);
        }else {
            lp.width = itemWidth;
            lp.height = itemHeight;
        }
        viewPager.setLayoutParams(lp);
        // A negative margin draws adjacent pages closer together than the pager width, so the
        // neighbouring cards overlap into view beside the centred one.
        viewPager.setPageMargin(-60);
        RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.layout_advance);
        // The pager is narrower than the screen, so touches on the surrounding layout are passed
        // straight to the pager, and swipes that start beside the card still page it.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
        adapter = new AdvancerPagerAdapter(getActivity(), students);
        viewPager.setPageTransformer(true, new ScalePageTransformer());
        viewPager.setAdapter(adapter);
        initMagicIndicator(view);
    }

    private void initRequestQueue(){
        requestQueue = Volley.newRequestQueue(getActivity());
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookies = sharedPreferences.getString("Cookies", null);
        token = sharedPreferences.getString("token", null);
    }

    private void initMagicIndicator(View view){
        MagicIndicator magicIndicator = (MagicIndicator)view.findViewById(R.id.magic_indicator);
        CircleNavigator circleNavigator=new CircleNavigator(getActivity());
        // The dot count is fixed here from students.size(), so this must run after the list is
        // filled.
        circleNavigator.setCircleCount(students.size());
        circleNavigator.setNormalCircleColor(Color.rgb(224, 222, 222));
        circleNavigator.setSelectedCircleColor(Color.rgb(25, 151, 235));
        circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                viewPager.setCurrentItem(index);
            }
        });

        magicIndicator.setNavigator(circleNavigator);

        // Ties the indicator to the pager's page changes so the selected dot follows swipes;
        // tapping a dot moves the pager through the listener above.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void requestRank(final View view){
        // The token goes in the query string and the cookie in the header built by getHeaders.
        String url = AppConfig.serverUrl + "rank/advance?token=" + token;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Code 0 fills the list and builds the pager,
                            // BaseResponse.LOGIN_EXPIRED goes to LoginHelper, and any other code
                            // only hides the loading overlay, leaving the page empty.
                            int code = response.getInt("code");
                            if (code == 0) {
                                JSONObject data = response.getJSONObject("data");
                                JSONObject topStudentJson = data.getJSONObject("supper");
                                model.StudentInfo topStudent;
                                if(topStudentJson != null){
                                    topStudent = new model.StudentInfo();
                                    // optString yields an empty string for a missing key, so
                                    // absent fields show as blank text instead of throwing.
                                    topStudent.nick = "" + topStudentJson.optString("nick");
                                    topStudent.avatar = "" + topStudentJson.optString("avatar");
                                    topStudent.credits = "" + topStudentJson.optString("credits");
                                    topStudent.course = 0;
                                    students.add(topStudent);
                                }
                                JSONArray ranks = data.getJSONArray("ranks");
                                for (int i = 0; i < ranks.length(); i++) {
                                    model.StudentInfo student = new model.StudentInfo();
                                    JSONObject rank = ranks.getJSONObject(i);
                                    student.nick = "" + rank.optString("nick");
                                    student.avatar = "" + rank.optString("avatar");
                                    student.credits = "" + rank.optString("credits");
                                    // A missing "subject" gives optInt's default of 0, the same
                                    // value the top entry gets.
                                    student.course = rank.optInt("subject");
                                    students.add(student);
                                }
                                // Built only here, after every entry has been added, since the
                                // adapter and the dot count need the final list.
                                initViewPager(view);
                            }else if(code == BaseResponse.LOGIN_EXPIRED){
                                LoginHelper.handleLoginExpired(getActivity());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after every outcome of the success handler, including a caught
                        // JSONException, so the overlay is hidden once a response arrives.
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                loadingLayout.setVisibility(View.GONE);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        // The tag lets onDestroyView cancel this request with cancelAll(this).
        request.setTag(this);
        requestQueue.add(request);
    }

}
