/*
 * Shows one cell per subject, with the subject's image loaded as the cell background and the
 * subject's count printed on top.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.util.ImageManager;
import com.icy.libhttp.model.MyQuestionSubjectData;
import com.icy.libutil.DensityUtil;

import java.util.List;

/**我的题库的科目网格：科目图片为背景，上面显示该科目收藏的题数*/
public class GridViewQuesNumAdapter extends ArrayAdapter<MyQuestionSubjectData> {
    private ImageManager imageManager;

    public GridViewQuesNumAdapter(Context context, List<MyQuestionSubjectData> subjects) {
        super(context, 0, subjects);
        imageManager = new ImageManager(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A cell is inflated only when the grid has none to recycle; a recycled cell has its
        // background and count overwritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_rv_myquestion_store, parent, false);
        }
        MyQuestionSubjectData subject = getItem(position);
        // The background target size is 108 by 133 dp, converted to pixels for the current screen
        // density before being passed to loadBackgroundImage.
        imageManager.loadBackgroundImage(subject.getImg3x(), convertView.findViewById(R.id.ll_bg),
                DensityUtil.dp2px(getContext(), 108.0F), DensityUtil.dp2px(getContext(), 133.0F));
        ((TextView) convertView.findViewById(R.id.tv_subject_question_count)).setText(String.valueOf(subject.getCounts()));
        return convertView;
    }
}
