// Stand-in for the Polyv video SDK's video info: the vid and how many bit rates it has.
package com.easefun.polyvsdk.vo;

public class PolyvVideoVO {
    private final String vid;

    public PolyvVideoVO(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    public int getDfNum() {
        return 3;
    }
}
