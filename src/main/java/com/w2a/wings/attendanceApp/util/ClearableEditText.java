/*
 * Adds a clear control to an AppCompatAutoCompleteTextView by placing the system clear icon in the
 * end compound-drawable slot. A TextWatcher shows or hides the icon after every edit, and
 * onTouchEvent uses the touch's x position to decide whether the icon was hit. The start, top and
 * bottom drawables are passed through unchanged.
 */
package com.w2a.wings.attendanceApp.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a cross at the end while it holds text; tapping the cross clears the text and notifies
 * the cross click listener.
 */
public class ClearableEditText extends AppCompatAutoCompleteTextView {

    private Drawable crossDrawable;
    private View.OnClickListener crossClickListener;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setCrossClickListener(View.OnClickListener crossClickListener) {
        this.crossClickListener = crossClickListener;
    }

    private void init() {
        crossDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        if (crossDrawable != null) {
            // The icon is 1.5 times the text size, so 16 px text gives a 24 px square. Bounds must
            // be set here because setCompoundDrawablesRelative uses the drawable's bounds as they
            // are.
            int size = (int) (getTextSize() * 1.5f);
            crossDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also runs for the setText("") done by the cross, which hides the icon again
                // after clearing.
                showCross(s.length() > 0);
            }
        });
        // Sets the starting state from any text that the superclass constructor has already
        // applied.
        showCross(getText().length() > 0);
    }

    private void showCross(boolean visible) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Index 2 is the end slot in the relative order start, top, end, bottom.
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? crossDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // The hit zone is one icon width inward from the end padding. In LTR, with width 300,
        // right padding 10 and a 24 px icon, touches with x >= 266 hit; RTL mirrors this on the
        // left. Only x is tested.
        if (end != null && isEnabled() && (rtl ? event.getX() <= getPaddingLeft() + end.getBounds().width()
                : event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width())) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
                if (crossClickListener != null) {
                    crossClickListener.onClick(this);
                }
            }
            // Every event in the zone is consumed, including DOWN and MOVE, so super.onTouchEvent
            // never sees the tap. Only UP clears the text.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
