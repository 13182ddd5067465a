/*
 * DocumentsIntent with a Context, the MyDocument and newName; this class stores newName exactly as
 * given, without any validation.
 */
package app.documents4

import android.content.Context

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

import intent.DocumentsIntent

data class RenameDocument(
    val context: Context,
    val document: MyDocument,
    val newName: String
) : DocumentsIntent()
