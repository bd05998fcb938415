/*
 * Receives primary and secondary results, each delivered with a context, through two callbacks.
 */
package app.callbacks;

import android.content.Context;

import request.PrimaryResult;
import request.SecondaryResult;

public interface LoadListener {
    void onPrimaryResult(Context context, PrimaryResult result);
    void onSecondaryResult(Context context, SecondaryResult result);
}
