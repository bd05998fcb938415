// Stand-in for the Polyv video SDK's BitRateEnum: the names of a video's downloadable bit rates.
package com.easefun.polyvsdk;

public class BitRateEnum {

    public static String[] getBitRateNameArray(int dfNum) {
        String[] names = new String[dfNum];
        for (int i = 0; i < dfNum; i++) {
            names[i] = PolyvBitRate.getBitRateName(i + 1);
        }
        return names;
    }
}
