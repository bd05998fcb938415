/*
 * Wraps a list of chart points. Each point carries its total as a read-only string.
 */
package com.icy.libhttp.model;

import java.util.List;

public class VideoLearnTimeInfoBean {
    private List<ChartBean> chart;

    public List<ChartBean> getChart() {
        return chart;
    }

    public static class ChartBean {
        private String total;

        public String getTotal() {
            return total;
        }
    }
}
