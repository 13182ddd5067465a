package app.di3

import app.remoteconfig2.ApiKeyProvider
import app.pdf3.BannerEligibility
import camera.CameraSessionRepository
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import app.billing.remoteconfig.RemoteConfigManager
import app.editor2.CropViewModel
import app.editor2.EditorViewModel3
import document.usecases.DocumentUseCases
import editor.EditorViewModel
import app.norralix.FileScanViewModel
import folders.FolderRepository
import app.folder.usecase.GetAllFoldersWithStatsUseCase
import app.folder.usecase.GetAllRootFoldersUseCase
import app.folder.usecase.GetAllRootFoldersWithStatsUseCase
import app.folder.usecase.GetChildFoldersUseCase
import app.pdf5.HomeViewModel
import homesignal.HomeReturnSignalRepository
import app.imageusecase.ClearAllUseCase
import app.imageusecase.EmptyHolder
import app.imageusecase.ImageProcessingUseCases
import app.imageusecase.SetNavigationMetadataUseCase
import app.imageusecase.StartAutoCroppingUseCase
import app.imageusecase.StartUriCopyingUseCase
import imaging.UpdateImageByUriUseCase
import app.imageusecase.UpdateImagesUseCase
import app.imageusecase.UpdateManuallyCroppedImageUseCase
import kotlin.jvm.functions.Function2
import app.database.DatabaseMigrations
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.pdf.usecase.PdfUseCases
import app.prefs.usecase.GetPrefsValue
import app.prefs.usecase.ObservePrefsChanges
import app.prefs.usecase.PrefsUseCases
import app.prefs.usecase.UpdatePrefsValue
import preferences.PrefsStore
import app.crop.CroppingManager
import app.remoteconfig.RemoteConfigWrapper
import data.repo.RepositoryHolder
import app.scanner.flow.ScannerViewModel
import app.splash.SplashViewModel
import app.document.usecase.ScannerUseCases

/*
 * The cases of DefinitionFactory3 whose classes are still out of the build (image and crop use cases,
 * editor, splash, home and scanner view models, remote-config use cases). This file stays out of
 * the build; each case moves back into DefinitionFactory3 when its classes come in.
 */
/**
 * Koin definition that builds the instance selected by [caseIndex] from the
 * given [Scope]; only case 23 reads its first definition parameter.
 */
class DefinitionFactory3Pending(
        @JvmField val caseIndex: Int
) : Function2<Scope, ParametersHolder, Any> {

    /**
     * Each index builds exactly one type, so renumbering a case changes what every definition
     * registered with that index returns.
     */
    @Suppress("ktlint:standard:trailing-comma-on-call-site")
    override fun invoke(
            scope: Scope,
            params: ParametersHolder
    ): Any = when (caseIndex) {
        else ->
                ScannerViewModel(
                        scope.get<ScannerUseCases>(),
                        scope.get<PrefsUseCases>(),
                        scope.get<BannerEligibility>()
                )
    }
}
