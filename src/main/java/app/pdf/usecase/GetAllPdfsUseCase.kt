package app.pdf.usecase

import app.pdf.PdfRepository

/** Every stored PDF, newest first, as a flow that follows the table. */
class GetAllPdfsUseCase(val repository: PdfRepository) {
    operator fun invoke() = repository.observeAll()
}
