/*
 * Holds one filter outcome: an optional bitmap, an optional Uri and a success flag.
 */
package app.pdf3

import android.graphics.Bitmap
import android.net.Uri

data class FilterResult(val bitmap: Bitmap?, val uri: Uri?, val success: Boolean)
