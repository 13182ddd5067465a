/*
 * Reacts to each search text change. It shows or hides the close button, cancels the previous
 * search job and launches a new debounced refresh in the activity's lifecycleScope. searchJobRef
 * is the shared holder that lets each keystroke cancel the job started by the one before it.
 */
package app.language2

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.lifecycleScope
import com.syneza.cam.scanner.free.activity.language.LanguageActivity
import app.util8.ViewUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/** TextWatcher for search input – launches a new coroutine on every text change */
class LanguageSearchWatcher(
    private val activity: LanguageActivity,
    private val searchJobRef: Ref.ObjectRef<Job?>
) : TextWatcher {

    override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
    override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        // A null Editable is treated as an empty query.
        val query = editable?.toString().orEmpty()
        val q = query
        if (q.isNotEmpty()) {
            ViewUtils.postVisible(activity.binding.closeButton)
        } else {
            // An empty query resets the search icon tint.
            with(ViewUtils) { activity.tintSearchIcon(false, activity.binding.searchIcon) }
            ViewUtils.postHidden(activity.binding.closeButton)
        }
        // Cancelling during the 100 ms delay drops the stale query. For example, typing "f" and
        // then "fr" within 100 ms refreshes only for "fr".
        searchJobRef.element?.cancel()
        // lifecycleScope also cancels the job when the activity is destroyed.
        searchJobRef.element = activity.lifecycleScope.launch { LanguageDelayCoroutine(activity, query).run() }
    }
}
