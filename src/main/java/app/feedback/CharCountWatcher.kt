/*
 * Caps a text field at 100 characters and shows a live "n/100" counter, for either a
 * feature-suggestion dialog or a feedback activity. Only afterTextChanged does any work. The two
 * public constructors fix the kind that goes with each owner, so the owner cast in
 * afterTextChanged always matches its kind. Kind 1 also drops one string from the activity's
 * selected options when the field ends up blank.
 */
package app.feedback

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity
import app.logging.Logger3

// Kind 0 serves the feature request sheet, kind 1 the feedback screen.
class CharCountWatcher private constructor(
    private val kind: Int,
    private val editText: EditText,
    private val owner: Any,
    private val countTextView: TextView,
) : TextWatcher {

    constructor(editText: EditText, sheet: FeatureSuggestionDialog, countTextView: TextView) :
        this(0, editText, sheet, countTextView)

    constructor(activity: FeedbackActivity, editText: EditText, countTextView: TextView) :
        this(1, editText, activity, countTextView)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // No implementation needed
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // No implementation needed
    }

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            0 -> {
                val text = s?.toString().orEmpty()

                // Over the limit, only the first 100 characters are kept: pasting 130 characters
                // drops 30 and shows a toast. If this watcher is attached to editText, setText
                // re-enters it with exactly 100 characters, and that second pass writes "100/100"
                // to the counter.
                if (text.length > 100) {
                    val trimmed = text.substring(0, 100)
                    editText.setText(trimmed)
                    // Index 100 is valid only because the field now holds exactly 100 characters.
                    editText.setSelection(100) // Put cursor at end
                    // getContext can return null; the warning is then logged in place of the
                    // toast.
                    val ctx = (owner as FeatureSuggestionDialog).context
                    if (ctx != null) {
                        Toast.makeText(
                            ctx,
                            R.string.limit_char,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Logger3.tree.warn("Context is null \u2014 cannot show Toast")
                    }
                } else {
                    countTextView.text = "${text.length}/100"
                }
            }

            else -> {
                val activity = owner as FeedbackActivity
                // While the activity reports that it is sending, edits are ignored entirely: there
                // is no cap, no counter update and no change to the options.
                if (!activity.isSending) {
                    val text = s?.toString().orEmpty()

                    if (text.length > 100) {
                        val trimmed = text.substring(0, 100)
                        editText.setText(trimmed)
                        editText.setSelection(100) // Put cursor at end
                        Toast.makeText(
                            activity.mContext,
                            R.string.limit_char,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        countTextView.text = "${text.length}/100"
                    }
                    // The resource string is looked up on every change, and selectedOptions is
                    // matched against it by value.
                    val string = activity.mContext.getString(2131952151)
                    // An emptied field deselects its option
                    if (s.isNullOrBlank()) {
                        val selected = activity.selectedOptions
                        if (selected.contains(string)) {
                            selected.remove(string)
                        }
                    }
                }
            }
        }
    }
}
