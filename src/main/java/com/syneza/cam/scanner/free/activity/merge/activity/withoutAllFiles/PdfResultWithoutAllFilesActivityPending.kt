package com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles

// The screen's save of the PDF or the document record (its one member still out, nothing in the
// screen calls it): PdfHelper.usesPdfSave, PdfUtils.savePdf/savePdfLegacy, DialogUtils.saveMyDocument
// and callbacks.SaveResultCallback are in no file.
import app.pdf3.DialogUtils
import app.pdf3.PdfHelper
import app.pdf3.PdfUtils
import callbacks.SaveResultCallback
import permissions.PermissionUtils

/**
 * The PDF save path applies only when usesPdfSave is true and the file did not come from
 * created docs. Every other case saves the document record through a dialog, which does
 * nothing when document is null.
 */
fun PdfResultWithoutAllFilesActivity.saveDocument() {
    if (PdfHelper.usesPdfSave() && !fromCreatedDocs) {
        if (PermissionUtils.hasStoragePermission(this)) {
            pdfDocument?.let {
                PdfUtils.savePdf(
                    this,
                    it,
                    getResultViewModel(),
                    featureName,
                    PdfResultCallback(this, 1)
                )
            }
        } else {
            if (!PermissionUtils.hasStoragePermission(this)) {
                PermissionUtils.requestStoragePermission(this, 104)
            } else {
                pdfDocument?.let { PdfUtils.savePdfLegacy(this, it, getResultViewModel(), featureName) }
            }
        }
    } else {
        document?.let {
            DialogUtils.saveMyDocument(this,
                it,
                getResultViewModel(),
                featureName,
                SaveResultCallback(this, 3)
            )
        }
    }
}
