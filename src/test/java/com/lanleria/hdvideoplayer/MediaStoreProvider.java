/*
 * Test content provider registered under the MediaStore authority: every query, whatever its uri,
 * projection, selection or sort order, walks external storage depth-first and returns a one-column
 * DATA cursor of absolute video paths, while inserts, updates and deletes change nothing.
 */
package com.lanleria.hdvideoplayer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Locale;

/**
 * The phone's media store, for Start and the tests: its video table holds every video file under
 * external storage.
 */
public class MediaStoreProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA});
        addVideos(Environment.getExternalStorageDirectory(), cursor);
        return cursor;
    }

    private static void addVideos(File folder, MatrixCursor cursor) {
        File[] files = folder.listFiles();
        // listFiles gives null for an unreadable folder or a non-folder, which ends that branch of
        // the walk.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addVideos(file, cursor);
            } else if (file.getName().toLowerCase(Locale.ROOT).matches(".*\\.(mp4|3gp|3gpp|3g2|3gp2|3gpp2)")) {
                cursor.addRow(new Object[]{file.getAbsolutePath()});
            }
        }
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
