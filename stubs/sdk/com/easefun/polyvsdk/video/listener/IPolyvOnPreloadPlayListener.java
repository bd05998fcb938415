// Stand-in for the Polyv video SDK's preload listener: called when the prepared video starts.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnPreloadPlayListener {
    void onPlay();
}
