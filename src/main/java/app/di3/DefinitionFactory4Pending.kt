/*
 * Maps an index to a newly built object for one dependency definition. invoke never reads its
 * second parameter and picks one branch of a when by index. Most branches call scope.a with a
 * class and cast what it returns, so a result of another type throws ClassCastException at that
 * cast before anything is built. The PDF branches do that call for PdfRepository and then
 * construct their use case with no arguments. Case 27 gathers twenty-five such parts into one
 * PdfUseCases, and any index without its own branch builds a BitmapSaver.
 */
package app.di3

import Al.a_2
import Dl.b
import androidx.lifecycle.h0_2
import app.badge.GetBadgesUseCase
import app.badge.MarkSeenUseCase
import app.badge.NewFeatureBadgeUseCases
import app.badge.ObserveChangesUseCase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.l_2
import common.AppStateHolder
import app.data.db.PdfDao
import app.feature.NewFeatureConfigManager
import app.lottie.ui.ActionDispatcher
import app.pdf.PdfRepository
import pdfusecase.BitmapSaver
import pdfusecase.CompressPdfUseCase
import pdfusecase.CopyPdfUseCase
import app.pdf.usecase.CountFilesWithFilenameUseCase
import pdfusecase.DeleteAllPdfsUseCase
import app.pdf.usecase.DeletePdfUseCase
import pdfusecase.ExportPdfUseCase
import app.pdf.usecase.GetAllPdfsUseCase
import app.pdf.usecase.GetFavoritePdfsUseCase
import pdfusecase.GetPdfByIdUseCase
import pdfusecase.GetPdfCountUseCase
import pdfusecase.GetRecentPdfsUseCase
import pdfusecase.InsertPdfUseCase
import pdfusecase.LockPdfUseCase
import pdfusecase.MergePdfsUseCase
import pdfusecase.MovePdfUseCase
import pdfusecase.ObservePdfsUseCase
import app.pdf.usecase.PdfUseCases
import app.pdf.usecase.RenamePdfByIdUseCase
import pdfusecase.SearchPdfsUseCase
import pdfusecase.SharePdfUseCase
import pdfusecase.SortPdfsUseCase
import pdfusecase.SplitPdfUseCase
import pdfusecase.ToggleFavoritePdfUseCase
import pdfusecase.UnlockPdfUseCase
import pdfusecase.UpdatePdfUseCase
import preferences.PrefsStore
import app.prefs.PreferenceStore
import app.prefs.usecase.PrefsUseCases
import app.prefs.usecase.UpdatePrefsValue
import app.remoteconfig.RemoteConfigWrapper
import data.repo.RepositoryHolder
import app.data.source.ScannerDataSource
import app.config.visibility.FeatureVisibilityLoader
import app.config.visibility.NewFeatureVisibilityUseCases
import app.config.visibility.ShouldShowUseCase
import y5.i_2

/*
 * The cases of app.di3.DefinitionFactory4 whose classes are still out of the build (the PDF use
 * cases of another build, new-feature badges and visibility, lottie dispatch). This file stays out
 * of the build; each case moves back into DefinitionFactory4 when its classes come in.
 */
