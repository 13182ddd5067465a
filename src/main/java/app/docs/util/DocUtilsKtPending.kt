/*
 * Sends the user from the current activity to the next screen after start-up. startDocsActivity
 * first calls openPendingReminderDestination to consume any reminder pending in
 * CachedReferenceHolder. Only when none was pending does it start HomeActivity with the launch
 * extras; in both cases it then finishes the caller. openPendingReminderDestination clears all
 * three pending fields, whichever one it acts on, so the first call that sees a reminder consumes
 * it. The file annotations put these functions into the Java facade class DocUtilsKt, which other
 * files with the same two annotations share.
 */
@file:JvmName("DocUtilsKt")
@file:JvmMultifileClass

package app.docs.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.launch.CachedReferenceHolder
import app.lifecycle.FeatureDiscoveryAction
import app.lifecycle.ReminderKind
import app.lifecycle.ScanReminderAction
import app.lifecycle.UtilityReminderAction
import app.util6.AppUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import timber.log.Timber

/**
 * Launches [HomeActivity] and finishes the current [Activity]. If a pending reminder or feature
 * discovery destination is set, that destination is opened instead of [HomeActivity].
 *
 * This function must be called from an Activity context. If called with a different context (e.g.,
 * ApplicationContext), it will log an error and return.
 *
 * @param screenFrom            The source screen tag passed to [HomeActivity] as "screen from".
 * @param fromSplashIapNewFlow  Passed to [HomeActivity] as "from_splash_iap_new_flow".
 * @param showAnimation         Whether to start [HomeActivity] through
 *                              [AppUtils.startActivityAnimated]. When false, [HomeActivity] is
 *                              started with a plain startActivity call.
 */
