package com.icy.libhttp.progress;

/**
 * Told, on the sending thread, how many bytes of a request body have been written.
 */
public interface ProgressRequestListener {
    void onRequestProgress(long currentBytes, long totalBytes, boolean done);
}
