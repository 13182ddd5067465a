/*
 * Drives PDF compression from one screen. compressDocument or the static startCompression wraps
 * the input as a PdfSource, stores it in pdfTask and sends Prepare to the view model.
 * bindLifecycle, called with the screen's owner, starts LifecycleCollector in that owner's
 * lifecycle scope and registers an observer. notifyFinished fires onDone at most once, and
 * trackEvent tags every analytics event with the feature and screen names.
 */
package app.datastore.mapping

import android.app.Activity
import android.app.Dialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.lifecycle.DispatchingObserver
import app.util9.ExpressionUtils
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.utils.EventsTree
import compress.Prepare
import files.PdfFromDocument
import files.PdfFromPath
import files.PdfSource
import kotlinx.coroutines.launch

class CompressController(
    val activity: Activity,
    val viewModel: CompressViewModel,
    val screenName: String,
    /** Invoked once, the first time [notifyFinished] runs. */
    val onDone: (() -> Any?)?,
) {
    var levelDialog: CompressLevelDialog? = null
    var progressDialog: Dialog? = null
    /**
     * Both entry points set this just before Prepare is sent, so it names the source last handed
     * to the view model.
     */
    var pdfTask: PdfSource? = null
    var finished = false

    fun bindLifecycle(owner: LifecycleOwner) {
        owner.lifecycleScope.launch { LifecycleCollector(owner, this@CompressController).run() }
        owner.lifecycle.addObserver(DispatchingObserver(this, 2))
    }

    fun dismissDialog() {
        levelDialog?.let { if (it.isShowing) it.dismiss() }
        levelDialog = null
    }

    fun notifyFinished() {
        // The flag makes repeat calls return early, so onDone runs once even if several paths
        // report completion. A null onDone still sets the flag.
        if (finished) return
        finished = true
        onDone?.invoke()
    }

    fun trackEvent(name: String, vararg params: Pair<String, String>) {
        val bundle = buildMap {
            put("feature_name", "compress_pdf")
            put("screen_name", screenName)
            // Parameters are added after the fixed keys, so a caller passing "screen_name" to "x"
            // replaces the screen name in the map.
            for ((k, v) in params) put(k, v)
        }
        EventsTree.trackEvent(name, bundle)
    }

    fun compressDocument(document: MyDocument) {
        // A blank thumb_path shows a toast and returns before pdfTask or the view model are
        // touched.
        if (document.thumb_path.isBlank()) {
            ExpressionUtils.showToastFromResource(
                activity, 2131951917,
                "getString(...)", activity, true,
            )
            return
        }
        val source = PdfFromDocument(document)
        pdfTask = source
        viewModel.handleIntent(Prepare(source))
    }

    companion object {
        @JvmStatic
        fun startCompression(controller: CompressController, filePath: String) {
            val source = PdfFromPath(filePath)
            controller.pdfTask = source
            controller.viewModel.handleIntent(Prepare(source))
        }
    }
}
