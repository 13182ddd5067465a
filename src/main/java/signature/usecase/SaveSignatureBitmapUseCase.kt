package signature.usecase

/**
 * The bundle's bitmap-save slot (SignatureUseCases named it PdfLoadable); nothing calls a member
 * of it.
 */
class SaveSignatureBitmapUseCase
