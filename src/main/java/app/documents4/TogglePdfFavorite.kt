/*
 * Event that carries an Android Context and the ImageItem holding the PDF it concerns.
 */
package app.documents4

import android.content.Context
import app.model.ImageItem

data class TogglePdfFavorite(val context: Context, val pdf: ImageItem) : Event()
