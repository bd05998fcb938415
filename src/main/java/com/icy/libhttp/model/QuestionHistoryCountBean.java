/*
 * A read-only record pairing an id and title with an int count.
 */
package com.icy.libhttp.model;

public class QuestionHistoryCountBean {
    private int id;
    private String title;
    private int count;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }
}
