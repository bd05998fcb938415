// Stand-in for the Polyv video SDK's older ijk player view: the same stand-in player as PolyvVideoView.
package com.easefun.polyvsdk.ijk;

import android.content.Context;
import android.util.AttributeSet;

import com.easefun.polyvsdk.video.PolyvVideoView;

public class IjkVideoView extends PolyvVideoView {

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
