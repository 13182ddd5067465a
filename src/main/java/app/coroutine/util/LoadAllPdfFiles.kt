package app.coroutine.util

import app.data.db.DocumentQuery
import app.model.ImageItem

/**
 * The cast is unchecked, so wrong element types only fail when an element is used.
 */
suspend fun loadAllPdfFiles(repo: DocumentPageRepository): List<ImageItem> =
    roomExecuteSuspend(
        op = DocumentQuery(18),
        db = repo.localSource.getScannerDao().getDatabase(),
        isReadOperation = true,
        fold = false,
    ) as List<ImageItem>
