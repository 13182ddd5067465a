package app.pdf3

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.ui.binding.MainLayoutBinding

/**
 * The popup of the quality picker's Max (Original) row where the picker has no row background
 * (setupQualityOptions): it shows the binding it is handed; a tap on its root (the caller's)
 * dismisses it and takes the quality, cancelling it runs [negativeAction]. Written from its one
 * caller; no file holds more of it.
 */
object OriginalQualityPopup {
    var alertDialog: Dialog? = null

    fun showOriginalQualityPopup(
        context: Context,
        binding: MainLayoutBinding,
        documentSource: DocumentSource?,
        featureName: String,
        entryPointName: String,
        text: Int,
        price: String,
        positiveAction: (() -> Unit)?,
        negativeAction: (() -> Unit)?
    ) {
        alertDialog = AlertDialog.Builder(context)
            .setView(binding.root)
            .setOnCancelListener { negativeAction?.invoke() }
            .show()
    }
}

/** Where the picked pages come from, handed on to the popup (no file reads a member of it). */
interface DocumentSource

/** Events the popup's button also logs under older names; no file names one. */
internal val legacyEntries: List<Pair<String, Map<String, Any>>> = emptyList()
