// Stand-in for DanmakuFlameMaster's displayer: the screen density comments are sized by.
package master.flame.danmaku.danmaku.model;

import android.content.res.Resources;

public class AbsDisplayer {

    public float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
