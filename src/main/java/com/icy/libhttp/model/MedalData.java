/*
 * Nests BaseMedalBean two levels deep; each one holds an int id and an int isown, and neither can
 * change after parsing.
 */
package com.icy.libhttp.model;

public class MedalData {
    public static class MedalBean {
        public static class BaseMedalBean {
            private int id;
            private int isown;

            public int getId() {
                return id;
            }

            public int getIsown() {
                return isown;
            }
        }
    }
}
