package com.syneza.cam.scanner.free.activity.imageToPdf.activity

// The screen's rename (onSaveOrSignTap: PdfUtils.savePdfScoped/savePdfLegacy and
// DialogUtils.showSaveDocumentDialog are in no file); PdfResultClickListener 3 and 4 call it.
import app.imagetopdf.PdfResultObserver
import app.pdf3.DialogUtils
import app.pdf3.PdfUtils
import callbacks.SaveDocumentCallback
import files.FileUtils
import permissions.PermissionUtils

fun ImageToPdfResultActivity.onSaveOrSignTap() {
    if (FileUtils.hasEnoughSpace()) {
        if (PermissionUtils.hasStoragePermission(this)) {
            // Copied to a local val so the null check smart-casts. The var property itself
            // can't be smart-cast.
            val filePdf = this.filePdf
            if (filePdf != null) {
                PdfUtils.savePdfScoped(this, filePdf, getViewModel(), featureName, PdfResultObserver(this, 1))
                return
            }
        } else {
            if (PermissionUtils.hasStoragePermission(this)) {
                PermissionUtils.requestStoragePermission(this, 104)
                return
            }
            val filePdf = this.filePdf
            if (filePdf != null) {
                PdfUtils.savePdfLegacy(this, filePdf, getViewModel(), featureName, null, 8)
                return
            }
        }
    } else {
        // When there is not enough space, the dialog appears only if a MyDocument was passed
        // in. Otherwise the tap does nothing.
        fileModel?.let {
            DialogUtils.showSaveDocumentDialog(
                this,
                it,
                getViewModel(),
                featureName,
                SaveDocumentCallback(this, 13),
                4
            )
        }
    }
}
