/*
 * Builds a fresh in-memory ScannerDatabase for each instance and joins data sources, repositories
 * and use-case bundles over it, for tests to build view models from. All folder use cases share
 * one FolderRepository, and all document use cases share one DocumentRepository. So every use case
 * in a bundle reads and writes the same rows. The test that owns an instance must close db.
 */
package app.documents3

import android.app.Application
import androidx.room.Room
import app.data.source.DocumentDataSource
import app.data.source.DocumentScannerDaos
import app.data.source.FolderDataSource
import app.folder.FolderRepository
import app.folder.usecase.*
import app.prefs.PreferenceStore
import app.prefs.PreferencesHolder
import app.prefs.usecase.GetPrefsValue
import app.prefs.usecase.ObservePrefsChanges
import app.prefs.usecase.PrefsUseCases
import app.prefs.usecase.UpdatePrefsValue
import app.repository.DocumentRepository
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import document.usecases.*
import org.robolectric.RuntimeEnvironment
import preferences.PrefsStore

/** The folder, document and preference use cases over an in-memory database, joined as the app's definitions join them. */
class TestUseCases {
    val context: Application = RuntimeEnvironment.getApplication()
    /**
     * Built without allowMainThreadQueries, so Room refuses blocking queries on the main thread.
     * The tests run their reads and writes on Dispatchers.IO.
     */
    val db: ScannerDatabase = Room.inMemoryDatabaseBuilder(context, ScannerDatabase::class.java).build()
    val folderSource = FolderDataSource(db.pageDao())
    val documents = DocumentDataSource(db.folderDao())
    /**
     * The document repository reads through both the document DAO and the folder DAO.
     */
    val documentRepository = DocumentRepository(DocumentScannerDaos(db.documentDao(), db.folderDao()))
    private val r = FolderRepository(folderSource)
    /**
     * Arguments are positional, so this order must match the FolderUseCases constructor; all
     * twenty share r.
     */
    val folderUseCases = FolderUseCases(
        CreateFolderUseCase(r), UpdateFolderUseCase(r), DeleteFolderUseCase(r), GetFolderByIdUseCase(r),
        GetFolderWithStatsUseCase(r), MoveFolderUseCase(r), GetFolderPathUseCase(r), CanCreateSubfolderUseCase(r),
        CanMoveFolderUseCase(r), MoveDocumentToFolderUseCase(r), MoveDocumentsToFolderUseCase(r),
        GetDocumentCountInFolderUseCase(r), GetAllRootFoldersUseCase(r), GetChildFoldersUseCase(r),
        GetAllRootFoldersWithStatsUseCase(r), GetAllFoldersWithStatsUseCase(r), GetChildFoldersWithStatsUseCase(r),
        GetCurrentFolderWithStatsUseCase(r), GetAllRootDocumentsUseCase(r), GetDocumentsInFolderUseCase(r),
    )
    private val d = documentRepository
    /**
     * Thirty use cases, positional in DocumentUseCases constructor order, all over d.
     */
    val documentUseCases = DocumentUseCases(
        InsertDocument(d), UpdateDocument(d), DeleteDocument(d), DeleteDocumentById(d), DeleteDocumentsByIds(d),
        DeleteDocumentWithFiles(d), RenameDocumentWithFiles(d), GetDocumentById(d), GetDocumentsByIds(d),
        GetDocumentByIdFlow(d), GetAllRootDocuments(d), GetDocumentsInFolder(d), GetFavoriteDocuments(d),
        GetAllDocuments(d), RenameDocumentById(d), ToggleFavoriteById(d), GetFavoriteStatusById(d),
        DocumentTitleExists(d), SetDocumentSelected(d), SetDocumentUnselected(d), SetDocumentsSelected(d),
        SetDocumentsUnselected(d), UnselectAllDocuments(d), SelectAllDocuments(d), GetSelectedDocuments(d),
        DeleteSelectedDocuments(d), DeleteSelectedDocumentsList(d), GetDocumentCountInFolder(d),
        GetDocumentCountByType(d), MoveDocumentToFolder(d),
    )
    /**
     * Preferences live in the private SharedPreferences file named default.
     */
    private val prefs = PrefsStore(PreferenceStore(PreferencesHolder().apply {
        prefs = context.getSharedPreferences("default", android.content.Context.MODE_PRIVATE)
    }))
    /**
     * The three preference use cases share one PrefsStore.
     */
    val prefsUseCases = PrefsUseCases(UpdatePrefsValue(prefs), GetPrefsValue(prefs), ObservePrefsChanges(prefs))
}
