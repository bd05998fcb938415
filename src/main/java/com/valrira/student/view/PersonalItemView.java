package com.valrira.student.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.icy.libutil.DensityUtil;
import com.valrira.student.R;

/**
 * Row of the personal and settings screens: an icon-font icon (piv_icon), a title (piv_title) and,
 * at the right end, a description (piv_describe) that the screen can change.
 */
public class PersonalItemView extends LinearLayout {
    private TextView tvDescribe;

    public PersonalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dp2px(context, 15);
        setPadding(padding, 0, padding, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PersonalItemView);

        TextView tvIcon = new IconTextView(context);
        tvIcon.setText(a.getString(R.styleable.PersonalItemView_piv_icon));
        tvIcon.setTextSize(18);
        tvIcon.setPadding(0, 0, padding, 0);
        addView(tvIcon);

        TextView tvTitle = new TextView(context);
        tvTitle.setText(a.getString(R.styleable.PersonalItemView_piv_title));
        tvTitle.setTextSize(15);
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        tvDescribe = new TextView(context);
        tvDescribe.setText(a.getString(R.styleable.PersonalItemView_piv_describe));
        tvDescribe.setTextSize(13);
        addView(tvDescribe);
        a.recycle();
    }

    public void setTvDescribe(String describe) {
        tvDescribe.setText(describe);
    }

    public String getDescrible() {
        return tvDescribe.getText().toString();
    }
}
