/*
 * Stands in for the media provider in tests. insert gives each row a Uri whose id is one more than
 * the number of rows so far, and backs the row with a new temporary file. openFile opens that file
 * in the requested mode. Code that inserts and then writes through the content resolver therefore
 * leaves bytes that tests can read from the files map. query, getType, delete and update do
 * nothing and return null or 0.
 */
package com.dallaren.photoremote;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** MediaStore for tests: each insert is a new temporary file that openFile opens. */
public class MediaFilesProvider extends ContentProvider {
    /**
     * The map is public and keeps insertion order, so a test can take the first entry as the first
     * item inserted.
     */
    public final Map<Uri, File> files = new LinkedHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Ids count up from 1 across every collection. A first insert under external/images/media
        // becomes that Uri with /1 appended, and a later video insert gets the next number.
        Uri item = ContentUris.withAppendedId(uri, files.size() + 1);
        try {
            // The display name becomes the temp file's suffix. With no name, createTempFile uses
            // its default .tmp suffix.
            files.put(item, File.createTempFile("media", values.getAsString("_display_name")));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return item;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = files.get(uri);
        // A Uri that was never inserted fails the same way a missing file would.
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // parseMode turns mode strings such as "w" or "rw" into the open flags.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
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
