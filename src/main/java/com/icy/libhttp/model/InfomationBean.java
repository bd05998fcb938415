/*
 * Wraps DataBeanX, one page of information items: current_page plus the list for that page. Each
 * DataBean holds a title, description, image, link and create_time, all as Strings. current_page
 * is the only paging field, so this type gives no total or last-page value.
 */
package com.icy.libhttp.model;

import java.util.List;

public class InfomationBean {
    public static class DataBeanX {
        private int current_page;
        private List<DataBean> data;

        public int getCurrent_page() {
            return current_page;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String title;
            private String description;
            private String image;
            private String link;
            private String create_time;

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getImage() {
                return image;
            }

            public String getLink() {
                return link;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
