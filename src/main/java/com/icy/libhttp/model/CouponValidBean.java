/*
 * Lists the user's usable coupons together with a rules text. Each UserTicket keeps every value,
 * val and expire_time included, as a String, so a caller must parse them before comparing or
 * adding.
 */
package com.icy.libhttp.model;

import java.util.List;

public class CouponValidBean {
    /**
     * If the key is absent, this field is null rather than an empty list.
     */
    private List<UserTicket> user_tickets;
    private String rules;

    public List<UserTicket> getUser_tickets() {
        return user_tickets;
    }

    public String getRules() {
        return rules;
    }

    public static class UserTicket {
        private String id;
        private String ut_id;
        private String val;
        private String filter;
        private String expire_time;

        public String getId() {
            return id;
        }

        public String getUt_id() {
            return ut_id;
        }

        public String getVal() {
            return val;
        }

        public String getFilter() {
            return filter;
        }

        public String getExpire_time() {
            return expire_time;
        }
    }
}
