package app.folder.usecase

/**
 * Container for all folder-related use cases.
 */
data class FolderUseCases(
    // CRUD Operations
    val createFolder: CreateFolderUseCase,
    val updateFolder: UpdateFolderUseCase,
    val deleteFolder: DeleteFolderUseCase,
    val getFolderById: GetFolderByIdUseCase,
    val getFolderWithStats: GetFolderWithStatsUseCase,
    
    // Move Operations
    val moveFolder: MoveFolderUseCase,
    val getFolderPath: GetFolderPathUseCase,
    
    // Validation
    val canCreateSubfolder: CanCreateSubfolderUseCase,
    val canMoveFolder: CanMoveFolderUseCase,
    
    // Document Operations
    val moveDocumentToFolder: MoveDocumentToFolderUseCase,
    val moveDocumentsToFolder: MoveDocumentsToFolderUseCase,
    val getDocumentCountInFolder: GetDocumentCountInFolderUseCase,
    
    // Queries
    val getAllRootFolders: GetAllRootFoldersUseCase,
    val getChildFolders: GetChildFoldersUseCase,
    val getAllRootFoldersWithStats: GetAllRootFoldersWithStatsUseCase,
    val getAllFoldersWithStats: GetAllFoldersWithStatsUseCase,
    val getChildFoldersWithStats: GetChildFoldersWithStatsUseCase,
    val getCurrentFolderWithStats: GetCurrentFolderWithStatsUseCase,
    val getAllRootDocuments: GetAllRootDocumentsUseCase,
    val getDocumentsInFolder: GetDocumentsInFolderUseCase
)
