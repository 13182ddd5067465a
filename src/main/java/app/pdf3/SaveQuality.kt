package app.pdf3

/**
 * The save-as quality of pages, lowest first. ORIGINAL (the premium "max" choice) keeps the full
 * size; the others cap the longer side (see qualityToMaxDimension) and the JPEG level.
 */
enum class SaveQuality { MEDIUM_LOW, MEDIUM, HIGH, ORIGINAL }

/**
 * ORIGINAL uses Int.MIN_VALUE as a sentinel that scaleBitmap checks first; since it is negative, a
 * plain size comparison would always shrink the image.
 */
fun SaveQuality.qualityToMaxDimension(): Int = when (this) {
    SaveQuality.ORIGINAL   -> Int.MIN_VALUE   // no scaling
    SaveQuality.HIGH       -> (300 * 11.69).toInt()   // ~3507
    SaveQuality.MEDIUM     -> (200 * 11.69).toInt()   // ~2338
    SaveQuality.MEDIUM_LOW -> (150 * 11.69).toInt()   // ~1753
}

/**
 * The JPEG level of a page at this quality (R8's `i_2.F`): the size estimate measures the Low,
 * Medium, High and Max tiers at 50, 65, 90 and 100, with Medium (65) as its baseline.
 */
fun SaveQuality.jpegQuality(): Int = when (this) {
    SaveQuality.MEDIUM_LOW -> 50
    SaveQuality.MEDIUM -> 65
    SaveQuality.HIGH -> 90
    SaveQuality.ORIGINAL -> 100
}
