/*
 * Builds and posts the app's custom-layout reminder notifications. Each show method first checks
 * its remote config flag and picks random content from an AdPaidListener list. It then builds a
 * SplashActivity intent with extras and hands everything to showNotification, which checks
 * permission and foreground state, fills the collapsed and expanded RemoteViews, and posts. The
 * utility and feature discovery reminders set a per-slot flag in shared preferences only after a
 * post succeeds, so each slot shows at most once. The companion supplies a lazily created shared
 * instance and the PendingIntent flags, and init creates the channel that every post uses.
 */
package app.lifecycle

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.scanner.discovery.FeatureDiscoverySlotHelper
import app.scanner.reminder.UtilityReminderHelper
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.syneza.cam.scanner.free.utils.notifications.NotificationDismissReceiver
import com.hm.admanagerx.RemoteConfigHelper
import java.util.Calendar

internal class NotificationHelper(private val context: Context) {

    /**
     * A single compat manager, used both for the enabled check and for posting.
     */
    private val notificationManagerRef = NotificationManagerCompat.from(context)

    /**
     * Returns true only when a notification was actually posted. It returns false when the config
     * disables winback or when showNotification refuses.
     */
    internal fun showWinbackNotification(): Boolean {
        if (!PdfScannerNotificationRemoteConfig.current().winback.enabled) return false

        // random() throws if winbackBanners is empty; there is no guard here, unlike in
        // showFeatureDiscovery.
        val banner = AdPaidListener.winbackBanners.random()
        val intent = Intent(context, SplashActivity::class.java).apply {
            action = "com.syneza.cam.scanner.free.action.OPEN_FROM_NOTIFICATION"
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("extra_notification_clicked", true)
            putExtra("extra_notification_click_target", "open_app")
            putExtra("extra_source_engagement", true)
        }
        // Request code 2001 is also passed as requestCode, so showNotification's content intent
        // matches this one. It has the same component and action, and extras are not part of the
        // match. With FLAG_UPDATE_CURRENT the later call refreshes the extras of this same
        // PendingIntent.
        val pending = PendingIntent.getActivity(context, 2001, intent, PendingIntentFlags)
        return showNotification(
            1001,
            context.getString(banner.titleResId),
            context.getString(banner.bodyResId),
            2001,
            intent,
            "winback_engagement",
            actionText = PdfLoadable.OPEN_APP,
            contentIntentOverride = pending,
            remindLaterIntent = createDismissPendingIntent(1001)
        )
    }

    /**
     * The Boolean from showNotification is ignored, and no slot bookkeeping is kept, so repeated
     * calls can post again.
     */
    internal fun showScanReminder(docTitle: String, docId: String) {
        if (!PdfScannerNotificationRemoteConfig.current().scanReminder.enabled) return

        val content = AdPaidListener.scanReminderItems.random()
        val intent = Intent(context, SplashActivity::class.java).apply {
            action = "com.syneza.cam.scanner.free.action.OPEN_FROM_NOTIFICATION"
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("extra_notification_clicked", true)
            putExtra("extra_notification_click_target", "open_app")
            putExtra("extra_source_scan_reminder", true)
            putExtra("extra_from_notification", true)
            putExtra("data_scan_reminder_doc_id", docId)
        }

        val requestId = 2005
        val pending = PendingIntent.getActivity(
            context,
            requestId,
            intent,
            PendingIntentFlags
        )

        // A remind-later broadcast with request code 1005, wired to the expanded layout's
        // remind_later button.
        val dismissPending = createDismissPendingIntent(1005)
        
        // Delete intent that reports a swipe dismiss
        val deleteIntent = Intent(context, NotificationDismissReceiver::class.java).apply {
            putExtra("extra_dismiss_notification_id", 1005)
            putExtra("extra_notification_dismiss_action", "swipe_dismiss")
        }
        val deletePendingIntent = PendingIntent.getBroadcast(
            context,
            11005,
            deleteIntent,
            PendingIntentFlags
        )

        showNotification(
            1005,
            context.getString(content.titleResId),
            context.getString(content.bodyResId),
            requestId,
            intent,
            "scan_reminder",
            actionText = PdfLoadable.OPEN_APP,
            contentIntentOverride = pending,
            remindLaterIntent = dismissPending,
            deleteIntentOverride = deletePendingIntent
        )
    }

