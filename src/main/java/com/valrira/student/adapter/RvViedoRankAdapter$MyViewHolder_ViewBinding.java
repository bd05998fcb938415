/*
 * Connects the seven view fields of a ranking row holder to the views in its inflated layout, and
 * later releases them. ButterKnife.bind finds this class by the holder's binary name followed by
 * _ViewBinding. Its constructor therefore runs inside the holder's own constructor and fills every
 * field before the holder reads them.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class RvViedoRankAdapter$MyViewHolder_ViewBinding implements Unbinder {
	private RvViedoRankAdapter.MyViewHolder target;

	public RvViedoRankAdapter$MyViewHolder_ViewBinding(RvViedoRankAdapter.MyViewHolder target, View source) {
		this.target = target;

		// Each lookup throws IllegalStateException, naming the quoted field, when the id is absent
		// or the view has another type. A layout missing any of these ids therefore fails when the
		// holder is created.
		target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
		target.imItemViewrankAvatar = Utils.findRequiredViewAsType(source, R.id.im_item_viewrank_avatar, "field 'imItemViewrankAvatar'", ImageView.class);
		target.tvItemViewrankNick = Utils.findRequiredViewAsType(source, R.id.tv_item_viewrank_nick, "field 'tvItemViewrankNick'", TextView.class);
		target.tvItemViewrankGaplast = Utils.findRequiredViewAsType(source, R.id.tv_item_viewrank_gaplast, "field 'tvItemViewrankGaplast'", TextView.class);
		target.tvItemViewrankCredits = Utils.findRequiredViewAsType(source, R.id.tv_item_viewrank_credits, "field 'tvItemViewrankCredits'", TextView.class);
		target.tvItemViewrankGapnest = Utils.findRequiredViewAsType(source, R.id.tv_item_viewrank_gapnest, "field 'tvItemViewrankGapnest'", TextView.class);
		target.rlItemVideorank = Utils.findRequiredViewAsType(source, R.id.rl_item_videorank, "field 'rlItemVideorank'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		RvViedoRankAdapter.MyViewHolder target = this.target;
		// A second unbind finds target already null and is rejected.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Dropping target and every field releases the holder's references to the row views.
		this.target = null;

		target.tvRank = null;
		target.imItemViewrankAvatar = null;
		target.tvItemViewrankNick = null;
		target.tvItemViewrankGaplast = null;
		target.tvItemViewrankCredits = null;
		target.tvItemViewrankGapnest = null;
		target.rlItemVideorank = null;
	}
}
