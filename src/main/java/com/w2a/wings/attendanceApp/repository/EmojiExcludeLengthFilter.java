/*
 * Rejects any inserted text that contains a surrogate or other-symbol character, such as most
 * emoji, and lets all other input through unchanged.
 */
package com.w2a.wings.attendanceApp.repository;

import android.text.InputFilter;
import android.text.Spanned;

public class EmojiExcludeLengthFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int index = start; index < end; index++) {

            int type = Character.getType(source.charAt(index));

            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                // An empty string drops the whole inserted chunk, not just the offending
                // character.
                return "";
            }
        }
        // Null keeps the source text as typed.
        return null;
    }
}
