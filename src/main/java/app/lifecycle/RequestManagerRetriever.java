package app.lifecycle;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the one RequestFragment kept for each activity's fragment manager, adding it there
 * the first time it is asked for.
 */
public class RequestManagerRetriever {
    private static final String FRAGMENT_TAG = "app.lifecycle.RequestFragment";
    private static final RequestManagerRetriever INSTANCE = new RequestManagerRetriever();

    /**
     * Fragments added but not yet found by tag, since the transaction commits later.
     */
    private final Map<FragmentManager, RequestFragment> pendingFragments = new HashMap<>();

    public static RequestManagerRetriever get() {
        return INSTANCE;
    }

    public RequestFragment getRequestFragment(FragmentManager fm) {
        RequestFragment current = (RequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (current != null) {
            pendingFragments.remove(fm);
            return current;
        }
        current = pendingFragments.get(fm);
        if (current == null) {
            current = new RequestFragment();
            pendingFragments.put(fm, current);
            fm.beginTransaction().add(current, FRAGMENT_TAG).commitAllowingStateLoss();
            // The commit runs before this posted step, so by then the fragment is found by tag or
            // its activity is gone; either way the manager is no longer held here.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    pendingFragments.remove(fm);
                }
            });
        }
        return current;
    }
}
