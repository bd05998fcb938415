// Stand-in for the Polyv video SDK's info listener (buffering start/end).
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnInfoListener2 {
    boolean onInfo(int what, int extra);
}
