package app.split

import app.split.model.EditablePage
import app.pdf3.PdfHelper
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity
import kotlinx.coroutines.CoroutineScope

class PagesFillTask(private val activity: SplitPagesActivity) {
    // Adds one blank page entry per pending page to the screen list and the shared list, then refreshes.
    suspend operator fun invoke(scope:CoroutineScope) {

        // Entries are indexed 0 until pendingCount. A zero or negative count adds nothing but
        // still refreshes.
        repeat(PdfHelper.pendingCount) {
            // Each list gets its own EditablePage object with the same index.
            activity.items.add(EditablePage(it,"",false))
            PdfHelper.recentFiles.add(EditablePage(it,"",false))

        }
        activity.adapter.notifyDataSetChanged()
    }
    }
