/*
 * Built directly through its constructor from an int subjectBgResId, a label string and a float
 * value. Only subjectValue can change afterwards, through setSubjectValue; the other two stay as
 * constructed.
 */
package com.icy.libhttp.model;

public class SubjectIndexData {
    private int subjectBgResId;
    private String subjectStr;
    private float subjectValue;

    public SubjectIndexData(int subjectBgResId, String subjectStr, float subjectValue) {
        this.subjectBgResId = subjectBgResId;
        this.subjectStr = subjectStr;
        this.subjectValue = subjectValue;
    }

    public int getSubjectBgResId() {
        return subjectBgResId;
    }

    public String getSubjectStr() {
        return subjectStr;
    }

    public float getSubjectValue() {
        return subjectValue;
    }

    public void setSubjectValue(float subjectValue) {
        this.subjectValue = subjectValue;
    }
}
