package widget

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** A plain message dialog with an OK button; title and message come in "extra_title" and "extra_message". */
class MessageDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments
        val builder = AlertDialog.Builder(requireContext())
            .setMessage(args?.getString("extra_message"))
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
        val title = args?.getString("extra_title")
        if (!title.isNullOrEmpty()) builder.setTitle(title)
        return builder.create()
    }
}
