/*
 * Lists the videos of a video detail. Each title gets a two-digit position prefix, and the
 * selected row is drawn blue. Rows for completed videos show an exercise label. Buyers also see a
 * download state, which is looked up by pl_id in a DownloadDatabase. Taps on a row, its label or
 * its status icon are passed by position to three listener interfaces that the host sets.
 */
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

public class VideoListAdapter extends ArrayAdapter<VideoDetailBean.VideosBean>{
	private DownloadDatabase downloadManager;
	private LinkedList<DownloadTask> downloadedVideos;
	/**
	 * Starts at 0, so the first row is drawn as selected until the host sets another position.
	 */
	private int selectedPosition;
	private boolean isBought;
	private OnPlayItemClickListener onPlayItemClickListener;
	private OnExerciseClickListener onExerciseClickListener;
	private OnDownloadClickListener onDownloadClickListener;

	public interface OnPlayItemClickListener {
		void onPlayItemClick(int position);
	}

	public interface OnExerciseClickListener {
		void onExerciseClick(int position);
	}

	public interface OnDownloadClickListener {
		void downloadVideo(int position, boolean isDownloadAll);
	}

	public VideoListAdapter(Context context, List<VideoDetailBean.VideosBean> list) {
		super(context, 0, list);
		downloadManager = new DownloadDatabase(context);
		downloadedVideos = downloadManager.getAllTasks();
	}

	/**
	 * Redraws only when the position actually changes, so repeating the same value costs nothing.
	 */
	public void setSelectedPosition(int position) {
		if(position != selectedPosition) {
			selectedPosition = position;
			notifyDataSetChanged();
		}
	}

	public void setOnPlayItemClickListener(OnPlayItemClickListener listener) {
		onPlayItemClickListener = listener;
	}

	public void setOnExerciseClickListener(OnExerciseClickListener listener) {
		onExerciseClickListener = listener;
	}

	public void setOnDownloadClickListener(OnDownloadClickListener listener) {
		onDownloadClickListener = listener;
	}

	/**
	 * Only buyers see the download state of their videos.
	 */
	public void setBought(boolean bought) {
		// Redraws so that the download status column appears or clears at once.
		isBought = bought;
		notifyDataSetChanged();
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
		int showPosition = position + 1;
		// Positions count from 1 and are zero-padded below 10, with no separator before the title.
		// Position 0 shows "01" followed by the title, and position 11 shows "12" followed by the
		// title.
		if(showPosition<10){
			holder.nameText.setText("0"+showPosition+item.getTitle());
		}else {
			holder.nameText.setText(showPosition+item.getTitle());
		}
		if(selectedPosition == position) {
			// An opaque ARGB blue marks the selected row. Other rows use dark gray #333333.
			holder.nameText.setTextColor(0xFF1997EB);
		} else {
			holder.nameText.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		}
		// is_complete must be an integer string, and only 1 shows the label. INVISIBLE keeps the
		// label's space, so row layout does not shift between states.
		if (Integer.parseInt(item.getIs_complete())==1){
			holder.labelLayout.setVisibility(View.VISIBLE);
		}else {
			holder.labelLayout.setVisibility(View.INVISIBLE);
		}
		// The download state is read from the records each time, so a redraw after a download
		// change shows it.
		if (isBought && downloadManager.isFinished(item.getPl_id())) {
			// A finished record takes precedence over a task still in progress for the same pl_id.
			holder.statusText.setText("已下载");
		} else if (isBought && downloadManager.hasTask(item.getPl_id())) {
			holder.statusText.setText("下载中");
		} else {
			holder.statusText.setText("");
		}
		// The click handlers are set again on every bind, so a reused row always reports the
		// position it currently shows.
		final int clickPosition = position;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host must set each listener before the matching view can be tapped, because
				// the handler calls it directly.
				onPlayItemClickListener.onPlayItemClick(clickPosition);
			}
		});
		holder.labelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onExerciseClickListener.onExerciseClick(clickPosition);
			}
		});
		holder.statusIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on a row's icon always asks for that single video, never for all of them.
				onDownloadClickListener.downloadVideo(clickPosition, false);
			}
		});
		return convertView;
	}

}
