/*
 * Stand-in for tess-two's TessBaseAPI (com.rmtheis:tess-two), the OCR screen's Tesseract engine. The AAR's class
 * calls its own native library, built for Android, which does not load on the host. This one hands the same calls
 * to Tesseract itself: Debian's libtesseract5 through tess4j's JNA binding of Tesseract's C API (TessAPI). As in
 * tess-two, the data path is the parent of the tessdata folder that holds <language>.traineddata. It replaces the
 * AAR's class of the same name on the class path.
 */
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;
import com.sun.jna.Pointer;
import java.io.File;
import java.nio.ByteBuffer;
import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;

public class TessBaseAPI {
    private final TessAPI api = TessAPI.INSTANCE;
    private final ITessAPI.TessBaseAPI handle = api.TessBaseAPICreate();

    /** Loads datapath/tessdata/language.traineddata; false when Tesseract cannot. */
    public boolean init(String datapath, String language) {
        return api.TessBaseAPIInit3(handle, new File(datapath, "tessdata").getPath() + File.separator, language) == 0;
    }

    /** The bitmap as 8-bit grey pixels, one byte each, row after row. */
    public void setImage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        ByteBuffer grey = ByteBuffer.allocateDirect(pixels.length);
        for (int pixel : pixels) {
            grey.put((byte) ((((pixel >> 16) & 0xff) * 299 + ((pixel >> 8) & 0xff) * 587 + (pixel & 0xff) * 114) / 1000));
        }
        grey.flip();
        api.TessBaseAPISetImage(handle, grey, width, height, 1, width);
    }

    public String getUTF8Text() {
        Pointer text = api.TessBaseAPIGetUTF8Text(handle);
        if (text == null) return null;
        try {
            return text.getString(0, "UTF-8");
        } finally {
            api.TessDeleteText(text);
        }
    }

    public void clear() {
        api.TessBaseAPIClear(handle);
    }

    /** Closes the engine down and frees its data; the handle stays, so a late call finds an ended engine, not freed memory. */
    public void end() {
        api.TessBaseAPIEnd(handle);
    }
}