public class DefinitionFactory4Pending(public val index: Int) : Function2<b, a_2, Any> {
    /**
     * The result depends only on index and on what the scope returns. The listed indices are 0, 3,
     * 10, 16, 17, 19 to 25, 27 and 28. Any other value, such as 18, 26, 29 or a negative number,
     * goes to the else branch.
     */
    public override fun invoke(scope: b, params: a_2): Any = when (index) {
        // Indices 0 and 3 make no call on the scope: each returns a fresh object built with an
        // empty constructor.
        0 -> l_2()
        3 -> AppStateHolder()
        // Both arguments are requested before ActionDispatcher is constructed, the h0_2 one first.
        // If either call returns a value of another type, its cast throws and no dispatcher is
        // created.
        10 -> ActionDispatcher(scope.a(null, null, h0_2::class) as h0_2,
                scope.a(null, null,
                NewFeatureBadgeUseCases::class) as NewFeatureBadgeUseCases)
        // Cases 16 to 25 and 28 share one shape. The cast of the PdfRepository call runs first and
        // its value is not passed on. The use case is then built with no arguments, so a wrong
        // type from the scope fails here before the use case exists.
        16 -> {
            scope.a(null, null, PdfRepository::class) as PdfRepository
            MergePdfsUseCase()
        }
        17 -> {
            scope.a(null, null, PdfRepository::class) as PdfRepository
            SplitPdfUseCase()
        }
        19 -> {
            scope.a(null, null, PdfRepository::class) as PdfRepository
            CompressPdfUseCase()
        }
        20 -> {
            scope.a(null, null, PdfRepository::class) as PdfRepository
            ExportPdfUseCase()
        }
        21 -> {
            scope.a(null, null, PdfRepository::class) as PdfRepository
            LockPdfUseCase()
        }
        22 -> {
            scope.a(null, null, PdfRepository::class) as PdfRepository
            UnlockPdfUseCase()
        }
        23 -> {
            scope.a(null, null, PdfRepository::class) as PdfRepository
            GetRecentPdfsUseCase()
        }
        24 -> {
            scope.a(null, null, PdfRepository::class) as PdfRepository
            DeleteAllPdfsUseCase()
        }
        25 -> {
            scope.a(null, null, PdfRepository::class) as PdfRepository
            CountFilesWithFilenameUseCase()
        }
        // PdfUseCases takes its parts by position. Kotlin evaluates arguments left to right, so
        // InsertPdfUseCase is requested first and CountFilesWithFilenameUseCase twenty-fifth. A
        // new or moved line must match the constructor's parameter order.
        27 -> PdfUseCases(scope.a(null, null, InsertPdfUseCase::class) as InsertPdfUseCase,
                scope.a(null, null, BitmapSaver::class) as BitmapSaver,
                scope.a(null, null, DeletePdfUseCase::class) as DeletePdfUseCase,
                scope.a(null, null, GetPdfByIdUseCase::class) as GetPdfByIdUseCase,
                scope.a(null, null, UpdatePdfUseCase::class) as UpdatePdfUseCase,
                scope.a(null, null, ObservePdfsUseCase::class) as ObservePdfsUseCase,
                scope.a(null, null, SearchPdfsUseCase::class) as SearchPdfsUseCase,
                scope.a(null, null, SortPdfsUseCase::class) as SortPdfsUseCase,
                scope.a(null, null, GetAllPdfsUseCase::class) as GetAllPdfsUseCase,
                scope.a(null, null, GetFavoritePdfsUseCase::class) as GetFavoritePdfsUseCase,
                scope.a(null, null, ToggleFavoritePdfUseCase::class) as ToggleFavoritePdfUseCase,
                scope.a(null, null, RenamePdfByIdUseCase::class) as RenamePdfByIdUseCase,
                scope.a(null, null, SharePdfUseCase::class) as SharePdfUseCase,
                scope.a(null, null, GetPdfCountUseCase::class) as GetPdfCountUseCase,
                scope.a(null, null, MovePdfUseCase::class) as MovePdfUseCase,
                scope.a(null, null, CopyPdfUseCase::class) as CopyPdfUseCase,
                scope.a(null, null, MergePdfsUseCase::class) as MergePdfsUseCase,
                scope.a(null, null, SplitPdfUseCase::class) as SplitPdfUseCase,
                scope.a(null, null, CompressPdfUseCase::class) as CompressPdfUseCase,
                scope.a(null, null, ExportPdfUseCase::class) as ExportPdfUseCase,
                scope.a(null, null, LockPdfUseCase::class) as LockPdfUseCase,
                scope.a(null, null, UnlockPdfUseCase::class) as UnlockPdfUseCase,
                scope.a(null, null, GetRecentPdfsUseCase::class) as GetRecentPdfsUseCase,
                scope.a(null, null, DeleteAllPdfsUseCase::class) as DeleteAllPdfsUseCase,
                scope.a(null, null,
                CountFilesWithFilenameUseCase::class) as CountFilesWithFilenameUseCase)
        // Case 28 builds InsertPdfUseCase in the same repository-first shape as cases 16 to 25.
        28 -> {
            scope.a(null, null, PdfRepository::class) as PdfRepository
            InsertPdfUseCase()
        }
        else -> {
            // This is the default branch for any index the when does not list. For example, index
            // 18 reaches this line and yields a BitmapSaver instead of an error.
            scope.a(null, null, PdfRepository::class) as PdfRepository
            BitmapSaver()
        }
    }
}
