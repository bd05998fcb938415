/*
 * Turns touches on a RecyclerView into row click and long-press callbacks, using a GestureDetector
 * fed from onInterceptTouchEvent. That method returns false, so the RecyclerView still scrolls and
 * the rows still receive their own touches. A tap or long press finds the row view under the touch
 * point and passes its ViewHolder to onItemClick or onItemLongClick; touches over empty space are
 * ignored.
 */
package itemclick;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView 的条目点击和长按
 */
public class ItemClickListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;
    /** The adapter position of the last clicked row. */
    protected int position = -1;

    public ItemClickListener(final RecyclerView recyclerView) {
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    onItemClick(recyclerView.getChildViewHolder(child));
                }
                // True reports the tap as used to the detector only; the event still reaches the
                // list because interception returns false.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    onItemLongClick(recyclerView.getChildViewHolder(child));
                }
            }
        });
    }

    /**
     * Subclasses call super first when they read position.
     */
    public void onItemClick(RecyclerView.ViewHolder vh) {
        position = vh.getAdapterPosition();
    }

    public void onItemLongClick(RecyclerView.ViewHolder vh) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
