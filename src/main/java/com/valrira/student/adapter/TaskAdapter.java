/*
 * Shows a list of task maps in RecyclerView rows, each with a title, a reward line and icon, and a
 * claim button for completed tasks that still have something to claim. Tapping the button hides it
 * and calls claimTask, which sends a GET to the task/get endpoint with the token and cookie read
 * from the "Login" shared preferences. A successful claim stores the row's position in claimedIds,
 * so later binds keep that button hidden. A failed claim rebinds the rows, which shows the button
 * again. Taps on a whole row go to clickListener, when one is set, with the position taken from
 * recyclerView.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.util.AppConfig;
import com.valrira.student.view.IconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Map<String, String>> tasks;
    /**
     * cookie and token are read again from shared preferences on each claimTask call, and
     * getHeaders reads cookie when the request is sent.
     */
    private String cookie;
    private String token;

    /**
     * Used by the view holder to turn a tapped row view into its adapter position.
     */
    private RecyclerView recyclerView = null;
    public TaskAdapter(Context context, List<Map<String, String>> tasks,RecyclerView recyclerView) {
        this.tasks = tasks;
        this.context = context;
        this.recyclerView=recyclerView;
    }

    /**
     * Position of the most recent successful claim, or -1 before any. A repeat success for the
     * same position is not added to claimedIds a second time.
     */
    private int lastClaimedId=-1;
    /**
     * Positions, stored as strings, whose claim succeeded. onBindViewHolder checks them so a bound
     * row does not show its claim button again.
     */
    List<String>claimedIds=new ArrayList<>();
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the WRAP_CONTENT layout params are set on the view
        // explicitly.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_task, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position)//这里是真正处理数据的地方
    {
        final TaskViewHolder holder = (TaskViewHolder) viewHolder;
        // Starts hidden because a recycled holder may still show the button from its previous row.
        holder.claimButton.setVisibility(View.GONE);
        //填充数据
        holder.titleView.setText(tasks.get(position).get("title"));
        // A credits value of "0" means the reward is coins. For example, credits "0" with coins
        // "5" shows +5 with the coin icon, while credits "10" shows +10 with the gift icon.
        if ("0".equals(tasks.get(position).get("credits"))) {
            holder.contentView.setText("+"+tasks.get(position).get("coins") + "超级币");
            holder.iconView.setText(context.getResources().getString(R.string.icon_task_coin));
        } else {
            holder.contentView.setText("+"+tasks.get(position).get("credits") + "积分");
            holder.iconView.setText(context.getResources().getString(R.string.icon_task_gift));
        }
        // Each task map must hold "complete" and, when it is "1", "get_ids", because equals is
        // called on those values directly.
        if (tasks.get(position).get("complete").equals("1")) {
            holder.iconView.setEnabled(false);
            holder.contentView.setEnabled(false);
            // A get_ids of "0" means nothing is left to claim, so the title is disabled as well
            // and no button is shown.
            if(tasks.get(position).get("get_ids").equals("0")){
                holder.claimButton.setVisibility(View.GONE);
                holder.titleView.setEnabled(false);
            }else{
                holder.titleView.setEnabled(true);
                if ("0".equals(tasks.get(position).get("credits"))) {
                    holder.claimButton.setText("领取+"+tasks.get(position).get("coins") + "超级币");
                } else {
                    holder.claimButton.setText("领取+"+tasks.get(position).get("credits") + "积分");
                }
                holder.claimButton.setVisibility(View.VISIBLE);
                // The button is hidden at once, before the server answers. get_ids must be a
                // numeric string, since parseInt turns it into the claim id.
                holder.claimButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.claimButton.setVisibility(View.GONE);
                        holder.iconView.setEnabled(false);
                        holder.contentView.setEnabled(false);
                        claimTask(Integer.parseInt(tasks.get(position).get("get_ids")), position);
                    }
                });
                // hide the claim button for positions already claimed
                for(String s:claimedIds)
                {
                    if(s.equals(position+""))
                        holder.claimButton.setVisibility(View.GONE);
                }
            }

        } else {
            // An unfinished task shows all its parts enabled and never a claim button.
            holder.iconView.setEnabled(true);
            holder.titleView.setEnabled(true);
            holder.contentView.setEnabled(true);
            holder.claimButton.setVisibility(View.GONE);
        }
    }
    protected void claimTask(final int i, final int position)
    {
        // Missing preference entries give null, which then goes into the URL as the token or into
        // the Cookie header.
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookie = preferences.getString("Cookies", null);
        token = preferences.getString("token", null);
        RequestQueue mQueue = APP.getRequestQueue();
        String url = AppConfig.serverUrl + "task/get?id=" + i + "&token=" + token;
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("--------->", response);
                        try {
                            final JSONObject obj = new JSONObject(response);
                            // Only code "0" counts as success. Other codes and network errors show
                            // a message and rebind the rows, so the button shows again.
                            if ("0".equals(obj.optString("code"))) {
                                    // Adds the position only if it differs from the last one
                                    // recorded. Claiming positions 2 then 2 again adds "2" once,
                                    // while 2, 3, 2 adds it twice, which still just hides the
                                    // button.
                                    if(lastClaimedId!=position)
                                    {
                                        lastClaimedId=position;
                                        claimedIds.add(""+lastClaimedId);
                                        notifyDataSetChanged();//让界面刷新领取按钮
                                    }
                                // A success response must carry a "data" object, because its
                                // fields are read without a null check.
                                JSONObject jData = obj.optJSONObject("data");
                                String credits = jData.optString("credits");
                                String coins = jData.optString("coins");

                                // Uses the same credits "0" rule as the row binding to choose
                                // between the coin message and the points message.
                                if ("0".equals(credits)) {
                                    Toast.makeText(context, "超级币+" + coins, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "积分+" + credits, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, obj.optString("msg"), Toast.LENGTH_SHORT).show();
                                notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            // A response that fails to parse is only logged, with no rebind, so
                            // the button hidden on tap stays hidden.
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "网络异常，领取失败！", Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Sends the stored login cookie with the claim request.
                headers.put("Cookie", cookie);
                return headers;
            }
        };
        // Sets a 60-second timeout with one retry and a backoff multiplier of 1.0, so the retry
        // also waits 60 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1.0f));
        mQueue.add(request);

    }

    @Override
    public int getItemCount() {
        // A null task list is treated as empty rather than failing.
        return tasks == null ? 0 : tasks.size();
    }

    /**
     * Changes the adapter's list in place, so the caller's list changes too. Passing the adapter's
     * own list leaves it empty, because clear runs before addAll.
     */
    public void replaceTasks(List<Map<String, String>> list)
    {
        tasks.clear();
        tasks.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public long getItemId(int i) {
        // Each task's "_id" must parse as a long.
        return Long.parseLong(tasks.get(i).get("_id").toString());//找到id
    }


    public interface TaskClickListener {
        void onItemClick(View view, int postion);

        boolean onItemLongClick(View view, int postion);
    }

    private TaskClickListener clickListener;



    /**
     * The holder listens for clicks and long clicks on the whole row view and forwards them to the
     * adapter's clickListener.
     */
    class TaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        View.OnLongClickListener{
        public RelativeLayout contentLayout;
        public IconTextView iconView;
        public TextView titleView;
        public TextView contentView;
        public TextView claimButton;

        public TaskViewHolder(View view) {
            //view内有这5个视图
            super(view);
            contentLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout_task_content);
            iconView = (IconTextView) view.findViewById(R.id.imageView_taskIcon);
            titleView = (TextView) view.findViewById(R.id.textView_task_title);
            contentView = (TextView) view.findViewById(R.id.textView_task_content);
            claimButton = (TextView) view.findViewById(R.id.textView_task_get);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            if (clickListener != null) {
                // The position comes from recyclerView, not from the position captured at bind
                // time, so it reflects the row's current place.
                int position=recyclerView.getChildAdapterPosition(v);//调用了rv里的获得Position方法
                clickListener.onItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns false when no listener is set, so the long click is not consumed.
            boolean result = false;
            if (clickListener != null) {
                int position= recyclerView.getChildAdapterPosition(v);
                result = clickListener.onItemLongClick(v, position);
            }
            return result;
        }
    }
}
