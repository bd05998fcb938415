/*
 * Shows a question bank with two tabs, each a fragment placed in one container and switched by
 * hiding and showing rather than by replacing. initData builds both fragments with the subject
 * from the extras and stores them in fragments by tab index, but adds only the first. The second
 * is added under tag tab1 the first time its tab is chosen. The radio group's checked change is
 * turned into a tab index and handed to selectTab, which keeps currentTab in step.
 */
package com.valrira.student.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.LookExerciseFragment;
import com.valrira.student.fragment.QuestionBankFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库页面
 */
public class QuestionBankSActivity extends BaseActivity {
	/**
	 * Stays 0 when no extras arrive; QuestionStoreActivity may pass -1.
	 */
	private int subject;
	private TextView backIcon;
	private RadioGroup tabGroup;
	private RadioButton[] tabButtons;
	private Typeface tabTypeface;
	private List<Fragment> fragments=new ArrayList<>();
	/**
	 * Index into fragments of the tab now shown; selectTab hides this one before showing the new
	 * one.
	 */
	private int currentTab=0;
	private RelativeLayout backLayout;

	@Override
	public int getLayoutId() {
		return R.layout.activity_questionbanks;
	}

	@Override
	public void initViews() {
		tabTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
		tabGroup= (RadioGroup) findViewById(R.id.radioGroup_questionbank_choose);
        backLayout= (RelativeLayout) findViewById(R.id.relativeLayout_questionbank_back);
		backIcon = (TextView) findViewById(R.id.textView_questionbank_backIcon);
		backIcon.setTypeface(tabTypeface);
		String[] tabTitle=getResources().getStringArray(R.array.arrTikuTitles);

		// Sized by the title array while the loop runs over the group's children, so the layout
		// must not hold more buttons than there are titles.
		tabButtons =new RadioButton[tabTitle.length];

		for (int i = 0; i < tabGroup.getChildCount(); i++) {
			tabButtons[i]= (RadioButton) tabGroup.getChildAt(i);
			tabButtons[i].setText(tabTitle[i]);
		}
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			subject = bundle.getInt("subject");
		}

		// The same arguments go to both fragments, so both tabs work on one subject.
		Bundle paperBundle=new Bundle();
		paperBundle.putInt("subject", subject);
		// After a recreation the fragment manager has restored both tabs, so they are reused.
		QuestionBankFragment questionBankFragment = (QuestionBankFragment) getSupportFragmentManager().findFragmentByTag("tab0");
		if (questionBankFragment == null) {
			questionBankFragment =new QuestionBankFragment();
			questionBankFragment.setArguments(paperBundle);
		}
		fragments.add(questionBankFragment);

		LookExerciseFragment lookExerciseFragment = (LookExerciseFragment) getSupportFragmentManager().findFragmentByTag("tab1");
		if (lookExerciseFragment == null) {
			lookExerciseFragment=new LookExerciseFragment();
			lookExerciseFragment.setArguments(paperBundle);
		}
		fragments.add(lookExerciseFragment);

		if (!fragments.get(0).isAdded()) {
			// Only tab0 is added here, and only if the manager does not already hold it.
			getSupportFragmentManager().beginTransaction().add(R.id.frameLayout_questionbank_container,fragments.get(0),"tab0").commit();
		}

	}

	@Override
	public void initListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back row behaves like the system back key.
                onBackPressed();
            }
        });
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked button id back to its index; a cleared group reports -1, which
				// matches no button.
				for (int i = 0; i < tabGroup.getChildCount(); i++) {
					if(tabButtons[i].getId() == checkedId)
					{
						selectTab(i);
					}
				}
			}
		});

	}

	protected void selectTab(int position)
	{
		FragmentTransaction fragmentTransaction =getSupportFragmentManager().beginTransaction();
		Fragment nowFrgment = fragments.get(currentTab);
		Fragment willShowFrgment = fragments.get(position);
		// The first visit to a tab adds it with tag tab plus its index, for example tab1; later
		// visits only show it, so each fragment keeps its state.
		if (!willShowFrgment.isAdded()) {
			fragmentTransaction.hide(nowFrgment).add(R.id.frameLayout_questionbank_container, willShowFrgment, "tab" + position);
		} else {
			fragmentTransaction.hide(nowFrgment).show(willShowFrgment);
		}
		fragmentTransaction.commit();
		currentTab=position;
	}

	@Override
	public void onResume() {
		// The page start and end calls are paired in onResume and onPause for analytics timing.
		MobclickAgent.onPageStart("题库页面（题目展示）");
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPageEnd("题库页面（题目展示）");
		super.onPause();
	}


}
