package app.lifecycle;

/**
 * Follows the start, stop and destroy of the RequestFragment that owns it.
 */
public class RequestTreeNode {
    private boolean started;
    private boolean destroyed;

    public void onStart() {
        started = true;
    }

    public void onStop() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        destroyed = true;
    }
}
