/*
 * Shows one translated text with close, share and copy buttons. The text comes from the
 * "argTranslatedText" argument read in onCreate, so it has to be in the arguments before the
 * fragment is created. The view inflated in onCreateView is kept in rootView, and onViewCreated
 * uses it to fill the text view and wire the buttons. Close pops the parent fragment manager's
 * back stack, share opens a chooser for a plain-text send intent, and copy puts the text on the
 * clipboard and shows a toast.
 */
package app.translation.language

import android.content.ClipData
import com.syneza.cam.scanner.free.R
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import app.ui.AppUtils

class TranslatedTextFragment : Fragment() {
    /**
     * Null when the argument is missing, in which case the text view shows nothing and share and
     * copy pass null on.
     */
    private var translatedText: String? = null
    private var rootView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            translatedText = bundle.getString("argTranslatedText")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate = inflater.inflate(R.layout.fragment_translated_text, container, false)
        // Kept so onViewCreated can look up the child views, and it is the same view onViewCreated
        // receives.
        rootView = inflate // Store view reference
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Safe access to child views
        rootView?.let {
            it.findViewById<TextView>(R.id.tv_translatedText)?.text = translatedText
        }

        // Close button
        rootView?.let {
            it.findViewById<AppCompatImageView>(R.id.btnClose)?.apply {
                AppUtils.setTooltip(this, this@TranslatedTextFragment.getString(R.string.selection_close))
                setOnClickListener(View.OnClickListener {
                    parentFragmentManager.popBackStack()
                })
            }
        }

        // Share Button
        rootView?.let {
            it.findViewById<AppCompatImageView>(R.id.btnShare)?.apply {
                AppUtils.setTooltip(this, this@TranslatedTextFragment.getString(R.string.share))
                setOnClickListener(View.OnClickListener {
                    try {
                        val sendIntent = Intent(Intent.ACTION_SEND)
                        sendIntent.type = "text/plain"
                        sendIntent.putExtra(Intent.EXTRA_TEXT, translatedText)
                        // createChooser makes the system show the app picker each time instead of
                        // going to a default app.
                        startActivity(Intent.createChooser(sendIntent, "Share via"))
                    } catch (e: Exception) {
                        // Sharing failures are ignored
                    }
                })
            }
        }

        // Copy button
        rootView?.let {
            it.findViewById<AppCompatImageView>(R.id.btnCopy)?.apply {
                AppUtils.setTooltip(this, this@TranslatedTextFragment.getString(R.string.copy))
                setOnClickListener(View.OnClickListener {
                    val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The label only describes the clip, and the copied content is translatedText.
                    val clip = ClipData.newPlainText("translation text", translatedText)
                    clipboard.setPrimaryClip(clip)
                    activity?.let { activity->
                        AppUtils.showCustomToast(activity, getString(R.string.copied), true)
                    }
                })
            }
        }
    }
}
