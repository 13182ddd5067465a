/*
 * Runs one of several callbacks chosen by an integer mode, and each callback reads its inputs from
 * three untyped slots that one of the constructors fills. Modes 2 and 3 look up the offering for a
 * placement in the offerings passed in. They then either open the host activity's paywall, or
 * clear its pending callback and run a fallback. Mode 5 wraps the file held in [second] as an
 * ImageItem on a FinalSplitActivity and may save it as a one-page document through the editor view
 * model. It then either starts a page-count coroutine or queues the item. Every mode, known or
 * not, returns Unit.
 */
package app.data.db

import app.pdf3.formatFileSize
import android.app.Activity
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.editor2.EditorViewModel2
import app.model.ImageItem
import app.model.MyPage
import files.FileUtils
import app.split.fetchPageCountCoroutine
import app.split.model.SplitModel as SplitRange
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.hm.admanagerx.RevenueCatControlModel
import com.revenuecat.purchases.Offerings
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

// Shared callback: [mode] picks the action, [first], [second] and [third] hold the values it works on.
class ActivityActionRunner(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val mode: Int
) : (Any?) -> Any {

    /**
     * Lets a caller pass the String slot second in the argument list; it is still stored as
     * [first], so the two slots map in swapped order.
     */
    constructor(second: Any?, first: String, third: Any?, mode: Int) : this(first, second, third, mode)

    /**
     * The activity is stored as [second] and the model as [third].
     */
    constructor(scope: CoroutineScope, first: Any?, activity: Activity, model: RevenueCatControlModel, mode: Int) :
        this(first, activity, model, mode)

    override fun invoke(input: Any?): Any {
        when (this.mode) {
            2 -> {
                // Mode 2 expects a String placement, an OutPdfViewerActivity and a no-argument
                // function in its slots; any other type throws ClassCastException at these casts.
                val offerings = input as Offerings
                val placement = this.first as String
                val offering = offerings.getCurrentOfferingForPlacement(placement)
                Log.d(
                    "OPEN_WITH_TRACE",
                    "launchOpenWithRevenueCatPaywall placement=$placement offering=${offering?.identifier} allOfferings=${offerings.all.keys} current=${offerings.current?.identifier}"
                )
                val activity = this.second as OutPdfViewerActivity
                // A null offering means nothing is set up for this placement, so no paywall can be
                // shown.
                if (offering != null) {
                    activity
                        .paywallLauncher
                        .launch(offering)
                } else {
                    Log.d(
                        "OPEN_WITH_TRACE",
                        "launchOpenWithRevenueCatPaywall -> no offering for placement, falling through to onReturned"
                    )
                    // The stored callback is cleared before the fallback runs, so the activity
                    // keeps nothing to call for a paywall that never opened; the function in
                    // [third] then continues the flow directly.
                    activity.pendingCallback =
                        null
                    (this.third as Function0<*>).invoke()
                }
                return Unit
            }
            // Same flow as mode 2, for an OutSidePdfViewerActivity, whose callback field is
            // onPaywallClosed.
            3 -> {
                val offerings = input as Offerings
                val placement = this.first as String
                val offering = offerings.getCurrentOfferingForPlacement(placement)
                Log.d(
                    "OPEN_WITH_TRACE",
                    "launchOpenWithRevenueCatPaywall placement=$placement offering=${offering?.identifier} allOfferings=${offerings.all.keys} current=${offerings.current?.identifier}"
                )
                val activity = this.second as OutSidePdfViewerActivity
                if (offering != null) {
                    activity
                        .paywallLauncher
                        .launch(offering)
                } else {
                    Log.d(
                        "OPEN_WITH_TRACE",
                        "launchOpenWithRevenueCatPaywall -> no offering for placement, falling through to onReturned"
                    )
                    activity.onPaywallClosed =
                        null
                    (this.third as Function0<*>).invoke()
                }
                return Unit
            }
            5 -> {
                val str = input as String
                val millis = System.currentTimeMillis()
                val file = this.second as File
                // The item takes the path, the file name, the byte length formatted as a size
                // (File.length gives 0 for a missing file), the input string, and the parent
                // folder's name, or "Root directory" when the path has no parent.
                val imageAdapter = ImageItem(
                    0,
                    millis.toString(),
                    file.toString(),
                    File(file.toString()).name,
                    (File(file.toString()).length().toString()).formatFileSize(),
                    str,
                    File(file.toString())
                        .parentFile
                        ?.name ?: "Root directory",
                    System.currentTimeMillis().toString(),
                    "",
                    0,
                    0
                )
                val scannerActivity =
                    this.first as FinalSplitActivity
                // Both branches below read the item back from pendingAdapter, so it is stored on
                // the activity first.
                scannerActivity.pendingAdapter = imageAdapter
                // The document is saved when the global flag allows it or when the activity is set
                // to save directly.
                if (FileUtils.shouldSaveDocument() || scannerActivity.saveDirectly) {
                    val pageAdapter = scannerActivity.pendingAdapter!!
                    val splitRange = this.third as SplitRange
                    // The page count is the number of comma-separated entries, so "1,3,5" gives
                    // "3"; an empty string still gives "1", because splitting it yields one empty
                    // element.
                    val fileCount = splitRange.pages.split(",").size.toString()
                    // The same timestamp serves as the document id and both dates, and the title
                    // is the file name without its extension; the item's dataPath and thumbPath
                    // must be non-null, or the !! operators throw.
                    scannerActivity.document = MyDocument(
                        millis.toString(),
                        File(pageAdapter.dataPath!!).nameWithoutExtension,
                        millis.toString(),
                        millis.toString(),
                        "doc type pdf",
                        fileCount,
                        pageAdapter.thumbPath!!,
                        0,
                        0L,
                        scannerActivity.folderId
                    )
                    // The document gets exactly one page, which reuses the timestamp for its ids
                    // and points at the same data and thumbnail paths.
                    val pages = arrayListOf(
                        MyPage(
                            millis.toString(),
                            millis.toString(),
                            pageAdapter.dataPath!!,
                            pageAdapter.thumbPath!!,
                            "doc type pdf"
                        )
                    )
                    (scannerActivity.adsLazy.value as EditorViewModel2).openDocument(
                        scannerActivity.document!!
                    )
                    (scannerActivity.adsLazy.value as EditorViewModel2).importPages(ArrayList<Any>(pages))
                    // resultDocs collects on the activity each document saved by this callback.
                    scannerActivity.resultDocs.add(scannerActivity.document!!)
                }
                // Launching now is skipped whenever saveDirectly is set, even if the global flag
                // asks for it; in that case the item goes to the shared queue instead.
                if (FileUtils.shouldLaunchNow() && !scannerActivity.saveDirectly) {
                    // Runs in the activity's lifecycleScope, so the coroutine is cancelled when
                    // the activity is destroyed.
                    scannerActivity.lifecycleScope.launch { fetchPageCountCoroutine(scannerActivity) }
                } else {
                    val imageAdapter2: ImageItem? = scannerActivity.pendingAdapter
                    if (imageAdapter2 != null) {
                        FileUtils.queuedFiles.add(imageAdapter2)
                    }
                }
                return Unit
            }
            else -> return Unit // the other modes wait in ActivityActionRunnerPending.kt
        }
    }
}
