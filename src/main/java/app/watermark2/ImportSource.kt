package app.watermark2

/**
 * A one-off effect that WatermarkViewModel sends to the watermark screen.
 */
interface ImportSource
