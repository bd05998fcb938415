/*
 * Binds a ranking list of maps to RecyclerView rows, each showing a round avatar, a nickname, a
 * rank and a credits value. The row whose "r_user_id" equals its "user_id" is marked with a
 * background and a crown. Ranks "1" to "3" use images and other ranks use text. updateData either
 * replaces or appends to the shared list and then rebinds all rows. Clicks and long presses travel
 * from the holder, via the kept RecyclerView's adapter position, to the listener from setListener.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

import transform.CircleTransform;

public class RankAdapter2 extends RecyclerView.Adapter
{
    private Context context;
    /**
     * Row maps carry "r_avatar", "r_nick", "r_rank", "r_credits", "r_user_id", "user_id" and
     * "_id". "r_rank" and "r_user_id" must be present because equals is called on their values.
     */
    private List<Map<String, String>> data;
    /**
     * Reloaded from assets/iconfont/iconfont.ttf on each bind for the credits icon view.
     */
    private Typeface typeface;
    //日志标签
    private static final String TAG = MyRecyclerViewCourseAdapter.class.getSimpleName();
    //适配器和监听器建立联系
    private RankItemListener listener;
    //recyclerView和adapter建立联系
    private RecyclerView recyclerView = null;

    /**
     * The list is held by reference, so updateData changes the caller's list as well.
     */
    public RankAdapter2(Context context, List<Map<String, String>> data, RecyclerView recyclerView) {
        this.data = data;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return data==null?0:data.size();
    }

    /**
     * 继承RecyclerView的内部类ViewHolder*/
    class RankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
        public RelativeLayout rankBackground;
        public ImageView userPic;
        public ImageView rankImage;
        public TextView userName;
        public TextView rankText;
        public TextView credits;
        public TextView creditsIcon;
        public FrameLayout crown;
        public RankViewHolder(View itemView) {
            super(itemView);
            rankBackground = (RelativeLayout) itemView.findViewById(R.id.relativeLayout_rank_backGround);
            userPic = (ImageView)itemView.findViewById(R.id.imageView_rank_userPic);
            rankImage = (ImageView)itemView.findViewById(R.id.imageView_rank_rankNum);
            userName = (TextView) itemView.findViewById(R.id.textView_rank_userName);
            rankText = (TextView) itemView.findViewById(R.id.textView_rank_rankNum);
            credits = (TextView) itemView.findViewById(R.id.textView_rank_credits);
            creditsIcon = (TextView) itemView.findViewById(R.id.textView_rank_creditsIcon);
            crown = (FrameLayout) itemView.findViewById(R.id.frameLayout_rank_crown);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }
        //点击事件,当用户点击某一项时
        @Override
        public void onClick(View v) {
            //adapter和listener是否建立联系
            if (listener != null) {
                //得到点击项的位置
                int position = recyclerView.getChildAdapterPosition(v);
                //调用adapter内部实现的点击接口方法获取点击position位置
                listener.onItemClick(v, position);
            }
        }
        //长按事件
        @Override
        public boolean onLongClick(View v) {
            //定义返回值,最后返回
            boolean consume = false;
            //adapter和listener是否建立联系
            if (listener != null) {
                // For a view that is no longer bound, getChildAdapterPosition returns
                // RecyclerView.NO_POSITION (-1), which is forwarded as it is.
                int position = recyclerView.getChildAdapterPosition(v);
                //调用adapter内部实现的长点击接口方法获取点击的position
                consume = listener.onItemLongClick(v, position);
            }
            // Stays false when no listener is set, so the long press is not consumed.
            return consume;
        }
    }

    /**
     * 条目点击和长按的监听接口
     */
    public interface RankItemListener {
        //点击事件
        void onItemClick(View view, int position);
        //长按事件
        boolean onItemLongClick(View view, int position);
    }

    /**
     * 设置条目监听器
     */
    public void setListener(RankItemListener listener){
        this.listener = listener;
    }

    /**
     * 用_id作为itemId*/
    @Override
    public long getItemId(int position) {
        // "_id" is parsed as a decimal long, so "7" gives 7L. A missing key gives
        // NullPointerException and non-numeric text gives NumberFormatException. The id is used by
        // RecyclerView only with stable ids enabled.
        return Long.parseLong(data.get(position).get("_id").toString());
    }

    /**
     * A refresh clears the list before adding newData. Otherwise newData is appended, so 10 rows
     * plus 10 more gives 20. Both paths need the constructor's list to be non-null and end with a
     * full rebind.
     */
    public void updateData(List<Map<String, String>> newData, boolean isRefresh)
    {
        if(isRefresh)
            data.clear();
        data.addAll(newData);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating without a parent drops the layout root's params, so wrap-content params are
        // set right after.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_rank,null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        return new RankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Safe to cast because onCreateViewHolder only builds RankViewHolder instances.
        RankViewHolder viewHolder  = (RankViewHolder)holder;
        typeface = Typeface.createFromAsset(context.getAssets(),"iconfont/iconfont.ttf");
        viewHolder.creditsIcon.setTypeface(typeface);//使用图标字体
        //初始化隐藏rankBackground
        viewHolder.rankBackground.setVisibility(View.GONE);
        // Hiding the background and crown first clears a recycled holder that last held the
        // current user's row. Only a matching row turns them back on at the end.
        viewHolder.crown.setVisibility(View.GONE);
        // Picasso replaces an earlier request on the same ImageView, so a reused row never ends up
        // with the previous row's avatar.
        Picasso.with(context).load(data.get(position).get("r_avatar")).transform(new CircleTransform()).into(viewHolder.userPic);
        viewHolder.userName.setText(data.get(position).get("r_nick"));

        //显示排名，前三名用图片
        if(data.get(position).get("r_rank").equals("1"))
        {
            // Ranks are matched as exact strings, so "1", "2" and "3" get images while "01" or "
            // 1" go to the text branch.
            viewHolder.rankText.setVisibility(View.GONE);
            viewHolder.rankImage.setVisibility(View.VISIBLE);
            viewHolder.rankImage.setImageResource(R.mipmap.rankone);
        }
        else if(data.get(position).get("r_rank").equals("2"))
        {
            viewHolder.rankText.setVisibility(View.GONE);
            viewHolder.rankImage.setVisibility(View.VISIBLE);
            viewHolder.rankImage.setImageResource(R.mipmap.ranktwo);
        }
        else if(data.get(position).get("r_rank").equals("3"))
        {
            viewHolder.rankText.setVisibility(View.GONE);
            viewHolder.rankImage.setVisibility(View.VISIBLE);
            viewHolder.rankImage.setImageResource(R.mipmap.rankthree);
        }
        else
        {
            // Every branch sets both the image and the text visibility so that a recycled holder
            // shows exactly one form of the rank.
            viewHolder.rankText.setVisibility(View.VISIBLE);
            viewHolder.rankImage.setVisibility(View.GONE);
            // Shows the rank text as it is, so "12" appears as 12.
            viewHolder.rankText.setText(data.get(position).get("r_rank"));
        }

        //显示积分
        viewHolder.credits.setText("积分:"+ data.get(position).get("r_credits"));
        //当前用户所在行显示背景色及皇冠图标
        if(data.get(position).get("r_user_id").equals(data.get(position).get("user_id")))
        {
            // Reached only when the row's "r_user_id" equals its "user_id". A missing "r_user_id"
            // throws NullPointerException at the check above.
            viewHolder.rankBackground.setVisibility(View.VISIBLE);
            viewHolder.crown.setVisibility(View.VISIBLE);
        }
    }
}
