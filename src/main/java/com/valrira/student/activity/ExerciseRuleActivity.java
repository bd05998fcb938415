/*
 * Shows the static exercise rule screen. It gives the back icon the icon font, closes the activity
 * when the back area is tapped, and reports the page to Umeng analytics as "ExerciseRuleScreen"
 * between onResume and onPause.
 */
package com.valrira.student.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.IconFont;
import com.umeng.analytics.MobclickAgent;

public class ExerciseRuleActivity extends OldBaseActivity {

    private RelativeLayout layoutBack;
    private TextView iconBack;
    private Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_rule);
        // The icon font renders the back icon's text as a glyph; without it the icon would show as
        // plain text.
        typeface = IconFont.getIconFontTypeface();
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(typeface);
        layoutBack = (RelativeLayout) findViewById(R.id.layout_back);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        // The page name must match the one passed to onPageEnd in onPause, so that the start and
        // end events pair up.
        MobclickAgent.onPageStart("ExerciseRuleScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("ExerciseRuleScreen");
        super.onPause();
    }

}
