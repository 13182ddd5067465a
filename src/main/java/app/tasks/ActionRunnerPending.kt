/*
 * Runs one action picked by kind on an untyped target. Each branch first casts target to the type
 * its kind expects, so a mismatched pair throws ClassCastException before any work is done. The
 * kinds cover several jobs: opening a database, switching the layout of the feature-suggestion
 * section, cancelling compression, building a folder adapter, and confirming or clearing the
 * folder chooser. They also resolve a cached string with a fallback, launch the page split on the
 * IO dispatcher, delegate to stored actions and callbacks, and hand out a lifecycle scope or a new
 * view model. Factory kinds return what they built, while effect-only kinds and any unlisted kind
 * return Unit.
 */
package app.tasks

import app.analytics.AnalyticsLogger
import app.compress.CompressResultRecord
import app.config.ResourceStringProvider
import app.core.ActivityHolder
import app.core.DatabaseDriver
import app.cropping.FolderAdapter
import app.data.DataRepository
import app.datastore.mapping.CompressController
import app.di.DependencyHolder
import app.events.EventHelper
import app.feedback.FeatureSuggestionDialog
import app.items.ItemCallback
import app.pages.SplitPagesLaunchBlock
import app.screens.ScreenAction
import app.screens.ScreenCallback
import app.sheets.SheetCallback
import app.split.ToggleSelectionCoroutine
import app.tools.ToolAction
import app.update.UpdateManagerProvider
import app.viewmodel.DataViewModel
import ui.folder.ChooseFolderViewModel
import ui.folder.ConfirmFolderEvent
import ui.folder.FolderChooserSheet
import app.events4.FolderLoadState
import ui.folder.FolderUiState
import ui.folder.FolderViewModelState
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity
import com.syneza.cam.scanner.free.splashiap.OpenWithFlow
import com.syneza.cam.scanner.free.utils.EventsTree
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.akexorcist.localizationactivity.ui.LocalizationService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.install.InstallException
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.O_2
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow

