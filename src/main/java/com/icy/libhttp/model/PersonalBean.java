/*
 * A read-only user summary: nick, avatar, phone, credit and coin counts, grade, and a nested VIP
 * record. It implements Serializable, so an instance can be passed or stored through Java
 * serialization.
 */
package com.icy.libhttp.model;

import java.io.Serializable;

public class PersonalBean implements Serializable {
    private String uid;
    private String nick;
    private String avatar;
    private String phone;
    private int credits;
    private int coins;
    private String grade;
    private VipBean vip;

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

    public int getCredits() {
        return credits;
    }

    public int getCoins() {
        return coins;
    }

    public String getGrade() {
        return grade;
    }

    public VipBean getVip() {
        return vip;
    }

    /**
     * This class must stay Serializable, because vip is serialized with its owner and a
     * non-serializable vip would throw NotSerializableException. Neither class declares
     * serialVersionUID, so changing its fields changes the computed id and breaks reading
     * previously stored instances.
     */
    public static class VipBean implements Serializable {
        private boolean is_vip;
        private String datetime;
        private String days;

        public boolean isIs_vip() {
            return is_vip;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getDays() {
            return days;
        }
    }
}
