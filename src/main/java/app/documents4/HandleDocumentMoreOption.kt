/*
 * DocumentsIntent carrying a Context, the target MyDocument and a DocumentOption, which is the
 * same pair as GetPdfDtoFromDocument plus a Context.
 */
package app.documents4

import android.content.Context

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

import app.options.DocumentOption

import intent.DocumentsIntent

data class HandleDocumentMoreOption(
    val context: Context,
    val document: MyDocument,
    val option: DocumentOption
) : DocumentsIntent()
