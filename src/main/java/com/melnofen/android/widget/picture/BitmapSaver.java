/*
 * Writes a bitmap to dir as fileName plus ".jpeg" at JPEG quality 100 and returns the file's
 * absolute path. The directory is created first when it does not exist.
 */
package com.melnofen.android.widget.picture;

import android.graphics.Bitmap;

import com.melnofen.android.uitls.CommonUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {
    public static String saveBitmap(String dir, String fileName, Bitmap bitmap)
            throws IOException {
        File directory = new File(dir);
        if (!directory.exists()) {
            try {
                directory.mkdirs();
            } catch (Exception e) {
                CommonUtils.logError(e, 314);
            }
        }
        // 开始操作文件
        String suffix = ".jpeg";
        String shareFileName = fileName + suffix;
        // The path is built by string concatenation, so dir must end with a separator: "/a/b/" and
        // "x" give "/a/b/x.jpeg", but "/a/b" would give "/a/bx.jpeg".
        File file = new File(dir + shareFileName);
        if (!file.exists()) {
            file.createNewFile();
        }

        BufferedOutputStream bufferedOutputStream =
                new BufferedOutputStream(new FileOutputStream(file));

        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
            bufferedOutputStream.flush();
        } finally {
            // close runs even when compress or flush throws, and that exception still reaches the
            // caller.
            bufferedOutputStream.close();
        }
        return file.getAbsolutePath();
    }
}
