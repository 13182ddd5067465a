/*
 * Event that carries an Android Context together with the MyDocument room entity it concerns.
 * Being a data class, its equality compares both fields.
 */
package app.documents4

import android.content.Context
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

data class ToggleDocumentFavorite(val context: Context, val document: MyDocument) : Event()
