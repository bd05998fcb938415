/*
 * Lists video index labels where the user can select one. Two kinds of state work together. Each
 * VideoIndexItem's selected flag survives recycling and drives bindData. selectedView holds the
 * TextView now showing selection, so the previous one can be cleared without a rebind. A click
 * moves the flag with flagOnly, leaving exactly one item flagged, then updates the views through
 * selectItem. selectItem notifies the listener only when the selected view changes.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.icy.libutil.DensityUtil;

import java.util.List;

public class RecycleVideoIndexAdapter extends BaseRecyclerAdapter {
    private ItemSelectListener listener ;
    /**
     * Holds the label last marked selected, or null. It is compared by identity with a holder's
     * label, so a recycled view can be recognised.
     */
    private View selectedView ;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindData((ViewHolder) viewHolder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return newViewHolder(viewGroup,i);
    }
    public RecycleVideoIndexAdapter(Context context, List items) {
        super(context, items);
    }

    public ViewHolder newViewHolder(ViewGroup viewGroup, int i) {
        View convertView  = LayoutInflater.from(context).inflate(R.layout.video_index_item_layout,viewGroup,false) ;
        return new ViewHolder(convertView);
    }

    public void bindData(final ViewHolder viewHolder, int position) {
        VideoIndexItem item = (VideoIndexItem) items.get(position) ;
        RecyclerView.LayoutParams marginLayoutParams ;
        marginLayoutParams =(RecyclerView.LayoutParams) viewHolder.llContainer.getLayoutParams() ;
        // Only the first item gets a 13.5dp left margin; others are reset to 0 because a recycled
        // container keeps its old params.
        if(position == 0){
            marginLayoutParams.leftMargin = DensityUtil.dp2px(context,13.5f) ;
        }else{
            marginLayoutParams.leftMargin = DensityUtil.dp2px(context,0) ;
        }

        // The selected state comes from the item's flag at bind time. A click updates both the
        // views and the items' flags.
        if(item.isSelected()){
            selectItem(viewHolder);
        }else{
            viewHolder.tvVideoIndex.setSelected(false);
            // The reference must be dropped here. If it stayed, a later bind of a selected item
            // into this same holder would find selectedView equal and skip setSelected(true) and
            // the listener.
            if(selectedView == viewHolder.tvVideoIndex){
                selectedView = null ;
            }
        }
        viewHolder.tvVideoIndex.setText(item.getText());
        viewHolder.tvVideoIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the bound one may be stale. At
                // NO_POSITION the flag update is skipped, but the view is still selected.
                int pos = viewHolder.getAdapterPosition() ;
                if(pos != RecyclerView.NO_POSITION){
                    flagOnly(pos);
                }
                selectItem(viewHolder);
            }
        });
    }

    /**
     * Flags the item at position as the selected one and clears every other item's flag.
     */
    public void flagOnly(int position){
        // position must be a valid index, and every element must be a VideoIndexItem or the cast
        // throws.
        for(Object o : items){
            ((VideoIndexItem) o).setSelected(false);
        }
        ((VideoIndexItem) items.get(position)).setSelected(true);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_video_index)
        TextView tvVideoIndex;
        @BindView(R.id.ll_container)
        LinearLayout llContainer;
        public ViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this,convertView) ;
        }

    }
    public class VideoIndexItem{
        private String text ;
        private boolean selected ;
        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public interface ItemSelectListener {
        void onItemSelected(ViewHolder viewHolder);
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    private void selectItem(ViewHolder viewHolder){
        // Selecting the view that is already selected only reassigns it, so rebinding the selected
        // item does not notify the listener again.
        if(selectedView != viewHolder.tvVideoIndex){
            if(selectedView !=null){
                selectedView.setSelected(false);
            }
            viewHolder.tvVideoIndex.setSelected(true);
            if(listener !=null){
                listener.onItemSelected(viewHolder);
            }
        }
        selectedView = viewHolder.tvVideoIndex ;
    }
}
