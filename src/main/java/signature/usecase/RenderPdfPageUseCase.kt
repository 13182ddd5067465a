package signature.usecase

/**
 * The bundle's page-render slot (SignatureUseCases named it LoadingDialogFragment); nothing calls a
 * member of it.
 */
class RenderPdfPageUseCase
