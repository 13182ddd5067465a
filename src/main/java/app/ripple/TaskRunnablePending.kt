/*
 * Runs one of many unrelated actions when posted. The constructor stores an untyped target and an
 * integer kind, and run() casts the target to the type that kind expects before doing that kind's
 * step. Each kind must be paired with the matching target type: a mismatch fails with a
 * ClassCastException only when the runnable runs, not when it is built. Kinds without a branch of
 * their own (4, 10, 15, 24, 26, 27, any negative number and any number above 28) all fall to the
 * last branch, which casts the target to a one-argument function and passes it to AmazonBilling.b.
 */
package app.ripple

import app.pdf3.showKeyboardDelayed
import android.os.Trace
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Y_2
import app.common.EmojiMetadata
import app.fensatix.FensaTix
import app.emoji.FontMetadataLoader
import app.folders.FolderDispatcher
import app.folders.FolderJobHolder
import app.folders.FolderListState
import app.iap.IapResultBannerController
import app.input.InputCommand
import app.input.TextInputSession
import app.io.FileMapper
import app.jobs.JobState
import app.metadata.MetadataReader
import app.storage.AdapterHolder
import app.storage.DelegatingAdapter
import app.task.BottomSheetHolder
import app.task.DispatchRunnable
import app.typeface.TypefaceFactory
import app.ui.binding.MultiStateBinding
import app.ui.binding.TextFieldBinding
import app.util8.ViewUtils
import app.work.PendingAction
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.firebase.inappmessaging.internal.ForegroundNotifier
import com.google.firebase.installations.FirebaseInstallations
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import com.syneza.cam.scanner.free.activity.subscription.SplashSubscriptionActivity
import com.hm.admanagerx.InterAdLoader
import com.hm.admanagerx.NativeAdLoader2
import com.hm.admanagerx.RewardedInterAdLoaderX
import com.revenuecat.purchases.amazon.AmazonBilling
import kotlin.jvm.internal.Ref

/**
 * Runs one of several posted actions on [target], chosen by [kind].
 */
