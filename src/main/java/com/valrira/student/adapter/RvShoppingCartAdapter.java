/*
 * Shows shopping-cart chapters or packages with counts, prices and a selection marker. addData
 * fills the base list and resets selectionMap so every index holds defaultSelected.
 * onBindViewHolder then reads that map to set each row's marker. Tapping a row does not toggle
 * anything here: it hands the marker view and position to the base adapter's itemClickListener,
 * which must update the map or view.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.valrira.student.util.TextWidthUtil;
import com.icy.libhttp.model.ShoppingCartBean;

import java.util.List;
import java.util.Map;

public class RvShoppingCartAdapter extends BaseRecyclerAdapter<ShoppingCartBean.ContentsBean.ChaptersBean, RvShoppingCartAdapter.ViewHolder> {

    public RvShoppingCartAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_rv_shoppingcart, parent, false);
        return new ViewHolder(itemView);
    }

    //默认选中
    public boolean defaultSelected = true;

    //选中的位置列表
    public Map<Integer, Boolean> selectionMap = new ArrayMap<>();

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ShoppingCartBean.ContentsBean.ChaptersBean data = dataList.get(position);

        // An is_package of 0 marks a single course, which has no course count. Any other value is
        // treated as a package and shows its course total.
        if (data.getIs_package() == 0) {  //如果是课程

            holder.tvNameItemShoppingcart.setText(data.getName() + "(课程)");
            holder.tvCourseNum.setVisibility(View.GONE);
        } else {  //如果是套餐
            holder.tvNameItemShoppingcart.setText(data.getName() + "(套餐)");
            holder.tvCourseNum.setVisibility(View.VISIBLE);
            holder.tvCourseNum.setText("课程:" + data.getCount() + "套");
        }

        holder.tvVideoNum.setText("视频:" + data.getVideos() + "集");
        holder.tvQuestionNum.setText("习题:" + data.getQ_num() + "题");
        holder.tvPrice.setText(data.getPrice() + "超级币");

        holder.tvYprice.setText(data.getYprice() + "");
        // Sizes the strike line to the measured width of the original-price text plus 2 px. For
        // example, a width of 40 gives 42.
        holder.tvYpriceLine.setWidth(TextWidthUtil.getTextWidth(holder.tvYprice) + 2);

        imageManager.loadImage(data.getImg(), holder.ivItemShoppingcart);

        // selectionMap.get returns a Boolean that is unboxed here, so every bound position must
        // have an entry. That holds only after addData has run for the current list.
        holder.ivShoppingcartSelect.setSelected(selectionMap.get(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Requires itemClickListener to be set on the base adapter before any tap.
               itemClickListener.onItemSelected(holder.ivShoppingcartSelect, position);
            }
        });
    }

    //设置数据源
    @Override
    public void addData(List data) {
        super.addData(data);
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                selectionMap.put(i, defaultSelected);
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name_item_shoppingcart)
        TextView tvNameItemShoppingcart;
        @BindView(R.id.tv_sname_item_shoppingcart)
        TextView tvSnameItemShoppingcart;
        @BindView(R.id.iv_shoppingcart_select)
        ImageView ivShoppingcartSelect;
        @BindView(R.id.iv_item_shoppingcart)
        ImageView ivItemShoppingcart;
        @BindView(R.id.tv_course_num)
        TextView tvCourseNum;
        @BindView(R.id.tv_video_num)
        TextView tvVideoNum;
        @BindView(R.id.rl)
        RelativeLayout rl;
        @BindView(R.id.tv_question_num)
        TextView tvQuestionNum;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_yprice)
        TextView tvYprice;
        @BindView(R.id.tv_yprice_line)
        TextView tvYpriceLine;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
