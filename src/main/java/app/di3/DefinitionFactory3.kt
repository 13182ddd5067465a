/*
 * Builds one dependency per Koin definition, picking it by the integer fixed at construction:
 * folder use cases, the cropping manager and its use cases, preference and remote-config helpers,
 * Room DAOs and the database, and several view models. Most branches resolve their inputs from the
 * same scope, so the module must also register every type they request. A chain of definitions
 * feeds upward: the database feeds the DAOs, the cropping manager feeds its use cases, those feed
 * ImageProcessingUseCases, and that feeds CropViewModel and the editor view models. Any index
 * outside 0–28, including negatives, builds ScannerViewModel.
 */
package app.di3

import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import app.crop.CroppingManager
import app.camerasession.CameraSessionRepository
import app.editor2.CropViewModel
import app.editor2.EditorViewModel3
import app.filter.EditorViewModel as FilterEditorViewModel
import app.imageusecase.ClearAllUseCase
import app.imageusecase.ClearNavigationMetadataUseCase
import app.imageusecase.ImageProcessingUseCases
import app.imageusecase.SetNavigationMetadataUseCase
import app.imageusecase.StartAutoCroppingUseCase
import app.imageusecase.StartUriCopyingUseCase
import app.imageusecase.UpdateImageByUriUseCase
import app.imageusecase.UpdateImagesUseCase
import app.imageusecase.UpdateManuallyCroppedImageUseCase
import app.folder.FolderRepository
import app.folder.usecase.GetAllFoldersWithStatsUseCase
import app.folder.usecase.GetAllRootFoldersUseCase
import app.folder.usecase.GetAllRootFoldersWithStatsUseCase
import app.folder.usecase.GetChildFoldersUseCase
import app.billing.remoteconfig.RemoteConfigManager
import app.database.DatabaseMigrations
import app.document.usecase.ScannerUseCases
import app.norralix.FileScanViewModel
import app.pdf.usecase.PdfUseCases
import app.pdf5.HomeViewModel
import app.remoteconfig.RemoteConfigWrapper
import app.remoteconfig2.ApiKeyProvider
import app.remoteconfig2.RemoteConfigUseCases
import app.splash.SplashViewModel
import data.repo.RepositoryHolder
import document.usecases.DocumentUseCases
import app.signal.HomeReturnSignalRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.prefs.usecase.GetPrefsValue
import app.prefs.usecase.ObservePrefsChanges
import app.pdf3.BannerEligibility
import app.prefs.usecase.PrefsUseCases
import app.scanner.flow.ScannerViewModel
import app.prefs.usecase.UpdatePrefsValue
import preferences.PrefsStore

/**
 * Koin definition that builds the instance selected by [caseIndex] from the
 * given [Scope]; only case 23 reads its first definition parameter.
 */
