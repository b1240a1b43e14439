/*
 * Resolves a video file to its MediaStore content URI by matching the file's absolute path against
 * the DATA column of the external video table.
 */
package com.fenneria.xnxvideoplayer2021.Utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class ExtractThumbUtility {
    /**
     * The video's MediaStore content URI, or its file URI when MediaStore does not hold it.
     */
    public static Uri getVideoContentUri(Context context, File file) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null);
        long id = -1;
        if (cursor != null) {
            // Only the first matching row is used.
            if (cursor.moveToFirst()) {
                id = cursor.getLong(0);
            }
            cursor.close();
        }
        return id >= 0 ? ContentUris.withAppendedId(uri, id) : Uri.fromFile(file);
    }
}
