// Stand-in for OpenCV's Android Bitmap conversion (native in the aar, Android-only): the same copy through
// Bitmap.setPixels and Mat.get, for the JVM build of org.opencv (org.bytedeco opencv) on the host.
package org.opencv.android;

import android.graphics.Bitmap;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public final class Utils {
  private Utils() {}

  /** Copies a CV_8UC1, CV_8UC3 (RGB) or CV_8UC4 (RGBA) Mat of the bitmap's size into the bitmap. */
  public static void matToBitmap(Mat mat, Bitmap bmp) {
    Mat rgba = mat;
    if (mat.channels() != 4) {
      rgba = new Mat();
      Imgproc.cvtColor(mat, rgba, mat.channels() == 1 ? Imgproc.COLOR_GRAY2RGBA : Imgproc.COLOR_RGB2RGBA);
    }
    int w = bmp.getWidth();
    int h = bmp.getHeight();
    byte[] px = new byte[w * h * 4];
    rgba.get(0, 0, px);
    int[] argb = new int[w * h];
    for (int i = 0; i < argb.length; i++) {
      argb[i] = (px[i * 4 + 3] & 255) << 24 | (px[i * 4] & 255) << 16 | (px[i * 4 + 1] & 255) << 8 | (px[i * 4 + 2] & 255);
    }
    bmp.setPixels(argb, 0, w, 0, 0, w, h);
    if (rgba != mat) rgba.release();
  }
}
