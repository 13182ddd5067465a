/*
 * Bundles small callbacks and two Koin module setups into one function object: an AppModule built
 * with an index is a (Any?) -> Any? whose invoke runs the body for that index. Most bodies only
 * cast the argument to their expected type and return Unit, a few log an event, one reports
 * whether a coroutine Job has stopped and one picks out a folder id. Indexes 22 and 23 add
 * definitions to a Koin Module: 22 the document repository, its use cases and the ScannerUseCases
 * bundle, 23 the database, preferences, remote config, screens and their use cases. Koin builds
 * each bean only when it is first requested, so registration order never decides resolution.
 */
package app.di

import app.pdf3.FirebaseInitializer
import app.camera.CameraSessionStores
import app.camera.CameraSessionUseCases
import app.camera.CameraViewModel
import app.camera.StartCameraSessionUseCase
import app.camerasession.CameraSessionRepository
import app.editor2.EditorViewModel3
import app.editor2.EditorViewModel
import app.di2.AppComponent
import app.export.PageRenderer
import app.export.ModelRepoHolder
import app.export.ExportRepoHolder
import app.export.GenerateThumbnailsUseCase
import app.export.FilterUseCases
import app.export.ScannerUseCasesHolder
import filter.FilterSettingsUseCase
import app.editor2.EditorViewModel2
import app.export.DocumentPagesCreator
import app.export.ImageExporter

import com.obmeren.ocr.activity.vision.VisionClient
import ocr.vision.CloudVisionApi
import ocr.vision.VisionViewModel
import okhttp3.OkHttpClient

import app.documents3.BrowseViewModel
import app.documents3.FolderViewModel
import app.documents2.FavouriteViewModel
import app.filter.EditorViewModel as FilterEditorViewModel

import app.compress.usecases.CompressorHolder
import app.compress.usecases.CompressorProvider
import app.compress.usecases.PdfUseCases as CompressUseCases
import app.datastore.mapping.CompressViewModel
import app.pdfimport.PdfImportHelper
import app.contract.PdfImporter
import org.koin.android.ext.koin.androidContext
import app.importer.WatermarkViewModel
import app.pdf2.PdfPageRenderer
import watermark.WatermarkPreviewer
import watermark.data.WatermarkProvider
import watermark.usecases.ApplyWatermarkUseCase
import watermark.usecases.CopyExternalFileToInternalWorkingCopyUseCase
import watermark.usecases.GenerateLivePreviewUseCase
import watermark.usecases.HasExistingDocumentUseCase
import watermark.usecases.LoadImageSelectionUseCase
import watermark.usecases.LoadPreviewBaseUseCase
import watermark.usecases.PrepareTiledStampUseCase
import watermark.usecases.ReleasePreviewUseCase
import watermark.usecases.RenderBasePageUseCase
import watermark.usecases.RequestCloseSourceViewersUseCase
import watermark.usecases.SaveWatermarkedFileAndInsertDocumentUseCase
import watermark.usecases.TempDocumentCleaner
import watermark.usecases.WatermarkUseCases

import com.google.gson.Gson

import app.crop.CroppingManager
import app.editor2.CropViewModel
import app.imageusecase.ClearAllUseCase
import app.imageusecase.ClearNavigationMetadataUseCase
import app.imageusecase.ImageProcessingUseCases
import app.imageusecase.SetNavigationMetadataUseCase
import app.imageusecase.StartAutoCroppingUseCase
import app.imageusecase.StartUriCopyingUseCase
import app.imageusecase.UpdateImageByUriUseCase
import app.imageusecase.UpdateImagesUseCase
import app.imageusecase.UpdateManuallyCroppedImageUseCase

import app.pdf3.BannerEligibility

import app.config.visibility.FeatureVisibilityLoader
import app.config.visibility.NewFeatureVisibilityUseCases
import app.config.visibility.ShouldShowUseCase
import app.feature.NewFeatureConfigManager

