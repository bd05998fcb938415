package request;

/**
 * Runs the loads of one screen; its RequestFragment tells it when memory runs low.
 */
public interface RequestManager {
    void onLowMemory();
}
