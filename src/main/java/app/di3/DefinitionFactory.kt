/*
 * Builds the object for one dependency-injection definition, chosen by the integer kind fixed when
 * the factory is created. Each call to invoke switches on that kind and fetches constructor
 * arguments from the given scope, with each argument's type inferred from the constructor
 * parameter it fills. The only state is kind, and every invoke constructs a fresh object.
 */
package app.di3

import app.pdf3.BannerEligibility
import app.iap.IapResultBannerController
import app.iap.VipBannerController
import app.di2.AppComponent
import document.usecases.*
import org.koin.android.ext.koin.androidApplication
import org.koin.core.scope.Scope
import processing.*
import app.repository.DocumentRepository

// One Koin definition per kind; use cases without a stored repository still resolve it from the scope.
class DefinitionFactory(private val kind: Int) : Function2<Scope, Al.a_2, Any> {
    /**
     * The parameters argument is never read; only kind and the scope decide the result.
     */
    override fun invoke(
        scope: Scope,
        parameters: Al.a_2
    ): Any = when (kind) {
        0 -> GetSelectedDocuments(scope.get())
        1 -> BannerEligibility(scope.get())
        // The repository is resolved and its result discarded, so only the lookup happens before
        // the use case is built without arguments.
        2 -> {
            scope.get<DocumentRepository>()
            GetRootDocuments()
        }
        3 -> {
            scope.get<DocumentRepository>()
            GetDocumentsCount()
        }
        4 -> {
            scope.get<DocumentRepository>()
            GetSelectedDocumentIds()
        }
        5 -> {
            scope.get<DocumentRepository>()
            GetDocumentsWithoutFolder()
        }
        6 -> MoveDocumentToFolder(scope.get())
        // Thirty positional scope lookups, each typed by the matching constructor parameter, so
        // their order follows the constructor's parameter order.
        7 -> DocumentUseCases(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
        8 -> DeleteDocumentWithFiles(scope.get())
        9 -> IapResultBannerController()
        10 -> VipBannerController(scope.get())
        11 -> {
            scope.get<DocumentRepository>()
            InsertDocument()
        }
        12 -> {
            scope.get<DocumentRepository>()
            UpdateDocument()
        }
        13 -> {
            scope.get<DocumentRepository>()
            DeleteDocumentById()
        }
        14 -> DeleteDocument(scope.get())
        15 -> {
            scope.get<DocumentRepository>()
            RenameDocumentWithFiles()
        }
        16 -> GetDocumentById(scope.get())
        17 -> GetDocumentsByIds(scope.get())
        18 -> GetAllRootDocuments(scope.get())
        19 -> {
            scope.get<DocumentRepository>()
            DeleteDocumentsByIds()
        }
        20 -> {
            scope.get<DocumentRepository>()
            GetDocumentsInFolder()
        }
        21 -> GetFavoriteDocuments(scope.get())
        22 -> GetAllDocuments(scope.get())
        23 -> DocumentPagesCreator(
            scope.get(),
            scope.get()
        )
        24 -> ScannerUseCasesHolder(scope.get())
        // Takes the Android Application registered with the scope rather than calling get.
        25 -> AppComponent(scope.androidApplication())
        // Built with a fixed argument and nothing from the scope.
        26 -> MultiHelper(0)
        27 -> PageRenderer(scope.get())
        28 -> ModelRepoHolder(scope.get())
        else -> ExportRepoHolder(scope.get())
    }
}
