// Stand-in for the Polyv video SDK's gesture listener: called by the stand-in PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureRightDownListener {
    void callback(boolean start, boolean end);
}
