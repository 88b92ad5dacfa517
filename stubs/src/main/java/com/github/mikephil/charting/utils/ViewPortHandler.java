// Stand-in for MPAndroidChart's ViewPortHandler: only the type, passed to value formatters; holds the chart's content box.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF contentRect = new RectF();

    public RectF getContentRect() {
        return contentRect;
    }
}