fun Context.startDocsActivity(
    screenFrom: String = "",
    fromSplashIapNewFlow: Boolean = false,
    showAnimation: Boolean = false
) {
    // A safe cast: an application or service context yields null, so nothing is launched and
    // nothing is finished.
    val activity = this as? Activity
    if (activity == null) {
        Timber.e("startDocsActivity: Context is not an Activity")
        return
    }

    // Check if activity is still valid
    if (activity.isFinishing || activity.isDestroyed) {
        // Nothing is started from an activity that is going away, and it is not finished a second
        // time.
        Timber.w("startDocsActivity: Activity is finishing or destroyed, cannot start activity")
        return
    }

    try {
        // A true result means a reminder screen was already started. HomeActivity is then skipped,
        // but the caller is still finished below.
        if (!activity.openPendingReminderDestination()) {
            val intent = Intent(this, HomeActivity::class.java)
            // With CLEAR_TOP and SINGLE_TOP, an existing HomeActivity in the task has the
            // activities above it cleared and receives this intent instead of a second instance
            // being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // "from" is always "splash" here; the caller's tag travels separately under "screen
            // from".
            intent.putExtra("from", "splash")
            intent.putExtra("screen from", screenFrom)
            intent.putExtra("from_splash_iap_new_flow", fromSplashIapNewFlow)

            // Add engagement source flag if set
            if (CachedReferenceHolder.engagementSource) {
                // The extra is only added when the flag is set, so a reader sees it as absent
                // rather than false otherwise.
                intent.putExtra("extra_source_engagement", true)
            }

            if (showAnimation) {
                // The animated start receives an empty list as its third argument.
                AppUtils.startActivityAnimated(activity, intent, emptyList())
            } else {
                activity.startActivity(intent)
            }
        }

        // Double-check activity is still valid before finishing
        if (!activity.isFinishing && !activity.isDestroyed) {
            // The activity is checked again because it may have begun finishing during the start
            // call.
            activity.finish()
        }
    } catch (e: Exception) {
        // Any Exception from starting or finishing ends here. If startActivity threw, finish was
        // never reached, so the user stays on the current screen.
        Timber.e(e, "startDocsActivity: Failed to start activity")
        // Log to crashlytics but don't crash the app
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}

/**
 * Returns true when it started a reminder or feature-discovery screen and false when nothing was
 * pending. Whatever is pending is cleared before the screen opens.
 */
fun Activity.openPendingReminderDestination(): Boolean {
    // Priority is fixed by branch order: scan reminder, then utility reminder, then feature
    // discovery. For example, if both scanReminderDocId and reminderKind are set, the viewer opens
    // and reminderKind is dropped unused.
    val action = when {
        CachedReferenceHolder.scanReminderDocId != null -> {
            val docId = CachedReferenceHolder.scanReminderDocId
            CachedReferenceHolder.scanReminderDocId = null
            CachedReferenceHolder.reminderKind = null
            CachedReferenceHolder.utilityReminderPending = false
            // docId was read before the field was cleared, so the action keeps the id even though
            // the holder no longer has it.
            ScanReminderAction(docId!!)
        }

        CachedReferenceHolder.utilityReminderPending -> {
            CachedReferenceHolder.utilityReminderPending = false
            CachedReferenceHolder.reminderKind = null
            CachedReferenceHolder.scanReminderDocId = null
            UtilityReminderAction
        }

        CachedReferenceHolder.reminderKind != null -> {
            val kind = CachedReferenceHolder.reminderKind
            CachedReferenceHolder.reminderKind = null
            CachedReferenceHolder.scanReminderDocId = null
            CachedReferenceHolder.utilityReminderPending = false
            FeatureDiscoveryAction(kind!!)
        }

        else -> null
    }

    // A null action falls to the last branch and returns false, which makes startDocsActivity open
    // HomeActivity.
    when (action) {
        is ScanReminderAction -> {
            // The document opens in the viewer at index 0, with the scan reminder id and the
            // created-docs flag.
            val intent = Intent(this, InternalViewerActivity::class.java).apply {
                putExtra("data_scan_reminder_doc_id", action.docId)
                putExtra("key_index", 0)
                putExtra("from_created_docs", true)
            }
            startActivity(intent)
            return true
        }

        is UtilityReminderAction -> {
            // The utility reminder always opens the camera with the plain "Document" type.
            val intent = Intent(this, CameraActivity::class.java).apply {
                putExtra("extra_source_utility_reminder", true)
                putExtra("user_selected_doc_type", "Document")
            }
            startActivity(intent)
            return true
        }

        is FeatureDiscoveryAction -> {
            when (action.mode) {
                // Only HOME_FOLDERS goes to HomeActivity, using the same CLEAR_TOP and SINGLE_TOP
                // flags as startDocsActivity plus the open-folder-tab flag.
                ReminderKind.HOME_FOLDERS -> {
                    val intent = Intent(this, HomeActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        putExtra("extra_source_feature_discovery", true)
                        putExtra("extra_feature_discovery_open_folder_tab", true)
                        putExtra("from", "splash")
                    }
                    startActivity(intent)
                    return true
                }

                else -> {
                    // Every other kind opens CameraActivity with the discovery flag. OCR, ID_CARD
                    // and PASSPORT add their own entry extras; any further kind sends only the
                    // discovery flag.
                    val mode = action.mode
                    val intent = Intent(this, CameraActivity::class.java).apply {
                        putExtra("extra_source_feature_discovery", true)
                        when (mode) {
                            ReminderKind.OCR -> {
                                putExtra("user_from_extract_text", true)
                                putExtra("user_selected_doc_type", "OCR Scanner")
                            }

                            ReminderKind.ID_CARD -> {
                                putExtra("user_from_id_card", true)
                                putExtra("user_selected_doc_type", "ID Card")
                                putExtra("KEY_USER_FROM_ID_CARD_Home", true)
                            }

                            ReminderKind.PASSPORT -> {
                                putExtra("key_user_from_passport", true)
                                putExtra("user_selected_doc_type", "Passport")
                                putExtra("KEY_USER_FROM_PASSPORT_Home", true)
                                // In this intent "from" carries a Boolean, whereas the
                                // HomeActivity intents put the String "splash" under the same key.
                                putExtra("from", true)
                            }

                            else -> Unit
                        }
                    }
                    startActivity(intent)
                    return true
                }
            }
        }

        null -> Unit
    }
    // Reached only when no action was pending.
    return false
}
