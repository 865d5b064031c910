package com.zendaza.dongya.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

/** The file behind a picture the user picked, and the address of a file. */
public class UriUtil {

    /** The path of a file address, else null. */
    public static String getPath(Uri uri) {
        // Only file addresses; content addresses go through queryPath or resolvePath.
        return "file".equals(uri.getScheme()) ? uri.getPath() : null;
    }

    /** The path that the media store gives for a content address, else null. */
    public static String queryPath(Context context, Uri uri) {
        return query(context, uri, null, null);
    }

    /** The path of a picked document (media "image:<id>"), else null. */
    public static String resolvePath(Context context, Uri uri) {
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            return null;
        }
        // For example "image:42" splits into image and 42, and the 42 is looked up as an image row
        // id. An id with no colon gives null.
        String[] id = DocumentsContract.getDocumentId(uri).split(":");
        return id.length < 2 ? null : query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{id[1]});
    }

    public static Uri toUri(Context context, String path) {
        // A null path gives a null address.
        return path == null ? null : Uri.fromFile(new File(path));
    }

    private static String query(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
            // Takes the DATA column of the first row; no row or no cursor gives null.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
