// Stand-in for MPAndroidChart's PieChart (3.0.x API shape): a small View that draws the slices and reports taps on them.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final RectF oval = new RectF();
    private final float dp;
    private PieData data;
    private OnChartValueSelectedListener listener;
    private boolean usePercentValues, drawHole = true, drawEntryLabels = true;
    private float rotationAngle = 270f, phase = 1f;
    private final float[] extraOffsets = new float[4];
    private int highlighted = -1;
    private float centerX, centerY, radius, holeRadius, downX, downY;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dp = context.getResources().getDisplayMetrics().density;
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void clear() {
        data = null;
        highlighted = -1;
        invalidate();
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /**
     * Ignored in this stub; in MPAndroidChart this sets how quickly a flung pie slows its spin.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    /**
     * Ignored in this stub, so the pie never turns by touch; MPAndroidChart lets the user rotate a
     * pie by dragging while this is on, which is its default.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    /**
     * Ignored in this stub, which never draws centre text; MPAndroidChart draws its centre text
     * inside the hole while this is on.
     */
    public void setDrawCenterText(boolean enabled) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        listener = l;
    }

    /**
     * Only the first Highlight is used here, and its x is read as a slice index; MPAndroidChart
     * highlights every entry in the array.
     */
    public void highlightValues(Highlight[] highs) {
        highlighted = (highs == null || highs.length == 0 || highs[0] == null) ? -1 : (int) highs[0].getX();
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption option) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(durationMillis);
        String n = option == null ? "" : option.name();
        // Each easing is reduced by its name prefix to one platform interpolator, so
        // EaseInOutQuad, EaseInOutCubic and EaseInOutQuart all animate alike, unlike the separate
        // curves in MPAndroidChart; a null option becomes an empty name and so a linear animation.
        a.setInterpolator(n.startsWith("EaseInOut") ? new AccelerateDecelerateInterpolator()
                : n.startsWith("EaseIn") ? new AccelerateInterpolator()
                : n.startsWith("EaseOut") ? new DecelerateInterpolator() : new LinearInterpolator());
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        a.start();
    }

    private boolean hasData() {
        return data != null && data.getDataSet() != null && data.getDataSet().getEntryCount() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        text.setTextAlign(Paint.Align.CENTER);
        if (!hasData()) {
            text.setColor(Color.rgb(247, 189, 51));
            text.setTextSize(12 * dp);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, text);
            return;
        }
        PieDataSet set = data.getDataSet();
        layoutPie(canvas);
        float shift = set.getSelectionShift() * dp;
        float sum = data.getYValueSum();
        float angle = rotationAngle;
        text.setTextSize(data.getValueTextSize() * dp);
        text.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = sum == 0 ? 0 : Math.abs(e.getY()) / sum * 360f * phase;
            double mid = Math.toRadians(angle + sweep / 2f);
            float cx = centerX, cy = centerY;
            if (i == highlighted) {
                cx += (float) Math.cos(mid) * shift;
                cy += (float) Math.sin(mid) * shift;
            }
            paint.setColor(set.getColor(i));
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        // Only a plain white disc is drawn here; MPAndroidChart also draws a translucent ring
        // around the hole by default.
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(centerX, centerY, holeRadius, paint);
        }
        angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = sum == 0 ? 0 : Math.abs(e.getY()) / sum * 360f * phase;
            if (sweep > 0f) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float r = drawHole ? (radius + holeRadius) / 2f : radius * 0.65f;
                float x = centerX + (float) Math.cos(mid) * r, y = centerY + (float) Math.sin(mid) * r;
                text.setColor(data.getValueTextColor());
                canvas.drawText(formatValue(e, sum), x, y, text);
                if (drawEntryLabels && e.getLabel() != null) {
                    text.setColor(Color.WHITE);
                    canvas.drawText(e.getLabel(), x, y + text.getTextSize() * 1.2f, text);
                }
            }
            angle += sweep;
        }
        if (description.isEnabled() && description.getText() != null && !description.getText().isEmpty()) {
            text.setTextAlign(Paint.Align.RIGHT);
            text.setColor(Color.BLACK);
            text.setTextSize(8 * dp);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - 4 * dp,
                    getHeight() - getPaddingBottom() - 4 * dp, text);
        }
    }

    // Works out the pie's centre and radius (drawing the legend when a canvas is given).
    private void layoutPie(Canvas canvas) {
        PieDataSet set = data.getDataSet();
        float left = getPaddingLeft() + extraOffsets[0] * dp, top = getPaddingTop() + extraOffsets[1] * dp;
        float right = getWidth() - getPaddingRight() - extraOffsets[2] * dp;
        float bottom = getHeight() - getPaddingBottom() - extraOffsets[3] * dp;
        if (legend.isEnabled()) {
            float[] box = drawLegend(canvas, set, left, top, right, bottom);
            left = box[0];
            top = box[1];
            right = box[2];
            bottom = box[3];
        }
        viewPortHandler.getContentRect().set(left, top, right, bottom);
        centerX = (left + right) / 2f;
        centerY = (top + bottom) / 2f;
        radius = Math.max(0f, Math.min(right - left, bottom - top) / 2f - set.getSelectionShift() * dp);
        holeRadius = drawHole ? radius * 0.5f : 0f;
    }

    private String formatValue(PieEntry e, float sum) {
        float value = usePercentValues && sum != 0 ? e.getY() / sum * 100f : e.getY();
        if (data.getValueFormatter() != null) {
            return data.getValueFormatter().getFormattedValue(value, e, 0, viewPortHandler);
        }
        return String.format(Locale.US, "%.1f", value) + (usePercentValues ? " %" : "");
    }

    // Draws (if canvas is non-null) colour boxes with the entries' labels in the chosen corner; returns the box left for the pie.
    private float[] drawLegend(Canvas canvas, PieDataSet set, float l, float t, float r, float b) {
        float form = 8 * dp, gap = 4 * dp, textSize = 11 * dp;
        text.setTextSize(textSize);
        text.setTextAlign(Paint.Align.LEFT);
        float widest = 0, lineH = textSize + legend.getYEntrySpace() * dp + gap;
        int n = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            String label = set.getEntryForIndex(i).getLabel();
            if (label != null && !label.isEmpty()) {
                widest = Math.max(widest, text.measureText(label));
                n++;
            }
        }
        if (n == 0) return new float[]{l, t, r, b};
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float itemW = form + gap + widest + legend.getXEntrySpace() * dp;
        float blockW = vertical ? itemW : itemW * n, blockH = vertical ? lineH * n : lineH;
        Legend.LegendHorizontalAlignment ha = legend.getHorizontalAlignment();
        Legend.LegendVerticalAlignment va = legend.getVerticalAlignment();
        float x = ha == Legend.LegendHorizontalAlignment.RIGHT ? r - blockW
                : ha == Legend.LegendHorizontalAlignment.CENTER ? (l + r - blockW) / 2f : l;
        float y = va == Legend.LegendVerticalAlignment.BOTTOM ? b - blockH
                : va == Legend.LegendVerticalAlignment.CENTER ? (t + b - blockH) / 2f : t + legend.getYOffset() * dp;
        int k = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            String label = set.getEntryForIndex(i).getLabel();
            if (label == null || label.isEmpty()) continue;
            float ix = vertical ? x : x + k * itemW, iy = vertical ? y + k * lineH : y;
            k++;
            if (canvas == null) continue;
            paint.setColor(set.getColor(i));
            canvas.drawRect(ix, iy + (textSize - form) / 2f, ix + form, iy + (textSize + form) / 2f, paint);
            text.setColor(Color.DKGRAY);
            canvas.drawText(label, ix + form + gap, iy + textSize * 0.85f, text);
        }
        if (vertical && ha == Legend.LegendHorizontalAlignment.RIGHT) r -= blockW;
        else if (vertical && ha == Legend.LegendHorizontalAlignment.LEFT) l += blockW;
        else if (va == Legend.LegendVerticalAlignment.BOTTOM) b -= blockH;
        else if (va == Legend.LegendVerticalAlignment.TOP) t += blockH;
        return new float[]{l, t, r, b};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    onTap(event.getX(), event.getY());
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void onTap(float x, float y) {
        if (hasData()) layoutPie(null);
        int index = hasData() ? sliceAt(x, y) : -1;
        if (index < 0 || index == highlighted) {
            highlighted = -1;
            invalidate();
            if (listener != null) listener.onNothingSelected();
            return;
        }
        highlighted = index;
        invalidate();
        PieEntry e = data.getDataSet().getEntryForIndex(index);
        if (listener != null) listener.onValueSelected(e, new Highlight(index, e.getY(), 0));
    }

    private int sliceAt(float x, float y) {
        float dx = x - centerX, dy = y - centerY;
        double dist = Math.sqrt(dx * dx + dy * dy);
        if (radius <= 0 || dist > radius || dist < holeRadius) return -1;
        double a = Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle;
        a = ((a % 360) + 360) % 360;
        PieDataSet set = data.getDataSet();
        float sum = data.getYValueSum(), acc = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = sum == 0 ? 0 : Math.abs(set.getEntryForIndex(i).getY()) / sum * 360f;
            if (sweep > 0 && a >= acc && a < acc + sweep) return i;
            acc += sweep;
        }
        return -1;
    }
}
