/*
 * A read-only snapshot of ten int credit counters, exposed only through getters. Nothing here
 * assigns a field, so an unset counter reads as 0.
 */
package com.icy.libhttp.model;

public class MyCreditsBean {
    /**
     * total is kept as stored; no code here derives it from get, expend or any other counter.
     */
    private int total;
    private int get;
    private int expend;
    private int task;
    private int question;
    private int exercises;
    private int lottery;
    private int dolottery;
    private int redeem;
    private int refund;

    public int getTotal() {
        return total;
    }

    public int getGet() {
        return get;
    }

    public int getExpend() {
        return expend;
    }

    public int getTask() {
        return task;
    }

    public int getQuestion() {
        return question;
    }

    public int getExercises() {
        return exercises;
    }

    public int getLottery() {
        return lottery;
    }

    public int getDolottery() {
        return dolottery;
    }

    public int getRedeem() {
        return redeem;
    }

    public int getRefund() {
        return refund;
    }
}
