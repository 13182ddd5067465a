/*
 * Turns one integer, fixed when the object is built, into one of several behaviours of a single
 * (Any?) -> Any? function. Cases 12 and 14 to 17 cast the input to zl.a_2 and pass it a fixed list
 * of class bindings, then return Unit. Each binding is built by wl.b from the shared qualifier
 * Cl.a_2.c, a numbered definition object and a Singleton or Factory value. Cases 19 to 21, 24, 25
 * and 28 hand the input to a helper. Case 27 and the else branch return a copy of a SplashUiState
 * with isLoading changed.
 */
package app.di

import app.pdf3.BannerEligibility
import app.analytics.logEvent
import app.camera.CameraCaptureUseCase
import app.camera.CameraConfigUseCase
import app.camera.CameraPreviewUseCase
import app.camera.data.CameraSessionRepository
import app.di2.AppComponent
import app.compress.CompressorConfig
import app.compress.CompressorHolder
import app.compress.PdfUseCases
import app.compress.data.CompressionRepository
import app.datastore.mapping.CompressViewModel
import app.core.ServiceDefinition
import app.crop.CroppingManager
import app.crop.data.CropRepository
import app.crop2.CropPageOptimizedUseCase
import app.crop2.CropPageUseCase
import app.crop2.CroppingUseCases
import app.repository.DocumentRepository
import app.data.source.DocumentScannerDaos
import app.data.source.FolderDataSource
import app.di.definitions.DocumentDefinitions
import app.di.definitions.FolderDefinitions
import app.di.definitions.ImageDefinitions
import app.export.DocumentPagesCreator
import app.export.ExportRepoHolder
import app.export.FilterUseCases
import app.export.GenerateThumbnailsUseCase
import app.export.ImageExporter
import app.export.ModelRepoHolder
import app.export.MultiHelper
import app.export.PageRenderer
import app.export.PdfExporter
import app.export.ScannerUseCasesHolder
import app.folder4.FolderPathItem
import app.folder4.FolderWithStats
import app.folder.usecase.CanCreateSubfolderUseCase
import app.folder.usecase.CanMoveFolderUseCase
import app.folder.usecase.CreateFolderUseCase
import app.folder.usecase.DeleteFolderUseCase
import app.folder.usecase.FolderUseCases
import app.folder.usecase.GetAllFoldersWithStatsUseCase
import app.folder.usecase.GetAllRootFoldersUseCase
import app.folder.usecase.GetAllRootFoldersWithStatsUseCase
import app.folder.usecase.GetChildFoldersUseCase
import app.folder.usecase.GetChildFoldersWithStatsUseCase
import app.folder.usecase.GetCurrentFolderWithStatsUseCase
import app.folder.usecase.GetDocumentsInFolderUseCase
import app.folder.usecase.GetFolderByIdUseCase
import app.folder.usecase.GetFolderCountUseCase
import app.folder.usecase.GetFolderPathUseCase
import app.folder.usecase.GetFolderTreeUseCase
import app.folder.usecase.GetFolderWithStatsUseCase
import app.folder.usecase.MoveDocumentToFolderUseCase
import app.folder.usecase.MoveFolderUseCase
import app.folder.usecase.RenameFolderUseCase
import app.folder.usecase.UpdateFolderUseCase
import app.folderpicker.GetFolderNameById
import app.folderpicker.GetFoldersWithStats
import app.folderpicker.MoveDocumentToFolder
import app.folderpicker.ResultFolderPickerUseCases
import app.iap.IapResultBannerController
import app.iap.VipBannerController
import app.imageusecase.ClearAllUseCase
import app.imageusecase.EmptyHolder
import app.imageusecase.ImageProcessingUseCases
import app.imageusecase.ReplaceImageUseCase
import app.imageusecase.SetNavigationMetadataUseCase
import app.imageusecase.StartAutoCroppingUseCase
import app.imageusecase.StartUriCopyingUseCase
import app.imageusecase.UpdateImagesUseCase
import app.imageusecase.UpdateManuallyCroppedImageUseCase
import app.repository.PageRepository
import app.splash.SplashUiState
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.logWithTimestamp
import com.pelveno.multisignmodule.ui.signaturessdk.FieldType
import com.pelveno.multisignmodule.ui.signaturessdk.SignatureOverlay
import document.usecases.ClearDocumentSelection
import document.usecases.CountDocuments
import document.usecases.DeleteDocumentById
import document.usecases.DeleteDocumentWithFiles
import document.usecases.DocumentFilter
import document.usecases.DocumentSelectionStore
import document.usecases.DocumentSorter
import document.usecases.DocumentUseCases
import document.usecases.ExportDocuments
import document.usecases.FilterDocuments
import document.usecases.FindDuplicateDocuments
import document.usecases.GetAllDocuments
import document.usecases.GetDocumentById
import document.usecases.GetDocumentsByIds
import document.usecases.GetDocumentsBySearch
import document.usecases.GetDocumentsInFolder
import document.usecases.GetFavoriteDocuments
import document.usecases.GetSelectedDocuments
import document.usecases.GetSelectionState
import document.usecases.MoveDocumentsToFolder
import document.usecases.ObserveDocumentSelection
import document.usecases.RenameDocumentById
import document.usecases.RenameDocumentWithFiles
import document.usecases.SearchDocuments
import document.usecases.SetDocumentSelected
import document.usecases.SetDocumentUnselected
import document.usecases.SetDocumentsSelected
import document.usecases.SetDocumentsUnselected
import document.usecases.SortDocuments
import document.usecases.ToggleFavoriteById
import document.usecases.UnselectAllDocuments
import kotlinx.coroutines.Job
import app.documents3.BrowseViewModel
import app.documents3.FolderViewModel
import ui.folder.FolderViewModelState
import android.content.SharedPreferences
import app.billing.remoteconfig.RemoteConfigManager
import app.camera.CameraViewModel
import app.data.db.DatabaseHolder
import app.data.db.EntityAdapters
import app.data.db.PdfDao
import app.di3.DefinitionFactory3
import app.di3.DefinitionFactory4
import app.di3.LambdaDefinitionFactory
import app.documents.DocumentListViewModel
import app.documents2.FavouriteViewModel
import app.documents5.HomeViewModel
import app.editor2.CropViewModel
import app.editor2.EditorViewModel
import app.editor2.EditorViewModel2
import app.editor2.EditorViewModel3
import app.favourite.FavouriteLoadingTask
import app.filter.EditorViewModel as FilterEditorViewModel
import app.scanner.flow.ScannerViewModel
import app.iap.dialog.IapDialogViewModel
import iap.overall.PpRowViewModel
import app.pages.PagesViewModel
import app.pdf3.FirebaseInitializer
import app.pdf4.PdfViewModel
import app.pdf5.HomeViewModel as PdfHomeViewModel
import app.pdf5.ScanViewModel
import app.pdfconvert.PdfViewModel as PdfConvertViewModel
import app.norralix.FileScanViewModel
import app.prefs.PreferenceStore
import app.prefs.PreferencesHolder
import app.prefs.usecase.GetPrefsValue
import app.prefs.usecase.ObservePrefsChanges
import app.prefs.usecase.PrefsUseCases
import app.prefs.usecase.UpdatePrefsValue
import app.promo.PaywallPrefsHolder
import app.promo.SplashPaywallGate
import app.remoteconfig.RemoteConfigHolder
import app.remoteconfig.RemoteConfigWrapper
import app.remoteconfig2.ApiKeyProvider
import app.remoteconfig2.RemoteConfigUseCases
import app.search.RecentSearchStore
import app.session.SessionManager
import app.settings.SettingsManager
import app.share.ShareViewModel
import app.splash.SplashViewModel
import app.splash2.PaywallDiscountViewModel
import app.storage.StorageManager
import app.tracking.EventTracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.obmeren.ocr.activity.vision.VisionClient
import data.repo.RepositoryHolder
import ocr.vision.CloudVisionApi
import ocr.vision.VisionViewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import preferences.PrefsStore

