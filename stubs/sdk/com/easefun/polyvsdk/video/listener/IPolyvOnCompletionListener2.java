// Stand-in for the Polyv video SDK's completion listener: called when playback reaches the end.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnCompletionListener2 {
    void onCompletion();
}
