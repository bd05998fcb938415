/*
 * Shows homework messages in a ListView, each message a string map with "content", "status" and
 * "create_time". Row views are reused through a holder whose fields ViewInjector fills from their
 * ViewId annotations. Read rows are greyed, and other rows get the colours captured from the first
 * inflated row. refreshData appends to or replaces the caller's list in place and then notifies.
 * The SectionIndexer methods key sections on the first character of each message's "subject"
 * value.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valrira.student.R;
import annotation.ViewId;
import injector.ViewInjector;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**作业消息ListView适配器*/
public class HomeworkMessageAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    private LayoutInflater inflater = null;
    private List<Map<String,String>> messages = null;
    private Typeface typeface;
    /**
     * Colour list taken from the first row before any colour change, so reused rows can be reset
     * to the layout's own colours.
     */
    private ColorStateList defaultContentColors;

    public HomeworkMessageAdapter(Context context, List<Map<String,String>> messages){
        this.messages = messages;
        this.context = context;
        typeface = Typeface.createFromAsset(context.getAssets(),"iconfont/iconfont.ttf");
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever items are added or cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeworkMessageHolder hodler = null;
        if (convertView==null){
            hodler = new HomeworkMessageHolder();
            convertView = inflater.inflate(R.layout.item_xxlistview_classmessage,parent,false);
            // Binds the holder's annotated TextView fields to views in the new row; this must run
            // before any holder field is read below.
            ViewInjector.inject(hodler,convertView);
            // Captured only once, from a freshly inflated row, so later colour changes never leak
            // into the stored default.
            if (defaultContentColors==null){
                defaultContentColors = hodler.contentView.getTextColors();
            }
            convertView.setTag(hodler);
        }else {
            hodler = (HomeworkMessageHolder) convertView.getTag();
        }
        hodler.iconView.setTypeface(typeface);
        hodler.contentView.setText(messages.get(position).get("content"));
        // Status "1" greys the content. Every other status resets the stored default, so a reused
        // row never keeps grey from an earlier item. A missing "status" key makes equals throw.
        if (messages.get(position).get("status").equals("1")){
            hodler.contentView.setTextColor(Color.rgb(0x99,0x99,0x99));
        }else {
            hodler.contentView.setTextColor(defaultContentColors);
        }
        hodler.timeView.setText(messages.get(position).get("create_time"));
        return convertView;
    }
    /**
     * 适配器数据刷新
     */
    public void refreshData(Collection<? extends Map<String, String>> collection,boolean isRemoveAll) {
        if (isRemoveAll){
            messages.clear();
        }
        messages.addAll(collection);
        notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan for the first message whose subject starts with the character whose code
        // equals sectionIndex; for example, 65 matches a subject starting with "A". Returns -1
        // when no subject matches.
        for(int position=0;position<getCount();position++){
            if (messages.get(position).get("subject").charAt(0)==sectionIndex) {
                return position;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section number is the char code of the subject's first character, so a subject
        // starting with "A" gives 65.
        return messages.get(position).get("subject").charAt(0);
    }

    class HomeworkMessageHolder{
        @ViewId(value = R.id.textView_homeworkMessage_icon)
        private TextView iconView;
        @ViewId(value = R.id.textView_homeworkMessage_content)
        private TextView contentView;
        @ViewId(value = R.id.textView_homeworkMessage_time)
        private TextView timeView;
    }
}
