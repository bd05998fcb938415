/*
 * A Serializable read-only record of three strings, pcrName, title and content, so the whole
 * record can travel through Java serialization.
 */
package com.icy.libhttp.model;

import java.io.Serializable;

public class QrCodeVideoListData implements Serializable {
    private String pcrName;
    private String title;
    private String content;

    public String getPcrName() {
        return pcrName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
