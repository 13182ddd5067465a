package tess

import com.googlecode.tesseract.android.TessBaseAPI

/**
 * The OCR screen's Tesseract engine: one shared [TessBaseAPI] (replaced on each language choice) and
 * whether this helper's init found the language's trained data.
 */
class TessHelper {
    var isInitialized: Boolean = false

    companion object {
        lateinit var tessBaseApi: TessBaseAPI
    }
}
