/*
 * Hands the work to HaajriFileChooser.getPath and returns its answer unchanged, null included.
 */
package com.w2a.wings.attendanceApp.repository;

import android.content.Context;
import android.net.Uri;

import com.w2a.wings.attendanceApp.util.HaajriFileChooser;

public class FileChooser {

    public static String getPath(Context context, Uri uri) {
        return HaajriFileChooser.getPath(context, uri);
    }
}
