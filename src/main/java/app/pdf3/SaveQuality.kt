package app.pdf3

/**
 * The save-as quality of pages, lowest first. ORIGINAL (the premium "max" choice) keeps the full
 * size; the others cap the longer side (see qualityToMaxDimension) and the JPEG level.
 */
enum class SaveQuality { MEDIUM_LOW, MEDIUM, HIGH, ORIGINAL }