import android.content.SharedPreferences
import app.coroutine.util.DocumentPageRepository
import app.billing.remoteconfig.RemoteConfigManager
import app.data.db.DatabaseHolder
import app.norralix.FileScanViewModel
import app.pdf5.HomeViewModel as PdfHomeViewModel
import app.promo.PaywallPrefsHolder
import app.promo.BannerVisibilityChecker
import app.documents5.HomeViewModel as CameraIapViewModel
import app.remoteconfig.RemoteConfigWrapper
import app.remoteconfig2.ApiKeyProvider
import app.remoteconfig2.RemoteConfigUseCases
import app.splash.SplashViewModel
import app.splash2.PaywallDiscountViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import data.repo.RepositoryHolder
import app.data.db.EntityAdapters
import app.data.db.PdfDao
import app.data.source.DocumentDataSource
import app.di3.DefinitionFactory3
import app.di3.DefinitionFactory4
import app.jalrinix.NewFeatureVisibilityViewModel
import app.di3.ServiceDefinition
import app.di3.LambdaDefinitionFactory
import app.promo.SplashPaywallGate
import app.di.definitions.DocumentDefinitions
import app.di.definitions.FolderDefinitions
import app.folder.usecase.FolderUseCases
import app.search.SearchRepository
import app.data.source.ScannerDataSource
import app.pdf.PdfRepository
import app.pdf.usecase.PdfUseCases
import app.signal.HomeReturnSignalRepository
import document.usecases.DocumentUseCases
import app.document.usecase.*
import app.documents.DocumentListViewModel
import app.pages.PagesViewModel
import app.folder4.FolderPathItem
import app.folder4.FolderWithStats
import app.prefs.PreferenceStore
import app.prefs.PreferencesHolder
import app.prefs.usecase.GetPrefsValue
import app.prefs.usecase.ObservePrefsChanges
import app.prefs.usecase.PrefsUseCases
import app.prefs.usecase.UpdatePrefsValue
import app.search.RecentSearchStore
import com.google.firebase.analytics.FirebaseAnalytics
import com.hm.admanagerx.logWithTimestamp
import com.pelveno.multisignmodule.ui.signaturessdk.FieldType
import com.pelveno.multisignmodule.ui.signaturessdk.SignatureOverlay
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.utils.EventsTree
import iap.overall.PpRowViewModel
import kotlinx.coroutines.Job
import org.koin.core.definition.Definition
import app.pdf4.PdfViewModel
import app.scanner.flow.ScannerViewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import viewer.ViewerViewModel
import app.pdfconvert.PdfViewModel as PdfConvertViewModel
import org.koin.core.module.dsl.singleOf
import preferences.PrefsStore
import app.share.ShareViewModel
import app.lottie.ui.ActionDispatcher as ToolsBadgeViewModel
import app.share.ProgressDialogHelper
import app.share.IapBannerController
import app.iap.IapResultBannerController
import app.repository.DocumentRepository
import app.data.source.DocumentScannerDaos
import app.data.source.FolderDataSource
import app.folder.FolderRepository
import app.scanner.edit.ScanViewModel
import app.signature.SignatureRepository
import app.signature2.SignedDocumentManager
import signature.usecase.ApplySignaturesAndSave
import signature.usecase.CopyExternalToWorkingCopy
import signature.usecase.HasExistingDocument
import signature.usecase.ListSavedSignatures
import signature.usecase.LogUseCase
import signature.usecase.NameUseCase
import signature.usecase.RenderPdfPageUseCase
import signature.usecase.RequestCloseSourceViewers
import signature.usecase.SaveSignatureBitmapUseCase
import signature.usecase.SaveSignatureToLibrary
import signature.usecase.SignatureUseCases

/*
 * Merged lambdas selected by index. The module cases register their beans on
 * the root scope: singletons through the single-instance factory, the rest
 * through the per-call factory.
 */
class AppModule(@JvmField val index: Int) : (Any?) -> Any? {

