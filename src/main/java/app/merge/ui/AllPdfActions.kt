package app.merge.ui

import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity

class AllPdfActions(val activity: AllPdfActivity, val kind: Int) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke(): Any? {
        val c = activity
        when (kind) {
            // Reads the pick mode from the intent by exact enum name. A missing extra, a missing
            // intent or an unknown name all yield MERGE.
            0 -> {
                val NO_VALUE = AllPdfActivity.Companion.NO_VALUE
                return c.intent?.extras?.getString("extra_pdf_pick_mode")?.let { n ->
                    app.merge.ui.PdfPickMode.values().firstOrNull { it.name == n }
                } ?: app.merge.ui.PdfPickMode.MERGE
            }
            1 -> {
                val NO_VALUE = AllPdfActivity.Companion.NO_VALUE
                c.finish()
                return Unit
            }
            else -> {
                return app.datastore.mapping.CompressController(activity = c, viewModel = c.sharedViewModel.value, classTag = "compress_pdf_list", onActionComplete = AllPdfActions(c, 1)).apply {
                    bindLifecycle(lifecycle = c)
                }
            }
        }
    }
}
