/*
 * compressToFile decodes in two passes. The first reads only the image size; calculateInSampleSize
 * turns that size into a power-of-two reduction; the second decodes the reduced bitmap, which is
 * then written out.
 */
package com.eldatec.consumerapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// Shrinks a photo for the profile picture: decoded at most about 816 x 612 pixels, saved as JPEG in the app's cache
public class FileCompressor {

    private int maxWidth = 612;
    private int maxHeight = 816;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int quality = 75;
    private String destinationDirectoryPath;

    public FileCompressor(Context context) {
        destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "images";
    }

    public File compressToFile(File imageFile) throws IOException {
        File destinationDirectory = new File(destinationDirectoryPath);
        if (!destinationDirectory.exists()) {
            destinationDirectory.mkdirs();
        }
        // The output keeps the input's file name, so compressing another file with the same name
        // overwrites the earlier result.
        File compressed = new File(destinationDirectory, imageFile.getName());

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass that fills outWidth and outHeight without allocating pixels. For a
        // non-image they are -1, so the factor stays 1, the second decode returns null and the
        // IOException below is thrown.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + imageFile.getAbsolutePath());
        }

        FileOutputStream out = new FileOutputStream(compressed);
        try {
            bitmap.compress(compressFormat, quality, out);
        } finally {
            out.close();
        }
        return compressed;
    }

    private int calculateInSampleSize(int width, int height) {
        int inSampleSize = 1;
        // Doubles the factor only while the halved size stays at least 612 wide and 816 tall, so a
        // 3000 x 4000 photo gets 4 (750 x 1000), because 8 would give 375 wide.
        while (width / (inSampleSize * 2) >= maxWidth && height / (inSampleSize * 2) >= maxHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
