/*
 * Answers queries from ROWS through a MatrixCursor shaped to the requested projection, so the list
 * query and the path lookup both see the same two videos; writes change nothing.
 */
package com.fenneria.xnxvideoplayer2021.activities;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Arrays;
import java.util.List;

/** The device's MediaStore for tests: two videos, filtered by path. */
public class MediaStoreProvider extends ContentProvider {
    /**
     * The order matches each row in ROWS, so indexOf maps a requested column to its cell; a column
     * not listed gives -1 and fails the lookup.
     */
    static final List<String> COLUMNS = Arrays.asList(MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA);
    /**
     * The ids are 1 and 2, so the Party video's content URI ends in /2.
     */
    static final Object[][] ROWS = {{1L, "Beach", "/sdcard/beach.mp4"}, {2L, "Party", "/sdcard/party.mp4"}};

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : ROWS) {
            // No selectionArgs returns every row; otherwise only the first argument is compared
            // with the path, and the selection text is ignored.
            if (selectionArgs == null || row[2].equals(selectionArgs[0])) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row[COLUMNS.indexOf(projection[i])];
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
