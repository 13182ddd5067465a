/*
 * Bundles the watermark use cases into one value that can be passed as a single dependency, and as
 * a data class it gets equals, hashCode, copy and component functions over all twelve fields.
 */
package watermark.usecases

data class WatermarkUseCases(
    val copyExternalFileToInternalWorkingCopy: CopyExternalFileToInternalWorkingCopyUseCase,
    val loadImageSelection: LoadImageSelectionUseCase,
    val loadPreviewBase: LoadPreviewBaseUseCase,
    val renderBasePage: RenderBasePageUseCase,
    val generateLivePreview: GenerateLivePreviewUseCase,
    val prepareTiledStamp: PrepareTiledStampUseCase,
    val applyWatermark: ApplyWatermarkUseCase,
    val saveWatermarkedFileAndInsertDocument: SaveWatermarkedFileAndInsertDocumentUseCase,
    val deleteWorkingCopy: TempDocumentCleaner,
    val requestCloseSourceViewers: RequestCloseSourceViewersUseCase,
    val releasePreview: ReleasePreviewUseCase,
    val hasExistingDocument: HasExistingDocumentUseCase
)
