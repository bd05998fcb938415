// Stand-in for the Polyv video SDK's player interface handed to a media controller.
package com.easefun.polyvsdk.video;

public interface IPolyvVideoView {
}
