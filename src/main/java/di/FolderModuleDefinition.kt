/*
 * Builds one object per call, picked by the integer `$id` fixed when the class is constructed;
 * `parameters` is never read. Each branch gets its constructor arguments by calling `scope.a` with
 * a class, so a product is only buildable if every type it asks for can be obtained from the same
 * scope. Several branches consume what other branches produce: 14 feeds 6, the folder use cases
 * feed the bundle in 13, which feeds the view models in 15 and 16, while 9–11 feed 12 and then 17,
 * and 0–1 feed 2 and then 3. The result is typed `Any`, so the caller must know which type each id
 * yields.
 */
package di

import Dl.b
import Al.a_2
import app.data.db.EntityAdapters
import app.document.usecase.ScannerUseCases
import ui.folder.FolderViewModelState
import app.documents3.BrowseViewModel
import app.documents3.FolderViewModel
import app.data.source.FolderDataSource
import app.prefs.usecase.PrefsUseCases
import app.folderpicker.ResultFolderPickerUseCases
import app.folderpicker.GetFoldersWithStats
import app.folderpicker.MoveDocumentToFolder
import app.folderpicker.GetFolderNameById
import app.di2.AppComponent
import app.folder.FolderRepository
import androidx.lifecycle.h0_2
import repository.FolderRepositoryApi
import document.usecases.DocumentUseCases
import app.export.PageRenderer
import app.export.ModelRepoHolder
import app.export.ExportRepoHolder
import app.export.ImageExporter
import app.export.FilterUseCases
import app.export.GenerateThumbnailsUseCase
import filter.FilterSettingsUseCase
import app.folder.usecase.FolderUseCases
import app.folder.usecase.CreateFolderUseCase
import app.folder.usecase.UpdateFolderUseCase
import app.folder.usecase.DeleteFolderUseCase
import app.folder.usecase.GetFolderByIdUseCase
import app.folder.usecase.GetFolderWithStatsUseCase
import app.folder.usecase.MoveFolderUseCase
import app.folder.usecase.GetFolderPathUseCase
import app.folder.usecase.CanCreateSubfolderUseCase
import app.folder.usecase.CanMoveFolderUseCase
import app.folder.usecase.MoveDocumentToFolderUseCase
import app.folder.usecase.GetAllRootFoldersUseCase
import app.folder.usecase.GetChildFoldersUseCase
import app.folder.usecase.GetAllRootFoldersWithStatsUseCase
import app.folder.usecase.GetAllFoldersWithStatsUseCase
import app.folder.usecase.GetChildFoldersWithStatsUseCase
import app.folder.usecase.GetCurrentFolderWithStatsUseCase
import app.folder.usecase.GetDocumentsInFolderUseCase
import folder.CountFolderItemsUseCase
import folder.GetFolderDepthUseCase
import folder.CheckFolderNameUseCase

