/*
 * Acts as a one-argument function whose action is chosen by mode; each mode casts first, second,
 * third and the invoke argument to the types it needs, so a value of the wrong type throws
 * ClassCastException. The modes bind and run a SQL statement, launch a paywall intent and log
 * launch failures with Timber, update a cropping model's adjustment, start a file-fetch job,
 * reload a native ad, or drop a finished save job. Every path returns Unit. Modes 2, 3 and 5 do
 * nothing here.
 */
package app.data.db

import app.pdf3.createPaywallIntent
import app.pdf3.formatFileSize
import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.sqlite.SQLiteConnection
import app.callbacks.FeatureFlags
import app.common.VariantHolder
import app.cropping.CroppingAdapter
import app.editor.action.LiveDataHolder
import app.editor2.EditorViewModel2
import app.filter.FilterFragment
import app.model.ImageItem
import app.model.MyPage
import app.pdf3.FetchAndOpenFileJob
import files.FileUtils
import app.premium.PremiumDecisionHandler
import app.split.FetchPageCountCoroutine
import app.splitrange.SplitRange
import androidx.appcompat.app.AppCompatActivity
import ads.nativead.NativeAdManager
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.model.AdjustmentTool
import com.syneza.cam.scanner.free.model.CroppingModel
import com.hm.admanagerx.AdConfig
import com.hm.admanagerx.RevenueCatControlModel
import com.revenuecat.purchases.Offerings
import java.io.File
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

// Shared callback: [mode] picks the action, [first], [second] and [third] hold the values it works on.
/** The modes of [ActivityActionRunner] other than 5 (the split job's save step), waiting for their classes. */
internal class ActivityActionRunnerPending(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val mode: Int
) : (Any?) -> Any {

    /**
     * Takes second before first and stores them swapped; first is typed String because modes 0 and
     * 6 read it as the SQL text or the file path.
     */
    constructor(second: Any?, first: String, third: Any?, mode: Int) : this(first, second, third, mode)

    /**
     * The scope is not stored; the activity becomes second and the model third, which is the order
     * modes 9 and the else branch read them in.
     */
    constructor(scope: CoroutineScope, first: Any?, activity: Activity, model: RevenueCatControlModel, mode: Int) :
        this(first, activity, model, mode)

    override fun invoke(input: Any?): Any {
        when (this.mode) {
            // Binds second to parameter 1 and the list items from parameter 2 on, because SQLite
            // parameters are 1-based; for a list of "a" and null, "a" goes to 2 and null to 3.
            0 -> {
                val list: ArrayList<String?> = this.third as ArrayList<String?>
                val statement = (input as SQLiteConnection).prepare(this.first as String)
                val value = this.second as String?
                try {
                    if (value == null) {
                        statement.bindNull(1)
                    } else {
                        statement.bindText(1, value)
                    }
                    list.forEachIndexed { index, str ->
                        if (str == null) {
                            statement.bindNull(index + 2)
                        } else {
                            statement.bindText(index + 2, str)
                        }
                    }
                    // Runs the statement once and ignores its result; the finally block closes it
                    // even when a bind or the step throws.
                    statement.step()
                } finally {
                    statement.close()
                }
                return Unit
            }
            1 -> {
                val editorFragment =
                    this.first as FilterFragment
                val activity =
                    this.second as FragmentActivity
                val config =
                    this.third as RevenueCatControlModel
                // Only the launch runs inside runCatching, so a failed launch is logged and
                // swallowed, while a wrong-typed first, second or third still throws above it.
                val runCatching = runCatching {
                    editorFragment.galleryLauncher.launch(
                        createPaywallIntent(activity, config)
                    )
                }
                if (runCatching.exceptionOrNull() != null) {
                    Timber.e(runCatching.exceptionOrNull()!!)
                }
                return Unit
            }
            // Falls through to the final return Unit without touching any value.
            2, 3 -> {} // in ActivityActionRunner
            4 -> {
                val croppingModel =
                    input as CroppingModel
                val tool = this.first as AdjustmentTool
                val holder = this.second as LiveDataHolder
                // Intensity is stored as a fraction, so a holder value of 75 becomes 0.75f; every
                // other tool gets the raw value through setAdjustmentValue.
                if (tool == AdjustmentTool.INTENSITY) {
                    croppingModel.currentFilterIntensity =
                        holder.value / 100.0f
                } else {
                    FeatureFlags.setAdjustmentValue(
                        croppingModel.adjustmentConfig,
                        tool,
                        holder.value
                    )
                }
                // Cleared after either branch, so any adjustment change leaves the model's current
                // filter marked as not applied.
                croppingModel.isCurrentFilterApplied = false
                return Unit
            }
            5 -> {} // in ActivityActionRunner
            6 -> {
                // The argument is the password the user entered; the job runs on Dispatchers.IO
                // inside the activity's lifecycleScope, so it is cancelled when that lifecycle is
                // destroyed.
                val enteredPassword = input as String
                val activity = this.second as AppCompatActivity
                activity.lifecycleScope.launch(
                    Dispatchers.IO,
                    block = FetchAndOpenFileJob(
                        activity,
                        this.first as String,
                        enteredPassword,
                        this.third as Function2<*, *, *>,
                        null
                    )
                )
                return Unit
            }
            7 -> {
                (this.first as Function0<*>?)?.invoke()
                if ((this.second as AdConfig).isAdLoadAgain) {
                    val nativeAdManager =
                        (this.third as Ref.ObjectRef<*>).element as NativeAdManager
                    nativeAdManager.loadAd(
                        nativeAdManager.mAdConfigManager,
                        nativeAdManager.loadCallback,
                        nativeAdManager.fallbackCallback,
                        nativeAdManager.retryCallback,
                        nativeAdManager.impressionCallback,
                        nativeAdManager.errorCallback,
                        true
                    )
                }
                return Unit
            }
            // The two-argument remove drops the entry only while first still maps to this Job, so
            // a newer job saved under the same key stays.
            8 -> {
                (this.second as CroppingAdapter)
                    .saveJobs
                    .remove(
                        this.first as String,
                        this.third as Job
                    )
                return Unit
            }
            9 -> {
                val variantHolder =
                    this.first as VariantHolder
                // The launcher cast happens inside runCatching, so a wrong launcher type is logged
                // rather than thrown; the activity and model casts also sit inside it.
                val runCatching2 = runCatching {
                    (variantHolder.tertiary as ActivityResultLauncher<Intent>)
                        .launch(
                            createPaywallIntent(
                                this.second as Activity,
                                this.third as RevenueCatControlModel
                            )
                        )
                }
                if (runCatching2.exceptionOrNull() != null) {
                    Timber.e(runCatching2.exceptionOrNull()!!)
                }
                return Unit
            }
            else -> {
                // Every mode not matched above, including negative values and values above 9,
                // reaches this branch.
                val premiumDecisionHandler =
                    this.first as PremiumDecisionHandler
                val runCatching3 = runCatching {
                    premiumDecisionHandler.resultLauncher.launch(
                        createPaywallIntent(
                            this.second as Activity,
                            this.third as RevenueCatControlModel
                        )
                    )
                }
                if (runCatching3.exceptionOrNull() != null) {
                    Timber.e(runCatching3.exceptionOrNull()!!)
                }
                return Unit
            }
        }
        // Reached only by modes 2, 3 and 5, which return without doing anything.
        return Unit
    }
}
