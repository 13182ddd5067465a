package app.home

import app.pdf3.insertPdfFile
import app.pdf3.openPdfPath
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeActivity.openPdfTask(file: File?) {
    // A null file does nothing; otherwise the file is listed among the PDFs, then the path is
    // opened.
    if (file != null) {
        val view = binding.rootLayout.context
        this.insertPdfFile(view, file, withContext(Dispatchers.Main) { premiumViewModel })
        openPdfPath(this, file.absolutePath, false)
    }
}
