package com.telnevik.app.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns an image Uri into a file path: the media store's path for a content Uri, the path itself
 * for a file Uri.
 */
public class AbsolutePathToContentUri {

    public String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                String[] projection = {MediaStore.Images.Media.DATA};
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (column >= 0 && cursor.getString(column) != null) {
                        return cursor.getString(column);
                    }
                }
            } catch (Exception e) {
                // Not a media store Uri: fall back to its path.
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return uri.getPath() != null ? uri.getPath() : uri.toString();
    }
}
