/*
 * Pairs a base Bitmap with a page id string as an Action.
 */
package app.editor.action

import android.graphics.Bitmap
import app.base.Action

data class WatermarkApplied(
    val currentBase: Bitmap,
    val pageId: String
) : Action()
