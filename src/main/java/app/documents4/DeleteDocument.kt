/*
 * DocumentsIntent carrying a Context and the MyDocument to delete; equality compares both fields.
 */
package app.documents4

import android.content.Context

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

import intent.DocumentsIntent

data class DeleteDocument(
    val context: Context,
    val document: MyDocument
) : DocumentsIntent()