/*
 * The cases of app.di.AppModule and the lines of its declareDefinitions whose classes are still
 * out of the build (camera, compress, crop, export, image, folder and document-selection beans, the
 * helpers of cases 19 to 21, 24, 25 and 28, and the view models of the other parts). This file stays
 * out of the build; each case or line moves back into AppModule when its classes come in.
 */
class AppModulePending(@JvmField val index: Int) : (Any?) -> Any? {
    /**
     * The branch that runs depends only on index, so one instance always does the same thing. That
     * branch also decides what type the input must have, and each cast throws ClassCastException
     * on a mismatch. For example, AppModulePending(27) given a SplashUiState with isLoading true
     * returns a new state with isLoading false. AppModulePending(14) given a zl.a_2 passes it four
     * bindings and returns Unit.
     */
    override fun invoke(input: Any?): Any? {
        // Indices 13, 18, 22, 23 and 26 have no branch in this when. In this class they also fall
        // to else, where their input is cast to SplashUiState.
        when (index) {
            // Case 12 takes ServiceDefinition 5, 6 and 7 in listing order, all Singleton. No case
            // in this class uses 8 to 12, so a number that looks free here still has to be checked
            // against the cases kept in AppModule.declareDefinitions.
            12 -> {
                // The cast comes before any module.a call. An input of another type therefore
                // throws before a single binding is passed on.
                val module = input as zl.a_2
                // Every case from 12 to 18 registers on this same qualifier. A binding added
                // elsewhere must use it too, or it will not be found next to these.
                val scopeQualifier: Bl.a_2 = Cl.a_2.c
                // Read once and passed to every Singleton line of the case, so all of them share
                // one value.
                val singleton = wl.c_2.Singleton
                // Across cases 12 to 18, each number of each definition class appears exactly
                // once. ServiceDefinition uses 4 to 29, DocumentDefinitions and FolderDefinitions
                // use 0 to 29, and ImageDefinitions uses 0 to 13. The numbers are not in type
                // order, so a new binding needs an unused number, not the next one in the list.
                // (CameraSessionRepository, ServiceDefinition(4), is in AppModule.declareDefinitions.)
                module.a(xl.c_2(wl.b(scopeQualifier, CameraCaptureUseCase::class, ServiceDefinition(5), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, CameraConfigUseCase::class, ServiceDefinition(6), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, CameraPreviewUseCase::class, ServiceDefinition(7), singleton), 0))
                // Unit is returned rather than the input, so the caller gets nothing back to
                // chain. Cases 14 to 17 end the same way.
                return Unit
            }
            // Case 13 (the compress use cases and CompressViewModel) is in AppModule.declareDefinitions.
            14 -> {
                // Cases 14 to 17 repeat case 12's three setup lines, so all their bindings use the
                // qualifier Cl.a_2.c and the same Singleton value.
                val module = input as zl.a_2
                val scopeQualifier: Bl.a_2 = Cl.a_2.c
                val singleton = wl.c_2.Singleton
                // Case 14 uses ServiceDefinition 13 to 16 in listing order, all Singleton.
                module.a(xl.c_2(wl.b(scopeQualifier, CropRepository::class, ServiceDefinition(13), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, CropPageOptimizedUseCase::class, ServiceDefinition(14), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, CropPageUseCase::class, ServiceDefinition(15), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, CroppingUseCases::class, ServiceDefinition(16), singleton), 0))
                return Unit
            }
            // Case 15 takes ServiceDefinition 17 to 29 in full and DocumentDefinitions 0 to 22
            // except 1. That leaves DocumentDefinitions 23 to 29 for case 16.
            15 -> {
                val module = input as zl.a_2
                val scopeQualifier: Bl.a_2 = Cl.a_2.c
                val singleton = wl.c_2.Singleton
                // DocumentRepository takes ServiceDefinition 27 and PageRepository takes 19 even
                // though they are listed first. This is why the ServiceDefinition run further down
                // skips 19 and 27.
                module.a(xl.c_2(wl.b(scopeQualifier, DocumentRepository::class, ServiceDefinition(27), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, PageRepository::class, ServiceDefinition(19), singleton), 0))
                // This case mixes ServiceDefinition and DocumentDefinitions numbers. The
                // definition class has to be read together with the number for each binding.
                // (BannerEligibility, DocumentDefinitions(1), is in AppModule.declareDefinitions.)
                val factory = wl.c_2.Factory
                // The two banner controllers use Factory while the rest of the case uses
                // Singleton. State kept inside them is therefore not shared with other lookups.
                module.a(xl.a_2(wl.b(scopeQualifier, IapResultBannerController::class, DocumentDefinitions(9), factory)))
                // Each Factory line wraps the wl.b result in xl.a_2 with one argument, while each
                // Singleton line uses xl.c_2 with a trailing 0. Every binding in this class keeps
                // that pairing, and no line mixes them.
                module.a(xl.a_2(wl.b(scopeQualifier, VipBannerController::class, DocumentDefinitions(10), factory)))
                // DocumentDefinitions 11 to 22 continue from the two controllers' 9 and 10. Number
                // 8 goes to SearchDocuments a few lines down.
                module.a(xl.c_2(wl.b(scopeQualifier, ObserveDocumentSelection::class, DocumentDefinitions(11), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, ClearDocumentSelection::class, DocumentDefinitions(12), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, FilterDocuments::class, DocumentDefinitions(13), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, DeleteDocumentById::class, DocumentDefinitions(14), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, DeleteDocumentWithFiles::class, DocumentDefinitions(15), singleton), 0))
                // SearchDocuments takes 8, filling the gap just below the controllers' 9 and 10,
                // though it is listed between 15 and 16.
                module.a(xl.c_2(wl.b(scopeQualifier, SearchDocuments::class, DocumentDefinitions(8), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, RenameDocumentWithFiles::class, DocumentDefinitions(16), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, GetDocumentById::class, DocumentDefinitions(17), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, GetDocumentsByIds::class, DocumentDefinitions(18), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, SortDocuments::class, DocumentDefinitions(19), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, FindDuplicateDocuments::class, DocumentDefinitions(20), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, GetDocumentsInFolder::class, DocumentDefinitions(21), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, GetFavoriteDocuments::class, DocumentDefinitions(22), singleton), 0))
                // From here the numbers switch back to ServiceDefinition: 17, 18 and 20 to 26,
                // then 28 and 29. This run goes round the 19 and 27 used at the top of the case.
                module.a(xl.c_2(wl.b(scopeQualifier, GetAllDocuments::class, ServiceDefinition(17), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, RenameDocumentById::class, ServiceDefinition(18), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, ToggleFavoriteById::class, ServiceDefinition(20), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, DocumentSelectionStore::class, ServiceDefinition(21), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, CountDocuments::class, ServiceDefinition(22), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, SetDocumentSelected::class, ServiceDefinition(23), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, SetDocumentUnselected::class, ServiceDefinition(24), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, SetDocumentsSelected::class, ServiceDefinition(25), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, SetDocumentsUnselected::class, ServiceDefinition(26), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, UnselectAllDocuments::class, ServiceDefinition(28), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, GetSelectionState::class, ServiceDefinition(29), singleton), 0))
                // The case ends with DocumentDefinitions 0 and 2 to 7. Number 1 is not used
                // anywhere in this class.
                module.a(xl.c_2(wl.b(scopeQualifier, GetSelectedDocuments::class, DocumentDefinitions(0), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, GetDocumentsBySearch::class, DocumentDefinitions(2), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, DocumentSorter::class, DocumentDefinitions(3), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, ExportDocuments::class, DocumentDefinitions(4), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, DocumentFilter::class, DocumentDefinitions(5), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, MoveDocumentsToFolder::class, DocumentDefinitions(6), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, DocumentUseCases::class, DocumentDefinitions(7), singleton), 0))
                return Unit
            }
            // Case 16 uses DocumentDefinitions 23 to 29 and FolderDefinitions 0 to 3, all
            // Singleton. Those DocumentDefinitions numbers are exactly the ones case 15 leaves
            // free.
            16 -> {
                val module = input as zl.a_2
                val scopeQualifier: Bl.a_2 = Cl.a_2.c
                val singleton = wl.c_2.Singleton
                // The export-related bindings here draw numbers from both DocumentDefinitions and
                // FolderDefinitions, so both classes' number ranges count when adding one.
                module.a(xl.c_2(wl.b(scopeQualifier, AppComponent::class, DocumentDefinitions(25), singleton), 0))
                // DocumentDefinitions 25, 27, 28 and 29 come first and 23, 24 and 26 come last.
                // The listing order again gives no hint of the next free number.
                module.a(xl.c_2(wl.b(scopeQualifier, PageRenderer::class, DocumentDefinitions(27), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, ModelRepoHolder::class, DocumentDefinitions(28), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, ExportRepoHolder::class, DocumentDefinitions(29), singleton), 0))
                // FolderDefinitions 0 to 3 open that class's range here, and case 17 continues
                // from 4.
                module.a(xl.c_2(wl.b(scopeQualifier, GenerateThumbnailsUseCase::class, FolderDefinitions(0), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, PdfExporter::class, FolderDefinitions(1), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, FilterUseCases::class, FolderDefinitions(2), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, ImageExporter::class, FolderDefinitions(3), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, DocumentPagesCreator::class, DocumentDefinitions(23), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, ScannerUseCasesHolder::class, DocumentDefinitions(24), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, MultiHelper::class, DocumentDefinitions(26), singleton), 0))
                return Unit
            }
            // Case 17 uses FolderDefinitions 4 to 29 except 13 and 16, plus ImageDefinitions 0 to
            // 3. Together with case 16, this covers FolderDefinitions 0 to 29 apart from those
            // two.
            17 -> {
                val module = input as zl.a_2
                val scopeQualifier: Bl.a_2 = Cl.a_2.c
                val singleton = wl.c_2.Singleton
                // DocumentScannerDaos is listed first but takes FolderDefinitions 14, and
                // FolderDataSource takes 6. Both numbers fall inside runs that are used further
                // down.
                module.a(xl.c_2(wl.b(scopeQualifier, DocumentScannerDaos::class, FolderDefinitions(14), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, FolderDataSource::class, FolderDefinitions(6), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, CreateFolderUseCase::class, FolderDefinitions(18), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, UpdateFolderUseCase::class, FolderDefinitions(19), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, DeleteFolderUseCase::class, FolderDefinitions(20), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, GetFolderByIdUseCase::class, FolderDefinitions(21), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, GetFolderWithStatsUseCase::class, FolderDefinitions(22), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, MoveFolderUseCase::class, FolderDefinitions(23), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, GetFolderPathUseCase::class, FolderDefinitions(24), singleton), 0))
                // CanCreateSubfolderUseCase takes 26 and CanMoveFolderUseCase takes 25, so the two
                // are listed in reverse order.
                module.a(xl.c_2(wl.b(scopeQualifier, CanCreateSubfolderUseCase::class, FolderDefinitions(26), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, CanMoveFolderUseCase::class, FolderDefinitions(25), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, MoveDocumentToFolderUseCase::class, FolderDefinitions(27), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, GetFolderTreeUseCase::class, FolderDefinitions(28), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, RenameFolderUseCase::class, FolderDefinitions(29), singleton), 0))
                // These four are the only ImageDefinitions lines in this class and take 0 to 3, so
                // 4 to 13 are not used here.
                module.a(xl.c_2(wl.b(scopeQualifier, GetAllRootFoldersUseCase::class, ImageDefinitions(0), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, GetChildFoldersUseCase::class, ImageDefinitions(1), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, GetAllRootFoldersWithStatsUseCase::class, ImageDefinitions(2), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, GetAllFoldersWithStatsUseCase::class, ImageDefinitions(3), singleton), 0))
                // The folder numbering resumes at FolderDefinitions 4 and runs through 12. It
                // skips 6, which FolderDataSource took at the start of the case.
                module.a(xl.c_2(wl.b(scopeQualifier, GetChildFoldersWithStatsUseCase::class, FolderDefinitions(4), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, GetFolderCountUseCase::class, FolderDefinitions(5), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, GetDocumentsInFolderUseCase::class, FolderDefinitions(7), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, GetCurrentFolderWithStatsUseCase::class, FolderDefinitions(8), singleton), 0))
                // GetFoldersWithStats, MoveDocumentToFolder, GetFolderNameById and
                // ResultFolderPickerUseCases take 9 to 12. They come from the folderpicker package
                // but are registered as Singleton, like the folder use cases.
                module.a(xl.c_2(wl.b(scopeQualifier, GetFoldersWithStats::class, FolderDefinitions(9), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, MoveDocumentToFolder::class, FolderDefinitions(10), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, GetFolderNameById::class, FolderDefinitions(11), singleton), 0))
                module.a(xl.c_2(wl.b(scopeQualifier, ResultFolderPickerUseCases::class, FolderDefinitions(12), singleton), 0))
                // (FolderUseCases, FolderDefinitions(13), is in AppModule.declareDefinitions.)
                val factory = wl.c_2.Factory
                // The three folder UI types use Factory. Every other folder binding above is a
                // Singleton.
                module.a(xl.a_2(wl.b(scopeQualifier, FolderViewModel::class, FolderDefinitions(15), factory)))
                // (BrowseViewModel, FolderDefinitions(16), is in AppModule.declareDefinitions.)
                module.a(xl.a_2(wl.b(scopeQualifier, FolderViewModelState::class, FolderDefinitions(17), factory)))
                return Unit
            }
            // Case 18 (the image use cases and the cropping manager) is in AppModule.declareDefinitions.
            // Cases 19 to 25 and 28 hand the input straight to a helper and return its result
            // unchanged, so their argument types are checked there, not here.
            19 -> return defineBindings(input)
            20 -> return registerCoreBeans(input)
            21 -> return registerServiceBeans(input)
            24 -> return registerCoreBeans2(input)
            25 -> return registerFeatureBeans(input)
            // Case 28 is listed after 24 and 25 but before 27. Each constant index matches at most
            // one branch, so the order of the branches does not change the result.
            28 -> return resetSettings(input)
            // The cast is the first step, so an input that is not a SplashUiState throws
            // ClassCastException and no copy is made.
            27 -> {
                val state = input as SplashUiState
                // Case 27 and else are mirror images: this one clears isLoading and else sets it.
                // Both return a copy and leave the input state as it was.
                return state.copy(isLoading = false)
            }
            else -> {
                // Reached for index 29 and for any other unlisted index. A new case added without
                // a matching branch above lands here and its input is cast to SplashUiState.
                val state = input as SplashUiState
                // Worked example: a state with isLoading false given to index 29 comes back as a
                // new state with isLoading true. Every other constructor property keeps the
                // input's value.
                return state.copy(isLoading = true)
            }
        }
        return Unit
    }

    private fun declareDefinitions(moduleArg: Any?): Any {
        val module = moduleArg as Module
        module.single<EventTracker>(definition = DefinitionFactory4(26))
        // (Gson, the recent searches' serializer, is in AppModule.declareDefinitions.)
        module.single<StorageManager>(definition = LambdaDefinitionFactory(2))
        module.single<SessionManager>(definition = LambdaDefinitionFactory(3))
        module.single<SettingsManager>(definition = LambdaDefinitionFactory(4))
        module.factoryOf(::HomeViewModel)
        module.factoryOf(::ScanViewModel)
        module.factory<ShareViewModel>(definition = DefinitionFactory4(2))
        module.factory<CameraViewModel>(definition = DefinitionFactory4(4))
        module.factory<EditorViewModel2>(definition = DefinitionFactory4(7))
        module.factory<EditorViewModel>(definition = DefinitionFactory4(8))
        module.factory<FavouriteLoadingTask>(definition = DefinitionFactory4(12))
        module.factory<FavouriteViewModel>(definition = DefinitionFactory4(13))
        module.factory<IapDialogViewModel>(definition = DefinitionFactory4(14))
        module.single<RemoteConfigHolder>(definition = DefinitionFactory4(21))
        return Unit
    }
}
