package app.home

import app.pdf3.PdfUtils
import app.pdf3.PdfUtils2
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import java.io.File

suspend fun HomeActivity.openPdfTask(file: File?) {
    // A null file does nothing; otherwise the insert suspends and finishes before the path is
    // opened.
    if (file != null) {
        val view = binding.rootLayout.context
        PdfUtils.insertPdfFileSuspend(this, view, file, viewModel::insertPdfModel)
        PdfUtils2.openPdfPath(this, file.absolutePath, false)
    }
}