    /**
     * Dispatches on the index fixed at construction, and every handled case returns a value, Unit
     * for the plain callbacks. An index with no case throws IllegalStateException naming that
     * index, so an AppModule built with an unsupported number fails only when first invoked, not
     * when it is constructed.
     */
    override fun invoke(input: Any?): Any? {
        when (index) {
            0 -> {
                // The cast is the only check on the argument: null throws NullPointerException and
                // any other type throws ClassCastException, both before the event is logged.
                input as String
                // Logs exactly the same tag and event as case 1, so a log entry does not show
                // which of the two indexes produced it.
                logWithTimestamp("external_viewer", "back_ad_failed_to_load")
                return Unit
            }
            1 -> {
                input as String
                logWithTimestamp("external_viewer", "back_ad_failed_to_load")
                return Unit
            }
            2 -> {
                // The Boolean is accepted and ignored; only the cast does anything, rejecting null
                // or another type. Cases 3 and 5 behave identically.
                input as Boolean
                return Unit
            }
            3 -> {
                input as Boolean
                return Unit
            }
            4 -> {
                // The String is discarded after the cast; cases 7 and 26 are the same no-op.
                input as String
                return Unit
            }
            5 -> {
                input as Boolean
                return Unit
            }
            6 -> {
                // A non-Job argument throws ClassCastException here, before the state is read.
                val job = input as Job
                // True for a cancelling, cancelled or completed job, and also for a lazily started
                // job that has not begun yet; an active or completing job gives false. For
                // example, after job.cancel() this returns true even while children are still
                // finishing.
                return !job.isActive
            }
            7 -> {
                input as String
                return Unit
            }
            8 -> {
                val overlay = input as SignatureOverlay
                // Only the removal of a DATE field is logged; overlays of any other field type
                // return Unit with no event.
                if (overlay.fieldType == FieldType.DATE) {
                    EventsTree.logEvent("reader_screen_singature_date_delete")
                }
                return Unit
            }
            9 -> {
                // The folder argument is cast and ignored; case 10 does exactly the same.
                input as FolderWithStats
                return Unit
            }
            10 -> {
                input as FolderWithStats
                return Unit
            }
            11 -> {
                val item = input as FolderPathItem
                // Maps a path item to its folderId, so the function can serve as a selector that
                // keys or compares path items by folder rather than by the item object.
                return item.folderId
            }
            // Case 22 registers the document repository beans that ScannerUseCases bundles; case 23
            // registers the app's database, preference and view-model definitions.
            22 -> return registerDatabaseBeans(input)
            23 -> return declareDefinitions(input)
            26 -> {
                input as String
                return Unit
            }
            // Case 27 and the other indexes wait in AppModulePending.kt.
            else -> throw IllegalStateException("AppModule case $index waits in AppModulePending.kt")
        }
    }

