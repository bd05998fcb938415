package com.valrira.student.util;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 统计页的柱形图和饼图。柱形图每个 x 标签一根柱子，第 i 根柱子在 x = i。
 */
public class ChartUtils {

    /**
     * The background chart: one bar of height max under each label, in the given colours.
     */
    public static void setupBarChart(BarChart chart, List<String> xLabels, List<Integer> colors, float max) {
        List<Float> values = new ArrayList<>(Collections.nCopies(xLabels.size(), max));
        setupBarChart(chart, xLabels, values, 0, null, colors, false, false);
    }

    /**
     * One bar per value, coloured in order.
     *
     * @param decimals digits after the point when values are shown
     * @param unit     text after each shown value, or null
     */
    public static void setupBarChart(BarChart chart, List<String> xLabels, List<Float> values, int decimals, String unit,
                                     List<Integer> colors, boolean showValues, boolean touchEnabled) {
        List<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            entries.add(new BarEntry(i, values.get(i)));
        }
        BarDataSet set = new BarDataSet(entries, "");
        set.setColors(colors);
        set.setDrawValues(showValues);
        final DefaultValueFormatter number = new DefaultValueFormatter(decimals);
        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String text = number.getFormattedValue(value);
                return unit == null ? text : text + unit;
            }
        });
        chart.getXAxis().setGranularity(1f);
        chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xLabels));
        chart.setData(new BarData(set));
        chart.setTouchEnabled(touchEnabled);
    }

    /**
     * One slice per value, coloured in order.
     */
    public static void setupPieChart(PieChart chart, List<Float> values, List<Integer> colors, boolean showValues, boolean showHole) {
        List<PieEntry> entries = new ArrayList<>();
        for (Float value : values) {
            entries.add(new PieEntry(value));
        }
        PieDataSet set = new PieDataSet(entries, "");
        set.setColors(colors);
        set.setDrawValues(showValues);
        chart.setDrawHoleEnabled(showHole);
        chart.setData(new PieData(set));
    }

    /**
     * A single full slice in the given colour, for no data.
     */
    public static void showEmptyPie(PieChart chart, int color) {
        setupPieChart(chart, Collections.singletonList(1f), Collections.singletonList(color), false, true);
    }
}
