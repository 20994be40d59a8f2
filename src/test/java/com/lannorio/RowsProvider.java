/*
 * Stands in for a content provider in tests. A test seeds rows with rows(), runs the code under
 * test, then reads back the last selection arguments, the inserted values and their target URIs,
 * and the deleted URIs. Inserts only append to the lists and never become query rows.
 */
package com.lannorio;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** Test helper: a content provider that answers every query with the rows set and keeps what is inserted and deleted. */
public class RowsProvider extends ContentProvider {
    private String[] columns = {"_id"};
    private Object[][] rows = {};
    public String[] lastSelectionArgs;
    public final List<Uri> insertedInto = new ArrayList<>();
    public final List<ContentValues> inserted = new ArrayList<>();
    public final List<Uri> deleted = new ArrayList<>();

    /**
     * Each row needs one value per column, in column order, or addRow throws when the query builds
     * the cursor.
     */
    public void rows(String[] columns, Object[]... rows) {
        this.columns = columns;
        this.rows = rows;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        lastSelectionArgs = selectionArgs;
        // A new cursor each time, so every query sees the current rows from the start.
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        insertedInto.add(uri);
        inserted.add(values);
        return ContentUris.withAppendedId(uri, inserted.size());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        deleted.add(uri);
        // Reports one row deleted, whatever the selection.
        return 1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
