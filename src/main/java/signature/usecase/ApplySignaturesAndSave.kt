package signature.usecase

import app.signature.SignatureRepository
import app.signature2.SignPdfCoroutine
import app.signature2.SignedDocumentManager
import com.pelveno.multisignmodule.ui.signaturessdk.SignatureOverlay
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/**
 * Draws the placed overlays into the PDF and stores the result: over the stored document that
 * holds the file, or (as a copy) as a new document in the folder.
 */
class ApplySignaturesAndSave(val repo: SignatureRepository) {
    suspend operator fun invoke(
        inputFilePath: String,
        saveAsCopy: Boolean,
        lockedSourcePath: String?,
        overlays: List<*>,
        folderId: String?,
        password: String?
    ): MyDocument = SignPdfCoroutine(
        inputFilePath, saveAsCopy, repo as SignedDocumentManager, lockedSourcePath,
        overlays.filterIsInstance<SignatureOverlay>(), folderId, password
    )()
}
