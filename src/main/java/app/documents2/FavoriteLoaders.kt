package app.documents2

import app.model.ImageItem
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

// The favourites lists as the screen shows them: only starred rows, the most recently starred first.

@Suppress("FunctionName")
fun FavoriteDocumentsLoader(documents: List<MyDocument>): List<MyDocument> =
    documents.filter { it.isFavDate > 0L }.sortedByDescending { it.isFavDate }

@Suppress("FunctionName")
fun FavoritePdfsLoader(pdfs: List<ImageItem>): List<ImageItem> =
    pdfs.filter { it.favDate > 0L }.sortedByDescending { it.favDate }
