package app.pdf.usecase

import app.pdf.PdfRepository

/** The favourite PDFs as a flow that follows the table. */
class GetFavoritePdfsUseCase(val repository: PdfRepository) {
    operator fun invoke() = repository.observeFavorites()
}
