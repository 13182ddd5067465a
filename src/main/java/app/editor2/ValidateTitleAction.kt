/*
 * Trims the raw title, checks it for emptiness, file-name validity and an existing document with
 * that title, then sends the outcome as TitleValidated.
 */
package app.editor2

import app.editor.action.TitleValidated
import app.editor.action.ValidateTitle
import app.export.ValidationErrorA as TitleEmpty
import app.export.ValidationErrorB as TitleInvalid
import app.export.ValidationErrorC as TitleDuplicate
import app.export.ValidationOk as TitleValid
import app.util3.AppUtils

class ValidateTitleAction(
    private val viewModel: EditorViewModel,
    private val input: ValidateTitle,
) {
    suspend fun run() {
        val useCase = viewModel.validateDocumentTitleUseCase
        val normalized = input.rawTitle.trim()
        // The first failing check wins, so the title lookup runs only for a non-empty, valid name;
        // for example, "  " trims to empty and gives TitleEmpty.
        val result = when {
            normalized.isEmpty() -> TitleEmpty
            !AppUtils.isValidFileName(normalized) -> TitleInvalid
            useCase.scannerUseCases.docTitleExists.findByTitle(normalized).isNotEmpty() -> TitleDuplicate
            else -> TitleValid
        }
        viewModel.eventChannel.send(TitleValidated(result))
    }
}
