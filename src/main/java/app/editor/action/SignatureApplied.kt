/*
 * Carries a base Bitmap, a list of overlays of any type, and a page id.
 */
package app.editor.action

import android.graphics.Bitmap
import app.base.Action

data class SignatureApplied(
    val currentBase: Bitmap,
    val overlays: List<Any>,
    val pageId: String
) : Action()