    // Registers the document repository, its use cases and the ScannerUseCases bundle that takes
    // them; each is built once and fills its constructor with get().
    private fun registerDatabaseBeans(input: Any?): Any {
        // A wrong argument type throws ClassCastException before any definition is added, so a bad
        // call leaves the module untouched.
        val module = input as Module
        // Inside with, each singleOf is called on the given module. Registration only records a
        // constructor reference; no repository or use case is built here, and nothing touches
        // storage until a bean is first resolved.
        with(module) {
            singleOf(::DocumentDataSource)
            // declareDefinitions resolves this type for PdfImportHelper, WatermarkPreviewer and
            // SignedDocumentManager, so dropping this definition breaks those three only when they
            // are first requested, not at startup.
            singleOf(::DocumentPageRepository)
            // Each singleOf keeps one lazily built instance per Koin application. Registering the
            // same class twice either replaces the first definition or fails at startup, depending
            // on Koin's override setting.
            singleOf(::GetAllDocsLiveUseCase)
            singleOf(::GetAllPdfDocsLiveUseCase)
            singleOf(::GetAllDocsFromDbUseCase)
            singleOf(::DocumentSaver)
            singleOf(::RepoOpsSeventeen)
            singleOf(::RepoOpsTwentyEight)
            singleOf(::DocumentDeleter)
            singleOf(::RenameDocInDbUseCase)
            singleOf(::DocumentByIdObserver)
            singleOf(::DocumentByTitleFinder)
            singleOf(::GetAllSelectedDocsFromDbUseCase)
            singleOf(::DelSelectedDocsFromDbUseCase)
            singleOf(::DeleteSelectedDocsUseCase)
            singleOf(::GetDocumentTitleUseCase)
            singleOf(::UnSelectAllDocsFromDbUseCase)
            singleOf(::ProfileRepositoryImpl)
            singleOf(::GetAllPdfFromDbLiveUseCase)
            singleOf(::GetAllPdfUseCase)
            singleOf(::GetAllPdfFlowUseCase)
            singleOf(::RepoOpsTwentySeven)
            singleOf(::GetFavoritePdfsFlowUseCase)
            singleOf(::InsertPdfListInDbUseCase)
            singleOf(::InsertChunkPdfListUseCase)
            singleOf(::FileItemUseCases)
            singleOf(::PdfModelUpdater)
            singleOf(::PdfModelDeleter)
            singleOf(::FilePathDeleter)
            singleOf(::DeletePdfsByDocIdUseCase)
            singleOf(::RepoOpsTwentySix)
            singleOf(::FormatPdfRecordInDbUseCase)
            singleOf(::ChapterRepositoryImpl)
            singleOf(::RepoOpsTwentyThree)
            singleOf(::RepoOpsEight)
            singleOf(::RepoOpsNine)
            singleOf(::RepoOpsEleven)
            singleOf(::DocumentListReplacer)
            singleOf(::RepoOpsFourteen)
            singleOf(::GetPdfFavoriteStatusByIdUseCase)
            singleOf(::RepoOpsNineteen)
            singleOf(::DownloadRepositoryImpl)
            singleOf(::ExportRepositoryImpl)
            singleOf(::PdfModelByIdObserver)
            singleOf(::BackupRepositoryImpl)
            singleOf(::RepoOpsTwentyOne)
            singleOf(::RepoOpsTwenty)
            singleOf(::GetIddByIdUseCase)
            singleOf(::RepoOpsTen)
            singleOf(::PdfDocumentsObserver)
            singleOf(::GetDevicePdfCountUseCase)
            singleOf(::RepoOpsTwentyFive)
            singleOf(::RepoOpsTwentyNine)
            singleOf(::AppRepositoryImpl)
            singleOf(::RepoOpsThirty)
            singleOf(::RepoOpsFifteen)
            singleOf(::UpdateObvaVikFileUseCase)
            singleOf(::UpdateUnlockedPdfFileUseCase)
            singleOf(::RepoOpsTwo)
            singleOf(::RepoOpsFive)
            singleOf(::AllDocumentsLoader)
            singleOf(::RepoOpsTwentyFour)
            singleOf(::RepoOpsTwentyTwo)
            singleOf(::PageInserter)
            singleOf(::DocumentUploader)
            singleOf(::RepoOpsEighteen)
            singleOf(::DocumentOwnedFilesDeleter)
            singleOf(::GetCountSelectedPagesFromDbUseCase)
            singleOf(::DocumentFilesLoader)
            singleOf(::FirstPagePathLoader)
            singleOf(::GetFileListPdfUseCase)
            singleOf(::DocumentTypedFilesLoader)
            singleOf(::RepoOpsThree)
            singleOf(::RepoOpsFour)
            singleOf(::RepoOpsSixteen)
            singleOf(::RepoOpsOne)
            singleOf(::GetAllSelectedItemsUseCase)
            singleOf(::InsertSelectionUseCase)
            singleOf(::DeleteSelectedPdfUseCase)
            singleOf(::RepoOpsThirteen)
            singleOf(::InsertProtectedFileUseCase)
            singleOf(::RefreshUseCases)
            singleOf(::GetUserCreatedDocsCountUseCase)
            singleOf(::GetLocalPdfFilesCountUseCase)
            singleOf(::GetActivityFinisherUseCase)
            singleOf(::RepoOpsThirtyOne)
            singleOf(::GetOnIgnoredLiveDataUseCase)
            singleOf(::GetSelectFragmentUseCase)
            singleOf(::RepoOpsTwelve)
            singleOf(::GetNativeAdScanUseCase)
            singleOf(::RepoOpsSeven)
            singleOf(::NativeAdUseCase)
            singleOf(::GetMyDocumentFromCroppingScreenUseCase)
            singleOf(::RepoOpsSix)
            singleOf(::MyDocumentModelUseCase)
            singleOf(::GetIsViewerAdLoadedUseCase)
            // Last of the singles that the bundle below can draw on; a new use case for the bundle
            // needs its own singleOf line in this list as well as a slot in the constructor call.
            singleOf(::SetAdLoadedUseCase)
            // The bundle takes each use case above, in its constructor's order.
            single {
                // Ninety-five get() calls fill ninety-five parameters. Each get() takes its type
                // from the parameter in the same position, so the parameter types, not the order
                // of the singleOf lines above, decide which bean lands in each slot. A new
                // constructor parameter needs one more get() here, or the call no longer compiles,
                // and a definition of its type, or resolution throws when ScannerUseCases is first
                // requested.
                ScannerUseCases(
                    get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                    get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                    get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                    get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                    get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                    get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                    get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                    get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()
                )
            }
        }
        // The Unit result carries nothing; the definitions added to the module are the whole
        // effect.
        return Unit
    }

