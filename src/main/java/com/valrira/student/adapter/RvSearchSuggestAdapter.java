/*
 * Lists search suggestions, showing only each SearchSuggestion's title per row. The data list is
 * passed to the base adapter in the constructor and read from its dataList field during binding.
 * Row inflation and view lookup happen once per ViewHolder; binding only sets text.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.SearchActivity;
import com.valrira.student.base.BaseRecyclerAdapter;

import java.util.List;

public class RvSearchSuggestAdapter extends BaseRecyclerAdapter<SearchActivity.SearchSuggestion, RvSearchSuggestAdapter.ViewHolder> {

    public RvSearchSuggestAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, unlike the other adapters here, which pass parent with
        // attachToRoot false.
        View itemView = inflater.inflate(R.layout.item_search_suggest, null, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position comes from the base adapter's item count over dataList, so it indexes
        // within the list.
        SearchActivity.SearchSuggestion suggestion = dataList.get(position);

        holder.title.setText(suggestion.getTitle());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
