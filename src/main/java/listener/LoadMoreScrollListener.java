package listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 列表滚到最后一项时加载下一页
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;
    private int currentPage;
    private int lastItemCount;

    public LoadMoreScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Called once each time the last row comes into view after the list grew, with 0 on the first
     * call, 1 on the next and so on.
     */
    public abstract void onLoadMore(int currentPage);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int itemCount = layoutManager.getItemCount();
        if (dy > 0 && itemCount > lastItemCount && layoutManager.findLastVisibleItemPosition() == itemCount - 1) {
            lastItemCount = itemCount;
            onLoadMore(currentPage++);
        }
    }
}
