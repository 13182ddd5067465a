/*
 * Action holding the current page Bitmap; copies and equality share that same Bitmap reference.
 */
package app.editor.action

import android.graphics.Bitmap
import D5.ViewModelAction

data class RotateCurrentPage(val currentBitmap: Bitmap) : ViewModelAction()
