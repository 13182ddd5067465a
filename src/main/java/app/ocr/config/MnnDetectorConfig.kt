/*
 * Holds the settings for a detector model loaded from an asset file, such as its input size,
 * thresholds and quad limits. Each constructor parameter defaults to the companion constant of the
 * matching name. Because of this, copy can change one setting while the rest keep their defaults.
 */
package app.ocr.config

data class MnnDetectorConfig(
    val modelAsset: String = MODEL_ASSET,
    val inputSize: Int = INPUT_SIZE,

    val maxSourceDim: Int = MAX_SOURCE_DIM,

    val maskThreshold: Int = MASK_THRESHOLD,

    val minMaskPixels: Int = MIN_MASK_PIXELS,

    val rotationBypassDeg: Double = ROTATION_BYPASS_DEG,
    val minQuadAreaFraction: Double = MIN_QUAD_AREA_FRACTION,
    val minCornerSpacing: Float = MIN_CORNER_SPACING,
    val minQuadArea: Float = MIN_QUAD_AREA,
    val boundaryRejectCount: Int = BOUNDARY_REJECT_COUNT,
    val useOpenCl: Boolean = USE_OPEN_CL,
    val strictParityMode: Boolean = STRICT_PARITY_MODE,

) {
    /**
     * Prints every property in declaration order, so a newly added property must be added here as
     * well.
     */
    override fun toString(): String = "MnnDetectorConfig(modelAsset=$modelAsset, " +
            "inputSize=$inputSize, maxSourceDim=$maxSourceDim, " +
            "maskThreshold=$maskThreshold, minMaskPixels=$minMaskPixels, " +
            "rotationBypassDeg=$rotationBypassDeg, " +
            "minQuadAreaFraction=$minQuadAreaFraction, " +
            "minCornerSpacing=$minCornerSpacing, " +
            "minQuadArea=$minQuadArea, " +
            "boundaryRejectCount=$boundaryRejectCount, " +
            "useOpenCl=$useOpenCl, strictParityMode=$strictParityMode)"

    /**
     * These are compile-time constants, so code that references them has the values inlined and
     * must be rebuilt after a change.
     */
    companion object {
        const val MODEL_ASSET: String = "mnn_document_segmenter.mnn"
        const val INPUT_SIZE: Int = 256
        const val MAX_SOURCE_DIM: Int = 1024
        const val MASK_THRESHOLD: Int = 100
        const val MIN_MASK_PIXELS: Int = 100
        const val ROTATION_BYPASS_DEG: Double = 20.0
        const val MIN_QUAD_AREA_FRACTION: Double = 0.005
        const val MIN_CORNER_SPACING: Float = 0.04f
        const val MIN_QUAD_AREA: Float = 0.05f
        const val BOUNDARY_REJECT_COUNT: Int = 7
        const val USE_OPEN_CL: Boolean = true
        const val STRICT_PARITY_MODE: Boolean = false
    }
}
