package com.galdarel.messenger.ui.chat;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store under Robolectric (MediaStore's authority): image rows as the system
 * inserts them (a screenshot the user takes), each insert told to the observers of the new row.
 */
public final class MediaStoreImages extends ContentProvider {
    private static final List<ContentValues> rows = new ArrayList<>();

    static void install() {
        rows.clear();
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(new ContentValues(values));
        Uri row = ContentUris.withAppendedId(uri, rows.size());
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    /** The row the uri names, with the columns asked for. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        int id = (int) ContentUris.parseId(uri);
        if (id < 1 || id > rows.size()) return cursor;
        Object[] row = new Object[projection.length];
        for (int c = 0; c < projection.length; c++)
            row[c] = projection[c].equals(MediaStore.Images.ImageColumns._ID) ? id : rows.get(id - 1).get(projection[c]);
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
