package app.editor.action

import android.graphics.Bitmap
import D5.AppUtils

/**
 * Keeps a reference to the Bitmap, so it stays reachable while this action lives.
 */
data class RotateCurrentPage(val currentBitmap: Bitmap) : AppUtils()
