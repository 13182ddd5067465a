/*
 * Editor event carrying the file path that watermarking is launched on.
 */
package app.editor.action

data class LaunchWatermark(val filePath: String) : EditorEvent()
