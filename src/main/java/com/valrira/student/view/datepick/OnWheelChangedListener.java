package com.valrira.student.view.datepick;

/**
 * Told when the user starts turning a wheel and when the wheel stops on its new current item.
 */
public interface OnWheelChangedListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
