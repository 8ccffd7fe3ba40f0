/*
 * Saves a bitmap as a JPEG at quality 100 into a folder under the external storage root. The
 * absolute path is returned on success, and "" is returned for a null bitmap, a folder that cannot
 * be created, or a write error.
 */
package com.personal.framework.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片保存工具
 */
public class ImageUtil {

    /**
     * 把图片以 JPEG 保存到外部存储下的 folder 目录，文件名带时间戳。
     *
     * @return 保存后的绝对路径；图片为空或写入失败时返回 ""
     */
    public static String saveBitmapToFile(Bitmap bitmap, String folder) {
        if (bitmap == null) {
            return "";
        }
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // Missing parent folders are created too; the method returns only when the folder is
        // absent and mkdirs fails.
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        // The name uses the current time in milliseconds, for example IMG_1700000000000.jpg.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
