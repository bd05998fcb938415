package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.icy.libhttp.model.VideoDetailBean;
import model.DownloadTask;
import db.DownloadDatabase;

import java.util.LinkedList;
import java.util.List;

/**
 * List of videos. The selected one is drawn in blue, and completed ones show a study label.
 */
public class VideoListAdapter extends ArrayAdapter<VideoDetailBean.VideosBean>{
	private DownloadDatabase downloadManager;
	private LinkedList<DownloadTask> downloadedVideos;
	private int selectedPosition;

	public VideoListAdapter(Context context, List<VideoDetailBean.VideosBean> list) {
		super(context, 0, list);
		// All download tasks are read from the database once, at construction.
		downloadManager = new DownloadDatabase(context);
		downloadedVideos = downloadManager.getAllTasks();
	}

	/**
	 * Redraws only when the selection actually changes. selectedPosition starts at 0, so the first
	 * row is highlighted until another position is set.
	 */
	public void setSelectedPosition(int position) {
		if(position != selectedPosition) {
			selectedPosition = position;
			notifyDataSetChanged();
		}
	}

	private class ViewHolder{
		private TextView nameText;
		private TextView statusText;
		private ImageView statusIcon;
		private RelativeLayout labelLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
	        convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_h_video,null);
	        holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.statusText = (TextView) convertView.findViewById(R.id.tv_download_status);
	        holder.statusIcon = (ImageView) convertView.findViewById(R.id.image_status);
	        holder.labelLayout = (RelativeLayout) convertView.findViewById(R.id.rl_study_label);
	        convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		VideoDetailBean.VideosBean item = getItem(position);
		// Numbers are one-based and padded to two digits: position 0 shows "01" and position 11
		// shows "12". The title follows with no separator.
		int showPosition = position + 1;
		if(showPosition<10){
			holder.nameText.setText("0"+showPosition+item.getTitle());
		}else {
			holder.nameText.setText(showPosition+item.getTitle());
		}
		if(selectedPosition == position) {
			holder.nameText.setTextColor(0xFF1997EB);
		} else {
			holder.nameText.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		}
		// is_complete must be a numeric string, or this throws. INVISIBLE keeps the label's space,
		// so row layout does not shift.
		if (Integer.parseInt(item.getIs_complete())==1){
			holder.labelLayout.setVisibility(View.VISIBLE);
		}else {
			holder.labelLayout.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