// Dependency definitions; `$id` selects which instance this factory builds from the scope.
class FolderModuleDefinition(val `$id`: Int) : Function2<b, a_2, Any> {
  /**
   * Ids 0 to 28 each have their own branch, and every other value falls into `else`. For example,
   * `$id` = 29 or -1 builds a `GetFolderDepthUseCase`, the same as an explicit id would, so a
   * mistyped id produces no error here.
   */
  public override fun invoke(scope: b, parameters: a_2): Any = when (`$id`) {
    0 -> {
      val appComponent = scope.a<AppComponent>(null, null, AppComponent::class)
      // The `AppComponent` from the scope is the only argument, and this product is what branch 2
      // asks for as `GenerateThumbnailsUseCase`.
      GenerateThumbnailsUseCase(appComponent)
    }
    1 -> {
      // The dependency is resolved but not passed to the instance.
      scope.a<AppComponent>(null, null, AppComponent::class)
      FilterSettingsUseCase()
    }
    2 -> {
      // The five values are passed by position, so their order must match the `FilterUseCases`
      // constructor. The last two are the types that branches 0 and 1 build.
      val pageRenderer = scope.a<PageRenderer>(null, null, PageRenderer::class)
      val modelRepoHolder = scope.a<ModelRepoHolder>(null, null, ModelRepoHolder::class)
      val exportRepoHolder = scope.a<ExportRepoHolder>(null, null, ExportRepoHolder::class)
      val generateThumbnails = scope.a<GenerateThumbnailsUseCase>(null, null, GenerateThumbnailsUseCase::class)
      val filterSettings = scope.a<FilterSettingsUseCase>(null, null, FilterSettingsUseCase::class)
      FilterUseCases(pageRenderer, modelRepoHolder, exportRepoHolder, generateThumbnails, filterSettings)
    }
    3 -> {
      val filterUseCases = scope.a<FilterUseCases>(null, null, FilterUseCases::class)
      // `ImageExporter` sits at the end of a chain: this branch needs branch 2's product, which in
      // turn needs the products of branches 0 and 1.
      ImageExporter(filterUseCases)
    }
    4 -> {
      val repository = scope.a<FolderRepositoryApi>(null, null, FolderRepositoryApi::class)
      // Branches 4, 7, 8 and 18 to 27 share one shape: they take a `FolderRepositoryApi` from the
      // scope and pass it as the sole constructor argument.
      GetChildFoldersWithStatsUseCase(repository)
    }
    5 -> {
      scope.a<FolderRepositoryApi>(null, null, FolderRepositoryApi::class)
      CountFolderItemsUseCase()
    }
    6 -> {
      val dataSource = scope.a<FolderDataSource>(null, null, FolderDataSource::class)
      // The `FolderDataSource` taken here is the type branch 14 builds from `EntityAdapters`.
      FolderRepository(dataSource)
    }
    7 -> {
      val repository = scope.a<FolderRepositoryApi>(null, null, FolderRepositoryApi::class)
      GetDocumentsInFolderUseCase(repository)
    }
    8 -> {
      val repository = scope.a<FolderRepositoryApi>(null, null, FolderRepositoryApi::class)
      GetCurrentFolderWithStatsUseCase(repository)
    }
    9 -> {
      val getAllFoldersWithStats = scope.a<GetAllFoldersWithStatsUseCase>(null, null,
          GetAllFoldersWithStatsUseCase::class)
      // Branches 9 to 11 each wrap exactly one folder use case. Here it is
      // `GetAllFoldersWithStatsUseCase`, which no branch of this class builds.
      GetFoldersWithStats(getAllFoldersWithStats)
    }
    10 -> {
      val moveDocumentToFolder = scope.a<MoveDocumentToFolderUseCase>(null, null,
          MoveDocumentToFolderUseCase::class)
      // The wrapped `MoveDocumentToFolderUseCase` is the type branch 27 builds, and branch 13 asks
      // for that same type.
      MoveDocumentToFolder(moveDocumentToFolder)
    }
    11 -> {
      val getFolderById = scope.a<GetFolderByIdUseCase>(null, null, GetFolderByIdUseCase::class)
      // The wrapped `GetFolderByIdUseCase` is the type branch 21 builds.
      GetFolderNameById(getFolderById)
    }
    12 -> {
      val getFoldersWithStats = scope.a<GetFoldersWithStats>(null, null, GetFoldersWithStats::class)
      val moveDocumentToFolder = scope.a<MoveDocumentToFolder>(null, null, MoveDocumentToFolder::class)
      val getFolderNameById = scope.a<GetFolderNameById>(null, null, GetFolderNameById::class)
      // Bundles the three wrappers from branches 9, 10 and 11. Branch 17 then takes this bundle.
      ResultFolderPickerUseCases(getFoldersWithStats, moveDocumentToFolder, getFolderNameById)
    }
    13 -> {
      // Twenty lookups feed twenty constructor positions. Four of the types have no branch in this
      // class: `GetAllRootFoldersUseCase`, `GetChildFoldersUseCase`,
      // `GetAllRootFoldersWithStatsUseCase` and `GetAllFoldersWithStatsUseCase`.
      val createFolder = scope.a<CreateFolderUseCase>(null, null, CreateFolderUseCase::class)
      val updateFolder = scope.a<UpdateFolderUseCase>(null, null, UpdateFolderUseCase::class)
      val deleteFolder = scope.a<DeleteFolderUseCase>(null, null, DeleteFolderUseCase::class)
      val getFolderById = scope.a<GetFolderByIdUseCase>(null, null, GetFolderByIdUseCase::class)
      val getFolderWithStats = scope.a<GetFolderWithStatsUseCase>(null, null,
          GetFolderWithStatsUseCase::class)
      val moveFolder = scope.a<MoveFolderUseCase>(null, null, MoveFolderUseCase::class)
      val getFolderPath = scope.a<GetFolderPathUseCase>(null, null, GetFolderPathUseCase::class)
      val canCreateSubfolder = scope.a<CanCreateSubfolderUseCase>(null, null, CanCreateSubfolderUseCase::class)
      val canMoveFolder = scope.a<CanMoveFolderUseCase>(null, null, CanMoveFolderUseCase::class)
      val moveDocumentToFolder = scope.a<MoveDocumentToFolderUseCase>(null, null,
          MoveDocumentToFolderUseCase::class)
      val checkFolderName = scope.a<CheckFolderNameUseCase>(null, null, CheckFolderNameUseCase::class)
      val getFolderDepth = scope.a<GetFolderDepthUseCase>(null, null, GetFolderDepthUseCase::class)
      val getAllRootFolders = scope.a<GetAllRootFoldersUseCase>(null, null,
          GetAllRootFoldersUseCase::class)
      val getChildFolders = scope.a<GetChildFoldersUseCase>(null, null, GetChildFoldersUseCase::class)
      val getAllRootFoldersWithStats = scope.a<GetAllRootFoldersWithStatsUseCase>(null, null,
          GetAllRootFoldersWithStatsUseCase::class)
      val getAllFoldersWithStats = scope.a<GetAllFoldersWithStatsUseCase>(null, null,
          GetAllFoldersWithStatsUseCase::class)
      val getChildFoldersWithStats = scope.a<GetChildFoldersWithStatsUseCase>(null, null,
          GetChildFoldersWithStatsUseCase::class)
      val countFolderItems = scope.a<CountFolderItemsUseCase>(null, null, CountFolderItemsUseCase::class)
      val getDocumentsInFolder = scope.a<GetDocumentsInFolderUseCase>(null, null,
          GetDocumentsInFolderUseCase::class)
      val getCurrentFolderWithStats = scope.a<GetCurrentFolderWithStatsUseCase>(null, null,
          GetCurrentFolderWithStatsUseCase::class)
      // Arguments are positional, and the order here differs from the lookup order above.
      // `getCurrentFolderWithStats` is 18th, followed by `countFolderItems` and
      // `getDocumentsInFolder`, although the last two were looked up before it. Any reordering
      // must follow the constructor, not the lookups.
      FolderUseCases(createFolder, updateFolder, deleteFolder, getFolderById, getFolderWithStats,
          moveFolder, getFolderPath, canCreateSubfolder, canMoveFolder, moveDocumentToFolder,
          checkFolderName, getFolderDepth, getAllRootFolders, getChildFolders,
          getAllRootFoldersWithStats, getAllFoldersWithStats, getChildFoldersWithStats,
          getCurrentFolderWithStats, countFolderItems, getDocumentsInFolder)
    }
    14 -> {
      val entityAdapters = scope.a<EntityAdapters>(null, null, EntityAdapters::class)
      // Starts the folder data chain: the `EntityAdapters` go into the data source, branch 6 wraps
      // that in `FolderRepository`, and the use-case branches take a `FolderRepositoryApi`.
      FolderDataSource(entityAdapters)
    }
    15 -> {
      val folderUseCases = scope.a<FolderUseCases>(null, null, FolderUseCases::class)
      val documentUseCases = scope.a<DocumentUseCases>(null, null, DocumentUseCases::class)
      val prefsUseCases = scope.a<PrefsUseCases>(null, null, PrefsUseCases::class)
      val scannerUseCases = scope.a<ScannerUseCases>(null, null, ScannerUseCases::class)
      // Differs from branch 16 only by the extra `ScannerUseCases`, which goes fourth. The
      // `FolderUseCases` passed first is the bundle from branch 13.
      FolderViewModel(folderUseCases, documentUseCases, prefsUseCases, scannerUseCases)
    }
    16 -> {
      val folderUseCases = scope.a<FolderUseCases>(null, null, FolderUseCases::class)
      val documentUseCases = scope.a<DocumentUseCases>(null, null, DocumentUseCases::class)
      val prefsUseCases = scope.a<PrefsUseCases>(null, null, PrefsUseCases::class)
      // Takes the same first three arguments, in the same order, as branch 15.
      BrowseViewModel(folderUseCases, documentUseCases, prefsUseCases)
    }
    17 -> {
      val stateHandle = scope.a<h0_2>(null, null, h0_2::class)
      val pickerUseCases = scope.a<ResultFolderPickerUseCases>(null, null, ResultFolderPickerUseCases::class)
      val scannerUseCases = scope.a<ScannerUseCases>(null, null, ScannerUseCases::class)
      val prefsUseCases = scope.a<PrefsUseCases>(null, null, PrefsUseCases::class)
      // The value obtained for `h0_2` goes first. It is followed by the picker bundle from branch
      // 12 and then the scanner and prefs use cases, in that order.
      FolderViewModelState(stateHandle, pickerUseCases, scannerUseCases, prefsUseCases)
    }
    18 -> {
      val repository = scope.a<FolderRepositoryApi>(null, null, FolderRepositoryApi::class)
      // The single-repository use cases continue through branch 27. Note that 25 builds
      // `CanMoveFolderUseCase` and 26 builds `CanCreateSubfolderUseCase`, which is the reverse of
      // their order in the `FolderUseCases` constructor.
      CreateFolderUseCase(repository)
    }
    19 -> {
      val repository = scope.a<FolderRepositoryApi>(null, null, FolderRepositoryApi::class)
      UpdateFolderUseCase(repository)
    }
    20 -> {
      val repository = scope.a<FolderRepositoryApi>(null, null, FolderRepositoryApi::class)
      DeleteFolderUseCase(repository)
    }
    21 -> {
      val repository = scope.a<FolderRepositoryApi>(null, null, FolderRepositoryApi::class)
      GetFolderByIdUseCase(repository)
    }
    22 -> {
      val repository = scope.a<FolderRepositoryApi>(null, null, FolderRepositoryApi::class)
      GetFolderWithStatsUseCase(repository)
    }
    23 -> {
      val repository = scope.a<FolderRepositoryApi>(null, null, FolderRepositoryApi::class)
      MoveFolderUseCase(repository)
    }
    24 -> {
      val repository = scope.a<FolderRepositoryApi>(null, null, FolderRepositoryApi::class)
      GetFolderPathUseCase(repository)
    }
    25 -> {
      val repository = scope.a<FolderRepositoryApi>(null, null, FolderRepositoryApi::class)
      CanMoveFolderUseCase(repository)
    }
    26 -> {
      val repository = scope.a<FolderRepositoryApi>(null, null, FolderRepositoryApi::class)
      CanCreateSubfolderUseCase(repository)
    }
    27 -> {
      val repository = scope.a<FolderRepositoryApi>(null, null, FolderRepositoryApi::class)
      MoveDocumentToFolderUseCase(repository)
    }
    28 -> {
      scope.a<FolderRepositoryApi>(null, null, FolderRepositoryApi::class)
      // `CheckFolderNameUseCase` here and `GetFolderDepthUseCase` in `else` are both built with
      // empty constructors, and branch 13 takes both of them.
      CheckFolderNameUseCase()
    }
    else -> {
      scope.a<FolderRepositoryApi>(null, null, FolderRepositoryApi::class)
      GetFolderDepthUseCase()
    }
  }
}
