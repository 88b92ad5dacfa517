// Stand-in for MPAndroidChart's Easing (3.0.x shape): only the option names; PieChart maps them to an interpolator.
package com.github.mikephil.charting.animation;

public final class Easing {
    private Easing() {
    }

    public enum EasingOption {
        Linear, EaseInQuad, EaseOutQuad, EaseInOutQuad, EaseInOutCubic, EaseInOutQuart
    }
}
