/*
 * Holds the gift page of the credits store: the user's credit balance, a count of saved addresses
 * and a list of products. A product's price is a String while the balance is an int, so checking
 * what the user can afford needs the price parsed first; sell_number is already an int.
 */
package com.icy.libhttp.model;

import java.util.List;

public class CreditsGiftBean {
    private int credits;
    private int address_counts;
    private List<ProductsBean> products;

    public int getCredits() {
        return credits;
    }

    public int getAddress_counts() {
        return address_counts;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public static class ProductsBean {
        private String pid;
        private String title;
        private String image_small;
        private String price;
        private int sell_number;

        public String getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }

        public String getImage_small() {
            return image_small;
        }

        public String getPrice() {
            return price;
        }

        public int getSell_number() {
            return sell_number;
        }
    }
}
