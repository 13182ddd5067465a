// Stand-in for OpenCV's Android loader (the aar's natives are Android-only): on the host the JVM build of the same
// org.opencv API (org.bytedeco opencv, natives for Linux x86-64 and arm64) loads its natives through JavaCPP's Loader.
package org.opencv.android;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_java;

public final class OpenCVLoader {
  private OpenCVLoader() {}

  /** Loads the native library behind org.opencv.*; false when it can't be loaded. */
  public static boolean initDebug() {
    try {
      Loader.load(opencv_java.class);
      return true;
    } catch (Throwable t) {
      return false;
    }
  }
}
