package app.watermark2

/**
 * The preview is being made; the screen shimmers meanwhile.
 */
object Loading : Preview
