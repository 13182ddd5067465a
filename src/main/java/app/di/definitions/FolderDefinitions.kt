package app.di.definitions

import app.data.db.EntityAdapters
import app.data.source.FolderDataSource
import app.documents3.BrowseViewModel
import app.folder.FolderRepository
import app.folder.usecase.*
import app.prefs.usecase.PrefsUseCases
import document.usecases.DocumentUseCases
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition of the folder use cases, picked by [index] as the app's modules number them;
 * case 13 is the FolderUseCases bundle, each use case over one folder repository on the app's
 * folder table (di/FolderModuleDefinition names the same cases with another build's classes); case 16
 * the move-to-folder screen's view model.
 */
class FolderDefinitions(@JvmField val index: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (index) {
        13 -> FolderRepository(FolderDataSource(scope.get<EntityAdapters>())).let { r ->
            FolderUseCases(
                CreateFolderUseCase(r), UpdateFolderUseCase(r), DeleteFolderUseCase(r), GetFolderByIdUseCase(r),
                GetFolderWithStatsUseCase(r), MoveFolderUseCase(r), GetFolderPathUseCase(r), CanCreateSubfolderUseCase(r),
                CanMoveFolderUseCase(r), MoveDocumentToFolderUseCase(r), MoveDocumentsToFolderUseCase(r),
                GetDocumentCountInFolderUseCase(r), GetAllRootFoldersUseCase(r), GetChildFoldersUseCase(r),
                GetAllRootFoldersWithStatsUseCase(r), GetAllFoldersWithStatsUseCase(r), GetChildFoldersWithStatsUseCase(r),
                GetCurrentFolderWithStatsUseCase(r), GetAllRootDocumentsUseCase(r), GetDocumentsInFolderUseCase(r)
            )
        }
        16 -> BrowseViewModel(scope.get<FolderUseCases>(), scope.get<DocumentUseCases>(), scope.get<PrefsUseCases>())
        else -> throw IllegalStateException("FolderDefinitions case $index is not in the build")
    }
}
