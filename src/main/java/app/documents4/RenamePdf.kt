/*
 * PDF counterpart of RenameDocument, holding a Context, the ImageItem and the unchecked newName.
 */
package app.documents4

import android.content.Context

import app.model.ImageItem

import intent.DocumentsIntent

data class RenamePdf(
    val context: Context,
    val pdf: ImageItem,
    val newName: String
) : DocumentsIntent()
