/*
 * Keeps the PdfRepository it is given and declares no other member.
 */
package app.pdf.usecase

import app.pdf.PdfRepository

class SetPdfUnselectedUseCase(val repository: PdfRepository)
