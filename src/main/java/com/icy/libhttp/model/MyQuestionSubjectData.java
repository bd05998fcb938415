/*
 * A read-only record of an int id, an image string img3x and an int count.
 */
package com.icy.libhttp.model;

public class MyQuestionSubjectData {
    private int id;
    private String img3x;
    private int counts;

    public int getId() {
        return id;
    }

    public String getImg3x() {
        return img3x;
    }

    public int getCounts() {
        return counts;
    }
}
