package app.enhance

import com.syneza.cam.scanner.free.R

/**
 * The editor's filters: the label shown under each thumbnail (its text is the filter's name in
 * the pages) and the strength a filter starts at.
 */
enum class FilterProcessor(val labelRes: Int, val intensity: Float) {
    ORIGINAL(R.string.original, 1f),
    ENHANCE(R.string.filter_enhance, 0.6f),
    BLACK_WHITE(R.string.filter_black_white, 1f),
    LIGHTEN(R.string.filter_lighten, 0.6f),
    POLISH(R.string.filter_polish, 0.7f),
    SPARK(R.string.filter_spark, 0.7f),
    GRAY(R.string.filter_gray, 1f),
    SOFT_BW(R.string.filter_soft_bw, 0.8f);
}
