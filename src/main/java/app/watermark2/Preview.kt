package app.watermark2

/**
 * The watermark preview: nothing yet, a rendered page (Ready) or an error.
 */
interface Preview {
    object Empty : Preview
}