class DefinitionFactory3(
        @JvmField val caseIndex: Int
) : Function2<Scope, ParametersHolder, Any> {

    /**
     * The suppression covers the trailing comma left in the migration list of case 24. The return
     * type is Any, so a definition registered with index n must declare the type its branch
     * builds. Each dependency is looked up when invoke runs, and a type with no registration makes
     * scope.get throw instead of returning null.
     */
    @Suppress("ktlint:standard:trailing-comma-on-call-site")
    override fun invoke(
            scope: Scope,
            params: ParametersHolder
    ): Any = when (caseIndex) {
        // Cases 0–3 differ only in the use case built; each takes the FolderRepository found in
        // scope.
        0 -> GetAllRootFoldersUseCase(scope.get<FolderRepository>())
        1 -> GetChildFoldersUseCase(scope.get<FolderRepository>())
        2 -> GetAllRootFoldersWithStatsUseCase(scope.get<FolderRepository>())
        3 -> GetAllFoldersWithStatsUseCase(scope.get<FolderRepository>())
        // The editor's image use cases (AppModule's ImageDefinitions), each over the one cropping
        // manager; the arguments follow the ImageProcessingUseCases constructor.
        4 ->
                ImageProcessingUseCases(
                        scope.get<StartUriCopyingUseCase>(),
                        scope.get<StartAutoCroppingUseCase>(),
                        scope.get<UpdateManuallyCroppedImageUseCase>(),
                        scope.get<UpdateImageByUriUseCase>(),
                        scope.get<UpdateImagesUseCase>(),
                        scope.get<SetNavigationMetadataUseCase>(),
                        scope.get<ClearNavigationMetadataUseCase>(),
                        scope.get<ClearAllUseCase>()
                )
        // The manager gets the application context. Cases 6–13 and 21 each fetch a CroppingManager
        // from scope, so they share one instance only if this case is registered as a single.
        5 -> CroppingManager(scope.androidApplication())
        6 -> StartUriCopyingUseCase(scope.get<CroppingManager>())
        7 -> StartAutoCroppingUseCase(scope.get<CroppingManager>())
        8 -> UpdateManuallyCroppedImageUseCase(scope.get<CroppingManager>())
        9 -> UpdateImageByUriUseCase(scope.get<CroppingManager>())
        10 -> UpdateImagesUseCase(scope.get<CroppingManager>())
        11 -> SetNavigationMetadataUseCase(scope.get<CroppingManager>())
        12 -> ClearNavigationMetadataUseCase(scope.get<CroppingManager>())
        13 -> ClearAllUseCase(scope.get<CroppingManager>())
        // Cases 14 and 15 read the same PrefsStore, which PrefsUseCases in case 17 then combines.
        14 -> GetPrefsValue(scope.get<PrefsStore>())
        15 -> ObservePrefsChanges(scope.get<PrefsStore>())
        // Cases 16 and 28 take DAOs from whatever ScannerDatabase is registered, typically the one
        // built by case 24.
        16 -> scope.get<ScannerDatabase>().folderDao()
        17 ->
                PrefsUseCases(
                        scope.get<UpdatePrefsValue>(),
                        scope.get<GetPrefsValue>(),
                        scope.get<ObservePrefsChanges>()
                )
        // Cases 18 and 19 chain: RemoteConfigUseCases receives the ApiKeyProvider produced here.
        18 -> ApiKeyProvider(scope.get<RepositoryHolder>())
        19 -> RemoteConfigUseCases(scope.get<ApiKeyProvider>())
        // Needs nothing from scope, unlike the other remote-config cases.
        20 -> RemoteConfigManager()
        // Takes both the shared manager and the aggregate from case 4, whose use cases wrap that
        // same manager type.
        21 -> CropViewModel(scope.get<CroppingManager>(), scope.get<ImageProcessingUseCases>())
        // The filter editor depends on CropViewModel.
        22 -> FilterEditorViewModel(scope.get<CropViewModel>())
        23 -> {
            // The caller must pass the filter's EditorViewModel as the first definition parameter;
            // no other case reads params.
            val editorViewModel = params.get<FilterEditorViewModel>()
            // Only the middle argument comes from the caller; the other two resolve from scope.
            EditorViewModel3(
                    scope.get<CropViewModel>(),
                    editorViewModel,
                    scope.get<CameraSessionRepository>()
            )
        }
        // Room opens the file named scanner_database and chains migrations 1→2 up to 5→6. For
        // example, a version-3 file runs 3→4, 4→5 and 5→6 in turn. If a step in the path is
        // absent, Room throws when it opens the database.
        24 ->
                androidx.room.Room.databaseBuilder(
                                scope.androidApplication(),
                                ScannerDatabase::class.java,
                                "scanner_database"
                        )
                        .addMigrations(
                                DatabaseMigrations.MIGRATION_1_2,
                                DatabaseMigrations.MIGRATION_2_3,
                                DatabaseMigrations.MIGRATION_3_4,
                                DatabaseMigrations.MIGRATION_4_5,
                                DatabaseMigrations.MIGRATION_5_6,
                        )
                        .build()
        // The splash view model mixes both remote-config types, from cases 20 and the wrapper,
        // with prefs and scanner use cases and the application.
        25 ->
                SplashViewModel(
                        scope.get<ScannerUseCases>(),
                        scope.get<PrefsUseCases>(),
                        scope.get<RemoteConfigWrapper>(),
                        scope.get<RemoteConfigManager>(),
                        scope.androidApplication()
                )
        // The home view model also receives HomeReturnSignalRepository beside the document, PDF,
        // scanner and prefs use cases.
        26 ->
                HomeViewModel(
                        scope.get<DocumentUseCases>(),
                        scope.get<PdfUseCases>(),
                        scope.get<ScannerUseCases>(),
                        scope.get<PrefsUseCases>(),
                        scope.get<HomeReturnSignalRepository>()
                )
        // This branch pairs RemoteConfigUseCases from case 19 with RemoteConfigManager from case
        // 20.
        27 ->
                FileScanViewModel(
                        scope.get<ScannerUseCases>(),
                        scope.get<PrefsUseCases>(),
                        scope.get<RemoteConfigUseCases>(),
                        scope.get<RemoteConfigManager>()
                )
        // Uses the same database lookup as case 16, but returns its page DAO.
        28 -> scope.get<ScannerDatabase>().pageDao()
        else ->
                ScannerViewModel(
                        scope.get<ScannerUseCases>(),
                        scope.get<PrefsUseCases>(),
                        scope.get<BannerEligibility>()
                )
    }
}
