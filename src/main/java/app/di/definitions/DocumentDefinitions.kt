package app.di.definitions

import app.di2.AppComponent
import app.export.ExportRepoHolder
import app.export.ModelRepoHolder
import app.export.PageRenderer
import app.export.ScannerUseCasesHolder
import org.koin.android.ext.koin.androidApplication
import app.document.usecase.ScannerUseCases
import app.export.DocumentPagesCreator
import app.export.ImageExporter
import app.pdf3.BannerEligibility
import app.prefs.PreferenceStore

import app.data.db.DatabaseHolder
import app.data.db.PdfDao
import app.data.source.DocumentScannerDaos
import app.repository.DocumentRepository
import document.usecases.*
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition of the document use cases, picked by [index] as the app's modules number them;
 * case 1 is the OCR banners' BannerEligibility, case 7 the DocumentUseCases bundle, each use case over one document repository on the app's
 * database. The other numbers name classes that are not in the build yet.
 */
class DocumentDefinitions(@JvmField val index: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (index) {
        // The OCR banners' show rules, over the app's preferences.
        1 -> BannerEligibility(scope.get<PreferenceStore>())
        7 -> DocumentRepository(DocumentScannerDaos(scope.get<DatabaseHolder>(), scope.get<PdfDao>())).let { d ->
            DocumentUseCases(
                InsertDocument(d), UpdateDocument(d), DeleteDocument(d), DeleteDocumentById(d),
                DeleteDocumentsByIds(d), DeleteDocumentWithFiles(d), RenameDocumentWithFiles(d), GetDocumentById(d),
                GetDocumentsByIds(d), GetDocumentByIdFlow(d), GetAllRootDocuments(d), GetDocumentsInFolder(d),
                GetFavoriteDocuments(d), GetAllDocuments(d), RenameDocumentById(d), ToggleFavoriteById(d),
                GetFavoriteStatusById(d), DocumentTitleExists(d), SetDocumentSelected(d), SetDocumentUnselected(d),
                SetDocumentsSelected(d), SetDocumentsUnselected(d), UnselectAllDocuments(d), SelectAllDocuments(d),
                GetSelectedDocuments(d), DeleteSelectedDocuments(d), DeleteSelectedDocumentsList(d),
                GetDocumentCountInFolder(d), GetDocumentCountByType(d), MoveDocumentToFolder(d)
            )
        }
        // The editor's save: the pages' image files and the document row.
        23 -> DocumentPagesCreator(scope.get<ImageExporter>(), scope.get<ScannerUseCases>())
        // The editor view model's title check and the filter use cases' holders of the application.
        24 -> ScannerUseCasesHolder(scope.get<ScannerUseCases>())
        25 -> AppComponent(scope.androidApplication())
        27 -> PageRenderer(scope.get<AppComponent>())
        28 -> ModelRepoHolder(scope.get<AppComponent>())
        29 -> ExportRepoHolder(scope.get<AppComponent>())
        else -> throw IllegalStateException("DocumentDefinitions case $index is not in the build")
    }
}
