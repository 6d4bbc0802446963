package com.cynolia.mdfrs.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image helpers for the face registration screens: resolving a picked image to a file path, and
 * writing a smaller JPEG copy for upload.
 */
public class CameraUtills {

    /** Longest side, in pixels, of a compressed image. */
    private static final int MAX_SIDE = 1024;
    private static final int JPEG_QUALITY = 80;

    /**
     * A file Uri gives its own path. A content Uri gives the file the media store names for it;
     * when the provider names none, the content is copied to the app's cache directory and that
     * copy's path is returned.
     */
    public static String getPath2(Context context, Uri uri) throws IOException {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (index >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(index);
            }
            cursor.close();
        }
        if (path == null || !new File(path).canRead()) {
            File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            OutputStream out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            path = copy.getAbsolutePath();
        }
        return path;
    }

    /**
     * Decodes the image at filePath scaled so its longest side is at most MAX_SIDE, writes it as a
     * JPEG to DCIM/Profile (the folder the camera captures go to) and returns the new file's path.
     */
    public static String compressImage(String filePath) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + filePath);
        }
        // Power-of-two subsampling first, so a large photo is never decoded at full size.
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + filePath);
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Profile/");
        dir.mkdirs();
        File out = new File(dir, "compressed_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
        stream.close();
        return out.getAbsolutePath();
    }
}
