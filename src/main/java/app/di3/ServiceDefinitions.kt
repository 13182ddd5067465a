/*
 * Maps an integer id, fixed when the object is built, to one constructed service each time Koin
 * invokes it with a Scope. Dependencies come from the Scope by type, the DefinitionParameters
 * argument is ignored, and the result is returned as Any. Id 27 is the one branch needing two
 * bindings, and any id outside 0 to 28 builds RepoOpsThirty.
 */
package app.di3

import android.content.Context
import app.coroutine.util.DocumentPageRepository
import app.document.usecase.AppServices
import app.document.usecase.BackupRepositoryImpl
import app.document.usecase.ChapterRepositoryImpl
import app.document.usecase.DelayedCodeRunnable
import app.document.usecase.DocumentByIdObserver
import app.document.usecase.DocumentByTitleFinder
import app.document.usecase.DocumentListReplacer
import app.document.usecase.DocumentPageUseCase
import app.document.usecase.EditorViewModel
import app.document.usecase.FileNameTextWatcher
import app.document.usecase.FormatPdfRecordInDbUseCase
import app.document.usecase.GetAllDocsFromDbUseCase
import app.document.usecase.GetAllPdfDocsLiveUseCase
import app.document.usecase.GetDevicePdfCountUseCase
import app.document.usecase.GetIddByIdUseCase
import app.document.usecase.GetPdfFavoriteStatusByIdUseCase
import app.document.usecase.RecyclerUpdateRunnable
import app.document.usecase.RenameConfirmClickListener
import app.document.usecase.RepoOpsEight
import app.document.usecase.RepoOpsEleven
import app.document.usecase.RepoOpsFourteen
import app.document.usecase.RepoOpsNine
import app.document.usecase.RepoOpsThirty
import app.document.usecase.RepoOpsTwentyNine
import app.document.usecase.RepoOpsTwentyOne
import app.document.usecase.RepoOpsTwentySix
import app.document.usecase.RepoOpsTwentyThree
import app.document.usecase.ShowSelectedEvent
import app.document.usecase.AdConfigHostC
import app.prefs.usecase.PrefsUseCases
import app.promo.BannerVisibilityChecker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Koin single definitions, chosen by index. Some only resolve the repository
// so that it is required, and build the instance without it.
class ServiceDefinitions(private val id: Int) : (Scope, DefinitionParameters) -> Any {
    /**
     * A get that finds no matching binding throws, so the object for that id is never built.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): Any {
        // For example, id 29 or -1 both fall through to the default branch and return
        // RepoOpsThirty.
        return when (id) {
            0 -> RepoOpsTwentySix(p1.get())
            1 -> {
                // Resolved only so that a missing binding fails here: the value is dropped before
                // FormatPdfRecordInDbUseCase is built with no argument, and ids 11, 13, 14, 17,
                // 20, 22 and 28 follow the same pattern.
                p1.get<DocumentPageRepository>()
                FormatPdfRecordInDbUseCase()
            }
            // Single-argument branches like this infer the lookup type from the constructor
            // parameter, so the required binding follows that signature.
            2 -> ChapterRepositoryImpl(p1.get())
            3 -> RepoOpsTwentyThree(p1.get())
            4 -> RepoOpsEight(p1.get())
            5 -> DocumentByIdObserver(p1.get())
            6 -> RepoOpsNine(p1.get())
            7 -> RepoOpsEleven(p1.get())
            8 -> DocumentListReplacer(p1.get())
            9 -> RepoOpsFourteen(p1.get())
            10 -> GetAllPdfDocsLiveUseCase(p1.get())
            11 -> {
                p1.get<DocumentPageRepository>()
                GetPdfFavoriteStatusByIdUseCase()
            }
            12 -> AdConfigHostC(p1.get())
            13 -> {
                p1.get<DocumentPageRepository>()
                ShowSelectedEvent()
            }
            14 -> {
                p1.get<DocumentPageRepository>()
                DelayedCodeRunnable()
            }
            15 -> AppServices(p1.get())
            16 -> DocumentByTitleFinder(p1.get())
            17 -> {
                p1.get<DocumentPageRepository>()
                BackupRepositoryImpl()
            }
            18 -> RepoOpsTwentyOne(p1.get())
            19 -> RecyclerUpdateRunnable(p1.get())
            20 -> {
                p1.get<DocumentPageRepository>()
                FileNameTextWatcher()
            }
            21 -> GetIddByIdUseCase(p1.get())
            22 -> {
                p1.get<DocumentPageRepository>()
                GetAllDocsFromDbUseCase()
            }
            23 -> EditorViewModel(p1.get())
            24 -> GetDevicePdfCountUseCase(p1.get())
            25 -> RenameConfirmClickListener(p1.get())
            26 -> RepoOpsTwentyNine(p1.get())
            27 -> {
                // PrefsUseCases is resolved before the Context, so if both are missing the failure
                // reported is the one for PrefsUseCases.
                val prefs = p1.get<PrefsUseCases>()
                // The declared Context type fixes the lookup regardless of the constructor
                // signature.
                val context: Context = p1.get()
                BannerVisibilityChecker(prefs, context)
            }
            28 -> {
                p1.get<DocumentPageRepository>()
                // Id 28 is the highest explicit id; its discarded lookup means this use case
                // cannot be built without a DocumentPageRepository binding, a type CoreDefinitions
                // constructs under id 16.
                DocumentPageUseCase()
            }
            else -> RepoOpsThirty(p1.get())
        }
    }
}
