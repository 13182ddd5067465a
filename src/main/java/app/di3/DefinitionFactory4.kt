/*
 * Maps an integer index to one object built from Koin scope lookups, so that a single class can
 * act as the factory for many definitions. Each branch asks the scope for its dependencies, and
 * those are built through their own definitions in turn. For example, case 9 pulls three badge use
 * cases, and each of them pulls PrefsStore from case 2. The PDF chain runs from a PdfDao through
 * ScannerDataSource (case 26) and PdfRepository (case 18) to the use cases bundled in case 27. The
 * parameters argument is never read.
 */
package app.di3

import app.config.visibility.FeatureVisibilityLoader
import app.config.visibility.NewFeatureVisibilityUseCases
import app.config.visibility.ShouldShowUseCase
import app.feature.NewFeatureConfigManager
import app.jalrinix.NewFeatureVisibilityViewModel
import app.prefs.usecase.PrefsUseCases

import app.badge.GetBadgesUseCase
import app.badge.MarkSeenUseCase
import app.badge.NewFeatureBadgeUseCases
import app.badge.ObserveChangesUseCase
import app.data.db.PdfDao
import app.data.source.ScannerDataSource
import app.pdf.PdfRepository
import app.pdf.usecase.*
import app.prefs.PreferenceStore
import app.prefs.usecase.UpdatePrefsValue
import app.remoteconfig.RemoteConfigWrapper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import data.repo.RepositoryHolder
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import preferences.PrefsStore

/**
 * The index is fixed at construction, so each instance always builds the same kind of object.
 */
public class DefinitionFactory4(public val index: Int) : Function2<Scope, ParametersHolder, Any> {
    /**
     * Any index without a branch, such as 3, 10 or 16, throws IllegalStateException with that
     * index in its message.
     */
    public override fun invoke(scope: Scope, params: ParametersHolder): Any = when (index) {
        1 -> RemoteConfigWrapper(scope.get<FirebaseRemoteConfig>())
        2 -> PrefsStore(scope.get<PreferenceStore>())
        4 -> RepositoryHolder(scope.get<RemoteConfigWrapper>())
        5 -> UpdatePrefsValue(scope.get<PrefsStore>())
        6 -> GetBadgesUseCase(scope.get<PrefsStore>())
        7 -> MarkSeenUseCase(scope.get<PrefsStore>())
        8 -> ObserveChangesUseCase(scope.get<PrefsStore>())
        // For example, index 9 resolves GetBadgesUseCase, MarkSeenUseCase and
        // ObserveChangesUseCase in that order, and each of those resolutions builds on PrefsStore.
        9 -> NewFeatureBadgeUseCases(scope.get<GetBadgesUseCase>(), scope.get<MarkSeenUseCase>(), scope.get<ObserveChangesUseCase>())
        11 -> NewFeatureConfigManager(scope.get<PrefsUseCases>())
        12 -> {
            // The repository is resolved but not handed to the constructor.
            scope.get<NewFeatureConfigManager>()
            FeatureVisibilityLoader()
        }
        13 -> ShouldShowUseCase(scope.get<NewFeatureConfigManager>())
        14 -> NewFeatureVisibilityUseCases(scope.get<FeatureVisibilityLoader>(), scope.get<ShouldShowUseCase>())
        15 -> NewFeatureVisibilityViewModel()
        // Needs a registered Android context as well as the data source; if androidContext was not
        // set up in Koin, this branch throws.
        18 -> PdfRepository(scope.get<ScannerDataSource>(),
                scope.androidContext())
        26 -> ScannerDataSource(scope.get<PdfDao>())
        // The Home lists' PDF use cases, each over the one PDF repository (case 18).
        27 -> scope.get<PdfRepository>().let { r ->
            PdfUseCases(
                InsertPdfUseCase(r), UpdatePdfUseCase(r), DeletePdfUseCase(r), DeletePdfByIdUseCase(r),
                DeletePdfsByIdsUseCase(r), GetPdfByIdUseCase(r), GetPdfByIdFlowUseCase(r),
                GetPdfByIdLiveDataUseCase(r), GetAllPdfsUseCase(r), GetFavoritePdfsUseCase(r),
                GetSelectedPdfsUseCase(r), RenamePdfByIdUseCase(r), ToggleFavoriteByIdUseCase(r),
                GetFavoriteStatusByIdUseCase(r), SetPdfSelectedUseCase(r), SetPdfUnselectedUseCase(r),
                SetPdfsSelectedUseCase(r), SetPdfsUnselectedUseCase(r), UnselectAllPdfsUseCase(r),
                SelectAllPdfsUseCase(r), GetSelectedPdfsFlowUseCase(r), DeleteSelectedPdfsUseCase(r),
                DeleteSelectedPdfsListUseCase(r), GetDevicePdfCountUseCase(r), CountFilesWithFilenameUseCase(r)
            )
        }
        else -> throw IllegalStateException("DefinitionFactory4 case $index waits in DefinitionFactory4Pending.kt")
    }
}
