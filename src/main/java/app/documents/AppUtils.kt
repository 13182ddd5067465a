package app.documents

import app.folder4.FolderWithStats
import app.model.ImageItem
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File

/** The search screen's title filter. */
object AppUtils {
    /**
     * Keeps the items whose title contains the query, case ignored: a PDF's file name without its
     * extension, a document's title, a folder's name. Other items never match.
     */
    fun filterByTitle(query: String, items: List<Any>): List<Any> = items.filter { item ->
        val title = when (item) {
            is ImageItem -> item.dataPath?.let { File(it).nameWithoutExtension }
            is MyDocument -> item.doc_title
            is FolderWithStats -> item.folder.folder_name
            else -> null
        }
        title?.contains(query, ignoreCase = true) == true
    }
}