/** The kinds of [ActionRunner] whose classes are still out of the build; each moves back there when they come in. */
class ActionRunnerPending(val target: Any?, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            // Kind 0 opens the driver with the fixed name ":memory:" instead of a file name.
            0 -> return (target as DatabaseDriver).open(":memory:")
            // Kind 1 opens the file named by the config through the config's own driver.
            1 -> { target as CameraTooltipsConfig; return target.driver.open(target.fileName) }
            2 -> { target as H2.h_2
                    // A non-null c with e set is first turned into an absolute path under b's
                    // noBackupFilesDir. Otherwise c is passed as given, even when null. Either
                    // way, h sets write-ahead logging on the returned object before it is handed
                    // back.
                    return (if (target.c != null && target.e) {
                        val absolutePath =
                            File(target.b.noBackupFilesDir, target.c).absolutePath
                        H2.g_2(target.b, absolutePath, R3.d_2(6), target.d, target.f)
                    } else {
                        H2.g_2(target.b, target.c, R3.d_2(6), target.d, target.f)
                    }).also { it.setWriteAheadLoggingEnabled(target.h) }
            }
            3 -> { target as FeatureSuggestionDialog
                    return run {
                        val isCardSectionVisible: Boolean =
                            target.selections.contains(target.getString(R.string.card_section))
                        val binding = target.binding

                        // With no binding the branch changes nothing and yields Unit.
                        if (binding != null) {
                            (binding.sectionContainer as FrameLayout).visibility =
                                if (isCardSectionVisible) View.VISIBLE else View.GONE

                            val adapterToUse = binding.sectionList as RecyclerView
                            // isHorizontal records which layout manager is installed, so a manager
                            // is replaced only when visibility and the flag disagree. Repeated
                            // calls in the same state leave the list alone.
                            if (isCardSectionVisible && !target.isHorizontal) {
                                target.isHorizontal = true
                                adapterToUse.layoutManager = target.horizontalLayoutManager
                                // The selection task is posted, so it runs later on the view's
                                // thread rather than inside this call, and only on the switch to
                                // horizontal.
                                adapterToUse.post(
                                    ToggleSelectionCoroutine(
                                        16,
                                        binding,
                                        target
                                    )
                                )
                            } else if (!isCardSectionVisible && target.isHorizontal) {
                                target.isHorizontal = false
                                adapterToUse.layoutManager = target.flexboxLayoutManager
                            }
                        }
                    }
            }
            4 -> { target as CompressController
                    return (run {
                        // The cancel is logged first, then the view model gets the result record,
                        // and the controller is told it has finished last.
                        target.trackEvent("a_compress_cancelled")
                        target.viewModel.onEvent(CompressResultRecord)
                        target.notifyFinished()
                        Unit
                    }) }
            6 -> { target as FolderChooserSheet
                    return (FolderAdapter(
                        SheetCallback(target, 12), ItemCallback(9),
                        null, false, true, 76
                    )) }
            7 -> { target as FolderViewModelState
                    return (run {
                        val viewModel = target.viewModel as ChooseFolderViewModel
                        val uiState = (viewModel.stateHolder.state as MutableStateFlow<*>).value as FolderUiState
                        // A tap while the folder list is still loading is ignored. The confirm
                        // event and its analytics are sent only once loading has stopped.
                        if (uiState.loadState != FolderLoadState.Loading) {
                            viewModel.onEvent(ConfirmFolderEvent)
                            AnalyticsLogger.logEvent(target.host as O_2, "a_choose_folder_final_screen_tap")
                        }
                        Unit
                    }) }
            8 -> { target as FolderViewModelState
                    return (run {
                        (target.searchInput as EditText).setText("")
                        Unit
                    }) }
            9 -> { target as ResourceStringProvider
                    // A cached value is returned as is, without being checked again.
                    var value = target.cachedValue
                    if (value == null) {
                        // Neither the resource lookup nor the transform throws here: a failed
                        // transform falls back to the looked-up text, and the result is then
                        // trimmed.
                        val fallback = runCatching { target.context.getString(2131951830) }.getOrDefault("")
                        value = runCatching { target.transformer.transform(fallback) as String }
                            .getOrDefault(fallback).trim()
                        // Accepted only when it is long enough and no character fails the check
                        if (value.length >= 20) {
                            var i = 0
                            // For example, a 25-character value with no whitespace passes the scan
                            // and is returned. A 30-character value with a space at index 5 breaks
                            // out at i = 5 and falls back.
                            while (true) {
                                if (i >= value.length) {
                                    // Only a value that differs from the fallback is cached. When
                                    // the transform leaves the text unchanged, every call repeats
                                    // the lookup and the transform.
                                    if (value != fallback) {
                                        target.cachedValue = value
                                    }
                                    return value
                                }
                                if (value[i].isWhitespace()) {
                                    break
                                }
                                i++
                            }
                        }
                        // The fallback is returned untrimmed and is never cached.
                        value = fallback
                    }
                    return value }
            11 -> { target as SplitPagesActivity
                    // The split block runs on the IO dispatcher in the activity's lifecycle scope,
                    // so it is cancelled with that lifecycle. This call returns Unit at once
                    // without waiting for it.
                    target.lifecycleScope.launch(
                        Dispatchers.IO,
                        block = SplitPagesLaunchBlock(target, null) as suspend CoroutineScope.() -> Unit
                    )
                    return Unit }
            // Kinds 13 to 20 only invoke the stored action or callback and return Unit.
            13 -> { (target as ScreenAction).invoke(); return Unit }
            16 -> { (target as ToolAction).invoke(); return Unit }
            17 -> { (target as ToolAction).invoke(); return Unit }
            18 -> { (target as ScreenCallback).invoke(); return Unit }
            19 -> { (target as ScreenCallback).invoke(); return Unit }
            20 -> { (target as ScreenCallback).invoke(); return Unit }
            21 -> { target as ActivityHolder
                    // Hands out the lifecycle scope of the holder's activity; the cast requires
                    // that activity to be a LocalizationActivity.
                    return ((target.activity as LocalizationActivity).lifecycleScope) }
            24 -> { target as DependencyHolder
                    // Reading value forces the lazy repository on first use, and each call builds
                    // a new DataViewModel over it.
                    val value = (target.repository as Lazy<*>).value as DataRepository
                    return DataViewModel(value) }
            26 -> { target as LocalizationActivity
                    return (LocalizationActivity.m(target)) }
            27 -> { target as LocalizationService; return (LocalizationService.a(target)) }
            28 -> { target as OpenWithFlow
                    return (run {
                        val logger = Ml.c_2.a
                        logger.b("OpenWithFlow")
                        logger.d("ad request denied")
                        // The denied flag is set before onAdFailed and proceed run, so both see it
                        // already set; the failure event is logged between those steps.
                        target.adRequestDenied = true
                        EventHelper.logEventWithParam("reason", "denied", EventsTree.Companion, "splash_iap_ad_failed")
                        target.onAdFailed.invoke()
                        target.proceed()
                        Unit
                    }) }
            else -> return Unit // the other kinds are in ActionRunner.kt
        }
    }
}