class TaskRunnablePending(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> RippleView.resetRippleState(target as RippleView)
            // isWaiting is cleared before proceedAfterPaywall is called, so that method already
            // sees it as false.
            1 -> ((target) as SplashActivity).run {
                isWaiting = false
                proceedAfterPaywall()
            }
            2 -> PendingAction.execute((target) as PendingAction)
            3 -> ((target) as NestedScrollView).l(130)
            5 -> {
                // isPosted is cleared first, in every outcome, so the holder reads as not posted
                // once this run has started.
                val tracker = (target) as BottomSheetHolder
                tracker.isPosted = false
                val behavior = tracker.behavior as SideSheetBehavior<*>
                val dragHelper = behavior.i
                // While the drag helper's continueSettling reports true, the target state is
                // handed to runAfterSettling again rather than applied now. When there is no
                // helper or it is done, the target state goes to x only if h equals 2; with any
                // other h this run ends with nothing applied.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    tracker.runAfterSettling(tracker.targetState)
                } else if (behavior.h == 2) {
                    behavior.x(tracker.targetState)
                }
            }

            6 -> {
                // pendingRunnable is cleared before the queue is drained. The queued commands are
                // then folded into at most two decisions, applied in a fixed order below.
                val session = (target) as TextInputSession
                session.pendingRunnable = null
                // true: restart input before the keyboard change, false: after it
                var startInput: Boolean? = null
                // null leaves the keyboard alone, true goes to requestFocusIfAvailable and false
                // goes to hideKeyboard.
                var showKeyboard: Boolean? = null
                val queue = session.commandQueue
                val size = queue.size
                // The do-while needs at least one element, hence the size check. An empty queue
                // leaves both flags null, so the only effect below is the clear.
                if (size > 0) {
                    val content = queue.content
                    var index = 0
                    // Later commands override earlier ones. Ordinal 0 sets both flags true and
                    // ordinal 1 sets both false. Ordinals 2 and 3 only set showKeyboard to whether
                    // the command is ShowKeyboard, and they are ignored once ordinal 1 has made
                    // startInput false. Example: ordinals 1 then 2 leave startInput false and
                    // showKeyboard false, while ordinals 0 then 2 leave startInput true and
                    // showKeyboard set by the last command.
                    do {
                        val command = content[index] as InputCommand
                        when (command.ordinal) {
                            0 -> {
                                startInput = true
                                showKeyboard = true
                            }

                            1 -> {
                                startInput = false
                                showKeyboard = false
                            }

                            2, 3 -> if (startInput != false) {
                                showKeyboard = command == InputCommand.ShowKeyboard
                            }
                        }
                    } while (++index < size)
                }
                // Every scanned command is dropped here, so none is applied twice by a later run.
                queue.clear()

                val input = session.inputMethod
                // A true startInput restarts input before the keyboard step; a false one restarts
                // it after, further below.
                if (startInput == true) {
                    ((input.inputMethodManager as Lazy<*>).value as InputMethodManager).restartInput(input.view as View)
                }
                val show = showKeyboard
                if (show != null) {
                    if (show) {
                        ((input.adapterHolder as AdapterHolder).adapter as DelegatingAdapter).requestFocusIfAvailable()
                    } else {
                        ((input.adapterHolder as AdapterHolder).adapter as DelegatingAdapter).hideKeyboard()
                    }
                }
                if (startInput == false) {
                    ((input.inputMethodManager as Lazy<*>).value as InputMethodManager).restartInput(input.view as View)
                }
            }

            7 -> {
                // The run returns at once when the loader has no callback, checked under the lock.
                // Fetching, building the typeface and reading the metadata run outside the lock,
                // and only the hand-off to the callback takes it again.
                val loader = (target) as FontMetadataLoader
                synchronized(loader.lock) {
                    if (loader.callback == null) {
                        return
                    }
                }
                try {
                    val fontInfo = loader.retrieveFontInfo()
                    val resultCode = fontInfo.resultCode
                    if (resultCode == 2) {
                        // Only waits for the lock; nothing else is done for this result
                        synchronized(loader.lock) {}
                    }
                    // Any nonzero code throws, including 2 after its wait on the lock. The catch
                    // below then passes the exception to the callback's y.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    // Every Trace.beginSection is paired with an endSection in a finally block, so
                    // the sections close even when building the typeface or reading the metadata
                    // throws.
                    val metadata = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val fonts = arrayOf(fontInfo)
                        Trace.beginSection(com.facebook.appevents.m_2.F("TypefaceCompat.createFromFontInfo"))
                        val typeface = try {
                            TypefaceFactory.impl.createFromFontInfo(loader.context, fonts, 0)
                        } finally {
                            Trace.endSection()
                        }
                        // The file is mapped before the null check, so mapping happens even when
                        // the typeface is already null; either null throws.
                        val buffer = FileMapper.mmap(loader.context, fontInfo.uri)
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            EmojiMetadata(typeface, MetadataReader.read(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The safe call turns the hand-off into a no-op if the callback was cleared
                    // meanwhile, and cleanUp runs afterwards either way.
                    synchronized(loader.lock) {
                        loader.callback?.z(metadata)
                    }
                    loader.cleanUp()
                } catch (th: Throwable) {
                    // This also catches a throw from the callback's z, in which case y runs after
                    // z; cleanUp runs once on this path.
                    synchronized(loader.lock) {
                        loader.callback?.y(th)
                    }
                    loader.cleanUp()
                }
            }

            8 -> {
                val owner = (target) as Y_2
                val registry = owner.g
                // The owner's c and b are compared with zero. Example: with c = 0 and b = 0, one
                // run dispatches ON_PAUSE and then ON_STOP and sets d and e. With c = 1, b = 0 and
                // d still false, nothing happens.
                if (owner.c == 0) {
                    owner.d = true
                    registry.c(androidx.lifecycle.w_2.ON_PAUSE)
                }
                if (owner.b == 0 && owner.d) {
                    registry.c(androidx.lifecycle.w_2.ON_STOP)
                    owner.e = true
                }
            }

            9 -> ((target) as SplashSubscriptionActivity).run {
                // canClose is set even when there is no binding; the icon is shown only when both
                // the binding and its icon exist.
                canClose = true
                val currentBinding = binding
                if (currentBinding != null) {
                    val icon = currentBinding.icon as ImageView?
                    if (icon != null) {
                        ViewUtils.show(icon)
                    }
                }
            }

            11 -> {
                val shimmer = (((target) as MultiStateBinding).shimmerLayout as ShimmerFrameLayout).c
                val animator = shimmer.e
                // The animator starts only if it exists, has not started and the shimmer has a
                // callback, so a repeated post does not restart a running animation.
                if (animator != null && !animator.isStarted && shimmer.callback != null) {
                    shimmer.e.start()
                }
            }

            12 -> ((target) as FolderJobHolder).run {
                val currentJob = job
                // The job is cancelled only while its state is neither completed nor cancelled.
                // pendingTask is cleared in every case, including a null job.
                if (currentJob != null) {
                    val state = currentJob.state as JobState
                    if (!state.isCompleted && !state.isCancelled) {
                        currentJob.cancel()
                    }
                }
                pendingTask = null
            }

            13 -> ((target) as FolderListState).refresh()
            14 -> ((target) as FolderDispatcher).run {
                val holder = executorHolder
                // The work is not done here: a new DispatchRunnable of kind 29 is posted to the
                // holder's executor.
                holder.executor.post(DispatchRunnable(holder, 29))
            }

            16 -> ((target) as com.facebook.e_2).a()
            17 -> {
                val reason = (target) as com.facebook.appevents.n
                // Skipped while FensaTix flags h_2. Any throwable goes to FensaTix instead
                // of escaping the posted runnable.
                if (!FensaTix.isCrashing(com.facebook.appevents.h_2::class.java)) {
                    try {
                        com.facebook.appevents.h_2.d(reason)
                    } catch (th: Throwable) {
                        FensaTix.handleThrowable(com.facebook.appevents.h_2::class.java, th)
                    }
                }
            }

            18 -> com.facebook.internal.m_2.g((target) as com.facebook.internal.m_2)
            19 -> {
                val request = (target) as com.facebook.internal.p_2
                val result = com.facebook.internal.q_2.b(request.b)
                request.a.d(result)
            }

            20 -> ((target) as com.facebook.login.j_2).r()
            21 -> ((target) as com.google.android.material.timepicker.e_2).k()
            22 -> ForegroundNotifier.a((target) as ForegroundNotifier)
            23 -> FirebaseInstallations.d((target) as FirebaseInstallations)
            25 -> {
                // The target is a Ref.ObjectRef whose element is read only when this runs, so
                // whichever loader it holds at that moment is reloaded with its own stored ids and
                // settings.
                val loader = ((target) as Ref.ObjectRef<*>).element as NativeAdLoader2
                loader.loadAd(
                    loader.mAdConfigManager,
                    loader.adId,
                    loader.mConfailedRequestDrawable,
                    loader.adMaxLoadRequest,
                    loader.source,
                    loader.onNativeTextStyle
                )
            }

            // Every kind without a branch of its own also ends below, so its target must be a
            // one-argument function.
            28 -> com.monetization.ads.mediation.banner.e_2.b((target) as com.monetization.ads.mediation.banner.d_2)
            else -> AmazonBilling.b((target) as Function1<Any?, Any?>)
        }
    }
}
