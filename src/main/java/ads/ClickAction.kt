package ads

import app.compression.CompressionLevel
import app.datastore.mapping.CompressLevelDialog

/** A click action for several views; kind picks the branch (kind 8: a compress sheet row). */
class ClickAction(private val kind: Int, private val target: Any, private val arg: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            8 -> {
                val dialog = target as CompressLevelDialog
                val level = arg as CompressionLevel
                dialog.selectedLevel = level
                dialog.updateSelection(level)
                dialog.onLevelChosen?.invoke(level)
            }
        }
    }
}
