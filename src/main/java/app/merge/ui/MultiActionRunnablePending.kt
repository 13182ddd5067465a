/*
 * Runs one of several small actions, chosen by actionId, when run is called, with target as the
 * receiver and argument as its input. Both are cast to the types the chosen branch expects, so the
 * id must match what they really are. The branches apply a typeface, fan an event map out to
 * listeners and disposables, and select or auto-place signature overlays in the filter screen.
 * Others play an entrance animation for a picker dialog, scroll a suggestion list, record a
 * feature-flag event with every failure logged, forward paywall web view start-up outcomes,
 * forward analytics calls and paint a gradient over a text. Ids without a branch do nothing.
 */
package app.merge.ui

import analytics.ViewEventLogger
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Build
import android.text.TextPaint
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.webkit.WebViewStartupException
import watermark.ui.AppBindings
import com.akexorcist.localizationactivity.core.LocalizationActivityDelegate
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.google.android.material.tabs.TabLayout
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import com.syneza.cam.scanner.free.model.CroppingModel
import com.mixpanel.android.util.RemoteService.ServiceUnavailableException
import com.pelveno.multisignmodule.ui.signaturessdk.SignatureManager
import com.pelveno.multisignmodule.ui.signaturessdk.SignatureOverlay
import com.revenuecat.purchases.ui.revenuecatui.components.webview.`PaywallWebViewStartUp$requestStartUp$1`
import com.obmeren.ocr.widget.HighlightOverlayView
import com.willy.ratingbar.ScaleRatingBar
import com.zhihu.matisse.ui.MyGalleryActivity
import compat.ColorCompat
import dialogs.GridPickerDialog
import dialogs.ViewActionRunnable
import app.documents3.FolderCreated
import app.editor2.FilterUiState
import app.events3.Disposable
import events.EventHub
import events.EventListener
import app.feedback.FeatureSuggestionDialog
import filter.FilterFragment
import app.filter.TooltipPositioner
import flags.FlagEvent
import flags.FlagRecorder
import app.flow.StateFlowHolder
import app.folder3.FolderFragment
import app.folder3.FolderFragmentRunnable
import app.gallery.GalleryResultTask
import holders.ViewBindingHolder
import imaging.BitmapCallback
import kotlin.jvm.internal.Ref
import java.io.File
import java.io.IOException
import app.logging.Logger3 as Logger
import logging.MixpanelLog
import gallerydata.MediaAlbum
import media.MediaItem
import org.json.JSONException
import results.ResultRecorder
import app.signature3.SavedSignature
import signing.ActionType
import app.signature.action.SelectSavedSignature
import tracking.EventSink
import typeface.TypefaceTarget
import ui.AppUtils
import app.utils.AndroidUtils
import app.ui.viewtree.ViewTooltipHelper
import webstartup.StartUpError
import webstartup.StartUpResult

