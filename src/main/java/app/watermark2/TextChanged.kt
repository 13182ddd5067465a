/*
 * Action that carries the whole current watermark text as one string, not a single edit.
 */
package app.watermark2

data class TextChanged(val text: String) : Action
