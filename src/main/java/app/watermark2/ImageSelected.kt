/*
 * Action that carries the Android Uri of an image chosen for the watermark.
 */
package app.watermark2

import android.net.Uri

data class ImageSelected(val uri: Uri) : Action
