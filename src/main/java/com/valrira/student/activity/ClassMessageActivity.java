/*
 * Shows two message tabs, a ClassMessageFragment and a TeacherMessageFragment, in one shared
 * container. Switching tabs hides the current fragment and shows or adds the chosen one. onCreate
 * must run initViews before initLoginInfo: the first sets up the radio group and its listener, and
 * the second labels the buttons, builds the fragment list and adds the first tab. Login cookies,
 * the CSRF key and value, and the token are read from the "Login" preferences into fields.
 * Fragments are tagged "tab" plus their index, so fragments restored by the fragment manager are
 * reused rather than created again.
 */
package com.valrira.student.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.fragment.ClassMessageFragment;
import com.valrira.student.fragment.TeacherMessageFragment;
import com.valrira.student.util.IconFont;

import java.util.ArrayList;
import java.util.List;

public class ClassMessageActivity extends OldBaseActivity {

    private String cookies;
    private String csrfKey;
    private String csrfValue;
    private String token;

    private RelativeLayout backLayout;
    private TextView backIcon;

    private RadioGroup tabGroup;
    private RadioButton homeworkButton;
    private RadioButton teacherButton;
    private RadioButton[] tabButtons;

    private FrameLayout fragmentContainer;

    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Index in fragments of the tab now shown. switchFragment hides this one.
     */
    private int currentIndex = 0;
    private AnimationDrawable animationDrawable = null;


    private Typeface iconTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classmessage);

        initViews();
        initLoginInfo();
    }

    private void initLoginInfo() {
        // Each value is null when the preferences do not hold it.
        SharedPreferences preferences = getSharedPreferences("Login",
                Activity.MODE_PRIVATE);
        cookies = preferences.getString("Cookies", null);
        csrfKey = preferences.getString("csrf_code_key", null);
        csrfValue = preferences.getString("csrf_code_value", null);
        token = preferences.getString("token", null);

        String[] tabTitles = getResources().getStringArray(R.array.arrClassMessageTitles);
        // Sized by the title array but filled up to the radio group's child count, so the array
        // needs at least as many titles as the group has buttons.
        tabButtons = new RadioButton[tabTitles.length];
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            tabButtons[i] = (RadioButton) tabGroup.getChildAt(i);
            tabButtons[i].setText(tabTitles[i]);
        }

        // After recreation, the fragment manager may already hold the fragment under this tag, so
        // it is reused instead of duplicated.
        ClassMessageFragment classMessageFragment = (ClassMessageFragment) getSupportFragmentManager().findFragmentByTag("tab0");
        if (classMessageFragment == null) {
            classMessageFragment = new ClassMessageFragment();
        }
        fragments.add(classMessageFragment);

        TeacherMessageFragment teacherMessageFragment = (TeacherMessageFragment) getSupportFragmentManager().findFragmentByTag("tab1");
        if (teacherMessageFragment == null) {
            teacherMessageFragment = new TeacherMessageFragment();
        }

        fragments.add(teacherMessageFragment);

        // Only the first fragment is put in the container here, unless it was restored. currentIndex
        // starts at 0 to match it.
        if (!fragments.get(0).isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.layout_classmessage_container, fragments.get(0), "tab0").commit();
        }
    }

    private void initViews() {
        iconTypeface = IconFont.getIconFontTypeface();
        backLayout = (RelativeLayout) findView(R.id.relativeLayout_classmessage_back);
        backIcon = (TextView) findView(R.id.textView_classmessage_backIcon);
        backIcon.setTypeface(iconTypeface);

        tabGroup = (RadioGroup) findView(R.id.radioGroup_classmessage);
        homeworkButton = (RadioButton) findView(R.id.radioButton_classmessage_homework);
        teacherButton = (RadioButton) findView(R.id.radioButton_classmessage_teacher);

        fragmentContainer = (FrameLayout) findView(R.id.layout_classmessage_container);

        //单击返回
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button's id to its index, which is also the fragment's index in
                // fragments.
                for (int i = 0; i < tabGroup.getChildCount(); i++) {
                    if (tabButtons[i].getId() == checkedId) {
                        switchFragment(i);
                    }
                }
            }
        });
    }

    /**
     * this.currentIndex still holds the tab being left until the last line, and the from lookup
     * depends on that.
     */
    protected void switchFragment(int newIndex) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment from = fragments.get(this.currentIndex);
        Fragment to = fragments.get(newIndex);

        // A fragment is added to the container only on its first visit, under the tag
        // initLoginInfo looks for. Later visits just show it, so it keeps its state.
        if (!to.isAdded()) {
            transaction.hide(from).add(R.id.layout_classmessage_container, to, "tab" + newIndex);
        } else {
            transaction.hide(from).show(to);
        }
        transaction.commit();

        this.currentIndex = newIndex;
    }
}
