/*
 * A read-only holder of a single int id, which reads as 0 when unset.
 */
package com.icy.libhttp.model;

public class SubmitOrderBean {
    private int id;

    public int getId() {
        return id;
    }
}
