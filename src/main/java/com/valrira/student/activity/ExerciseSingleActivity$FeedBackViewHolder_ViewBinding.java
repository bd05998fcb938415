/*
 * Binds the feedback dialog views of ExerciseSingleActivity.FeedBackViewHolder from source by
 * resource id and clears them again in unbind. The views are the close icon, the question type
 * list, the description field and the confirm text. A missing id or a view of the wrong type makes
 * the constructor throw.
 */
package com.valrira.student.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class ExerciseSingleActivity$FeedBackViewHolder_ViewBinding implements Unbinder {
  private ExerciseSingleActivity.FeedBackViewHolder target;

  public ExerciseSingleActivity$FeedBackViewHolder_ViewBinding(ExerciseSingleActivity.FeedBackViewHolder target,
      View source) {
    this.target = target;

    target.iconFeedbackClose = Utils.findRequiredViewAsType(source, R.id.icon_feedback_close, "field 'iconFeedbackClose'", TextView.class);
    target.rvQuestionType = Utils.findRequiredViewAsType(source, R.id.rv_question_type, "field 'rvQuestionType'", RecyclerView.class);
    target.editDesc = Utils.findRequiredViewAsType(source, R.id.edit_desc, "field 'editDesc'", EditText.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
  }

  @Override
  public void unbind() {
    ExerciseSingleActivity.FeedBackViewHolder target = this.target;
    // unbind is one-shot: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the dialog views.
    target.iconFeedbackClose = null;
    target.rvQuestionType = null;
    target.editDesc = null;
    target.tvSure = null;
  }
}
