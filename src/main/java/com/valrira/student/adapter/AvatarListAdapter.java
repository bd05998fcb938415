/*
 * Shows each rank entry of a video as a round avatar in a list. Row views are reused through a
 * holder kept in the view's tag, and Picasso fetches each picture.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.valrira.student.R;
import com.icy.libhttp.model.VideoDetailBean;
import com.squareup.picasso.Picasso;
import transform.CircleTransform;

import java.util.List;

public class AvatarListAdapter extends ArrayAdapter<VideoDetailBean.VideosBean.RankBean> {


	private Context context;
	public AvatarListAdapter(Context context, List<VideoDetailBean.VideosBean.RankBean> list) {
		super(context, 0, list);
		this.context = context;
	}

	/**
	 * Holds the avatar view so that findViewById runs only once for each inflated row.
	 */
	private class ViewHolder{
		ImageView avatar;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
	        convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_h_avatar,null);
	        holder.avatar = (ImageView) convertView.findViewById(R.id.image_avatar);
	        convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		VideoDetailBean.VideosBean.RankBean item = getItem(position);
		// Picasso loads the avatar URL into the reused ImageView, and CircleTransform crops the
		// bitmap to a circle before it is shown.
		Picasso.with(context).load(item.getAvatar()).transform(new CircleTransform()).into(holder.avatar);
		return convertView;
	}

}
