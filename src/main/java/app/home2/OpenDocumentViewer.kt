/*
 * Logs an analytics event, starts the internal viewer for a document from the Home fragment, and
 * can then load the remove-ads paywall in the fragment's lifecycle scope.
 */
package app.home2

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.logging.Logger3
import app.util6.AppUtils
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.launch

fun openDocumentViewer(fragment: HomeFragment, document: MyDocument, launchPaywall: Boolean) {
    try {
        AppUtils.logAnalyticsEventName(fragment.requireContext(), "core_feature2_std")
        val intent = Intent(fragment.requireContext(), InternalViewerActivity::class.java)
        intent.putExtra("doc obj send", document)
        intent.putExtra("key_index", 0)
        intent.putExtra("from_created_docs", true)
        intent.putExtra("key_feature_name", "home_screen")
        fragment.startActivity(intent)
        // The viewer has already started; if the fragment has no context by now, the paywall step
        // is skipped.
        val context = fragment.context ?: return
        if (launchPaywall) {
            // Tied to the fragment's lifecycle, so the paywall load is cancelled if the fragment
            // is destroyed first.
            fragment.lifecycleScope.launch {
                fragment.revenueCatLoader(context)
            }
        }
    } catch (e: Exception) {
        // requireContext throws when the fragment is detached; that and any other failure are
        // logged and swallowed.
        Logger3.logger.e(e)
    }
}
