/*
 * Constant holder for a download URL template, where %s is the base name of the traineddata file.
 */
package com.obmeren.ocr.activity.utils;

import androidx.annotation.Keep;

@Keep
public final class Utils {
    public static final String TESSERACT_DOWNLOAD_URL = "https://github.com/tesseract-ocr/tessdata/raw/main/%s.traineddata";
    public static final Utils INSTANCE = new Utils();

    private Utils() {
    }
}