    internal fun showUtilityReminder() {
        if (!PdfScannerNotificationRemoteConfig.current().utilityReminder.enabled) return

        // A null slot means there is no reminder window right now, so nothing is shown.
        val slotId = UtilityReminderHelper.buildSlotId(Calendar.getInstance()) ?: return
        val sharedPrefs = context.applicationContext.getSharedPreferences("prefs_notification_v1", Context.MODE_PRIVATE)
        // One flag per slot id, stored in the same preferences file as the feature discovery flags
        // but under a different prefix.
        val slotKey = "ut_slot_" + slotId

        // This slot was already shown successfully, so it is skipped.
        if (sharedPrefs.getBoolean(slotKey, false)) return

        val utilityContent = AdPaidListener.utilityReminderItems.random()
        val intent = Intent(context, SplashActivity::class.java).apply {
            action = "com.syneza.cam.scanner.free.action.OPEN_FROM_NOTIFICATION"
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("extra_notification_clicked", true)
            putExtra("extra_notification_click_target", "open_app")
            putExtra("extra_source_utility_reminder", true)
            putExtra("extra_utility_reminder_open_camera", true)
        }
        val pending = PendingIntent.getActivity(
            context,
            2007,
            intent,
            PendingIntentFlags
        )
        // Request code 2006 differs from the button's 2007, so the body tap and the check_now
        // button get separate PendingIntents.
        val shown = showNotification(
            1006,
            context.getString(utilityContent.titleResId),
            context.getString(utilityContent.bodyResId),
            2006,
            intent,
            "utility_reminder",
            iconRes = utilityContent.imageResId,
            actionText = PdfLoadable.SCAN_NOW,
            contentIntentOverride = pending,
            remindLaterIntent = createDismissPendingIntent(1006)
        )
        // The flag is written only after a successful post. A post blocked by foreground,
        // permission or a SecurityException can still retry in the same slot.
        if (shown) {
            sharedPrefs.edit().putBoolean(slotKey, true).apply()
        }
    }

    /**
     * A slotId that no longer equals the current slot, or a null one, is ignored.
     */
    internal fun showFeatureDiscovery(slotId: String?) {
        if (!PdfScannerNotificationRemoteConfig.current().featureDiscovery.enabled) return

        val currentSlotId = FeatureDiscoverySlotHelper.currentSlotId(Calendar.getInstance())
        if (currentSlotId == null || slotId != currentSlotId) return

        val sharedPrefs = context.applicationContext.getSharedPreferences("prefs_notification_v1", Context.MODE_PRIVATE)
        val slotKey = "fd_slot_" + currentSlotId
        if (sharedPrefs.getBoolean(slotKey, false)) return

        // Drops HOME_FOLDERS items when the remote boolean folder_management_enabled is false;
        // every other kind stays.
        val farsiExcludedModes = AdPaidListener.featureDiscoveryItems.filterNot { item ->
            item.mode == ReminderKind.HOME_FOLDERS && !RemoteConfigHelper.getRemoteBoolean("folder_management_enabled")
        }
        // Returns early because random() would throw on an empty list.
        if (farsiExcludedModes.isEmpty()) return

        val selectedMode = farsiExcludedModes.random()
        val intent = Intent(context, SplashActivity::class.java).apply {
            action = "com.syneza.cam.scanner.free.action.OPEN_FROM_NOTIFICATION"
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("extra_notification_clicked", true)
            putExtra("extra_notification_click_target", "open_app")
            putExtra("extra_source_feature_discovery", true)
            putExtra("extra_from_notification", true)
            putExtra(
                "extra_feature_discovery_camera_mode",
                when (selectedMode.mode) {
                    ReminderKind.OCR -> "fd_mode_ocr"
                    ReminderKind.ID_CARD -> "fd_mode_id_card"
                    ReminderKind.PASSPORT -> "fd_mode_passport"
                    ReminderKind.HOME_FOLDERS -> "fd_mode_home_folders"
                }
            )
        }
        val pending = PendingIntent.getActivity(
            context,
            2004,
            intent,
            PendingIntentFlags
        )
        val shown = showNotification(
            1004,
            context.getString(selectedMode.titleResId),
            context.getString(selectedMode.bodyResId),
            2004,
            intent,
            "feature_discovery",
            iconRes = selectedMode.imageResId,
            actionText = when (selectedMode.mode) {
                ReminderKind.OCR -> PdfLoadable.TRY_OCR_NOW
                ReminderKind.HOME_FOLDERS -> PdfLoadable.OPEN_APP
                else -> PdfLoadable.SCAN_NOW
            },
            contentIntentOverride = pending,
            remindLaterIntent = createDismissPendingIntent(1004)
        )
        if (shown) {
            sharedPrefs.edit().putBoolean(slotKey, true).apply()
        }
    }

    /**
     * Returns true only after notify succeeds. It returns false when posting is not permitted or
     * notifications are disabled, when the app is in the foreground, or when notify throws
     * SecurityException.
     */
    fun showNotification(
        notificationId: Int,
        title: String,
        body: String,
        requestCode: Int,
        navigationIntent: Intent,
        category: String,
        @DrawableRes iconRes: Int? = null,
        actionText: PdfLoadable,
        contentIntentOverride: PendingIntent?,
        remindLaterIntent: PendingIntent?,
        deleteIntentOverride: PendingIntent? = null
    ): Boolean {
        // On Android 13 and later the runtime permission is checked first. Below that, or once it
        // is granted, the answer comes from areNotificationsEnabled.
        val canPostNotifications = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            false
        } else {
            notificationManagerRef.areNotificationsEnabled()
        }
        if (!canPostNotifications) return false
        // Suppress the notification if the app is currently in the foreground.
        if (AppForegroundObserver.foreground.get()) return false

