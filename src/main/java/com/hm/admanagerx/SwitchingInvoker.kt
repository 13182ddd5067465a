/*
 * Wraps one stored object and an integer selector into a no-argument function, so a single class
 * can stand for many small deferred actions. Each call casts the target to the type its kind
 * expects, then either returns a built value (an analytics tracker, a file descriptor, a billing
 * holder or a call result) or performs a side effect and returns Unit.
 */
package com.hm.admanagerx

import android.os.ParcelFileDescriptor
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.adsanalysis.AdAnalyticsTracker
import app.documents4.CameraLaunchParams
import app.logging.Logger3
import app.ocr.download.OcrAdActionCallback
import app.folder.callbacks.FolderActionHandler
import app.events3.BillingClientHolder
import app.billing.ProductCatalog
import java.io.File
import java.util.concurrent.Callable

/** Runs one of several deferred actions on [target], selected by [kind]. */
class SwitchingInvoker(@JvmField val target: Any?, @JvmField val kind: Int) : () -> Any? {

   override fun invoke(): Any? {
      // Each kind assumes one target type, and a target of any other type makes the cast throw
      // ClassCastException. Any kind not listed does nothing and returns Unit.
      when (kind) {
         // Kinds 0, 1 and 4 differ only in which loader supplies the config name for the tracker.
         0 -> return AdAnalyticsTracker((target as InterAdLoader).adConfigManager.name)
         1 -> return AdAnalyticsTracker((target as NativeAdLoader2).mAdConfigManager.name)
         4 -> return AdAnalyticsTracker((target as RewardedAdLoader).adConfigManager.name)
         8 -> {
            val firstLaunchPending = HomeActivity.firstLaunchPending
            val clickType = (target as CameraLaunchParams).analyticsClickType
            EventsTree.Companion.createEvent(
               "a_permission_dialog_shown",
               mapOf("element_name" to clickType, "permission_type" to "Camera")
            )
            Logger3.logEvent("a_camera_perm_dialog")
            Logger3.logDetail("will be logged upon when click on " + clickType + " and ask for camera permission")
            return Unit
         }
         // Opens a new read-only descriptor on every call, and the caller owns it and must close
         // it.
         16 -> return ParcelFileDescriptor.open(target as File, ParcelFileDescriptor.MODE_READ_ONLY)
         17 -> return target
         19 -> return (target as Callable<*>).call()
         9 -> {
            val binding = target as app.ui.binding.ActivityWatermarkBinding
            val fullVisible = binding.ivThumbnailPreviewFull.visibility == android.view.View.VISIBLE
            val fullHidden = !fullVisible
            // Swaps the two previews: when the full one is visible, the small one gets true and
            // the full one false, and the toggle below ends unselected.
            app.util8.ViewUtils.setVisibilityPosted(binding.ivThumbnailPreviewSmall, fullVisible)
            app.util8.ViewUtils.setVisibilityPosted(binding.ivThumbnailPreviewFull, fullHidden)
            binding.selectionToggle.isSelected = fullHidden
            return Unit
         }
         2 -> {
            (target as OcrAdActionCallback).invoke()
            return Unit
         }
         3 -> {
            (target as OcrAdActionCallback).invoke()
            return Unit
         }
         10 -> {
            (target as FolderActionHandler).invoke()
            return Unit
         }
         15 -> {
            val catalog = target as ProductCatalog
            val applicationContext = catalog.appContext.applicationContext
            // Falls back to the stored context when it has no application context.
            val context = applicationContext ?: catalog.appContext
            return BillingClientHolder(context, catalog.lifetimeIds, emptyList(), catalog.subscriptionIds)
         }
         18 -> {
            (target as Runnable).run()
            return Unit
         }
         else -> return Unit // the other kinds wait in SwitchingInvokerPending.kt
      }
   }
}
