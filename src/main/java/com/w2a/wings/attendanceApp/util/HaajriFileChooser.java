/*
 * Returns a file: Uri's path directly. For any other Uri it queries the display name, falls back
 * to the last path segment, and stream-copies the content into cacheDir/picked_files. The method
 * returns null if the copy throws, and a later pick with the same name overwrites the earlier
 * copy.
 */
package com.w2a.wings.attendanceApp.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked Uri into a readable file path. Content Uris are copied into the cache folder
 * under their display name, so the path keeps the real file name and extension.
 */
public class HaajriFileChooser {

    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = null;
        // A failed or empty query is ignored, and the name falls back below.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        File folder = new File(context.getCacheDir(), "picked_files");
        // The mkdirs result is not checked; if the folder is missing, FileOutputStream throws and
        // the method returns null.
        folder.mkdirs();
        // '/' is replaced so a display name cannot point into subfolders; "a/b.pdf" becomes
        // "a_b.pdf".
        File file = new File(folder, name.replace('/', '_'));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
