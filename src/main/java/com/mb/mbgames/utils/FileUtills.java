/*
 * Holds one static helper. It first reads only the image bounds, picks a power-of-two sample size
 * from them, decodes the scaled bitmap and writes it back over the same file at JPEG quality 100.
 * Errors are swallowed, and the same File object is returned in every case.
 */
package com.mb.mbgames.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Shrinks an image file in place by power-of-two downsampling and rewrites it as JPEG; a file
 * that does not decode as an image is left as it is.
 */
public class FileUtills {

    public static File fileCompresser(File file) {

        try {
            final int MAX_WIDTH = 75;
            final int MAX_HEIGHT = 75;

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds, only outWidth and outHeight are filled and no pixels are
            // allocated.
            opts.inJustDecodeBounds = true;
            opts.inSampleSize = 6;

            FileInputStream fis = new FileInputStream(file);
            BitmapFactory.decodeStream(fis, null, opts);
            fis.close();


            int scale = 1;
            // Doubles scale while halving again would keep both sides at least 75 px. A 1200x800
            // image stops at scale 8, about 150x100, because the next step would give 75x50. A
            // failed bounds read leaves the sizes negative, so scale stays 1.
            while ((opts.outWidth / scale / 2) >= MAX_WIDTH && (opts.outHeight / scale / 2) >= MAX_HEIGHT) {
                scale *= 2;
            }

            // A fresh Options object clears inJustDecodeBounds, so this decode returns real
            // pixels.
            opts = new BitmapFactory.Options();
            opts.inSampleSize = scale;

            fis = new FileInputStream(file);
            Bitmap resizedBitmap = BitmapFactory.decodeStream(fis, null, opts);
            fis.close();
            // A null bitmap means the stream did not decode, so the file is returned untouched.
            if (resizedBitmap == null) {
                return file;
            }
            file.createNewFile();
            // Opening the output stream truncates the file, so the JPEG replaces the original
            // bytes; any exception is caught below.
            FileOutputStream fos = new FileOutputStream(file);
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {

        }
        return file;

    }
}
