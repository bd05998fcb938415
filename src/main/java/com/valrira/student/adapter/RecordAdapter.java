/*
 * Fills one row per exchange record with the gift image, title, quantity, total credits and time,
 * reusing rows the list hands back.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.activity.ExchangeHistoryActivity;
import com.valrira.student.util.ImageManager;

import java.util.List;

/**兑换记录适配器：每行显示礼品图片、名称、数量、所用积分和兑换时间*/
public class RecordAdapter extends ArrayAdapter<ExchangeHistoryActivity.ExchangeRecord> {
    private ImageManager imageManager;

    public RecordAdapter(Context context, List<ExchangeHistoryActivity.ExchangeRecord> records) {
        super(context, 0, records);
        // One ImageManager is created per adapter and shared by all rows.
        imageManager = new ImageManager(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is nothing to recycle; a recycled row has every field
        // overwritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_exchange_record, parent, false);
        }
        ExchangeHistoryActivity.ExchangeRecord record = getItem(position);
        // The quantity is shown with an x prefix and the total with the credit unit, so a quantity
        // of 3 and a total of 600 show as "x3" and "600积分".
        imageManager.loadImage(record.imageSmall, (ImageView) convertView.findViewById(R.id.iv_gift_img));
        ((TextView) convertView.findViewById(R.id.tv_gift_name)).setText(record.title);
        ((TextView) convertView.findViewById(R.id.tv_exchange_num)).setText("x" + record.quantity);
        ((TextView) convertView.findViewById(R.id.tv_exchange_credits)).setText(record.total + "积分");
        ((TextView) convertView.findViewById(R.id.tv_exchange_time)).setText(record.createTime);
        return convertView;
    }
}
