/*
 * Pairs an integer position with a Bitmap as an EditorEvent.
 */
package app.editor.action

import android.graphics.Bitmap

data class PageBitmapUpdated(val position: Int, val bitmap: Bitmap) : EditorEvent()
