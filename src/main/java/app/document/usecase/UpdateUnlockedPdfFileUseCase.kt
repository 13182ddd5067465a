package app.document.usecase

/**
 * One operation of the ScannerUseCases bundle; the app builds it without the repository and declares
 * no operations of its own here.
 */
class UpdateUnlockedPdfFileUseCase
