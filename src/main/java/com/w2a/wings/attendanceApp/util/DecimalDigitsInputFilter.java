/*
 * Accepts an edit only if the text it would produce matches the pattern; otherwise the edit is
 * rejected.
 */
package com.w2a.wings.attendanceApp.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Accepts only numbers with at most the given digits before and after the decimal point.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private final Pattern pattern;

    public DecimalDigitsInputFilter(int digitsBeforeDecimal, int digitsAfterDecimal) {
        // Both parts may be empty, so "", "." and ".5" match, while signs and exponents never do.
        pattern = Pattern.compile("[0-9]{0," + digitsBeforeDecimal + "}(\\.[0-9]{0," + digitsAfterDecimal + "})?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // With limits (3, 2), typing "45" after "12.3" gives "12.345", which has three decimals,
        // so "" drops the edit; null keeps the input.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        return pattern.matcher(result).matches() ? null : "";
    }
}