    // Registers the app's singletons and factories in the given Koin module.
    @Suppress("UNCHECKED_CAST")
    private fun declareDefinitions(moduleArg: Any?): Any {
        // As in the other registering case, a wrong argument type throws ClassCastException before
        // anything is registered.
        val module = moduleArg as Module
        // Each explicit definition is a builder object constructed with a number and cast to
        // Definition<T>. The type argument is erased, so the cast cannot check that the builder
        // really yields T; a mismatch surfaces as ClassCastException where the bean is used, not
        // here, which is why the unchecked warning is suppressed.
        module.single<ScannerDatabase>(definition = DefinitionFactory3(24) as Definition<ScannerDatabase>)
        module.single<DatabaseHolder>(definition = ServiceDefinition(10) as Definition<DatabaseHolder>)
        module.single<EntityAdapters>(definition = DefinitionFactory3(28) as Definition<EntityAdapters>)
        module.single<PdfDao>(definition = DefinitionFactory3(16) as Definition<PdfDao>)
        module.single<PreferencesHolder>(definition = ServiceDefinition(22) as Definition<PreferencesHolder>)
        module.single<FirebaseAnalytics>(definition = ServiceDefinition(25) as Definition<FirebaseAnalytics>)
        module.single<PreferenceStore>(definition = ServiceDefinition(29) as Definition<PreferenceStore>)
        module.single<PrefsStore>(definition = DefinitionFactory4(2) as Definition<PrefsStore>)
        module.single<RecentSearchStore>(definition = ServiceDefinition(5) as Definition<RecentSearchStore>)
        module.single<FirebaseInitializer>(definition = ServiceDefinition(15) as Definition<FirebaseInitializer>)
        module.single<UpdatePrefsValue>(definition = DefinitionFactory4(5) as Definition<UpdatePrefsValue>)
        module.single<ObservePrefsChanges>(definition = DefinitionFactory3(15) as Definition<ObservePrefsChanges>)
        module.single<GetPrefsValue>(definition = DefinitionFactory3(14) as Definition<GetPrefsValue>)
        // PrefsUseCases is registered after the three use cases it sits beside, but since every
        // definition resolves lazily, moving it above them would change nothing.
        module.single<PrefsUseCases>(definition = DefinitionFactory3(17) as Definition<PrefsUseCases>)
        // singleOf builds the instance by calling the constructor with get() for every parameter,
        // so each constructor dependency must be registered in Koin; a missing one fails only when
        // the type is first resolved.
        // A factory builds a new instance on every request, so view models never share state
        // between screens or between two injections in the same screen.
        module.factory<DocumentListViewModel>(definition = ServiceDefinition(1) as Definition<DocumentListViewModel>)
        module.factory<PdfViewModel>(definition = ServiceDefinition(0) as Definition<PdfViewModel>)
        module.factory<ScannerViewModel>(definition = DefinitionFactory3(29) as Definition<ScannerViewModel>)
        module.factory<PagesViewModel>(definition = ServiceDefinition(6) as Definition<PagesViewModel>)
        module.factory<ViewerViewModel>(definition = ServiceDefinition(3) as Definition<ViewerViewModel>)
        module.factory<FavouriteViewModel>(definition = ServiceDefinition(13) as Definition<FavouriteViewModel>)
        // One remote config client for the whole app; every definition that injects
        // FirebaseRemoteConfig, including any of the wrapper, key provider and manager below that
        // take it, receives this same instance.
        module.single<FirebaseRemoteConfig>(definition = ServiceDefinition(28) as Definition<FirebaseRemoteConfig>)
        module.single<RepositoryHolder>(definition = DefinitionFactory4(4) as Definition<RepositoryHolder>)
        module.single<RemoteConfigWrapper>(definition = DefinitionFactory4(1) as Definition<RemoteConfigWrapper>)
        module.single<ApiKeyProvider>(definition = DefinitionFactory3(18) as Definition<ApiKeyProvider>)
        module.single<RemoteConfigUseCases>(definition = DefinitionFactory3(19) as Definition<RemoteConfigUseCases>)
        // Unlike the numbered builders around it, this bean's dependencies are read from its
        // constructor, so adding a constructor parameter needs only a matching definition
        // somewhere in Koin.
        module.singleOf(::PaywallPrefsHolder)
        module.single<RemoteConfigManager>(definition = DefinitionFactory3(20) as Definition<RemoteConfigManager>)
        module.factory<SplashViewModel>(definition = DefinitionFactory3(25) as Definition<SplashViewModel>)
        module.factory<PdfHomeViewModel>(definition = DefinitionFactory3(26) as Definition<PdfHomeViewModel>)
        module.factory<FileScanViewModel>(definition = DefinitionFactory3(27) as Definition<FileScanViewModel>)
        module.factory<PaywallDiscountViewModel>(definition = ServiceDefinition(9) as Definition<PaywallDiscountViewModel>)
        // The per-call counterpart of singleOf: a new PpRowViewModel, its constructor filled by
        // type, on each request.
        module.factoryOf(::PpRowViewModel)
        module.factory<PdfConvertViewModel>(definition = ServiceDefinition(11) as Definition<PdfConvertViewModel>)
        module.single<SharedPreferences>(definition = ServiceDefinition(17) as Definition<SharedPreferences>)
        // Both are singletons, so every class injecting the Editor receives the same Editor
        // object; changes one class puts on it stay pending for all of them until one applies or
        // commits.
        module.single<SharedPreferences.Editor>(definition = ServiceDefinition(18) as Definition<SharedPreferences.Editor>)
        // The bundles that the Home view model (app.pdf5) takes beyond ScannerUseCases and
        // PrefsUseCases: the document use cases, and the PDF use cases over the PDF repository.
        module.single<DocumentUseCases>(definition = DocumentDefinitions(7) as Definition<DocumentUseCases>)
        module.single<ScannerDataSource>(definition = DefinitionFactory4(26) as Definition<ScannerDataSource>)
        module.single<PdfRepository>(definition = DefinitionFactory4(18) as Definition<PdfRepository>)
        module.single<PdfUseCases>(definition = DefinitionFactory4(27) as Definition<PdfUseCases>)
        // As a single, one instance holds whatever it records, and every class that injects it
        // sees the same state.
        module.singleOf(::HomeReturnSignalRepository)
        // The share screen: its view model, and the stores and helpers it injects.
        module.factoryOf(::ShareViewModel)
        // The import alias renames the class only within this file; Koin registers and resolves it
        // under its own type, app.lottie.ui.ActionDispatcher.
        module.factoryOf(::ToolsBadgeViewModel)
        module.factoryOf(::ProgressDialogHelper)
        module.factoryOf(::IapBannerController)
        module.factoryOf(::IapResultBannerController)
        // The DAO holder is built inline rather than registered, so it belongs to this one
        // repository and cannot be injected elsewhere; the explicit type arguments pin which
        // registered beans feed it.
        module.single { DocumentRepository(DocumentScannerDaos(get<DatabaseHolder>(), get<PdfDao>())) }
        // Same pattern as the document repository: the folder data source is created inline and
        // owned only by this repository.
        module.single { FolderRepository(FolderDataSource(get<EntityAdapters>())) }
        module.single<BannerEligibility>(definition = DocumentDefinitions(1) as Definition<BannerEligibility>)
        // The folder use cases and the recent searches that the document list's view model takes.
        module.single<Gson> { Gson() }
        module.single<FolderUseCases>(definition = FolderDefinitions(13) as Definition<FolderUseCases>)
        module.factory<BrowseViewModel>(definition = FolderDefinitions(16) as Definition<BrowseViewModel>)
        module.factory<FolderViewModel>(definition = FolderDefinitions(15) as Definition<FolderViewModel>)
        // Registered after the folder view models, but lazy resolution means they still find it.
        module.single<SearchRepository>(definition = ServiceDefinition(27) as Definition<SearchRepository>)
        // The editor's cropping manager, its image use cases (case 18 registered them under the
        // numbers of ImageDefinitions, which is DefinitionFactory3) and the crop view model.
        module.single<CroppingManager>(definition = DefinitionFactory3(5) as Definition<CroppingManager>)
        module.single<StartUriCopyingUseCase>(definition = DefinitionFactory3(6) as Definition<StartUriCopyingUseCase>)
        module.single<StartAutoCroppingUseCase>(definition = DefinitionFactory3(7) as Definition<StartAutoCroppingUseCase>)
        module.single<UpdateManuallyCroppedImageUseCase>(definition = DefinitionFactory3(8) as Definition<UpdateManuallyCroppedImageUseCase>)
        module.single<UpdateImageByUriUseCase>(definition = DefinitionFactory3(9) as Definition<UpdateImageByUriUseCase>)
        module.single<UpdateImagesUseCase>(definition = DefinitionFactory3(10) as Definition<UpdateImagesUseCase>)
        module.single<SetNavigationMetadataUseCase>(definition = DefinitionFactory3(11) as Definition<SetNavigationMetadataUseCase>)
        module.single<ClearNavigationMetadataUseCase>(definition = DefinitionFactory3(12) as Definition<ClearNavigationMetadataUseCase>)
        module.single<ClearAllUseCase>(definition = DefinitionFactory3(13) as Definition<ClearAllUseCase>)
        // The bundle appears after its parts here, yet registration order is irrelevant: each part
        // is built only when the bundle, or something else, first asks for it.
        module.single<ImageProcessingUseCases>(definition = DefinitionFactory3(4) as Definition<ImageProcessingUseCases>)
        module.factory<CropViewModel>(definition = DefinitionFactory3(21) as Definition<CropViewModel>)
        // The compress screen's view model and its use cases over the PDF importer (AppModule case 13).
        module.single<PdfImporter> { PdfImportHelper(androidContext(), get<DocumentPageRepository>()) }
        module.singleOf(::CompressorProvider)
        module.singleOf(::CompressorHolder)
        // The alias points at app.compress.usecases.PdfUseCases, a different type from the
        // app.pdf.usecase.PdfUseCases registered for the home screen, so the two definitions
        // coexist without overriding each other.
        module.singleOf(::CompressUseCases)
        module.factoryOf(::CompressViewModel)
        // The alias stands for app.filter.EditorViewModel, a different class from the
        // app.editor2.EditorViewModel registered further down, so each keeps its own factory.
        module.factory<FilterEditorViewModel>(definition = DefinitionFactory3(22) as Definition<FilterEditorViewModel>)
        // OCR's cloud text recognition (Cloud Vision over Retrofit) and its view model.
        module.single<OkHttpClient>(definition = ServiceDefinition(19) as Definition<OkHttpClient>)
        module.single<CloudVisionApi>(definition = ServiceDefinition(20) as Definition<CloudVisionApi>)
        module.single<VisionClient>(definition = ServiceDefinition(23) as Definition<VisionClient>)
        module.factory<VisionViewModel>(definition = ServiceDefinition(24) as Definition<VisionViewModel>)
        // The editor's screen view model, with the camera session it continues (case 12 registers
        // the session under app.core.ServiceDefinition 4, a plain new CameraSessionRepository).
        module.single<CameraSessionRepository> { CameraSessionRepository() }
        // The camera screen's view model and its hand-over of the captured pages to the editor.
        module.single<CameraSessionStores> { CameraSessionStores(get()) }
        // Both arguments are resolved by the parameter types of StartCameraSessionUseCase, so
        // their order here follows its constructor.
        module.single<StartCameraSessionUseCase> { StartCameraSessionUseCase(get(), get()) }
        module.single<CameraSessionUseCases> { CameraSessionUseCases(get()) }
        module.factoryOf(::CameraViewModel)
        // The camera screen's IAP banner state (its iapManager) and how often the banner shows.
        module.singleOf(::BannerVisibilityChecker)
        // The alias stands for app.documents5.HomeViewModel, distinct from app.pdf5.HomeViewModel
        // registered earlier under PdfHomeViewModel, so the two home view models get separate
        // factories.
        module.factoryOf(::CameraIapViewModel)
        // The splash paywall's show rule (AppModulePending had it; LambdaDefinitionFactory case 0 builds it).
        module.single<SplashPaywallGate>(definition = LambdaDefinitionFactory(2, 0) as Definition<SplashPaywallGate>)
        module.factory<EditorViewModel3>(definition = DefinitionFactory3(23) as Definition<EditorViewModel3>)
        // The crop pager's view model (the crop screen's page position, back and done).
        module.factoryOf(::EditorViewModel2)
        // The editor's save (AppModulePending registered these two under the same numbers).
        module.single<ImageExporter>(definition = FolderDefinitions(3) as Definition<ImageExporter>)
        // The exporter and the page creator come from two different builder classes but are both
        // singles, so every save path shares one instance of each.
        module.single<DocumentPagesCreator>(definition = DocumentDefinitions(23) as Definition<DocumentPagesCreator>)
        // The filter screen's view model (app.editor2.EditorViewModel) and the filter use cases it takes.
        module.single<AppComponent>(definition = DocumentDefinitions(25) as Definition<AppComponent>)
        module.single<PageRenderer>(definition = DocumentDefinitions(27) as Definition<PageRenderer>)
        module.single<ModelRepoHolder>(definition = DocumentDefinitions(28) as Definition<ModelRepoHolder>)
        module.single<ExportRepoHolder>(definition = DocumentDefinitions(29) as Definition<ExportRepoHolder>)
        module.single<GenerateThumbnailsUseCase>(definition = FolderDefinitions(0) as Definition<GenerateThumbnailsUseCase>)
        module.single<FilterSettingsUseCase>(definition = FolderDefinitions(1) as Definition<FilterSettingsUseCase>)
        module.single<FilterUseCases>(definition = FolderDefinitions(2) as Definition<FilterUseCases>)
        // Registered after the filter use cases yet before the view model that needs it; lazy
        // resolution makes the order irrelevant.
        module.single<ScannerUseCasesHolder>(definition = DocumentDefinitions(24) as Definition<ScannerUseCasesHolder>)
        // This is app.editor2.EditorViewModel, the filter screen's view model, built by
        // constructor injection from the beans registered just above.
        module.factoryOf(::EditorViewModel)
        // Home's new-feature banner: its remote config and how often it shows.
        module.single<NewFeatureConfigManager>(definition = DefinitionFactory4(11) as Definition<NewFeatureConfigManager>)
        module.single<FeatureVisibilityLoader>(definition = DefinitionFactory4(12) as Definition<FeatureVisibilityLoader>)
        // The view model is registered before ShouldShowUseCase and NewFeatureVisibilityUseCases,
        // which is fine because Koin resolves them only when the factory first runs.
        module.factory<NewFeatureVisibilityViewModel>(definition = DefinitionFactory4(15) as Definition<NewFeatureVisibilityViewModel>)
        module.single<ShouldShowUseCase>(definition = DefinitionFactory4(13) as Definition<ShouldShowUseCase>)
        module.single<NewFeatureVisibilityUseCases>(definition = DefinitionFactory4(14) as Definition<NewFeatureVisibilityUseCases>)
        // The watermark screen (AppModule.3's registerFeatureBeans): the previewer as the provider,
        // its use cases and the view model.
        module.single<WatermarkProvider> { WatermarkPreviewer(androidContext(), get<DocumentPageRepository>(), PdfPageRenderer) }
        // Each watermark use case gets its single dependency by type through get(); the type comes
        // from that use case's constructor parameter.
        module.single { CopyExternalFileToInternalWorkingCopyUseCase(get()) }
        module.single { LoadImageSelectionUseCase(get()) }
        module.single { LoadPreviewBaseUseCase(get()) }
        module.single { RenderBasePageUseCase(get()) }
        module.single { GenerateLivePreviewUseCase(get()) }
        module.single { PrepareTiledStampUseCase(get()) }
        module.single { ApplyWatermarkUseCase(get()) }
        module.single { SaveWatermarkedFileAndInsertDocumentUseCase(get()) }
        // Takes no dependencies, so one plain instance is created on first request.
        module.single { TempDocumentCleaner() }
        module.single { RequestCloseSourceViewersUseCase(get()) }
        module.single { ReleasePreviewUseCase(get()) }
        module.single { HasExistingDocumentUseCase(get()) }
        // Collects the watermark use cases through its constructor; each parameter must have a
        // definition of its type, or the first request throws.
        module.singleOf(::WatermarkUseCases)
        // Every opening of the watermark screen gets a new view model, while the provider and use
        // cases behind it stay shared singletons.
        module.factoryOf(::WatermarkViewModel)
        // The signature screen (AppModule.3's registerCoreBeans): the document manager as the
        // repository, its use cases and the view model.
        module.single<SignatureRepository> { SignedDocumentManager(androidContext(), get<DocumentPageRepository>()) }
        // Neither of these two use cases takes a dependency; each is a plain single built on first
        // request.
        module.single { SaveSignatureBitmapUseCase() }
        module.single { RenderPdfPageUseCase() }
        module.single { CopyExternalToWorkingCopy(get()) }
        module.single { ApplySignaturesAndSave(get()) }
        module.single { LogUseCase(get()) }
        module.single { RequestCloseSourceViewers(get()) }
        module.single { SaveSignatureToLibrary(get()) }
        module.single { ListSavedSignatures(get()) }
        module.single { NameUseCase(get()) }
        module.single { HasExistingDocument(get()) }
        // Builds the signature bundle by constructor injection from the singles above; a parameter
        // whose type has no definition fails only when the bundle is first requested.
        module.singleOf(::SignatureUseCases)
        // The scan editing view model is a factory, so each request gets a fresh instance whose
        // constructor is filled by type.
        module.factoryOf(::ScanViewModel)
        // As in the other registering case, the Unit result carries nothing beyond the definitions
        // now on the module.
        return Unit
    }
}
