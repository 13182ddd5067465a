package app.pdf.usecase

import app.pdf.PdfRepository

/** How many PDFs are stored, as a flow that follows the table. */
class GetDevicePdfCountUseCase(val repository: PdfRepository) {
    operator fun invoke() = repository.observeCount()
}
