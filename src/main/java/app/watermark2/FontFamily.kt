package app.watermark2

/**
 * The fonts that a text watermark can be written in: the name shown and the font's file name
 * (res/font).
 */
enum class FontFamily(val label: String, val fileName: String) {
    ROBOTO("Roboto", "roboto"),
    ROBOTO_MEDIUM("Roboto Medium", "roboto_medium"),
    ROBOTO_MONO("Roboto Mono", "roboto_mono"),
    RUBIK_MONO("Rubik Mono One", "rubik_mono_one"),
    BUNGEE("Bungee", "bungee"),
    TOLIAPOSTLI("Toliapostli", "toliapostli")
}
