/*
 * Looks up the face image and face text views of one emoji row by layout id and stores them in the
 * holder's fields, then sets those fields back to null on unbind. A lookup fails at once if the
 * view is missing or has another type.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvEmojiAdapter$EmojiViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is null after unbind, which is how a second unbind call is
   * detected.
   */
  private RvEmojiAdapter.EmojiViewHolder target;

  public RvEmojiAdapter$EmojiViewHolder_ViewBinding(RvEmojiAdapter.EmojiViewHolder target,
      View source) {
    this.target = target;

    target.faceImg = Utils.findRequiredViewAsType(source, R.id.face_img, "field 'faceImg'", ImageView.class);
    target.faceText = Utils.findRequiredViewAsType(source, R.id.face_text, "field 'faceText'", TextView.class);
  }

  @Override
  public void unbind() {
    RvEmojiAdapter.EmojiViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faceImg = null;
    target.faceText = null;
  }
}
