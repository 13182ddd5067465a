package app.compression

/**
 * The compression strength picked in the level dialog.
 */
enum class CompressionLevel { LOW, MEDIUM, HIGH }
