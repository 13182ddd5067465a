/*
 * newInstance stores the message in the fragment's arguments bundle, and onCreateView reads it
 * back under the same key into a padded TextView that is the dialog's whole content.
 */
package app.util2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/** A dialog that shows one message while the paywall starts a purchase; it cannot be cancelled. */
class LoadingDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = false
        return TextView(requireContext()).apply {
            // With no arguments or no stored message, the text is an empty string rather than
            // null.
            text = arguments?.getString(KEY_MESSAGE).orEmpty()
            // setPadding takes raw pixels, so this padding does not scale with screen density.
            setPadding(48, 48, 48, 48)
        }
    }

    companion object {
        private const val KEY_MESSAGE = "message"

        @JvmStatic
        fun newInstance(message: String): LoadingDialog =
            LoadingDialog().apply { arguments = Bundle().apply { putString(KEY_MESSAGE, message) } }
    }
}
