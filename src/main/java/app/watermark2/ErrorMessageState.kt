package app.watermark2

/**
 * The preview could not be made; message is the cause's text.
 */
data class ErrorMessageState(val message: String?) : Preview
