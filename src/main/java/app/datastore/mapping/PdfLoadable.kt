package app.datastore.mapping

/** The compress sheet's buttons: kind 0 cancels, kind 1 compresses at the selected level. */
class PdfLoadable(private val dialog: CompressLevelDialog, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 1) dialog.onCompress.invoke(dialog.selectedLevel)
        dialog.dismiss()
    }
}
