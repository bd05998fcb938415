/*
 * Fetches a list of tasks of one type with a single GET and shows it in a RecyclerView. With a
 * stored token it calls task/my with the token and type; without one it calls task/index with the
 * type alone. A reply with code "0" is parsed and handed to the adapter, and "40011" goes to the
 * login-expired helper. Every reply or error hides the loading overlay. The root view is inflated
 * once and kept, while onActivityCreated builds a new adapter and reloads each time it runs.
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.TaskAdapter;
import com.valrira.student.util.AppConfig;
import com.valrira.student.util.LoginHelper;
import com.valrira.student.util.MessageJsonParser;
import com.valrira.student.view.LoadingView;
import com.icy.libutil.DensityUtil;
import injector.ViewInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务列表
 */
public class TaskFragment extends Fragment{

    private RecyclerView recyclerView;

    private List<Map<String, String>> tasks = new ArrayList<>();

    private String token;

    /**
     * Filled from the arguments in onCreate; stays 1 when no arguments were set.
     */
    private int type = 1;
    private String cookies;
    private String csrfCodeKey;
    private String csrfCodeValue;
    private TaskAdapter adapter;
    /**
     * The last successful parse, handed to the adapter through replaceTasks.
     */
    protected List<Map<String, String>> taskList;
    private int slotA = -1;
    private int slotB = -1;
    private int slotC = -1;
    private FrameLayout loadingLayout;
    private View rootView;
    /**
     * Created on the first load and stopped in onDestroy, so it outlives the view.
     */
    private RequestQueue queue;

    public TaskFragment() {
    }

    /**
     * The type travels in the arguments Bundle so it survives the fragment being re-created.
     * onCreate reads it back.
     */
    public static TaskFragment newInstance(int type){
        TaskFragment fragment = new TaskFragment();
        Bundle args = new Bundle();
        args.putInt("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null){
            type = bundle.getInt("type");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hierarchy is built and set up only the first time. Later calls return the same
        // rootView, so the views and the loading animation settings keep their state.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_task,container,false);
            ViewInjector.inject(this,rootView);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_task);
            recyclerView.setHasFixedSize(true);
            loadingLayout = (FrameLayout)rootView.findViewById(R.id.layout_loading);
            // Orientation 1 is vertical, and the list is not reversed.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), 1, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            LoadingView loadingView = (LoadingView)rootView.findViewById(R.id.loadingview);
            // 动画执行的时间
            loadingView.setDuration(2000);
            loadingView.setmTwoBallColor(0xff1997eb);
            loadingView.setOneBallColor(Color.WHITE);
            // 两个小球之间的间距
            loadingView.setDistance(DensityUtil.dp2px(getActivity(), 15));
            // 大球的半径
            loadingView.setMaxRadius(DensityUtil.dp2px(getActivity(), 7));
            // 小球的半径
            loadingView.setMinRadius(DensityUtil.dp2px(getActivity(), 3));
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The token must be read before loadTasks, because it decides which endpoint is called.
        SharedPreferences pref = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookies = pref.getString("Cookies", null);
        csrfCodeKey = pref.getString("csrf_code_key", null);
        csrfCodeValue=pref.getString("csrf_code_value",null);
        token=pref.getString("token",null);
        // A new adapter over the tasks list replaces the one from any earlier run.
        adapter = new TaskAdapter(getActivity(), tasks, recyclerView);
        recyclerView.setAdapter(adapter);
        loadTasks();

    }

    @Override
    public void onDestroy() {
        if(queue!=null){
            queue.stop();
            queue = null;
        }
        super.onDestroy();
    }

    private void loadTasks(){
        if(queue==null){
            queue = Volley.newRequestQueue(getActivity());
        }
        final String url;
        StringRequest request;
        // The presence of a token alone picks the endpoint. Its value is not checked.
        if(token!=null) {
             url = AppConfig.serverUrl + "task/my?token="+token+"&type="+type;
            Log.i("----->","need token");
        } else if (token==null){
            url = AppConfig.serverUrl + "task/index?type="+type;
        }else {
            url = "";
        }
        request= new StringRequest(Request.Method.GET, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("--------->",response);
                String code= null;
                try {
                    // A body that is not JSON leaves code null, so neither branch runs, but the
                    // overlay is still hidden below.
                    code = new JSONObject(response).optString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if("0".equals(code)){
                    taskList= MessageJsonParser.parseTaskList(response);
                    adapter.replaceTasks(taskList);
                }else if("40011".equals(code)){
                    LoginHelper.handleLoginExpired(getActivity());
                }
                loadingLayout.setVisibility(View.GONE);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only hide the overlay, so the list keeps whatever it showed before.
                loadingLayout.setVisibility(View.GONE);

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<String,String>();
                params.put("Cookie", cookies);
                return params;
            }
        };
        // The first attempt gets 60000 ms. Volley adds timeout times multiplier before its one
        // retry, so the retry gets 60000 + 60000 × 1.0 = 120000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0F));
        queue.add(request);
    }
}
