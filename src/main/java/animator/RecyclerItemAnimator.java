/*
 * Slides each added list item up into place from a quarter of the list's height below it, while
 * the default animator fades it in. The offset is cleared once the add has finished.
 */
package animator;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * 列表条目动画：新加入的条目从列表下方滑入并淡入
 */
public class RecyclerItemAnimator extends DefaultItemAnimator {
    /**
     * The list whose current height sets the starting offset, read again at each add.
     */
    private final RecyclerView recyclerView;

    public RecyclerItemAnimator(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * For an 800 px tall list the item starts 200 px low and rises to 0 over the add duration;
     * super's pending flag is passed back unchanged.
     */
    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        boolean pending = super.animateAdd(holder);
        holder.itemView.setTranslationY(recyclerView.getHeight() / 4f);
        holder.itemView.animate().translationY(0).setDuration(getAddDuration());
        return pending;
    }

    /**
     * Holders are reused, so the offset is cleared here or a recycled view would keep it.
     */
    @Override
    public void onAddFinished(RecyclerView.ViewHolder item) {
        item.itemView.setTranslationY(0);
    }
}
