/*
 * Callback whose behaviour is fixed by kind. Kind 0 treats the second argument as a File and opens
 * it on the IO dispatcher. Any other kind saves the pager position, sets pendingLoadFlag and
 * leaves search.
 */
package viewer

import androidx.lifecycle.lifecycleScope
import app.util.isActivityAlive
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PageResultHandler(
    private val activity: InternalViewerActivity,
    private val kind: Int,
) : (String, Any?) -> Unit {
    override fun invoke(p1: String, p2: Any?) {
        when (kind) {
            0 -> {
                // A null p2 is accepted and ignored below; a non-null value that is not a File
                // throws ClassCastException.
                val file = p2 as File?
                with(activity) {
                    // Nothing is launched once the activity is no longer alive, so no file is
                    // opened for a finished screen.
                    if (file != null && isActivityAlive(this)) {
                        lifecycleScope.launch(Dispatchers.IO) {
                            openFileCoroutine(activity, file)
                        }
                    }
                }
            }

            else -> {
                with(activity) {
                    startPageIndex = binding.viewPager.currentItem
                    pendingLoadFlag = true
                    handleSearchExit()
                }
            }
        }
    }
}