        val contentPendingIntent = Intent(context, SplashActivity::class.java).apply {
            action = "com.syneza.cam.scanner.free.action.OPEN_FROM_NOTIFICATION"
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("extra_notification_clicked", true)
            // The navigationIntent extras copied below overwrite this target when they carry the
            // same key, and every caller here sets open_app.
            putExtra("extra_notification_click_target", "content")
            
            // Carry over the extras of navigationIntent
            navigationIntent.extras?.let { putExtras(it) }
        }.let {
            // Uses the caller's requestCode, so callers that reuse their own button's code share
            // one PendingIntent with it.
            PendingIntent.getActivity(
                context,
                requestCode,
                it,
                PendingIntentFlags
            )
        }

        // The title goes into the view with id storage_used and the body into notification_title.
        // The icon view is hidden when no iconRes is given.
        val pullTabLayout = RemoteViews(context.packageName, R.layout.notif_scanner_pdf_collapsed).apply {
            setTextViewText(R.id.storage_used, title)
            setTextViewText(R.id.notification_title, body)
            if (iconRes == null) {
                setViewVisibility(R.id.notification_icon, View.GONE)
            } else {
                setViewVisibility(R.id.notification_icon, View.VISIBLE)
                setImageViewResource(R.id.notification_icon, iconRes)
            }
        }
        val expandedLayout = RemoteViews(context.packageName, R.layout.notif_scanner_pdf_expanded).apply {
            setTextViewText(R.id.storage_used, title)
            setTextViewText(R.id.notification_title, body)
            if (iconRes == null) {
                setViewVisibility(R.id.notification_icon, View.GONE)
            } else {
                setViewVisibility(R.id.notification_icon, View.VISIBLE)
                setImageViewResource(R.id.notification_icon, iconRes)
            }
            // OPEN_APP and TRY_OCR_NOW have their own labels; every other PdfLoadable value shows
            // scan_now.
            setTextViewText(
                R.id.check_now,
                context.getString(
                    when (actionText) {
                    PdfLoadable.OPEN_APP -> R.string.open_app
                    PdfLoadable.TRY_OCR_NOW -> R.string.try_ocr_now
                    else -> R.string.scan_now
                    }
                )
            )
            // Without an override, check_now gets no click action of its own.
            if (contentIntentOverride != null) {
                setOnClickPendingIntent(R.id.check_now, contentIntentOverride)
            }
            if (remindLaterIntent != null) {
                setOnClickPendingIntent(R.id.remind_later, remindLaterIntent)
            }
        }

        // The channel id must match the one created in init, or the post goes to a channel that
        // doesn't exist on Android 8 and later.
        val notification = NotificationCompat.Builder(context, "pdf_scanner_notifications")
            .setSmallIcon(R.drawable.ic_scanner_notif)
            .setContentTitle(title)
            .setContentText(body)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(contentPendingIntent)
            .setAutoCancel(true)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCustomContentView(pullTabLayout)
            .setCustomBigContentView(expandedLayout)
            .setDeleteIntent(deleteIntentOverride ?: remindLaterIntent)
            .build()
        
        // The sent event is tracked only after notify returns; a SecurityException yields false
        // with no event.
        try {
            notificationManagerRef.notify(notificationId, notification)
            EventsTree.trackEvent(
                "notification_sent",
                mapOf("notification_category" to category)
            )
            return true
        } catch (e: SecurityException) {
            return false
        }
    }

    /**
     * The request code equals the notification id, so each id has its own PendingIntent, and
     * repeated calls for an id update that same one.
     */
    fun createDismissPendingIntent(notificationId: Int): PendingIntent {
        val dismissIntent = Intent(context, NotificationDismissReceiver::class.java).apply {
            putExtra("extra_dismiss_notification_id", notificationId)
            putExtra("extra_notification_dismiss_action", "remind_later")
        }

        return PendingIntent.getBroadcast(
            context,
            notificationId,
            dismissIntent,
            PendingIntentFlags
        )
    }

    internal companion object {
        @Volatile
        private var instance: NotificationHelper? = null

        val Context.getInstance: NotificationHelper
            get() = instance ?: synchronized(this@Companion) {
                instance ?: NotificationHelper(this).also { instance = it }
            }

        /**
         * FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent. FLAG_IMMUTABLE is
         * added from Android 12, where a mutability flag is required.
         */
        val PendingIntentFlags: Int
            get() = PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_IMMUTABLE
            } else {
                0
            }
    }

    init {
        // Channels exist only from Android 8. Creating the same id again on each construction is
        // allowed and does not change the importance of an existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    "pdf_scanner_notifications",
                    "Notifications",
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    description = "Notifications"
                }
            )
        }
    }
}
