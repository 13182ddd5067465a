package app.di.definitions

import app.di2.AppComponent
import app.export.FilterUseCases
import app.export.GenerateThumbnailsUseCase
import filter.FilterSettingsUseCase
import app.export.ImageExporter
import app.data.db.EntityAdapters
import app.documents3.BrowseViewModel
import app.documents3.FolderViewModel
import app.document.usecase.ScannerUseCases
import app.prefs.usecase.PrefsUseCases
import document.usecases.DocumentUseCases
import app.data.source.FolderDataSource
import app.folder.FolderRepository
import app.folder.usecase.*
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition of the folder use cases, picked by [index] as the app's modules number them;
 * case 13 is the FolderUseCases bundle (15 the Folders page's view model, 16 the move screen's over it), each use case over one folder repository on the app's
 * folder table (di/FolderModuleDefinition names the same cases with another build's classes).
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
        // The Folders page's (and folder screen's) view model.
        15 -> FolderViewModel(scope.get<FolderUseCases>(), scope.get<DocumentUseCases>(), scope.get<PrefsUseCases>(), scope.get<ScannerUseCases>())
        // The move-to-folder screen's view model.
        16 -> BrowseViewModel(scope.get<FolderUseCases>(), scope.get<DocumentUseCases>(), scope.get<PrefsUseCases>())
        // The page image writer of the editor's save.
        3 -> ImageExporter()
        // The filter use cases (the editor view model's and the thumbnails').
        0 -> GenerateThumbnailsUseCase(scope.get<AppComponent>())
        1 -> FilterSettingsUseCase()
        2 -> FilterUseCases(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
        else -> throw IllegalStateException("FolderDefinitions case $index is not in the build")
    }
}
