/*
 * Gathers scanner-related operations on documents, PDFs, pages, selection, favourites, protected
 * files, screen state and ads into one immutable holder, so a consumer can take a single
 * dependency instead of dozens. It has no logic or state of its own beyond the references it
 * receives. Callers pick an operation by property name and then invoke that object directly. No
 * call order is required, because nothing is shared or initialised here.
 */
package app.document.usecase

/**
 * Every parameter is required, non-null and has no default, so whoever builds this must supply
 * each dependency up front. Because it is a data class, equals and hashCode compare all the held
 * objects using their own equality, and toString prints each one. The generated copy(someName =
 * other) replaces a single dependency while keeping the rest, for example to swap one operation
 * for a fake in a test. Some property names and their declared types are unrelated words, so check
 * the type, not the name, when tracing what a call actually does.
 */
data class ScannerUseCases(
    val getAllDocsLive: GetAllDocsLiveUseCase,
    val getAllPdfDocsLive: GetAllPdfDocsLiveUseCase,
    val getAllDocsFromDb: GetAllDocsFromDbUseCase,
    val insertDocInDb: DocumentSaver,
    val updateDocInDb: RepoOpsSeventeen,
    val deleteDocument: RepoOpsTwentyEight,
    val delDocInDb: DocumentDeleter,
    val renameDocInDb: RenameDocInDbUseCase,
    val getUpdatedDocFromDb: DocumentByIdObserver,
    val docTitleExists: DocumentByTitleFinder,
    val getAllSelectedDocsFromDb: GetAllSelectedDocsFromDbUseCase,
    val delSelectedDocsFromDb: DelSelectedDocsFromDbUseCase,
    val deleteSelectedDocs: DeleteSelectedDocsUseCase,
    val getDocumentTitle: GetDocumentTitleUseCase,
    val unSelectAllDocsFromDb: UnSelectAllDocsFromDbUseCase,
    val selectAllDocsFromDb: ProfileRepositoryImpl,
    val getAllPdfFromDbLive: GetAllPdfFromDbLiveUseCase,
    val getAllPdf: GetAllPdfUseCase,
    val getAllPdfFlow: GetAllPdfFlowUseCase,
    val getSelectedPdfsFlow: RepoOpsTwentySeven,
    val getFavoritePdfsFlow: GetFavoritePdfsFlowUseCase,
    val insertPdfListInDb: InsertPdfListInDbUseCase,
    val insertChunkPdfList: InsertChunkPdfListUseCase,
    val insertPdfModel: FileItemUseCases,
    val updatePdfInDb: PdfModelUpdater,
    val deletePdfInDb: PdfModelDeleter,
    val deletePdfByPath: FilePathDeleter,
    val deletePdfsByDocId: DeletePdfsByDocIdUseCase,
    val delInitialPdfInDb: RepoOpsTwentySix,

    val formatPdfRecordInDb: FormatPdfRecordInDbUseCase,
    val insertPdfThumbnail: ChapterRepositoryImpl,
    val checkFileNameExist: RepoOpsTwentyThree,
    val setPdfSelected: RepoOpsEight,
    val setPdfUnselected: RepoOpsNine,
    val setPdfsSelected: RepoOpsEleven,
    val setPdfsUnselected: DocumentListReplacer,
    val togglePdfFavoriteById: RepoOpsFourteen,
    val getPdfFavoriteStatusById: GetPdfFavoriteStatusByIdUseCase,
    val getPdfByIdForUpdate: RepoOpsNineteen,
    val getPdfById: DownloadRepositoryImpl,
    val getPdfByPath: ExportRepositoryImpl,
    val getPdfByIdd: PdfModelByIdObserver,
    val getPdfObjById: BackupRepositoryImpl,
    val getPdfObjByName: RepoOpsTwentyOne,
    val getPdfObjByFilePath: RepoOpsTwenty,
    val getIddById: GetIddByIdUseCase,
    val getIddByFilePath: RepoOpsTen,

    val getPdfDocumentCount: PdfDocumentsObserver,
    val getDevicePdfCount: GetDevicePdfCountUseCase,
    val getRowCount: RepoOpsTwentyFive,
    val getUnlockRowCount: RepoOpsTwentyNine,
    val getUnlockedPdfList: AppRepositoryImpl,
    val getUnlockedPdfListSS: RepoOpsThirty,
    val getObvaVikList: RepoOpsFifteen,
    val updateObvaVikFile: UpdateObvaVikFileUseCase,
    val updateUnlockedPdfFile: UpdateUnlockedPdfFileUseCase,

    val getFavouriteDocsLive: RepoOpsTwo,
    val getFavouriteLive: RepoOpsFive,
    val getFavouriteList: AllDocumentsLoader,

    val getReqPages: RepoOpsTwentyFour,
    val getReqPagesLive: RepoOpsTwentyTwo,

    val insertPageInDb: PageInserter,
    val insertPagesInDb: DocumentUploader,
    val updatePageInDb: RepoOpsEighteen,
    val delSelectedPagesOfDocInDb: DocumentOwnedFilesDeleter,
    val getCountSelectedPagesFromDb: GetCountSelectedPagesFromDbUseCase,
    val getFileListDoc: DocumentFilesLoader,
    val getFilePath: FirstPagePathLoader,
    val getFileListPdf: GetFileListPdfUseCase,
    val getSelectedFileListDoc: DocumentTypedFilesLoader,
    val setItemSelected: RepoOpsThree,
    val setItemUnselected: RepoOpsFour,
    val unselectedAllItem: RepoOpsSixteen,
    val selectedItemCount: RepoOpsOne,
    val getAllSelectedItems: GetAllSelectedItemsUseCase,
    val insertSelection: InsertSelectionUseCase,
    val deleteSelectedPdf: DeleteSelectedPdfUseCase,

    val getItemForSearch: RepoOpsThirteen,
    val insertProtectedFile: InsertProtectedFileUseCase,
    val removeAllProtectedFiles: RefreshUseCases,
    val getUserCreatedDocsCount: GetUserCreatedDocsCountUseCase,
    val getLocalPdfFilesCount: GetLocalPdfFilesCountUseCase,

    val getActivityFinisher: GetActivityFinisherUseCase,
    val finishViewerActivity: RepoOpsThirtyOne,
    val getOnIgnoredLiveData: GetOnIgnoredLiveDataUseCase,
    val getSelectFragment: GetSelectFragmentUseCase,
    val setSelectedFragment: RepoOpsTwelve,
    val getNativeAdScan: GetNativeAdScanUseCase,
    val setNativeAdScan: RepoOpsSeven,
    val nativeAd: NativeAdUseCase,
    val getMyDocumentFromCroppingScreen: GetMyDocumentFromCroppingScreenUseCase,
    val setMyDocumentFromCroppingScreen: RepoOpsSix,
    val myDocumentModel: MyDocumentModelUseCase,

    val getIsViewerAdLoaded: GetIsViewerAdLoadedUseCase,
    val setAdLoaded: SetAdLoadedUseCase

)
