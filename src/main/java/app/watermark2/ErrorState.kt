package app.watermark2

/**
 * Asks the watermark screen to show the message as a toast.
 */
data class ErrorState(val message: String?) : ImportSource
