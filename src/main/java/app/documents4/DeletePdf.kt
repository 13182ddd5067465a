/*
 * DocumentsIntent pairing a Context with the ImageItem PDF to delete.
 */
package app.documents4

import android.content.Context

import app.model.ImageItem

import intent.DocumentsIntent

data class DeletePdf(
    val context: Context,
    val pdf: ImageItem
) : DocumentsIntent()
