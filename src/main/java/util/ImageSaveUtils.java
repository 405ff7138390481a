package util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Locale;

/**
 * Where shared images are saved in the pictures collection, and the MediaStore steps around a save.
 */
public final class ImageSaveUtils {

    /** The folder under the shared storage; from API 29 also the item's relative_path. */
    public static final String saveDir = Environment.DIRECTORY_PICTURES + File.separator + "cppcoding";

    private ImageSaveUtils() {
    }

    /** PNG and WEBP by the name's extension, JPEG otherwise. */
    public static Bitmap.CompressFormat getCompressFormat(String fileName) {
        String lowerCase = fileName.toLowerCase(Locale.ROOT);
        if (lowerCase.endsWith(".png")) {
            return Bitmap.CompressFormat.PNG;
        }
        if (lowerCase.endsWith(".webp")) {
            return Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.JPEG;
    }

    /**
     * Makes a written image visible: from API 29 the pending flag is cleared, before that the
     * media scanner is told of the file.
     */
    public static void onImageSaved(Uri uri, Context context, ContentResolver contentResolver, File file) {
        if (Build.VERSION.SDK_INT >= 29) {
            ContentValues values = new ContentValues();
            values.put("is_pending", 0);
            contentResolver.update(uri, values, null, null);
        } else if (file != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }

    /** The MediaStore item already saved at this path, or null. */
    public static Uri queryImageUri(ContentResolver contentResolver, String absolutePath) {
        try (Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{absolutePath}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
        }
        return null;
    }
}
