// Stand-in for the Polyv video SDK's prepared listener: called once a video set by setVid is ready.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnPreparedListener2 {
    void onPrepared();
}
