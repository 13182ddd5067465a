package app.launch

import app.lifecycle.ReminderKind

/**
 * What a notification tap asked for, set by the splash screen from the launch intent and consumed
 * once Home opens (`openPendingReminderDestination`).
 */
object CachedReferenceHolder {
    /** Document of a scan reminder, to open in the viewer. */
    @JvmField var scanReminderDocId: String? = null

    /** Camera mode of a feature-discovery notification. */
    @JvmField var reminderKind: ReminderKind? = null

    /** A utility reminder asked for the camera. */
    @JvmField var utilityReminderPending: Boolean = false

    /** The app was opened from an engagement (winback) notification. */
    @JvmField var engagementSource: Boolean = false
}
