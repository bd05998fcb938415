package com.icy.libhttp.model;

import java.io.Serializable;

public class PersonalBean implements Serializable {
    private String uid;
    private String nick;
    private String avatar;
    private String phone;

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }
}
