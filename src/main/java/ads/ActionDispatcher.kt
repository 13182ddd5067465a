/*
 * Runs one of many small screen, ad and dialog callbacks, chosen by an integer id. firstArg and
 * secondArg are stored untyped and cast to the types the chosen case expects, so a mismatched id
 * and argument pair throws ClassCastException only when invoke runs, not at construction. Nothing
 * is kept between calls, and each invoke runs its case again from the captured arguments. Most
 * cases pair a screen (activity, fragment or view model holder) with the item or callback it acts
 * on.
 */
package ads

import app.pdf3.runIfNotDestroyed
import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.ads2.MathUtils
import app.billing.remoteconfig.RemoteConfigManager
import app.compression.CompressionLevel
import app.datastore.mapping.CompressLevelDialog
import app.pdf3.showLoadingDialog
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import app.editor2.CropViewModel
import app.events.OnDiscountDismissed
import app.home2.HomeFragment
import app.iap.IapBannerDialogAction
import app.iap4.IapMain2State
import app.iap4.OnDiscountDismissedEvent
import app.iap2.IapMainAction
import com.syneza.cam.scanner.free.activity.iap.main.IapMainActivity
import app.model.ImageItem
import app.documents2.DeleteDocument
import app.documents2.DeletePdf
import app.documents4.DeleteDocument as DeleteDocumentForHome
import app.favorites.FavoritesFragment
import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity
import app.pdf3.dismissDialogIfAttached
import app.norralix.FileScanViewModel
import app.share.CameraSettings
import app.share.OcrLaunch
import app.share.ShareActionHandler
import app.share.ShowResultTextCoroutine
import app.share.AwaitShareCoroutine
import app.ocr.launchOcrFlow
import com.syneza.cam.scanner.free.activity.share.ShareActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.signature.action.DeleteSavedSignature
import app.signature3.SavedSignature
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import app.task.AppDialog
import app.ui.flow.StringUtils
import app.util6.AppUtils
import androidx.appcompat.app.AppCompatActivity
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.activity.subscription.SplashSubscriptionActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.splashiap.SplashIapConfigProvider
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.logWithTimestamp
import com.hm.admanagerx.shouldShowClosePopup
import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity
import app.split.SplitResultAction
import app.split.SplitResultCallback
import app.split.launchMainTaskCoroutine
import app.split.launchSecondaryTaskCoroutine
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import app.logging.Logger3 as Logger
import preferences.PreferenceListener
import preferences.PrefsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActionDispatcher(
    private val actionId: Int,
    private val firstArg: Any?,
    private val secondArg: Any?
) : Function0<Unit> {

    /**
     * Takes arguments in (second, callback, id) order and maps the callback to firstArg, so
     * ActionDispatcher(activity, cb, 0) runs cb and then prepares activity for an external launch.
     */
    constructor(second: Any?, callback: Function0<Unit>?, actionId: Int) :
            this(actionId, callback, second)

    override fun invoke() {
        // Both arguments are read into locals once, so every cast in a case works on the same
        // references.
        val second = secondArg
        val first = firstArg
        when (actionId) {
            // The remote-value fetch answered (the outside viewer's entry): the waiting deferred is
            // completed first, then the refresh, log, guarded callback and flow start follow in that order.
            4 -> {
                (first as kotlinx.coroutines.CompletableDeferred<Any?>).complete(Unit)
                // The deferred is completed before this cast, so the waiter is released even if
                // secondArg is of the wrong type and the cast throws.
                val outSidePdf = second as com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
                (outSidePdf.adRemoteConfigLazy.value as RemoteConfigManager).refreshOnIntent()
                val log = Logger.logger
                log.tag("RC_INTENT_DIAG")
                log.d(
                    "OutSide entry: fetch callback fired configFromRemote(after)" +
                            "=%b -> dispatched Refresh",
                    SplashIapConfigProvider.isRemoteConfigActive()
                )
                // Only this follow-up callback is gated on the activity's state; postStartFlow on
                // the next line runs unconditionally.
                outSidePdf.runIfNotDestroyed(app.di.OutSidePdfViewerCallback(outSidePdf, 6))
                outSidePdf.openWithFlow.postStartFlow()
            }
            // The banner action runs first, then the dialog it was shown in is dismissed.
            17 -> {
                (first as IapBannerDialogAction).invoke()
                (second as Dialog).dismissDialogIfAttached()
            }
            // Consent answered: a null timer is skipped, and the passed step flow still runs.
            23 -> {
                (first as com.syneza.cam.scanner.free.splashiap.SplashIapController).consentTimer?.stop()
                val log = Logger.logger
                log.tag("OpenWithFlow")
                log.d("consent | resolved, proceeding with flow")
                (second as () -> Any?).invoke()
            }
            10 -> {
                val dataSource = (first as PrefsStore).prefsDataSource
                val listener = second as PreferenceListener
                val tinyDB = dataSource.tinyDB
                // SharedPreferences matches listeners by object, so this must be the same
                // PreferenceListener instance that was registered; a different instance leaves the
                // original registered.
                tinyDB.prefs.unregisterOnSharedPreferenceChangeListener(listener)
            }

            15 -> {
                val tree = EventsTree
                val screenName = first as String
                // The screen name goes into the cancel event as its screen_name parameter before
                // the dialog closes.
                StringUtils.logEvent(Pair("screen_name", screenName), tree, "a_sort_by_cancel_tap")
                (second as AppDialog).dismiss()
            }

            9 -> {
                val viewModel = (first as SignatureActivity).viewModel
                val filePath = (second as SavedSignature).filePath
                // Deletion is requested by the signature's file path, not by the SavedSignature
                // object itself.
                viewModel.onAction(DeleteSavedSignature(filePath))
            }

            27 -> {
                val activity = first as IapMainActivity
                // fromSplash is read from the current state when the dialog closes; the splash
                // event is logged in addition to the general dismiss event, not instead of it.
                if (activity.paywallViewModel.stateFlow.value.fromSplash
                ) {
                    AppUtils.logAnalyticsEventName(activity, "splash_premiuim_popup_var2_cancel")
                }

                AppUtils.logAnalyticsEventName(activity, "iap_MainActivity_disc_dialog_dismiss")
                // The shown flag is cleared before the dismiss event is sent, so the view model
                // already sees the dialog as closed when it handles the event.
                activity.paywallViewModel.isDiscountDialogShown.value = false
                activity.paywallViewModel.onUiEvent(OnDiscountDismissedEvent.INSTANCE)
                (second as IapMainAction).invoke()
            }

            // Mirrors case 27 for the timer variant, with its own event names and an extra step
            // that closes the activity's bottom sheet.
            28 -> {
                val activity = first as IapMainActivity
                if (activity.paywallViewModel.stateFlow.value.fromSplash
                ) {
                    AppUtils.logAnalyticsEventName(activity, "splash_premiuim_popup_var1_cancel")
                }

                AppUtils.logAnalyticsEventName(activity, "DiscountTimerDialog_IapMainActivity_dismiss")
                val sheet = activity.bottomSheet
                // With no sheet, only the flag reset, the event and the action run.
                if (sheet != null) {
                    sheet.dismiss()
                }

                activity.paywallViewModel.isDiscountDialogShown.value = false
                activity.paywallViewModel.onUiEvent(OnDiscountDismissedEvent.INSTANCE)
                (second as IapMainAction).invoke()
            }

            // secondArg must be both CameraSettings and OcrLaunch, or the second cast fails.
            // processDocument is app.ocr.launchOcrFlow (same parameters, in the same order).
            7 -> {
                val document = (second as CameraSettings as OcrLaunch).document
                val activity = first as ShareActivity
                val viewModel = activity.viewModel
                // The two ShareActionHandler instances differ only by their kind numbers, 15 and
                // 16.
                launchOcrFlow(
                    activity,
                    document,
                    viewModel::collectPages,
                    activity.getViewModel<CropViewModel>(),
                    ShareActionHandler(activity, 15),
                    ShareActionHandler(activity, 16),
                    ShowResultTextCoroutine(activity),
                    AwaitShareCoroutine(activity)
                )
            }

            // The favourites screen's confirmed deletes.
            5 -> {
                val viewModel = (first as FavouriteActivity).viewModel
                val document = second as MyDocument
                // A MyDocument goes through DeleteDocument, while case 6 sends an ImageItem
                // through DeletePdf to the same view model.
                viewModel.onAction(DeleteDocument(document))
            }

            6 -> {
                val viewModel = (first as FavouriteActivity).viewModel
                val item = second as ImageItem
                viewModel.onAction(DeletePdf(item))
            }

            25 -> {
                val fragment = first as FavoritesFragment
                val viewModel = fragment.viewModel
                // requireContext throws if the fragment is no longer attached, so this case must
                // run while the fragment is on screen.
                val context = fragment.requireContext()
                val document = second as MyDocument
                viewModel.onAction(DeleteDocumentForHome(context, document))
            }

            0 -> {
                (first as Function0<Unit>?)?.invoke()
                second as AppCompatActivity
                MathUtils.prepareExternalLaunch(second, true)
            }

            12 -> {
                // isProcessComplete is reset before the callback runs, so that callback sees the
                // process as not complete.
                logWithTimestamp("split_ad", "ad closed")
                (second as FinalSplitActivity).isProcessComplete = false
                (first as Function0<Unit>).invoke()
            }

            // The split result's extract text (processDocument is launchOcrFlow): the first page of
            // the document goes to the OCR screen, with the screen's loading dialog shown meanwhile.
            13 -> {
                // The logging flag is switched on globally and stays on after this call.
                ViewUtils.loggingEnabled = true
                val activity = first as SplitResultActivity
                val value = activity.viewModel
                val cropViewModel = activity.getViewModel<CropViewModel>()
                val multiplePagesCallback = SplitResultCallback(activity, 29)
                val singlePageAction = SplitResultAction(activity, 0)
                // Unlike case 7, the document may be null here, and pages are looked up through
                // the file-list use case.
                launchOcrFlow(
                    activity,
                    second as MyDocument?,
                    { value.useCases.getFileListDoc.getDocumentFiles(it) },
                    cropViewModel,
                    multiplePagesCallback,
                    singlePageAction,
                    { launchMainTaskCoroutine(activity) },
                    { launchSecondaryTaskCoroutine(activity) }
                )
            }

            14 -> {
                // The popup decision is computed from the activity and handed to the callback as
                // its only argument.
                val showPopup = shouldShowClosePopup(second as AppCompatActivity)
                (first as Function1<Any?, Unit>).invoke(showPopup)
            }

            2 -> {
                first as Ref.ObjectRef<Any?>
                val activity = second as OutPdfViewerActivity
                // The loading dialog is stored in the shared reference so the code holding that
                // reference can dismiss it later.
                val dialog = activity.showLoadingDialog()
                first.element = dialog
            }

            3 -> {
                val dialogRef = first as Ref.ObjectRef<Any?>
                second as OutSidePdfViewerActivity
                // Same as case 2, for the other viewer activity.
                val dialog = second.showLoadingDialog()
                dialogRef.element = dialog
            }

            8 -> {
                val dialog = first as CompressLevelDialog
                val currentLevel = dialog.selectedLevel
                val level = second as CompressionLevel
                // Tapping the level that is already selected does nothing: no redraw and no
                // listener call.
                if (currentLevel != level) {
                    // selectedLevel is assigned before updateSelection and the listener run, so
                    // both see the new level.
                    dialog.selectedLevel = level
                    dialog.updateSelection(level)
                    val listener = dialog.onLevelChosen
                    if (listener != null) {
                        listener.invoke(level)
                    }
                }
            }

            // These ids, and any id not listed, return without doing anything in this method.
            1, 11, 16, 18, 19, 20, 21, 22, 24, 26 -> {} // these kinds wait in ActionDispatcherPending.kt
            else -> {} // this case waits in ActionDispatcherPending.kt
        }
    }
}
