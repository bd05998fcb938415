/*
 * Describes one order: identifiers, creation and payment times, amount and status, plus a list of
 * products and an optional refund record. Every scalar value, money and times included, is a
 * String, so arithmetic or date comparison needs parsing by the caller.
 */
package com.icy.libhttp.model;

import java.util.List;

public class OrderBean {
    private String id;
    private String orderid;
    private String create_time;
    private String pay_time;
    private String amount;
    private String status;
    private List<ProductBean> product;
    /**
     * This is a single object, not a list. It stays null when no refund data was filled, so check
     * it before calling getId or getStatus.
     */
    private RefundBean refund;

    public String getId() {
        return id;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public List<ProductBean> getProduct() {
        return product;
    }

    public RefundBean getRefund() {
        return refund;
    }

    public static class ProductBean {
        private String p_id;
        /**
         * is_package is a String here, while ShoppingCartBean's ChaptersBean stores the same-named
         * value as an int, so compare each accordingly.
         */
        private String is_package;
        private String title;
        private String img;
        private String subject;
        private String videos;
        private String q_num;
        private String chapters_num;

        public String getP_id() {
            return p_id;
        }

        public String getIs_package() {
            return is_package;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getSubject() {
            return subject;
        }

        public String getVideos() {
            return videos;
        }

        public String getQ_num() {
            return q_num;
        }

        public String getChapters_num() {
            return chapters_num;
        }
    }

    public static class RefundBean {
        private String id;
        private String status;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }
    }
}
