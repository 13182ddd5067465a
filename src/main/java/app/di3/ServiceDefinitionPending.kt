/*
 * Builds screen view models and app services by index for a dependency definition. invoke ignores
 * its parameters and requests each constructor argument from the scope in the order written, then
 * constructs exactly one object. Arguments are passed by position, so each constructor call must
 * keep its parameter order. Cases 8 and 21 get their Application through y5.i_2.a(scope) rather
 * than a class request. An index with no branch throws IllegalStateException.
 */
package app.di3

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.billing.remoteconfig.RemoteConfigManager
import app.camera.CameraViewModel
import app.camera.config.CameraConfig
import app.coroutine.util.DocumentPageRepository
import app.crop.CroppingManager
import app.document.usecase.ScannerUseCases
import app.documents.DocumentListViewModel
import app.documents2.FavouriteViewModel
import app.export.DocumentPagesCreator
import app.export.FilterUseCases
import signature.usecase.SignatureUseCases
import app.editor2.EditorViewModel
import app.editor2.EditorViewModel2
import app.favourite.FavouriteLoadingTask
import app.folder.usecase.FolderUseCases
import app.iap.dialog.IapDialogViewModel
import app.imageusecase.ImageProcessingUseCases
import app.pages.PagesViewModel
import app.pdf.usecase.PdfUseCases
import app.pdf3.FirebaseInitializer
import app.pdf4.PdfViewModel
import app.prefs.PreferenceStore
import app.prefs.PreferencesHolder
import app.prefs.repository.PrefsRepository
import app.prefs.usecase.PrefsUseCases
import app.remoteconfig.RemoteConfigHolder
import app.remoteconfig.RemoteConfigInitializer
import app.remoteconfig2.RemoteConfigRepository
import app.remoteconfig2.RemoteConfigUseCases
import app.search.RecentSearchStore
import app.share.ShareViewModel
import app.share.file.ShareFileRepository
import app.splash2.PaywallDiscountViewModel
import app.remoteconfig2.ApiKeyProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.obmeren.ocr.activity.vision.VisionClient
import document.usecases.DocumentUseCases
import ocr.vision.CloudVisionApi
import ocr.vision.VisionViewModel
import search.RecentSearchSource
import search.repository.SearchRepository

/*
 * The cases of app.di3.ServiceDefinition whose classes are still out of the build (the document,
 * viewer, share, camera, editor, billing, OCR and search view models and services). This file stays
 * out of the build; each case moves back into ServiceDefinition when its classes come in.
 */
/**
 * Builds the dependency selected by [index] for a viewModel or single definition.
 */
