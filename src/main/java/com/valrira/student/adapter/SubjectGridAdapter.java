/*
 * Fills a grid with subject cells. Each cell takes its image resource id and label text straight
 * from a SubjectIndexData entry, and cells are reused through a holder stored in the view's tag.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.student.R;
import com.icy.libhttp.model.SubjectIndexData;

import java.util.List;

public class SubjectGridAdapter extends BaseAdapter {

    private List<SubjectIndexData> subjects;
    private Context context;

    public SubjectGridAdapter(Context context, List<SubjectIndexData> subjects) {
        this.subjects = subjects;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. The grid then shows nothing and never asks getItem or
        // getView for a position.
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public Object getItem(int position)
    {
        return subjects.get(position);//返回每一个item
    }

    @Override
    public long getItemId(int position)
    {
        return position;//返回position
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;     //声明ViewHolder对象
        if (convertView == null)                  //convertView表示建立的条目Item
        {
            viewHolder = new ViewHolder();        //生成ViewHolder对象
            // Because the root is null, the item layout's own root layout attributes are not
            // applied, and the grid's default cell parameters are used.
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_subject_item,null);//加载布局生成convertview
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_subject); //获得组件
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_subject);
            convertView.setTag(viewHolder);       //存入ViewHolder
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag(); //取出viewholder

        }

        SubjectIndexData subject = subjects.get(position);
        // The model supplies a drawable resource id, not a URL, so the image is set synchronously.
        viewHolder.image.setImageResource(subject.getSubjectBgResId());
        viewHolder.titleText.setText(subject.getSubjectStr());
        return convertView;
    }

    private class ViewHolder{
        ImageView image;
        TextView titleText;
    }
}
