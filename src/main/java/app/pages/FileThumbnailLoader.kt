package app.pages

import app.pdf3.insertPdfFile
import app.ads2.ToolbarBinding2
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import androidx.constraintlayout.widget.ConstraintLayout
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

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
        // Home's view model is made on the main thread (its init sets LiveData values), as Home's openPdfTask reads it.
        val mainViewModel = withContext(Dispatchers.Main) { pagesActivity.homeViewModel }
        pagesActivity.insertPdfFile(context, this.file, mainViewModel)
    }

}
