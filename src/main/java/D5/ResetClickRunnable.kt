package D5

import app.callbacks.FeatureFlags

/**
 * The reset step of a guarded tap: posted 300 ms after the tap, it lets taps through again. Kinds
 * 24 and 25 are the list rows' guard ([app.pdf.list.ItemClickListener]).
 */
class ResetClickRunnable(private val kind: Int) : Runnable {
    override fun run() {
        FeatureFlags.clickEnabled = true
        // The pages and PDF option rows close the guard under isClickEnabled.
        FeatureFlags.isClickEnabled = true
    }
}
