/*
 * Runs one of many small deferred actions as a Runnable, chosen by the integer tag given at
 * construction, with target and data1 cast to whatever types that tag expects. Each branch unpacks
 * its two arguments and calls into the matching component: ad event listeners, back dispatching,
 * serial executors, analytics, viewer state, page indexing and more. A wrong pairing of tag and
 * argument types fails with a ClassCastException only when run is called, not at construction.
 * Several branches share a guard: once FensaTix reports a class as tracked, the branch does
 * nothing, and otherwise its failures are handed to FensaTix rather than thrown. A tag with no
 * branch does nothing.
 */
package app.favorites

import app.pdf3.createRemoveAdsIntent
import app.pdf3.isContinuousPages
import app.pdf3.launchPdfExport
import app.pdf3.loadInternalPdf
import app.pdf3.setContinuousPages
import app.pdf3.showMergePdfDialog
import app.pdf3.showPdfInfoDialog
import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder
import app.analytics.AnalyticsHelper
import android.app.job.JobParameters
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.LongSparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.ads2.AdEvent
import app.ads2.InterstitialAdHolder
import app.fensatix.FensaTix
import app.data.db.DatabaseQuery
import files.FileUtils
import app.executor.SerialExecutor
import app.filter.DiscardPopupClick
import app.model.ImageItem
import app.pdf3.ActionClickListener
import app.pdf3.InternalViewerActionHandler
import app.pdf3.PdfUtils
import app.pdf3.showDeleteDocumentDialog
import app.pdf3.showGoToPageDialog
import app.pdf3.showRenameDocumentDialog
import app.scanner.reminder.AppUtils
import app.splash.ActivityCallback
import app.util3.ForegroundProcessor
import app.util3.JobCleanupTask
import app.util3.WorkSpecId
import app.util8.ViewUtils
import app.viewer.state.ContinuousModeChanged
import app.viewer.state.ViewerEvent
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.RemoteConfigHelper
import com.hm.admanagerx.RevenueCatControlModel
import com.hm.admanagerx.isPremium
import com.obmeren.ocr.activity.ui.OcrActivity
import dialogbindings.IncludeBinding
import eventtracking.EventTracker
import focus.FocusHelper
import app.ui.view.ViewHolderWrapper
import indexing.FacebookEventTracker
import indexing.IndexingScheduler
import indexing.IndexingTask
import io.appmetrica.analytics.impl.Dg_2
import io.appmetrica.analytics.impl.Eg_2
import io.appmetrica.analytics.impl.I0_2
import io.appmetrica.analytics.impl.Og_2
import io.appmetrica.analytics.impl.U_2
import io.appmetrica.analytics.impl.dc_2
import io.appmetrica.analytics.plugins.PluginErrorDetails
import java.io.File
import java.util.Timer
import java.util.UUID
import listeners.ConstraintListener
import lists.asArrayList
import app.logging.Logger3
import navigation.BackAwareActivity
import navigation.BackDispatcher
import scheduling.WorkHolder
import sparse.LongSparseHelper
import sparse.LongSparseTarget
import updates.ConstraintUpdate
import viewer.DocumentAction
import viewer.FileDetailsLoaderCoroutine
import viewer.PageResultHandler
import viewer.ShowTitleCoroutine
import viewer.ViewerCallback
import views.ViewFinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The cases of [ActionRunnable] whose classes are still out of the build; each moves back there when they come in. */
class ActionRunnablePending(
    val tag: Int,
    val target: Any?,
    val data1: Any?
) : Runnable {
    /**
     * Each branch does its own casts of target and data1, so every tag fixes the types its two
     * arguments must have, and nothing is checked before this point.
     */
    override fun run() {

        when(tag) {
            0 -> {
                // Tag 0 passes the image item to FileItemHandler.openItem, always with an empty
                // string as the last argument.
                FileItemHandler.openItem(target as FileItemHandler, data1 as ImageItem, "")
            }

            1 -> {
                val processor = target as ForegroundProcessor
                val event = data1 as AdEvent
                // Every listener is notified under processor.lock with the same event and false as
                // the second argument; this only excludes other code that also synchronizes on
                // that lock.
                synchronized(processor.lock) {
                    processor.listeners.forEach { it.onEvent(event, false) }
                }
            }

            2 -> {
                val rect = Rect()
                val includeBinding = (target as HomeActivity).binding.content
                // The included binding's third member is expected to be the ViewPager whose
                // visible height is measured.
                val viewPager = (includeBinding as ViewHolderWrapper).third as ViewPager
                viewPager.getWindowVisibleDisplayFrame(rect)
                val location = IntArray(2)
                viewPager.getLocationOnScreen(location)
                val top = location[1]
                // The height runs from the pager's top on screen to the bottom of the visible
                // window frame, so if the frame ends at 2000 and the pager's top is at 300, the
                // callback gets 1700; the pager's own bottom is not used.
                val visibleHeight = rect.bottom - top
                Log.d("HeightCheck", "Visible ViewPager height = $visibleHeight")
                (data1 as (Int) -> Unit).invoke(visibleHeight)
            }

            3 -> {
                val activity = target as BackAwareActivity
                val dispatcher = data1 as BackDispatcher
                // Tag 3 only registers the dispatcher with the activity; nothing is unregistered
                // here.
                activity.addObserverForBackInvoker(dispatcher)
            }

            4 -> {
                // The work spec id and the fixed argument 3 are passed to startWork as they are.
                val holder = target as WorkHolder
                (holder.holder as InterstitialAdHolder).startWork(
                    data1 as WorkSpecId, 3
                )
            }

            5 -> {
                // Tags 5 to 8 forward both arguments unchanged to a single static call, with no
                // guard and no error handling.
                Dg_2.a(
                    target as Eg_2,
                    data1 as Og_2
                )
            }

            6 -> {
                Eg_2.b(target as Og_2, data1 as Throwable)
            }

            7 -> {
                I0_2.a(target as I0_2, data1 as PluginErrorDetails)
            }

            8 -> {
                dc_2.a(target as dc_2, data1 as U_2)
            }

            9 -> {
                // The element type is not checked by this cast; a wrong element only fails when it
                // is read in the loop.
                val listeners = target as List<ConstraintListener>
                val count = listeners.size

                // Every listener receives the same value, in list order; an empty list does
                // nothing.
                for (i in 0 until count) {
                    val listener = listeners[i]
                    listener.onChanged((data1 as ConstraintUpdate).value)
                }
            }

            10 -> {
                target as DatabaseQuery
                // The smart cast lets target be called as a function with the Context, so
                // DatabaseQuery must declare an invoke operator.
                target(data1 as Context)
            }

            11 -> {
                data1 as Runnable
                target as SerialExecutor
                // The finally makes drainQueue run even when the task throws; the exception still
                // leaves run afterwards.
                try {
                    data1.run()
                } finally {
                    target.drainQueue()
                }
            }

            12 -> {
                target as LongSparseTarget
                LongSparseHelper.process(target, data1 as LongSparseArray<*>)
            }

            13 -> {
                // The UUID goes on in its string form, together with the cleanup task.
                val workSpecId = (data1 as UUID).toString()
                com.facebook.appevents.g_2.g(
                    target as JobCleanupTask,
                    workSpecId
                )
            }

            14 -> {
                (target as JobInfoSchedulerService).jobFinished(
                    data1 as JobParameters,
                    false
                )
            }

            15 -> {
                val activity = data1 as SelectedImagesActivity
                // Reading the lazy billing state here creates it if it was not yet created; target
                // serves only as the Context for building the intent.
                val model: RevenueCatControlModel =
                    activity.lazyBillingState.value.fetchRemoveAdsPaywallData()
                val intent = createRemoveAdsIntent(target as Context, model)
                activity.startActivity(intent)
            }

            16 -> {
                val view = target as View
                val observer = data1 as FocusHelper
                // Once FocusHelper is tracked by FensaTix, this does nothing. Any throwable
                // below goes to FensaTix instead of propagating.
                if (FensaTix.isTracked(FocusHelper::class.java)) return

                try {
                    // Only an EditText is handed to requestFocusFor; any other view is ignored
                    // without error.
                    if (view is EditText) observer.requestFocusFor(view)
                } catch (oops: Throwable) {
                    FensaTix.handleCrash(FocusHelper::class.java, oops)
                }
            }

            17 -> {
                val action = target as DocumentAction
                data1 as InternalViewerActivity

                // Only RESET has an effect, dispatching ViewerEvent.Reset to the activity's view
                // model.
                when (action) {
                    DocumentAction.RESET -> {
                        data1 as InternalViewerActivity
                        data1.viewModel.dispatch(ViewerEvent.Reset)
                    }

                    // The first action needs no handling here.
                    else -> {}
                }
            }

            18 -> {
                data1 as ImageItem
                val path = data1.dataPath.toString()
                target as InternalViewerActivity

                // The path, the document and the shown title are switched together, all taken from
                // the same dataPath.
                target.currentPath = path
                target.pdfDocument = data1
                val name = FileUtils.fileTitle(File(data1.dataPath.toString()))

                (target.binding.toolbar as Toolbar).setTitle(name)
                // The title is set on both the toolbar view and the support action bar, which may
                // be absent.
                target.supportActionBar?.setTitleText(name)
                target.handleSearchExit()
            }

            19 -> {
                val i = target as Int
                data1 as List<String>

                // Tag 19 acts only on an event id that is pending and not already known; in every
                // other case nothing changes.
                if (i in EventTracker.knownEvents) return

                if (i !in EventTracker.pendingEvents) return

                // The first five calls each insert data1 at the front of the buffer and raise
                // flushCount by one; the sixth, seeing 5, clears the buffer and resets the count
                // to 0 without adding data1.
                if (EventTracker.flushCount >= 5) {
                    val waiting = EventTracker.pendingBuffer()
                    waiting.clear()

                    EventTracker.flushCount = 0
                } else {
                    // Inserting at index 0 keeps data1 in its own order, ahead of the entries
                    // already waiting.
                    EventTracker.pendingBuffer().addAll(0, data1)
                    EventTracker.flushCount += 1

                }


            }

            20 -> {
                target as Runnable
                data1 as SerialExecutor

                try {
                    // The same as tag 11 with the roles swapped: data1 is drained even if target
                    // throws.
                    target.run()
                } finally {
                    data1.drainQueue()
                }
            }

            21 -> {
                val eventName = target as String
                data1 as Bundle
                // Skipped once FacebookEventTracker is tracked. Failures are handed to FensaTix
                // and not thrown.
                if (FensaTix.isTracked(FacebookEventTracker::class.java)) return

                try {
                    val context = com.facebook.o.a()

                    com.facebook.appevents.k_2(context, null).d(eventName, data1)
                } catch (oops: Throwable) {
                    FensaTix.handleCrash(FacebookEventTracker::class.java, oops)
                }
            }

            22 -> {
                val scheduler = target as IndexingScheduler
                data1 as IndexingTask
                // Skipped once IndexingScheduler is tracked. Throwables not caught by the inner
                // handler go to FensaTix.
                if (FensaTix.isTracked(IndexingScheduler::class.java)) return

                try {
                    try {
                        // The running timer is cancelled and lastHash cleared first, so the next
                        // text seen by tag 23 is indexed even if it matches the earlier text.
                        val existing = scheduler.timer
                        if (existing != null) existing.cancel()

                        scheduler.lastHash = null

                        val t = Timer()

                        val delay = t

                        // The task runs at once and then every 1000 ms; a TimerTask that was
                        // already scheduled makes this throw IllegalStateException, which is
                        // logged by the catch below.
                        delay.scheduleAtFixedRate(data1, 0L, 1000L)
                        scheduler.timer = t
                        return
                    } catch (ex: Exception) {
                        val tag = IndexingScheduler.TAG
                        Log.e(tag, "Error scheduling indexing job", ex as Throwable)
                    }
                } catch (oops: Throwable) {
                    FensaTix.handleCrash(IndexingScheduler::class.java, oops)
                }
            }

            23 -> {
                target as String
                data1 as IndexingScheduler
                // The same FensaTix guard as tag 22, on the same class.
                if (FensaTix.isTracked(IndexingScheduler::class.java)) return

                try {
                    val bytes = target.toByteArray(Charsets.UTF_8)
                    val hash = com.facebook.internal.G_2.x("MD5", bytes)
                    val accessToken = com.bumptech.glide.d_2.c0()

                    // The index is rebuilt when no hash came back or it differs from the stored
                    // lastHash, and updateIndex receives that hash, which may be null.
                    if (hash == null || hash != data1.lastHash) {

                        val tag = IndexingScheduler.TAG
                        val index = ViewFinder.buildIndex(target, accessToken, com.facebook.o.b())

                        data1.updateIndex(index, hash)
                    }
                } catch (oops: Throwable) {
                    FensaTix.handleCrash(IndexingScheduler::class.java, oops)
                }
            }

            else -> Unit // the OCR screen's case is in ActionRunnable.kt
        }
    }
}
