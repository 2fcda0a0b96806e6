/*
 * Image helpers that resolve a content URI to a file path and choose a file location in the app's
 * external pictures folder. Others load a photo file upright by applying its EXIF rotation, pass
 * it to BitmapScaler, and encode a bitmap as Base64 JPEG text. getBitmap chains the rotation step
 * and then the scaling step.
 */
package com.velrarex.lib.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class ImageUtil {

    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        // Without a cursor, the URI's own path is returned as it is.
        if (cursor == null)
            return contentUri.getPath();
        else {
            try {
                // Only the DATA column of the first row is read, and the cursor is closed in
                // finally even if reading fails.
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                String path = cursor.getString(idx);
                return path;
            } finally {
                cursor.close();
            }
        }
    }

    public static File getPhotoFileUri(Context context, String fileName) {
        if (isExternalStorageAvailable()) {
            File mediaStorageDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ImageUtil");
            // A failed mkdirs is only logged, so the returned File may point into a missing
            // directory; null is returned when external storage is not mounted.
            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                LogUtils.debug("ImageUtil", "failed to create directory");
            }
            File file = new File(mediaStorageDir.getPath() + File.separator + fileName);

            return file;
        } else
            return null;

    }

    public static Bitmap rotateBitmapOrientation(String photoFilePath) {

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The bounds-only decode fills opt.outWidth and opt.outHeight without loading pixels, and
        // those extents are used for the final createBitmap.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoFilePath, opt);

//      Getting the image from its path
        Bitmap bitmap = BitmapFactory.decodeFile(photoFilePath, new BitmapFactory.Options());

//      Rotate it based on the orientation of the original image
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(photoFilePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A missing EXIF reader or a missing orientation tag counts as normal, which gives no
        // rotation.
        String orientString = ei != null ? ei.getAttribute(ExifInterface.TAG_ORIENTATION) : null;
        int orientation = orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;

        int rotationAngle = 0;
        // Only the three pure rotations map to an angle; mirrored orientations keep 0.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
            rotationAngle = 90;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
            rotationAngle = 180;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
            rotationAngle = 270;

//      Rotate the bitmap to the correct orientation
        Matrix matrix = new Matrix();
        // The rotation is about the centre, and createBitmap then yields a bitmap with width and
        // height swapped for 90 and 270.
        matrix.setRotate(rotationAngle, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);

//      Adjust extents of the bitmap
        return Bitmap.createBitmap(bitmap, 0, 0, opt.outWidth, opt.outHeight, matrix, true);

    }

    private static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        if (state.equals(Environment.MEDIA_MOUNTED))
            return true;
        else
            return false;
    }

    public static Bitmap compressedImage(Bitmap source) {
        Bitmap compressedBitmap = BitmapScaler.scaleToFitWidth(source, 800);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        return compressedBitmap;
    }

    public static Bitmap getBitmap(String path) {
        Bitmap newBitmap = rotateBitmapOrientation(path);
        return compressedImage(newBitmap);
    }

    public static String toBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        byte[] byteArrayImage = baos.toByteArray();

        // Base64.DEFAULT inserts line breaks, so the encoded text spans several lines.
        String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
        return encodedImage;
    }
}
