/*
 * Blocks an entire insertion when any character in it is a surrogate half or an other-symbol,
 * returning empty text; otherwise returns null, which keeps the input as typed.
 */
package com.w2a.wings.attendanceApp.util;

import android.text.InputFilter;
import android.text.Spanned;

public class HaajriEmojiExcludeLengthFilter implements InputFilter {


        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
            for (int i = start; i < end; i++)
            {
                int type = Character.getType(source.charAt(i));

                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL)
                {
                    return "";
                }
            }

            return null;
        }

    }
