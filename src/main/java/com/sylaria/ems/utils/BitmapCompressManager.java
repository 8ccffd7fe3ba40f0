/*
 * Decodes an image file with a sample size derived from its shorter side, turns it upright from
 * its EXIF orientation, then shrinks it toward 640 pixels. compressBitmap(String) runs this
 * sequence by calling readPictureDegree and then the private compressBitmap. That method in turn
 * uses getBitmapByAngle and either the scaling helper or the JPEG-quality helper. The other
 * helpers measure an image without decoding its pixels, save a bitmap as JPEG, and decode a bitmap
 * from a stream.
 */
package com.sylaria.ems.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.sylaria.ems.log.KLog;
import com.personal.framework.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

public class BitmapCompressManager {
  private final int Quality = 90;

  private static final float MAX_SIZE = 640;

  /**
   * Only bounds are decoded, so no pixel memory is allocated; index 0 is the width and index 1 the
   * height.
   */
  public static int[] getBitmapSize(String path){
    int[] bitmapSize = new int[2];
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    bitmapSize[0] = options.outWidth;
    bitmapSize[1] = options.outHeight;
    return bitmapSize;
  }

  /**
   * 按路径解码并压缩图片，解码失败时返回 null
   */
  public static Bitmap compressBitmap(String srcPath) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // This first pass only fills outWidth and outHeight, so bitmap stays null here.
    Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);

    //获取原图尺寸
    options.inJustDecodeBounds = false;
    int originalWidth = options.outWidth;
    int originalHeight = options.outHeight;
    KLog.d("压缩前分辨率：" + originalWidth + "*" + originalHeight);
    float shorterSide = originalWidth > originalHeight ? originalHeight : originalWidth;

    // Example: a 3000x2000 image has a shorter side of 2000, and 2000 / 640 = 3.125, which
    // truncates to 3. A shorter side under 1280 gives 0 or 1, which is clamped to 1, meaning full
    // size.
    int sampleSize = (int) (shorterSide / MAX_SIZE);
    options.inSampleSize = (sampleSize >= 1) ? sampleSize : 1;
    try {
      bitmap = BitmapFactory.decodeFile(srcPath, options);
    } catch (OutOfMemoryError e) {
      KLog.d(e.getMessage());
      bitmap = null;
    }
    if (bitmap == null) {
      return null;
    }
    // Rotation is read from the file because the decoded bitmap carries no EXIF data.
    int degree = readPictureDegree(srcPath);
    return compressBitmap(bitmap,degree);
  }
  /**
   * 将宽高超出 MAX_SIZE 的图片缩小
   */
  private static Bitmap compressBitmap(Bitmap bmp, int degree) {
    KLog.d("degree:" + degree);
    bmp = getBitmapByAngle(degree, bmp);
    float originalWidth = bmp.getWidth();
    float originalHeight = bmp.getHeight();
    float aspectRatio = originalWidth / originalHeight;
    KLog.d("解析bmp分辨率：" + originalWidth + "*" + originalHeight + "   aspectRatio:" + aspectRatio);

    // An image already within 640 on both sides is returned as it is, apart from rotation.
    if (originalWidth > MAX_SIZE || originalHeight > MAX_SIZE) {
      // For wide images (ratio above 2), scaling happens only when both sides exceed 640, and it
      // uses the height: 3000x1000 scales by 0.64 to 1920x640. Otherwise the bitmap is only
      // re-encoded at JPEG quality 90, keeping its pixel size.
      if (aspectRatio > 2) {
          if (originalWidth > MAX_SIZE && originalHeight > MAX_SIZE) {
            bmp = getCompressBitmapByScale(bmp, MAX_SIZE / originalHeight);
          }else {
            bmp = getCompressBitmapByQuality(bmp, 90);
          }
      } else {
        // The longer side sets the scale: 1280x960 gives 640 / 1280 = 0.5, so the result is
        // 640x480.
        float scale = originalWidth > originalHeight ? MAX_SIZE / originalWidth : MAX_SIZE / originalHeight;
        bmp = getCompressBitmapByScale(bmp, scale);
      }

    }

    return bmp;
  }

  /**
   * 方法二 通过缩放压缩（有可能失真）
   */
  public static Bitmap getCompressBitmapByScale(Bitmap bmp, float scale) {
    KLog.d("scale: " + scale);
    Matrix matrix = new Matrix();
    matrix.setScale(scale, scale);
    // Passing true filters the scaled pixels for smoother output; the input bitmap is not recycled
    // here.
    return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
  }


  /**
   * 按指定的 JPEG 质量重新编码后解码
   */
  public static Bitmap getCompressBitmapByQuality(Bitmap bmp, int quality) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // Re-encoding as JPEG drops any transparency and adds lossy artifacts, while the pixel size
    // stays the same.
    bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
    return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
  }

  /**
   * 保存图片
   */
  private static boolean saveBitmap(Bitmap bitmap, String path) {
    KLog.d("path: " + path);
    // Try-with-resources closes the stream even when compress throws, and any exception makes the
    // result false.
    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path))) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
      bos.flush();
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Only paths with a "jpeg" or "jpg" extension (any case) are checked. Other extensions, other
   * orientation values and read errors give 0.
   */
  public static int readPictureDegree(String path) {
    int degree = 0;
    String extension = FileUtils.getFileExtension(path);
    if (extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("jpg")){
      ExifInterface exifInterface = null;
      try {
        exifInterface = new ExifInterface(path);
        // A missing tag defaults to normal, which leaves degree at 0.
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
          case ExifInterface.ORIENTATION_ROTATE_90: {
            degree = 90;
            break;
          }
          case ExifInterface.ORIENTATION_ROTATE_180: {
            degree = 180;
            break;
          }
          case ExifInterface.ORIENTATION_ROTATE_270: {
            degree = 270;
            break;
          }
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    return degree;
  }

  public static Bitmap getBitmapByAngle(int angle, Bitmap bitmap) {
    Matrix matrix = new Matrix();
    matrix.postRotate(angle);
    Bitmap bmp = null;
    try {
      bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }catch (OutOfMemoryError e){
      KLog.d(e.getMessage());
      bmp = null;
    }
    if (bmp == null){
      KLog.d("shit");
      bmp = bitmap;
    }
    // If rotation fails, the original bitmap is returned. The input is recycled only when a
    // different bitmap came back, so callers must stop using it after this call.
    if (bitmap != bmp) {
      bitmap.recycle();
    }
    return bmp;
  }

  /**
   * 从输入流读取图片
   */
  public static Bitmap loadImageFromUrl(InputStream is) {
    BufferedInputStream bin = null;
    ByteArrayOutputStream bos = null;
    try {
      // The whole stream is read into memory in 1 KB chunks before decoding.
      bin = new BufferedInputStream(is, 8 * 1024);
      bos = new ByteArrayOutputStream();
      byte[] b = new byte[1024];
      int len;
      while ((len = bin.read(b)) != -1) {
        bos.write(b, 0, len);
      }
      bos.close();
      bin.close();
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
      // 读取中断时不解码残缺的数据
      return null;
    }
    byte[] bytes = bos.toByteArray();
    // decodeByteArray returns null when the bytes are not a decodable image.
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
  }

}
