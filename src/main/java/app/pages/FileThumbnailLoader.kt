package app.pages

import app.pdf3.insertPdfFile
import app.ads2.ToolbarBinding2
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import androidx.constraintlayout.widget.ConstraintLayout
import java.io.File

class FileThumbnailLoader(
    private val activity: PagesActivity,
    private val file: File
) {

    suspend fun load() {
        val pagesActivity = this.activity
        val binding: ToolbarBinding2 = pagesActivity.binding
        // The binding's root view must be a ConstraintLayout, or this cast throws
        // ClassCastException.
        val context = (binding.rootView as ConstraintLayout).context
        val mainViewModel = pagesActivity.mainViewModel()
        pagesActivity.insertPdfFile(context, this.file, mainViewModel)
    }

}
