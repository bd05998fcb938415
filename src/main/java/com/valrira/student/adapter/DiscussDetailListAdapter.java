/*
 * Fills a list of discussion replies, one row per reply, showing avatar, name, level, relative
 * time, like count and content. getView reuses a recycled row through the ViewHolder kept in its
 * tag. It then renders either a live reply with click handlers, or a deleted reply that is struck
 * through and disabled. The clickable flag, set through setClickable, gates both item clicks sent
 * to the OnItemClickListener and likes. A like posts to the server through RetrofitClient; on
 * success it edits the reply bean in the shared list and redraws every row.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.TextWidthUtil;
import com.valrira.student.view.IconTextView;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.DiscussReplyBean;
import com.icy.libutil.DensityUtil;

import imageloader.ImageLoader2;
import helper.RichTextHelper;

import java.util.List;

import retrofit2.Call;

public class DiscussDetailListAdapter extends BaseAdapter{
    /**
     * The list passed to the constructor is kept as is. The like handler edits its beans in place,
     * so the caller's list reflects new like states.
     */
    private List<DiscussReplyBean.DataBean> replies;
    private Context context;
    private OnItemClickListener itemClickListener;
    /**
     * False until setClickable(true). While it is false, row taps are ignored and a like tap shows
     * a toast instead of sending a request.
     */
    private boolean clickable = false;

    public DiscussDetailListAdapter(Context context, List<DiscussReplyBean.DataBean> replies) {
        this.context = context;
        this.replies = replies;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return replies==null?0:replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated only when none is recycled. Its holder rides on the view tag, so a
        // recycled row skips the id lookups.
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.discuss_detail_item_layout,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final DiscussReplyBean.DataBean reply = replies.get(position);
        ImageLoader2.getInstance().loadImage(reply.getAvatar(),holder.ivAvatar);
        holder.tvUserName.setText(reply.getNick());
        // create_time must be a decimal number string. Long.parseLong throws NumberFormatException
        // otherwise, including for null.
        holder.tvDiscussTime.setText(DateUtils.formatRelativeTime(Long.parseLong(reply.getCreate_time())));
        // Formats level id and name into the label; for example, id 3 with name "A" gives "等级3：
        // A". getLevel must not be null here.
        holder.tvLevel.setText(String.format("等级%s： %s",reply.getLevel().getId(),reply.getLevel().getName()));
        // Only the last row hides its divider. Both states are set because a recycled view may
        // still carry the other one.
        if(position==replies.size()-1){
            holder.viewDividerLine.setVisibility(View.GONE);
        }else{
            holder.viewDividerLine.setVisibility(View.VISIBLE);
        }
        // isdel "0" marks a live reply; any other value is rendered as deleted. getIsdel must not
        // be null, since equals is called on it.
        if(reply.getIsdel().equals("0")){
            // 没有被删除的
            holder.llInfoContainer.setVisibility(View.VISIBLE);
            holder.llContainer.setEnabled(true);
            holder.tvContent.setEnabled(true);
            // Width, background, padding and strike-through are all reset because a recycled row
            // may still carry the deleted style. The paint line clears only the strike-through bit
            // and keeps the other flags.
            holder.tvContent.getLayoutParams().width= ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.tvContent.setBackgroundResource(0);
            holder.tvContent.setPadding(0,0,0,0);
            holder.tvContent.setPaintFlags(holder.tvContent.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            // Without to_info the content is shown as is. With it, a reply prefix naming the
            // addressee is prepended and given the blue span.
            if(reply.getTo_info()==null){
                RichTextHelper.setRichText(holder.tvContent, TextWidthUtil.formatContent(reply.getContent()), null,-1,-1);
            }else{
                String commentStr = "回复 "+reply.getTo_info().getNick()+"：";
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(ContextCompat.getColor(context,R.color.font_blue));
                // For nick "Ann", the prefix "回复 Ann：" is 7 characters, so the span is passed
                // start 2 and end 7 along with the combined text.
                RichTextHelper.setRichText(holder.tvContent, TextWidthUtil.formatContent(commentStr+reply.getContent()), blueSpan,2,commentStr.length());
            }
            // A null like count shows as "0"; otherwise the server's string is shown unchanged.
            if(reply.getLike()==null){
                holder.tvCommentLikeNum.setText("0");
            }else{
                holder.tvCommentLikeNum.setText(reply.getLike());
            }
            // is_like "1" marks a reply the user already liked. This selected state is what the
            // like handler reads later to refuse a second like.
            if(reply.getIs_like().equals("1")){
                holder.itvLike.setSelected(true);
            }else{
                holder.itvLike.setSelected(false);
            }
            // 给评论容器中设置点击事件
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time. Every bind installs new listeners, so a
                    // recycled row reports its current index.
                    if(itemClickListener!=null && clickable){
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            // 给点赞设置点击事件
            holder.itvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickable){
                        // A selected icon means the reply is already liked, so a toast is shown
                        // and no request is sent.
                        if(!holder.itvLike.isSelected()){
                            // The icon stays disabled until the request finishes, which blocks
                            // repeated taps from sending more requests.
                            holder.itvLike.setEnabled(false);
                            // The reply id must parse as an int; otherwise Integer.parseInt throws
                            // before any request is made.
                            RetrofitClient.getAPIService().commitCommentLike(Integer.parseInt(reply.getId()),1).enqueue(new HttpCallback<BaseResponse>() {
                                @Override
                                public void onSuccess(Call<BaseResponse> call, BaseResponse response) {

                                    holder.itvLike.setEnabled(true);
                                    // The bean itself is updated, so a count of "4" becomes "5"
                                    // and a null count becomes "1". notifyDataSetChanged then
                                    // rebinds every row from the beans.
                                    reply.setIs_like("1");
                                    reply.setLike(String.valueOf((reply.getLike()==null?0:Integer.parseInt(reply.getLike()))+1));
                                    DiscussDetailListAdapter.this.notifyDataSetChanged();
                                }

                                @Override
                                public void onError(int code, String message) {
                                    // On failure only the icon is re-enabled. The bean and count
                                    // stay unchanged, so the user can tap again.
                                    holder.itvLike.setEnabled(true);
                                }
                            });
                        }else{
                            Toast.makeText(context,"您已经点赞此评论，去其他评论看看吧~",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(context,"您尚未购买此课程，不能进行点赞",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Taps on the content text report the same position as taps on the container.
            holder.tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener!=null && clickable){
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }else{
            // 已经删除了
            holder.llInfoContainer.setVisibility(View.GONE);
            // A deleted reply loses its info bar and clicks. Its content fills the width on a
            // deletion background, with 15dp left and 10dp top and bottom padding, and is struck
            // through.
            holder.llContainer.setEnabled(false); // 禁止点击
            holder.tvContent.setEnabled(false); // 禁止评论被点击
            holder.tvContent.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.tvContent.setBackgroundResource(R.drawable.bg_delete_discuss);
            holder.tvContent.setPadding(DensityUtil.dp2px(context,15f),DensityUtil.dp2px(context,10f),0,DensityUtil.dp2px(context,10f));
            // Plain setText replaces any span left from an earlier rich-text bind of this recycled
            // view.
            holder.tvContent.setText(reply.getContent());
            holder.tvContent.setPaintFlags(holder.tvContent.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        return convertView;
    }

    /**
     * Takes effect at the next tap, because the listeners read the field when clicked rather than
     * when bound.
     */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Holds one row's views. ButterKnife.bind fills the annotated fields from the matching binding
     * class when the holder is built.
     */
    static class ViewHolder {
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
        @BindView(R.id.ll_info_container)
        LinearLayout llInfoContainer;
        @BindView(R.id.itv_like)
        IconTextView itvLike;
        @BindView(R.id.tv_comment_like_num)
        TextView tvCommentLikeNum;
        @BindView(R.id.ll_container)
        LinearLayout llContainer;
        @BindView(R.id.view_divider_line)
        View viewDividerLine;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the adapter position of a tapped live reply.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