class ServiceDefinitionPending(val index: Int) : Function2<Dl.b, Al.a_2, Any> {
    /**
     * Every branch returns from inside the when, so the else branch's throw is the only other way
     * out. The parameters argument is never read.
     */
    override fun invoke(scope: Dl.b, parameters: Al.a_2): Any {
        // Only indices 2, 4, 7, 8, 12, 14, 16, 21 and 26 produce an object. Any other, for example
        // 0 or 13, throws IllegalStateException with no message.
        when (index) {
            2 -> {
                // The declared types fix what each generic scope.a call is inferred to return. The
                // four requests run top to bottom before ShareViewModel is built.
                val scannerUseCases: ScannerUseCases = scope.a(null, null, ScannerUseCases::class)
                val prefsUseCases: PrefsUseCases = scope.a(null, null, PrefsUseCases::class)
                val documentUseCases: DocumentUseCases = scope.a(null, null, DocumentUseCases::class)
                val shareFileRepository: ShareFileRepository = scope.a(null, null, ShareFileRepository::class)
                return ShareViewModel(scannerUseCases, prefsUseCases, documentUseCases, shareFileRepository)
            }

            4 -> {
                // CameraConfig is requested after the two use case bundles and passed third, in
                // the constructor's order.
                val scannerUseCases: ScannerUseCases = scope.a(null, null, ScannerUseCases::class)
                val prefsUseCases: PrefsUseCases = scope.a(null, null, PrefsUseCases::class)
                val cameraConfig: CameraConfig = scope.a(null, null, CameraConfig::class)
                return CameraViewModel(scannerUseCases, prefsUseCases, cameraConfig)
            }

            7 -> {
                // EditorViewModel2 takes six dependencies, requested and passed in the same order:
                // scanner, remote config use cases, prefs, remote config manager, image
                // processing, cropping.
                val scannerUseCases: ScannerUseCases = scope.a(null, null, ScannerUseCases::class)
                val remoteConfigUseCases: RemoteConfigUseCases = scope.a(null, null, RemoteConfigUseCases::class)
                val prefsUseCases: PrefsUseCases = scope.a(null, null, PrefsUseCases::class)
                val remoteConfigManager: RemoteConfigManager = scope.a(null, null, RemoteConfigManager::class)
                val imageProcessingUseCases: ImageProcessingUseCases = scope.a(null, null, ImageProcessingUseCases::class)
                val croppingManager: CroppingManager = scope.a(null, null, CroppingManager::class)
                return EditorViewModel2(scannerUseCases, remoteConfigUseCases, prefsUseCases, remoteConfigManager, imageProcessingUseCases, croppingManager)
            }

            8 -> {
                // The Application comes from y5.i_2.a with the scope. It is passed as the first of
                // eleven constructor arguments; the other ten come from class requests below.
                val application: Application = y5.i_2.a(scope)
                val imageProcessingUseCases: ImageProcessingUseCases = scope.a(null, null, ImageProcessingUseCases::class)
                val croppingManager: CroppingManager = scope.a(null, null, CroppingManager::class)
                val filterUseCases: FilterUseCases = scope.a(null, null, FilterUseCases::class)
                val remoteConfigManager: RemoteConfigManager = scope.a(null, null, RemoteConfigManager::class)
                val prefsUseCases: PrefsUseCases = scope.a(null, null, PrefsUseCases::class)
                val remoteConfigUseCases: RemoteConfigUseCases = scope.a(null, null, RemoteConfigUseCases::class)
                val documentPagesCreator: DocumentPagesCreator = scope.a(null, null, DocumentPagesCreator::class)
                val signatureUseCases: SignatureUseCases = scope.a(null, null, SignatureUseCases::class)
                val documentPageRepository: DocumentPageRepository = scope.a(null, null, DocumentPageRepository::class)
                val gson: Gson = scope.a(null, null, Gson::class)
                // The eleven arguments follow the constructor's positions exactly. Swapping two of
                // the same declared type, if the constructor has any, would still compile.
                return EditorViewModel(application, imageProcessingUseCases, croppingManager, filterUseCases, remoteConfigManager, prefsUseCases, remoteConfigUseCases, documentPagesCreator, signatureUseCases, documentPageRepository, gson)
            }

            12 -> {
                // FavouriteLoadingTask needs only the scanner and prefs bundles.
                val scannerUseCases: ScannerUseCases = scope.a(null, null, ScannerUseCases::class)
                val prefsUseCases: PrefsUseCases = scope.a(null, null, PrefsUseCases::class)
                return FavouriteLoadingTask(scannerUseCases, prefsUseCases)
            }

            // 13 (FavouriteViewModel) is in ServiceDefinition.

            14 -> {
                // IapDialogViewModel is constructed with no arguments and makes no call on the
                // scope.
                return IapDialogViewModel()
            }

            16 -> {
                val recentSearchStore: RecentSearchStore = scope.a(null, null, RecentSearchStore::class)
                // RecentSearchSource wraps the RecentSearchStore the scope returns for its class.
                return RecentSearchSource(recentSearchStore)
            }

            21 -> {
                // Like case 8, the Application comes through y5.i_2.a(scope) and is passed before
                // the repository.
                val application: Application = y5.i_2.a(scope)
                val remoteConfigRepository: RemoteConfigRepository = scope.a(null, null, RemoteConfigRepository::class)
                return RemoteConfigHolder(application, remoteConfigRepository)
            }

            26 -> {
                val preferencesHolder: PreferencesHolder = scope.a(null, null, PreferencesHolder::class)
                // PrefsRepository is built over the PreferencesHolder the scope returns.
                return PrefsRepository(preferencesHolder)
            }

            else -> throw IllegalStateException()
        }
    }
}
