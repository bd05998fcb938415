package app.lifecycle;

/**
 * The lifecycle a RequestFragment hands out through getRequestLifecycle().
 */
public interface Lifecycle {
}
