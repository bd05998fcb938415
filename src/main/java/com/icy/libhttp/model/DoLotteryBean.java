/*
 * Holds the result of one lottery draw as six plain fields, five of them ints. There is no logic,
 * so each value is exactly what the server sent.
 */
package com.icy.libhttp.model;

public class DoLotteryBean {
    private int type;
    private String name;
    private int disorder;
    private int times;
    private int credits;
    private int amount;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getDisorder() {
        return disorder;
    }

    public int getTimes() {
        return times;
    }

    public int getCredits() {
        return credits;
    }

    public int getAmount() {
        return amount;
    }
}