/** The cases of [MultiActionRunnable] whose classes are still out of the build; each moves back there when they come in. */
class MultiActionRunnablePending(
    val actionId: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {
    /**
     * Builds action 9 from an event name and a button text, with the order swapped: the first
     * parameter becomes argument and the second becomes target, which is how branch 9 reads them
     * back. For example, ("e", "Open") logs event "e" with text "Open".
     */
    constructor(
        arg: String?,
        target: String?
    ) : this(9, target, arg)

    /**
     * Each branch returns right after its work. A cast failure from a mismatched target or
     * argument throws out of run itself.
     */
    override fun run() {
        when (actionId) {
            3 -> {
                run {
                    val typeface = argument as Typeface
                    (target as TypefaceTarget).applyTypeface(typeface)
                }
                return
            }
            5 -> {
                run {
                    // Every registered listener gets the same data map first, then every
                    // disposable does, so a handler that changes the map affects what later
                    // handlers receive.
                    val eventHub = target as EventHub
                    val data: MutableMap<String?, Any?> = argument as MutableMap<String?, Any?>
                    val listenerIterator: Iterator<*> = eventHub.listeners.iterator()

                    while (listenerIterator.hasNext()) {
                        (listenerIterator.next() as EventListener).handle(data)
                    }
                    // disposables must be an ArrayList, or this cast throws after all listeners
                    // have already run and before any disposable is called.
                    val disposableIterator: Iterator<*> = (eventHub.disposables as ArrayList<*>).iterator()

                    while (disposableIterator.hasNext()) {
                        (disposableIterator.next() as Disposable).handle(data)
                    }
                }
                return
            }
            6 -> {
                // The pending crop request is cleared before the tooltip positioner is invoked, so
                // the positioner runs with no crop request set.
                run {
                    ((target as FilterFragment)).cropRequest =
                        null


                    (argument as TooltipPositioner).invoke()
                }
                return
            }
            7 -> {
                run {
                    val manager = target as SignatureManager
                    // Overlays are repositioned before any selection, so a selection made below
                    // applies to the updated layout.
                    manager.repositionOverlays()

                    // Check if there are existing overlays, if not auto-select a signature
                    val fragment = argument as FilterFragment
                    // getOrNull turns an out-of-range currentIndex into a null model, and a null
                    // model is handled like a page with no overlays.
                    val models = fragment.models
                    val currentModel =
                        models.getOrNull(fragment.currentIndex) as CroppingModel?
                    val existingOverlays: Any? =
                        currentModel?.getSignatureOverlays()
                    // When the current page has no overlays, a signature is auto-placed only if
                    // the manager holds no signatures at all; if it holds some, nothing is
                    // selected.
                    if (existingOverlays == null || (existingOverlays as Collection<*>).isEmpty()) {
                        if (manager.getAllSignatures()
                                .isEmpty()
                        ) { // Auto-select and place signature if available
                            val signatureState = ((fragment.getState().stateHolder.flow as StateFlowHolder<*>)
                                .value as FilterUiState).signature
                            // Auto-placement also needs the signature state to exist, its active
                            // tab to be SIGN and at least one saved signature. The first saved
                            // signature is selected by its file path and then placed, in that
                            // order.
                            if (signatureState != null && signatureState.activeTab == ActionType.SIGN && !signatureState.savedSignatures.isEmpty()) { // Automatically select and place the first signature
                                fragment.selectSignature((signatureState.savedSignatures[0] as SavedSignature).filePath)
                                fragment.placeSignature()
                            }
                        }
                    } else { // There are existing overlays, select the first one
                        // When the page already has overlays, the manager's first signature is
                        // selected if its id is non-null. An empty list or a null id means no
                        // selection call is made.
                        val firstOverlaySignature = manager.getAllSignatures()
                            .firstOrNull() as SignatureOverlay?
                        if (firstOverlaySignature != null) {
                            firstOverlaySignature.id?.let { manager.selectSignature(it) }
                        }
                    }
                }
                return
            }
            9 -> {
                run {
                    val queriedEvent: String = argument as String
                    val buttonText = target as String
                    // An empty float array is passed for the numeric values, so only the event
                    // name and the button text go with the event.
                    ViewEventLogger.logEvent(queriedEvent, buttonText, *FloatArray(0))
                }
                return
            }
            12 -> {
                run {
                    (target as BitmapCallback)
                        .invoke(argument as Bitmap)
                }
                return
            }
            14 -> {
                run {
                    val dialog: GridPickerDialog =
                        target as GridPickerDialog
                    // The animation runs only while the dialog is added, because the dialog's
                    // resources are read for the display density.
                    if (dialog.isAdded()) {
                        val contentView = argument as View
                        val density: Float = dialog.getResources().displayMetrics.density
                        // The content starts 24 dp below its place and at 90 percent size; at
                        // density 3 that offset is 72 pixels.
                        contentView.setTranslationY(density * 24f)
                        contentView.setScaleX(0.9f)
                        contentView.setScaleY(0.9f)
                        // The view then moves up to offset 0, grows to full size and fades to full
                        // opacity over 420 ms. The overshoot interpolator with tension 1.4 carries
                        // it slightly past the end before it settles, and the end action is a
                        // ViewActionRunnable on the same view with code 0.
                        contentView.animate().alpha(1.0f).translationY(0.0f)
                            .scaleX(1.0f).scaleY(1.0f)
                            .setDuration(420L)
                            .setInterpolator(OvershootInterpolator(1.4f))
                            .withEndAction(
                                ViewActionRunnable(
                                    contentView,
                                    0
                                )
                            )
                            .start()
                    }
                }
                return
            }
            16 -> {
                run {
                    val h = target as ViewBindingHolder
                    val recyclerView: RecyclerView = h.primaryView as RecyclerView
                    val dialog = argument as FeatureSuggestionDialog
                    // The list position is the first suggestion equal to the localized "others"
                    // string, and the list smooth-scrolls to that position.
                    val index: Int =
                        dialog.suggestions.indexOf(dialog.getString(R.string.others))
                    recyclerView.smoothScrollToPosition(index)
                }
                return
            }
            17 -> {
                run {
                    val event = argument as FlagEvent
                    val recorder = target as FlagRecorder

                    // Every Exception thrown while recording is logged and swallowed, so a failed
                    // record never escapes run. Service-unavailable and IO failures are logged as
                    // warnings, invalid JSON and any other Exception as errors with the throwable.
                    // Throwables that are not Exceptions are not caught.
                    try { // Call Mixpanel's Recording API to record the first-time event
                        recorder.record(event)

                        // Success - no exception thrown
                        MixpanelLog.logVerbose(
                            "MixpanelAPI.FeatureFlagManager",
                            "First-time event recorded successfully: " + event.name()
                        )
                    } catch (e: ServiceUnavailableException) {
                        // Recording API is not available
                        MixpanelLog.logWarningWithException(
                            e, "MixpanelAPI.FeatureFlagManager",
                            "Recording API failed for event " + event.name() +
                                    " - Service unavailable: " + e.message +
                                    ". Event tracked locally but server may not be notified."
                        )
                    } catch (e: IOException) {
                        // Network connectivity issues or other IO errors
                        MixpanelLog.logWarningWithException(
                            e, "MixpanelAPI.FeatureFlagManager",
                            "Recording API failed for event " + event.name() +
                                    " - Network error: " + e.message +
                                    ". Event tracked locally but server may not be notified."
                        )
                    } catch (e: JSONException) {
                        // Invalid request data or response parsing errors
                        MixpanelLog.logErrorWithThrowable(
                            "MixpanelAPI.FeatureFlagManager",
                            "Recording API failed for event " + event.name() +
                                    " - Invalid request data: " + e.message +
                                    ". This may indicate a bug.", e
                        )
                    } catch (e: Exception) {
                        // Catch any other unexpected errors from the API
                        MixpanelLog.logErrorWithThrowable(
                            "MixpanelAPI.FeatureFlagManager",
                            "Recording API failed for event " + event.name() +
                                    " - Unexpected error: " + e.javaClass.getName() +
                                    ": " + e.message, e
                        )
                    }
                }
                return
            }
            21 -> {
                run {
                    // Hands the web view start-up exception to the paywall start-up listener's
                    // onError.
                    val listener =
                        target as `PaywallWebViewStartUp$requestStartUp$1`
                    val startUpException =
                        argument as WebViewStartupException
                    listener.onError(startUpException)
                }
                return
            }
            22 -> {
                run {
                    // Passes the start-up error to the AppError handler, which must be the target.
                    val handler: AppError = target as AppError
                    val startUpError: StartUpError = argument as StartUpError
                    handler.handle(startUpError)
                }
                return
            }
            23 -> {
                run {
                    // Hands the start-up result to the same kind of paywall start-up listener,
                    // through onResult.
                    val listener =
                        target as `PaywallWebViewStartUp$requestStartUp$1`
                    val startUpResult: StartUpResult = argument as StartUpResult
                    listener.onResult(startUpResult)
                }
                return
            }
            24 -> {
                run {
                    // Calls the static dispatch with the sink and the map; the argument must be a
                    // HashMap, or the cast throws.
                    EventSink.dispatch(
                        target as EventSink,
                        argument as HashMap<*, *>
                    )
                }
                return
            }
            26 -> {
                run {
                    LocalizationActivityDelegate.a(
                        target as LocalizationActivityDelegate,
                        argument as Context
                    )
                }
                return
            }
            27 -> {
                run {
                    // Calls the static record with the recorder and the string argument.
                    ResultRecorder.record(
                        target as ResultRecorder,
                        argument as String
                    )
                }
                return
            }
            28 -> {
                run {
                    val appBindings =
                        target as AppBindings
                    // The gradient is sized to the text as it is now: its width comes from
                    // measureText on the current text and its height from the text size.
                    val textView: TextView = appBindings.tertiary as TextView

                    val paint: TextPaint = textView.getPaint()
                    val measureText =
                        paint.measureText(textView.text.toString())
                    // argument must be an Activity; it is used to resolve the two gradient colors.
                    val activity = argument as Activity
                    val colors = intArrayOf(
                        ColorCompat.getColor(activity, R.color.secondary_gradiant),
                        ColorCompat.getColor(activity, R.color.secondary_gradiant_darker)
                    )
                    val textSize: Float = textView.getTextSize()
                    // The gradient runs diagonally from the top-left corner to (text width, text
                    // size), and CLAMP repeats the end colors beyond that line. For text 120 px
                    // wide at 40 px size it spans (0, 0) to (120, 40), so if the text changes
                    // later, the old width stays until this action runs again.
                    val linearGradient =
                        LinearGradient(
                            0.0f, 0.0f, measureText, textSize,
                            colors, null,
                            Shader.TileMode.CLAMP
                        )
                    // The shader is set on the TextView's own paint, and invalidate redraws the
                    // view so the gradient shows right away.
                    textView.getPaint().setShader(linearGradient)
                    textView.invalidate()
                }
                return
            }
            else -> {} // moved back to MultiActionRunnable
        }
    }
}
