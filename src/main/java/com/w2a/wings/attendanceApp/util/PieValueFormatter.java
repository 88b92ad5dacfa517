package com.w2a.wings.attendanceApp.util;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

/**
 * Shows pie slice values as percentages with one decimal; empty slices show no label.
 */
public class PieValueFormatter implements IValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return value == 0 ? "" : String.format(Locale.ENGLISH, "%.1f %%", value);
    }
}
