/*
 * Runs one of three actions for an AllPdfActivity, chosen by kind. Kind 0 reads the pick mode from
 * the intent, and kind 1 finishes the activity. Any other kind builds a CompressController whose
 * onDone is a kind-1 instance, so the activity finishes when compression is done.
 */
package app.merge.ui

import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity

class AllPdfActions(val activity: AllPdfActivity, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        val c = activity
        when (kind) {
            0 -> {
                // Falls back to MERGE when there are no extras, no extra, or a string that matches
                // no PdfMode constant name exactly, because the name match is case-sensitive.
                return c.intent?.extras?.getString("extra_pdf_pick_mode")?.let { n ->
                    app.norralix.PdfMode.values().firstOrNull { it.name == n }
                } ?: app.norralix.PdfMode.MERGE
            }
            1 -> {
                c.finish()
                return Unit
            }
            else -> {
                return app.datastore.mapping.CompressController(activity = c, viewModel = c.sharedViewModel.value, screenName = "compress_pdf_list", onDone = AllPdfActions(c, 1)).apply {
                    bindLifecycle(owner = c)
                }
            }
        }
    }
}
