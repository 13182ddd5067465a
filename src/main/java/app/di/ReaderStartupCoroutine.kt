package app.di

import app.pdf3.runIfNotDestroyed
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity

/**
 * Waits for the activity's pending load (if any) to finish and then hands the
 * activity to [OutPdfViewerResultHandler]'s entry flow (10) through [runIfNotDestroyed].
 *
 * @param activity The [OutPdfViewerActivity] whose load is being awaited.
 */
suspend fun readerStartupCoroutine(activity: OutPdfViewerActivity) {
    // A null job skips the wait; otherwise the entry flow never runs before the pending load has
    // finished.
    activity.loadJob?.join()
    activity.runIfNotDestroyed { OutPdfViewerResultHandler(activity, 10)(this) }
}
