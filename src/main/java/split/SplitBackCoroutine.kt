package split

import app.pdf3.resetSortStateCoroutine
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity

/**
 * In no file; written from its one caller (BackPressHandler 14): leaving the split pages screen
 * toward a new split (not back to FinalSplitActivity) drops the split's pending parts and source,
 * as PdfHelper.cancelPendingJobs does for a discarded split.
 */
class SplitBackCoroutine(private val activity: SplitPagesActivity) {
    suspend operator fun invoke() = resetSortStateCoroutine()
}
