package app.watermark2

/**
 * The fonts that a text watermark can be written in.
 */
enum class FontFamily { ROBOTO, ROBOTO_MEDIUM, ROBOTO_MONO, RUBIK_MONO, BUNGEE, TOLIAPOSTLI }
