/*
 * Builds a paged emoticon picker from the images in the assets folder face/static and writes the
 * chosen faces into an EditText. The constructor lists the images, cuts them into pages of 23
 * faces plus a delete cell on a 6 by 4 grid, adds one indicator dot per page and hands the pages
 * to the ViewPager. Tapping a face inserts a 15-character bracketed tag carrying an ImageSpan that
 * draws the image; tapping delete removes the selection, one character, or a whole tag ending at
 * the cursor. The EditText and Context are held for the helper's lifetime.
 */
package com.valrira.student.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.adapter.FaceGridAdapter;
import com.valrira.student.adapter.FacePagerAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceInputHelper {

    private EditText inputField;
    private Context context;
    private List<String> faceNames;
    /**
     * Matches the tag built in buildEmoticonSpan: 6 characters of prefix, a 3-character id and 6
     * of suffix; change both together.
     */
    private int emoticonTagLength = 15;//表情占位标记长度
    /**
     * 6 columns by 4 rows is 24 cells with one kept for delete, so each page holds columns * rows
     * - 1 = 23 faces.
     */
    private int columns = 6;
    private int rows = 4;
    /**
     * All building happens here; the first child of face_dash, whatever it is, ends up selected,
     * and dots are appended after any existing children.
     */
    public FaceInputHelper(EditText targetET, Context context, ViewPager face_viewPager,LinearLayout face_dash) {
        this.inputField = targetET;
        this.context = context;
        initPages(face_viewPager,face_dash);
    }
    /**
     * 初始化页数
     */
    private void initPages(ViewPager face_viewPager,LinearLayout face_dash) {
        try {
            // The list is created before the asset lookup, so a failed lookup leaves it empty
            // rather than null.
            faceNames = new ArrayList<>();
            String[] file_names = context.getAssets().list("face/static");
            for(int i = 0; i< file_names.length; i++) {
                faceNames.add(file_names[i]);
            }
            // The delete icon is taken out of the faces because createFacePage appends it to every
            // page itself.
            faceNames.remove("emotion_del_normal.png");

        } catch (Exception e) {
            e.printStackTrace();
        }
        List<View> pageViews = new ArrayList<>();

        // Ceiling division by 23: 50 faces gives 2 with a remainder, so 3 pages.
        int oldPages = faceNames.size()%(columns*rows-1)==0?faceNames.size()/(columns*rows-1):faceNames.size()/(columns*rows-1)+1;
        for(int i=0;i<oldPages;i++) {
            pageViews.add(createFacePage(i));
            // One dot per page, 16 by 16 in pixels, the unit LayoutParams takes.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(16,16);
            face_dash.addView(createDot(i),params);
        }
        face_viewPager.setAdapter(new FacePagerAdapter(pageViews));
        //默认第一个点为选中
        face_dash.getChildAt(0).setSelected(true);
    }

    private ImageView createDot(int flag) {
        ImageView dot = (ImageView) ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dot_image,null).findViewById(R.id.face_dot);
        // The dot's id is replaced with its page index.
        dot.setId(flag);
        return dot;
    }
    /**
     * 创建新的表情面板
     */
    private View createFacePage(int page) {
        View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.face_gridview,null);
        GridView gv = (GridView) view.findViewById(R.id.chart_face_gv);
        List<String> names = new ArrayList<>();
        // Page slice from 23 * page up to 23 * (page + 1), cut at the list end: page 2 of 50 faces
        // takes indices 46 to 49.
        names.addAll(faceNames.subList((columns*rows-1)*page,(columns*rows-1)*(page+1)>faceNames.size()?faceNames.size():(columns*rows-1)*(page+1)));
        names.add("emotion_del_normal.png");
        gv.setAdapter(new FaceGridAdapter(names,context));
        gv.setNumColumns(columns);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Each cell view is cast to a LinearLayout whose child at index 1 is a
                    // TextView holding the image file name, which decides the action.
                    LinearLayout linearLayout = (LinearLayout) view;
                    TextView file_name = (TextView) linearLayout.getChildAt(1);
                    String file_name_string = file_name.getText().toString();
                    // A substring test, so any file name containing this text acts as delete.
                    if (file_name_string.contains("emotion_del_normal")) {
                        Log.i("=23213sdaf","delete");
                        deleteBackward();
                    } else {
                        insertText(buildEmoticonSpan(file_name_string));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }
    /**
     * 获得表情图片占位标记及对应的图片Span
     */
    private SpannableStringBuilder buildEmoticonSpan(String file_name) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        try {
            // Characters 16 to 18 of the file name form the id; a name shorter than 19 characters
            // throws, is caught, and yields an empty builder, so nothing is inserted.
            String emoticon_id = file_name.substring(16,19);
            String emoticon_tag = "[cjkt-" + emoticon_id + "-cjkt]";
            ssb.append(emoticon_tag);
            InputStream is = context.getAssets().open("face/static/" + file_name);
            Bitmap bm;
            try {
                bm = BitmapFactory.decodeStream(is);
            } finally {
                // Runs in finally so the asset stream is closed even if decoding throws.
                is.close();
            }
            // The span covers exactly the tag, so the text keeps the tag while the image is drawn
            // over it; EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span.
            ssb.setSpan(new ImageSpan(context,bm),ssb.length()-emoticon_tag.length(),ssb.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssb;
    }
    /**
     * 插入要输入的文字
     */
    private void insertText(CharSequence text) {
        // A selected range is cleared first, so the new text replaces it.
        int iCursorStart = Selection.getSelectionStart(inputField.getText());
        int iCursorEnd = Selection.getSelectionEnd(inputField.getText());
        if (iCursorStart != iCursorEnd) {
            inputField.getText().replace(iCursorStart, iCursorEnd, "");
        }
        // Read again after the replace, when the cursor sits at the old selection start.
        int iCursor = Selection.getSelectionEnd(inputField.getText());
        inputField.getText().insert(iCursor, text);
        Log.i("STR",inputField.getText().toString());
    }
    /**
     * 删除表情或者字符
     */
    private void deleteBackward() {
        if (inputField.getText().length() == 0) {
            return;
        }
        int iCursorEnd = Selection.getSelectionEnd(inputField.getText());
        int iCursorStart = Selection.getSelectionStart(inputField.getText());
        // A cursor at the very start has nothing before it to delete.
        if (iCursorEnd > 0) {
            if (iCursorEnd == iCursorStart) {
                // With no selection, a whole tag right before the cursor is removed in one step,
                // otherwise one character.
                if (endsWithEmoticonTag(iCursorEnd)) {
                    inputField.getText().delete(iCursorEnd - emoticonTagLength,iCursorEnd);
                } else {
                    inputField.getText().delete(iCursorEnd - 1,iCursorEnd);
                }
            } else {
                inputField.getText().delete(iCursorStart,iCursorEnd);
            }
        }
    }

    /**
     * 以表情占位标记结尾
     */
    private boolean endsWithEmoticonTag(int pos) {
        // Only text before the cursor counts; its last 15 characters must be exactly one tag, as
        // in "hi[cjkt-123-cjkt]" ending at the cursor, so only 3-digit ids are recognised.
        String content = inputField.getText().toString().substring(0,pos);
        Log.i("content", content);
        if (content.length() >= emoticonTagLength) {
            String checkStr = content.substring(content.length() - emoticonTagLength,content.length());
            Log.i("checkStr", checkStr);
            String regex = "\\[cjkt-([0-9]+)-cjkt\\]";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(checkStr);
            return m.matches();
        }
        return false;
    }
}
