/*
 * Read-only recharge data: phone, avatar, an int coin balance, and the int field hasecharged488,
 * compared as a number.
 */
package com.icy.libhttp.model;

public class RechargeBean {
    private String phone;
    private String avatar;
    private int coins;
    private int hasecharged488;

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCoins() {
        return coins;
    }

    public int getHasecharged488() {
        return hasecharged488;
    }
}
