/*
 * Holds cart contents split into two lists, chapters and packages, that share one element type.
 * Any item is reached through getContents first, which may return null before either list can be
 * read.
 */
package com.icy.libhttp.model;

import java.util.List;

public class ShoppingCartBean {
    private ContentsBean contents;

    public ContentsBean getContents() {
        return contents;
    }

    public static class ContentsBean {
        private List<ChaptersBean> chapters;
        private List<ChaptersBean> packages;

        public List<ChaptersBean> getChapters() {
            return chapters;
        }

        public List<ChaptersBean> getPackages() {
            return packages;
        }

        /**
         * This type is used for both lists. is_package is an int here, unlike the String in
         * OrderBean's ProductBean.
         */
        public static class ChaptersBean {
            private String id;
            private int is_package;
            private String name;
            private String img;
            private int count;
            private String videos;
            private String q_num;
            /**
             * price and yprice are Strings while count is an int. Multiplying "9.9" by a count of
             * 3, for example, needs Double.parseDouble first, and binary floating-point rounding
             * then applies.
             */
            private String price;
            private String yprice;

            public String getId() {
                return id;
            }

            public int getIs_package() {
                return is_package;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public int getCount() {
                return count;
            }

            public String getVideos() {
                return videos;
            }

            public String getQ_num() {
                return q_num;
            }

            public String getPrice() {
                return price;
            }

            public String getYprice() {
                return yprice;
            }
        }
    }
}
