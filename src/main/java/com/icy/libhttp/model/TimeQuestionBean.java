/*
 * Holds a list of chart entries, each carrying one float total. The list is returned as stored,
 * not copied.
 */
package com.icy.libhttp.model;

import java.util.List;

public class TimeQuestionBean {
    private List<ChartBean> chart;

    public List<ChartBean> getChart() {
        return chart;
    }

    public static class ChartBean {
        private float total;

        public float getTotal() {
            return total;
        }
    }
}
