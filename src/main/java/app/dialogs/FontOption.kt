/*
 * Pairs a display label with a font resource id for the font picker.
 */
package app.dialogs

data class FontOption(val label: String, val fontRes: Int)
