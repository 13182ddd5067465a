/*
 * Builds one object per call for the dependency-injection container, choosing it by the index
 * fixed at construction. Koin calls invoke with the resolving scope and any definition parameters.
 * Every branch first resolves the same DocumentPageRepository from that scope and then builds its
 * object, mostly by passing that repository in. The result is returned as Any, so the type seen by
 * callers comes from the definition this function is registered under, not from here. The instance
 * keeps no state besides the index, so calls differ only by scope.
 */
package app.di3

import app.coroutine.util.DocumentPageRepository
import app.document.usecase.AllDocumentsLoader
import app.document.usecase.ButtonHolder
import app.document.usecase.DelSelectedDocsFromDbUseCase
import app.document.usecase.DeleteSelectedPdfUseCase
import app.document.usecase.DocumentOwnedFilesDeleter
import app.document.usecase.DocumentSaver
import app.document.usecase.DocumentTypedFilesLoader
import app.document.usecase.DocumentUploader
import app.document.usecase.FilterViewHolder
import app.document.usecase.GetAllSelectedDocsFromDbUseCase
import app.document.usecase.GetAllSelectedItemsUseCase
import app.document.usecase.GetCountSelectedPagesFromDbUseCase
import app.document.usecase.GetFileListPdfUseCase
import app.document.usecase.InsertSelectionUseCase
import app.document.usecase.MainViewModel
import app.document.usecase.PageInserter
import app.document.usecase.RepoOpsEighteen
import app.document.usecase.RepoOpsFive
import app.document.usecase.RepoOpsFour
import app.document.usecase.RepoOpsOne
import app.document.usecase.RepoOpsSeventeen
import app.document.usecase.RepoOpsSixteen
import app.document.usecase.RepoOpsTwentyEight
import app.document.usecase.RepoOpsTwentyFour
import app.document.usecase.RepoOpsTwentyTwo
import app.document.usecase.SubscriptionInfo
import app.document.usecase.UpdateObvaVikFileUseCase
import app.document.usecase.UpdateUnlockedPdfFileUseCase
import app.document.usecase.SaveEvent
import app.document.usecase.ShimmerBinding
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Koin `single` definition; the index selects which repository-backed use case is built.
class BannerAdHolder(val index: Int) :
    Function2<Scope, DefinitionParameters, Any> {

    /**
     * Gets its result by matching index to one branch and ignores p2, so parameters given at
     * injection time never reach the built object. The repository lookup uses p1, so it follows
     * that scope's rules; if no repository definition is visible there, Koin's get throws before
     * any constructor runs.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): Any {
        // Indexes 0 through 28 each pick one branch; any other value, negative or above 28, falls
        // through to else. For example, index 15 yields MainViewModel(repository), while 29 or -1
        // both yield ShimmerBinding(repository). The registration and this when must agree:
        // shifting one number here changes what that registration returns, and a mismatch surfaces
        // only as a cast failure where the object is used.
        when (index) {
            0 -> {
                val repository = p1.get<DocumentPageRepository>()
                return SaveEvent(repository)
            }

            // Here the constructor takes no arguments, so the built object gets no reference to
            // the repository resolved just above.
            1 -> {
                p1.get<DocumentPageRepository>()
                return UpdateObvaVikFileUseCase()
            }

            2 -> {
                p1.get<DocumentPageRepository>()
                return UpdateUnlockedPdfFileUseCase()
            }

            // Branches like this pass the resolved repository straight into the constructor, so
            // the built object works through whatever instance the scope returns.
            3 -> {
                val repository = p1.get<DocumentPageRepository>()
                return ButtonHolder(repository)
            }

            4 -> {
                val repository = p1.get<DocumentPageRepository>()
                return DocumentSaver(repository)
            }

            5 -> {
                val repository = p1.get<DocumentPageRepository>()
                return RepoOpsFive(repository)
            }

            6 -> {
                val repository = p1.get<DocumentPageRepository>()
                return AllDocumentsLoader(repository)
            }

            7 -> {
                val repository = p1.get<DocumentPageRepository>()
                return RepoOpsTwentyFour(repository)
            }

            8 -> {
                p1.get<DocumentPageRepository>()
                return GetAllSelectedDocsFromDbUseCase()
            }

            9 -> {
                val repository = p1.get<DocumentPageRepository>()
                return RepoOpsTwentyTwo(repository)
            }

            10 -> {
                val repository = p1.get<DocumentPageRepository>()
                return PageInserter(repository)
            }

            11 -> {
                val repository = p1.get<DocumentPageRepository>()
                return DocumentUploader(repository)
            }

            12 -> {
                val repository = p1.get<DocumentPageRepository>()
                return RepoOpsEighteen(repository)
            }

            13 -> {
                val repository = p1.get<DocumentPageRepository>()
                return DocumentOwnedFilesDeleter(repository)
            }

            14 -> {
                val repository = p1.get<DocumentPageRepository>()
                return GetCountSelectedPagesFromDbUseCase(repository)
            }

            // Built the same way as the use cases, from the one repository.
            15 -> {
                val repository = p1.get<DocumentPageRepository>()
                return MainViewModel(repository)
            }

            16 -> {
                val repository = p1.get<DocumentPageRepository>()
                return RepoOpsSeventeen(repository)
            }

            17 -> {
                val repository = p1.get<DocumentPageRepository>()
                return SubscriptionInfo(repository)
            }

            18 -> {
                p1.get<DocumentPageRepository>()
                return GetFileListPdfUseCase()
            }

            // Like branches 1, 2, 8, 18 and 27, this builds its object with a no-argument
            // constructor.
            19 -> {
                p1.get<DocumentPageRepository>()
                return DelSelectedDocsFromDbUseCase()
            }

            20 -> {
                val repository = p1.get<DocumentPageRepository>()
                return DocumentTypedFilesLoader(repository)
            }

            21 -> {
                val repository = p1.get<DocumentPageRepository>()
                return FilterViewHolder(repository)
            }

            22 -> {
                val repository = p1.get<DocumentPageRepository>()
                return RepoOpsFour(repository)
            }

            23 -> {
                val repository = p1.get<DocumentPageRepository>()
                return RepoOpsSixteen(repository)
            }

            24 -> {
                val repository = p1.get<DocumentPageRepository>()
                return RepoOpsOne(repository)
            }

            25 -> {
                val repository = p1.get<DocumentPageRepository>()
                return GetAllSelectedItemsUseCase(repository)
            }

            26 -> {
                val repository = p1.get<DocumentPageRepository>()
                return InsertSelectionUseCase(repository)
            }

            27 -> {
                p1.get<DocumentPageRepository>()
                return DeleteSelectedPdfUseCase()
            }

            // Index 28 is the highest number matched explicitly; anything above goes to else.
            28 -> {
                val repository = p1.get<DocumentPageRepository>()
                return RepoOpsTwentyEight(repository)
            }

            else -> {
                // Catch-all branch; it still resolves the repository first, so an out-of-range
                // index fails the same way as any other when the repository is missing.
                val repository = p1.get<DocumentPageRepository>()
                return ShimmerBinding(repository)
            }
        }
    }

}
