/*
 * File helpers built on MyApp.appInstance. copyFile streams one path to another in 1 KB chunks,
 * and getStorageDirectory picks an app-specific directory: external storage when it is available,
 * internal storage otherwise.
 */
package com.melnofen.android.uitls;

import android.os.Environment;

import com.melnofen.android.MyApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Description:拷贝
 */

public class FileUtils {
    /**
     * 文件拷贝
     */
    public static void copyFile(String inputPath, String outputPath) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            File fileTemp = new File(inputPath);
            // A missing source file makes the copy a silent no-op, and no output file is created.
            if (fileTemp.exists()) {
                //创建输入流
                in = new FileInputStream(inputPath);
                //创建输出流
                out = new FileOutputStream(outputPath);

                //创建缓冲区
                byte[] buffer = new byte[1024];

                int read = 0;
                int length = 0;

                //读取返回-1时，表示文件已经读取完毕
                while ((read = in.read(buffer)) != -1) {
                    // Running total of bytes copied, printed after each chunk.
                    length += read;
                    System.out.println(length);
                    out.write(buffer, 0, read);
                }
                //关闭输入输出流
                in.close();
                out.close();
            }
        } catch (Exception e) {
            // Any I/O failure is logged instead of thrown, so callers cannot tell a failed copy
            // from a successful one.
            CommonUtils.logError(e, 345);
        } finally {
            // Closes any stream left open when an exception skips the closes in the try; errors
            // while closing are ignored.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }


    public static String getStorageDirectory(String type) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = MyApp.appInstance.getExternalFilesDir(type);
            // getExternalFilesDir can return null even when storage reports as mounted, and in
            // that case the internal files directory is used.
            return (file == null) ? MyApp.appInstance.getFilesDir().getPath() : file.getPath();
        } else {
            return MyApp.appInstance.getFilesDir().getPath();
        }
    }
}
