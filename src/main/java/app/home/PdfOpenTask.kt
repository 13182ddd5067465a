package app.home

import app.pdf3.insertPdfFileSuspend
import app.pdf3.openPdfPath
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import java.io.File

suspend fun HomeActivity.openPdfTask(file: File?) {
    // A null file does nothing; otherwise the insert suspends and finishes before the path is
    // opened.
    if (file != null) {
        val view = binding.rootLayout.context
        this.insertPdfFileSuspend(view, file, viewModel::insertPdfModel)
        openPdfPath(this, file.absolutePath, false)
    }
}
