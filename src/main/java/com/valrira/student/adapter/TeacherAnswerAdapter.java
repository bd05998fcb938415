/*
 * Shows teacher-reply entries as ListView rows built from string maps, choosing the avatar and
 * sentence framing by the "type" value. Rows reuse a holder whose annotated fields ViewInjector
 * fills. The icon-font typeface, loaded once in the constructor, is applied to the answer icon on
 * every bind. refreshData appends to or replaces the caller's list in place and then notifies. The
 * SectionIndexer methods index sections by the char code of the first character of "subject".
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valrira.student.R;
import com.squareup.picasso.Picasso;
import annotation.ViewId;
import injector.ViewInjector;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**老师消息ListView适配器*/
public class TeacherAnswerAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private LayoutInflater inflater = null;
    /**
     * Icon font read from assets once per adapter and shared by every row.
     */
    private Typeface typeface;
    private List<Map<String,String>> messages = null;

    public TeacherAnswerAdapter(Context context, List<Map<String,String>> messages){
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeacherAnswerHolder hodler = null;
        if (convertView==null){
            hodler = new TeacherAnswerHolder();
            convertView = inflater.inflate(R.layout.item_listview_teachermessage,parent,false);
            // Fills the annotated holder fields from the new row; this must happen before the
            // holder is used below.
            ViewInjector.inject(hodler,convertView);
            convertView.setTag(hodler);
        }else {
            hodler = (TeacherAnswerHolder) convertView.getTag();
        }
        hodler.answerIconView.setTypeface(typeface);
        // The "r_count" string is shown as the answer count next to the icon glyph.
        hodler.answerNumView.setText(messages.get(position).get("r_count"));
        String teacherName=messages.get(position).get("teacher_name");
        // Type "1" shows the student's avatar and frames the line as "你对" + name + "老师说:". An
        // empty teacher name, or the literal text "null", becomes "某老师" followed by a bare "说:".
        // For example, teacher_name "null" shows "你对", "某老师", "说:". A missing "type" key makes
        // equals throw.
        if(messages.get(position).get("type").equals("1")) {
            Picasso.with(context)
                    .load(messages.get(position).get("student_avatar"))
                    .transform(new transform.CircleTransform())
                    .into(hodler.avatarView);
            hodler.titleView.setText("你对");

            if (TextUtils.isEmpty(teacherName)||teacherName.equals("null")){
                hodler.nameView.setText("某老师");
                hodler.subtitleView.setText("说:");
            }else {
                hodler.nameView.setText(teacherName);
                hodler.subtitleView.setText("老师说:");
            }

        }else if(messages.get(position).get("type").equals("2")) {
            // Type "2" loads the avatar stored under the key "teacer_avatar" and clears the
            // leading title. This gives name + "老师对你说:", or "某老师" + "对你说:" when the name is empty
            // or "null".
            Picasso.with(context)
                    .load(messages.get(position).get("teacer_avatar"))
                    .transform(new transform.CircleTransform())
                    .into(hodler.avatarView);
            hodler.titleView.setText("");
            if (TextUtils.isEmpty(teacherName)||teacherName.equals("null")){
                hodler.nameView.setText("某老师");
                hodler.subtitleView.setText("对你说:");
            }else {
                hodler.nameView.setText(teacherName);
                hodler.subtitleView.setText("老师对你说:");
            }
        }
        // For a type other than "1" or "2", the avatar, title, name and subtitle are not set, so a
        // reused row keeps the previous item's values. Content and time are set for every row.
        hodler.contentView.setText(messages.get(position).get("content"));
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
        // Returns the first position whose subject's first char code equals sectionIndex, or -1
        // when none matches.
        for(int position=0;position<getCount();position++){
            if (messages.get(position).get("subject").charAt(0)==sectionIndex) {
                return position;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // A subject starting with "A" gives section 65; an empty or missing subject throws.
        return messages.get(position).get("subject").charAt(0);
    }

    /**
     * Field names map to the ViewId annotations, not to the layout ids' wording; ViewInjector
     * reads these annotations.
     */
    class TeacherAnswerHolder{
        @ViewId(value = R.id.iamgeView_teacherMessage_avatar)
        private ImageView avatarView;
        @ViewId(value = R.id.textView_teacherMessage_title)
        private TextView titleView;
        @ViewId(value = R.id.textView_teacherMessage_title2)
        private TextView nameView;
        @ViewId(value = R.id.textView_teacherMessage_title3)
        private TextView subtitleView;
        @ViewId(value = R.id.textView_teacherMessage_content)
        private TextView contentView;
        @ViewId(value = R.id.textView_teacherMessage_time)
        private TextView timeView;
        @ViewId(value = R.id.textView_teacherMessage_answerNum)
        private TextView answerNumView;
        @ViewId(value = R.id.textView_teacherMessage_answerIcon)
        private TextView answerIconView;
    }
}
