/*
 * Bundles the signature use cases into one immutable value; as a data class it compares, copies
 * and destructures by these ten fields.
 */
package signature.usecase

data class SignatureUseCases(
    val saveSignatureBitmap: SaveSignatureBitmapUseCase,
    val renderPdfPage: RenderPdfPageUseCase,
    val copyExternalToWorkingCopy: CopyExternalToWorkingCopy,
    val applySignaturesAndSave: ApplySignaturesAndSave,
    val deleteWorkingCopy: LogUseCase,
    val requestCloseSourceViewers: RequestCloseSourceViewers,
    val saveSignatureToLibrary: SaveSignatureToLibrary,
    val listSavedSignatures: ListSavedSignatures,
    val deleteSavedSignature: NameUseCase,
    val hasExistingDocument: HasExistingDocument
)
