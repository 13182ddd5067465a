package app.di3

import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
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
import app.prefs.usecase.PrefsUseCases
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
     * Each index builds exactly one type, so renumbering a case changes what every definition
     * registered with that index returns.
     */
    @Suppress("ktlint:standard:trailing-comma-on-call-site")
    override fun invoke(
            scope: Scope,
            params: ParametersHolder
    ): Any = when (caseIndex) {
        0 -> GetAllRootFoldersUseCase(scope.get<FolderRepository>())
        1 -> GetChildFoldersUseCase(scope.get<FolderRepository>())
        2 -> GetAllRootFoldersWithStatsUseCase(scope.get<FolderRepository>())
        3 -> GetAllFoldersWithStatsUseCase(scope.get<FolderRepository>())
        14 -> GetPrefsValue(scope.get<PrefsStore>())
        15 -> ObservePrefsChanges(scope.get<PrefsStore>())
        // The DAO comes from the ScannerDatabase resolved from the scope, so it shares that
        // database's connection rather than building its own.
        16 -> scope.get<ScannerDatabase>().folderDao()
        17 ->
                PrefsUseCases(
                        scope.get<UpdatePrefsValue>(),
                        scope.get<GetPrefsValue>(),
                        scope.get<ObservePrefsChanges>()
                )
        18 -> ApiKeyProvider(scope.get<RepositoryHolder>())
        19 -> RemoteConfigUseCases(scope.get<ApiKeyProvider>())
        20 -> RemoteConfigManager()
        // The file name and the migration list together decide which stored data is opened;
        // renaming "scanner_database" would open a separate, empty database file.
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
        25 ->
                SplashViewModel(
                        scope.get<ScannerUseCases>(),
                        scope.get<PrefsUseCases>(),
                        scope.get<RemoteConfigWrapper>(),
                        scope.get<RemoteConfigManager>(),
                        scope.androidApplication()
                )
        26 ->
                HomeViewModel(
                        scope.get<DocumentUseCases>(),
                        scope.get<PdfUseCases>(),
                        scope.get<ScannerUseCases>(),
                        scope.get<PrefsUseCases>(),
                        scope.get<HomeReturnSignalRepository>()
                )
        27 ->
                FileScanViewModel(
                        scope.get<ScannerUseCases>(),
                        scope.get<PrefsUseCases>(),
                        scope.get<RemoteConfigUseCases>(),
                        scope.get<RemoteConfigManager>()
                )
        // Like case 16, this DAO is taken from the scope's ScannerDatabase.
        28 -> scope.get<ScannerDatabase>().pageDao()
        else -> throw IllegalStateException("DefinitionFactory3 case $caseIndex waits in DefinitionFactory3Pending.kt")
    }
}
