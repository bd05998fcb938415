/*
 * The setters only record values in fields and return this for chaining; no dialog exists until
 * create(). create() builds a platform AlertDialog with placeholder buttons, adds any custom view
 * and registers an OnShowListener. When the dialog appears, onShown sizes and places the window
 * and replaces each button's click listener. Because onShown reads the builder's fields at show
 * time, changes made to the builder after create() but before show still reach that dialog.
 */
package com.valrira.student.util.dialogUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 对话框构建器：标题、内容或自定义 View、确定和取消按钮、宽度比例与位置。
 * 按钮不会自动关闭对话框，由监听器决定（不带监听器的按钮点了就关闭）。
 */
public class MyDailogBuilder {
    private final Context context;
    /**
     * 0, the one-argument constructor's value, lets AlertDialog.Builder use the context's default
     * alert dialog theme.
     */
    private final int theme;
    private String title;
    private String message;
    private View view;
    private boolean fillView;
    /**
     * Defaults to true, so back and outside taps cancel the dialog unless this is cleared.
     */
    private boolean cancelable = true;
    private String positiveText;
    private OnPositiveClickListener positiveListener;
    /**
     * Read only when positiveText is set, inside the positive button's click handler.
     */
    private boolean dismissOnPositive;
    private String negativeText;
    private OnNegativeClickListener negativeListener;
    /**
     * 0 or less leaves the window width the theme gives.
     */
    private float widthRatio;
    /**
     * 0 leaves the window's gravity unchanged.
     */
    private int gravity;

    public interface OnPositiveClickListener {
        void onClick(AlertDialog dialog);
    }

    public interface OnNegativeClickListener {
        void onClick(AlertDialog dialog);
    }

    public MyDailogBuilder(Context context) {
        this(context, 0);
    }

    public MyDailogBuilder(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    public MyDailogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public MyDailogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * @param fill true to show the view without the dialog's padding around it
     */
    public MyDailogBuilder setView(View view, boolean fill) {
        this.view = view;
        this.fillView = fill;
        return this;
    }

    public MyDailogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * A button that only closes the dialog.
     */
    public MyDailogBuilder setPositiveButton(String text) {
        // No listener and dismiss true, so a tap only closes the dialog.
        return setPositiveButton(text, null, true);
    }

    public MyDailogBuilder setPositiveButton(String text, OnPositiveClickListener listener) {
        // dismiss is false here, so the listener must close the dialog itself if it should close.
        return setPositiveButton(text, listener, false);
    }

    /**
     * @param dismiss also close the dialog after the listener ran
     */
    public MyDailogBuilder setPositiveButton(String text, OnPositiveClickListener listener, boolean dismiss) {
        positiveText = text;
        positiveListener = listener;
        dismissOnPositive = dismiss;
        return this;
    }

    public MyDailogBuilder setNegativeButton(String text, OnNegativeClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /**
     * A cancel button with the given text that closes the dialog.
     */
    public MyDailogBuilder setNegativeText(String text) {
        // A null listener makes onShown's negative handler dismiss the dialog.
        return setNegativeButton(text, null);
    }

    /**
     * A "取消" button that closes the dialog.
     */
    public MyDailogBuilder addNegativeButton() {
        return setNegativeText("取消");
    }

    public MyDailogBuilder hideCancelButton() {
        // Null text means create() adds no negative button; it also clears any negative listener
        // set earlier.
        return setNegativeText(null);
    }

    /**
     * The dialog's width as a share of the screen's width.
     */
    public MyDailogBuilder setWidthRatio(float ratio) {
        widthRatio = ratio;
        return this;
    }

    public MyDailogBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AlertDialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, theme);
        builder.setTitle(title).setMessage(message).setCancelable(cancelable);
        if (positiveText != null) {
            // The button is added with no listener only so that it exists for getButton; its real
            // handler is attached in onShown.
            builder.setPositiveButton(positiveText, null);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, null);
        }
        // The view goes onto the built dialog rather than the Builder because only
        // AlertDialog.setView has the overload with spacing.
        final AlertDialog dialog = builder.create();
        if (view != null) {
            if (fillView) {
                // Zero spacing on all four sides puts the view against the dialog's edges.
                dialog.setView(view, 0, 0, 0, 0);
            } else {
                dialog.setView(view);
            }
        }
        // The buttons can be fetched only once the dialog is shown, so the listeners are swapped
        // in here. Replacing them removes AlertDialog's own handler, which would dismiss on every
        // tap.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // Uses the captured dialog, which is the same object as d, already typed as
                // AlertDialog.
                onShown(dialog);
            }
        });
        return dialog;
    }

    public AlertDialog show() {
        AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }

    /**
     * Sets the window's size and place and the buttons' actions once the dialog is up.
     */
    private void onShown(final AlertDialog dialog) {
        Window window = dialog.getWindow();
        if (widthRatio > 0) {
            // Example: widthPixels 1080 and ratio 0.8 give a window 864px wide; its height still
            // wraps the content.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (gravity != 0) {
            window.setGravity(gravity);
        }
        if (positiveText != null) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before any dismiss, so it still sees an open dialog.
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog);
                    }
                    if (dismissOnPositive) {
                        dialog.dismiss();
                    }
                }
            });
        }
        if (negativeText != null) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, the listener alone decides whether to close; without one
                    // the tap closes the dialog.
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
