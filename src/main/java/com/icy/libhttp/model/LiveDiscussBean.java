/*
 * Holds one live discussion message: the sender's uid and nick and the message content.
 */
package com.icy.libhttp.model;

public class LiveDiscussBean {
    private String uid;
    private String nick;
    private String content;

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getContent() {
        return content;
    }
}
