package com.valrira.student.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 压缩待上传的图片：长边缩到 1280 像素以内，另存为 JPEG
 */
public class ImageCompressor {
    private static final ImageCompressor instance = new ImageCompressor();

    public static ImageCompressor getInstance() {
        return instance;
    }

    /**
     * A camera photo is also turned upright by its EXIF rotation. Returns the copy written into dir,
     * or the original file when the copy cannot be written.
     */
    public File compress(boolean fromCamera, String dir, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while ((longSide + options.inSampleSize - 1) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (fromCamera) {
            bitmap = BitmapUtils.rotateBitmap(BitmapUtils.readPictureDegree(path), bitmap);
        }
        File file = new File(dir, "upload_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return new File(path);
        }
        return file;
    }
}
