/*
 * Binds and releases the two view fields of RvMyQuestionAdapter.ViewHolder: the count label and
 * the background container. The constructor looks up each id as a required view and throws if one
 * is missing. unbind nulls both fields and throws if it is called a second time.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

    public class RvMyQuestionAdapter$ViewHolder_ViewBinding implements Unbinder {
      private RvMyQuestionAdapter.ViewHolder target;
    
      public RvMyQuestionAdapter$ViewHolder_ViewBinding(RvMyQuestionAdapter.ViewHolder target, View source) {
        this.target = target;
    
        target.tvSubjectQuestionCount = Utils.findRequiredViewAsType(source, R.id.tv_subject_question_count, "field 'tvSubjectQuestionCount'", TextView.class);
        target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
      }
    
      @Override
      public void unbind() {
        RvMyQuestionAdapter.ViewHolder target = this.target;
        // A cleared target marks this binding as already spent.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    
        target.tvSubjectQuestionCount = null;
        target.llBg = null;
      }
    }
