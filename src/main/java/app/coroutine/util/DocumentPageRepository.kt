/*
 * Forwards document and page lookups, updates and inserts to a DocumentDataSource, and renames a
 * document's page files after its title. renameDocumentPages loads the pages stored under the
 * document id and renames each file in its own folder. It writes the new path into storagePath and
 * thumbPath, saves each page and then saves the document. HomeActivity.firstLaunchPending stays
 * false while this runs.
 */
package app.coroutine.util

import androidx.lifecycle.MutableLiveData
import app.core.DispatchingLambda
import app.data.source.DocumentDataSource
import app.model.MyPage
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File
import timber.log.Timber

class DocumentPageRepository(val localSource: DocumentDataSource) {

    private val loadingState = MutableStateFlow(false)
    /**
     * Exposes the same flow instance as loadingState, so writes through either reach the same
     * collectors.
     */
    val loading: MutableStateFlow<Boolean> = loadingState

    val documentLiveData = MutableLiveData<MyDocument?>()
    val pagesLiveData = MutableLiveData<List<MyPage>>()
    private val renameEvents = MutableLiveData<Unit>()
    private val errorEvents = MutableLiveData<Throwable?>()
    private val processingState = MutableLiveData(false)

    fun findDocumentById(docId: String): MyDocument {
        return localSource.getDocumentById(docId)
    }

    fun findPageByPath(storagePath: String): MyPage {
        return localSource.getMyPageById(storagePath)
    }

    fun updateDocument(document: MyDocument) {
        localSource.updateDocument(document)
    }

    fun insertPages(vararg page: MyPage): List<Long> {
        return localSource.addPages(*page).toList()
    }


    // Renames every page file after the document title and saves the new paths.
    suspend fun renameDocumentPages(document: MyDocument, img_path: (Any?) -> Any?) {

        try {

            val getDocs = localSource.getDocumentsByFolderId(
                folderId = document.doc_id
            )

            // Set back to true after success and in both catch branches before rethrowing.
            HomeActivity.firstLaunchPending = false

            // A null result skips the loop, but the document is still updated.
            getDocs?.forEachIndexed { ind, page ->
                val oldFile = File(page.storagePath)
                val oldName = oldFile.name
                val parentFolderPath = oldFile.parent
                val fileExtension = oldFile.extension

                val currentFile = File(parentFolderPath, "$oldName")
                // Index suffix only when there is more than one page, e.g. title Scan with three
                // jpg pages gives Scan(0).jpg, Scan(1).jpg, Scan(2).jpg, while one page gives
                // Scan.jpg.
                val newFileName =
                    "${document.doc_title}${if (getDocs.size != 1) "($ind)" else ""}.$fileExtension"
                val newFile = File(parentFolderPath, newFileName)

                if (currentFile.exists() && currentFile.isFile) {
                    // An existing target blocks the rename unless the old file name, extension
                    // included, equals the title.
                    if (!newFile.exists() || oldName == document.doc_title) {
                        // The page record is saved only when renameTo reports success.
                        if (currentFile.renameTo(newFile)) {
                            page.storagePath = newFile.path
                            // The callback gets the new path before thumbPath is set; its return
                            // value is ignored.
                            img_path.invoke(page.storagePath)
                            page.thumbPath = newFile.path
                            page.let { localSource.addOrUpdatePage(it) }
                        }
                    }
                }
            }
            localSource.updateDocumentSuspending(document = document)
            HomeActivity.firstLaunchPending = true

        } catch (e: Exception) {
            Timber.e(e)
            HomeActivity.firstLaunchPending = true
            throw e

        } catch (e: Error) {
            Timber.e(e)
            HomeActivity.firstLaunchPending = true
            throw e
        }
    }

}
