package app.util2

import app.model.ImageItem
import app.pdf3.SignWatermarkResult
import app.pdf3.formatFileSize
import java.io.File

/**
 * The result screen's PDF after the sign or watermark screen handed back [result]: the model now
 * names the saved file at [path] and the returned document (its id, thumbnail and date); a new
 * document also starts with no row id, order or label. A screen with no model yet keeps none.
 */
fun updateModel(model: ImageItem?, result: SignWatermarkResult, path: String): ImageItem? {
    model ?: return null
    val document = result.document
    val file = File(path)
    return ImageItem(
        if (result.isNewDocument) 0 else model.itemId, document.doc_id, path, file.name,
        file.length().toString().formatFileSize(), document.thumb_path, model.bucketName,
        document.date_modified, model.bucketId, "", model.isSelected, model.passwordProtected, model.favDate
    ).also {
        it.order = if (result.isNewDocument) 0 else model.order
        it.favorite = model.favorite
        it.label = if (result.isNewDocument) "" else model.label
    }
}
