/*
 * Bundles the PDF use cases into one value, so a caller can receive all of them through a single
 * constructor parameter and reach each one through its named property. The bundle does no work
 * itself, and each property holds a use case object built elsewhere.
 */
package app.pdf.usecase

/**
 * As a data class, two bundles are equal when every property is equal, and copy can swap one use
 * case while keeping the rest.
 */
data class PdfUseCases(
    val insertPdf: InsertPdfUseCase,
    val updatePdf: UpdatePdfUseCase,
    val deletePdf: DeletePdfUseCase,
    val deletePdfById: DeletePdfByIdUseCase,
    val deletePdfsByIds: DeletePdfsByIdsUseCase,
    val getPdfById: GetPdfByIdUseCase,
    val getPdfByIdFlow: GetPdfByIdFlowUseCase,
    val getPdfByIdLiveData: GetPdfByIdLiveDataUseCase,
    val getAllPdfs: GetAllPdfsUseCase,
    val getFavoritePdfs: GetFavoritePdfsUseCase,
    val getSelectedPdfs: GetSelectedPdfsUseCase,
    val renamePdfById: RenamePdfByIdUseCase,
    val toggleFavoriteById: ToggleFavoriteByIdUseCase,
    val getFavoriteStatusById: GetFavoriteStatusByIdUseCase,
    val setPdfSelected: SetPdfSelectedUseCase,
    val setPdfUnselected: SetPdfUnselectedUseCase,
    val setPdfsSelected: SetPdfsSelectedUseCase,
    val setPdfsUnselected: SetPdfsUnselectedUseCase,
    val unselectAllPdfs: UnselectAllPdfsUseCase,
    val selectAllPdfs: SelectAllPdfsUseCase,
    val getSelectedPdfsFlow: GetSelectedPdfsFlowUseCase,
    val deleteSelectedPdfs: DeleteSelectedPdfsUseCase,
    val deleteSelectedPdfsList: DeleteSelectedPdfsListUseCase,
    val getDevicePdfCount: GetDevicePdfCountUseCase,
    val countFilesWithFilename: CountFilesWithFilenameUseCase
)
