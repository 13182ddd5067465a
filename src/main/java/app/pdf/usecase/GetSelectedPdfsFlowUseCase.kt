package app.pdf.usecase

import app.pdf.PdfRepository

/** The PDFs marked selected as a flow that follows the table. */
class GetSelectedPdfsFlowUseCase(val repository: PdfRepository) {
    operator fun invoke() = repository.observeSelected()
}
