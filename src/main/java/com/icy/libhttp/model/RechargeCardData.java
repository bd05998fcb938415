/*
 * A read-only holder of a single int coin amount.
 */
package com.icy.libhttp.model;

public class RechargeCardData {
    private int coins;

    public int getCoins() {
        return coins;
    }
}
