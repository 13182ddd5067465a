/*
 * Holds fixed lists of resource ids for reminder notifications, one list per reminder kind, each
 * entry pairing a title and body string with an optional picture.
 */
package app.lifecycle

import com.syneza.cam.scanner.free.R

/** A notification's title and text (and picture, where it shows one). */
internal data class NotificationContent(val titleResId: Int, val bodyResId: Int, val imageResId: Int? = null)

/** What each kind of reminder notification may say; NotificationHelper picks one at random. */
internal object AdPaidListener {
    /**
     * Winback entries set no picture, so imageResId stays null.
     */
    val winbackBanners = listOf(NotificationContent(R.string.notif_winback_title, R.string.notif_winback_body))
    /**
     * This list has one entry, so a pick from it always gives the same text.
     */
    val scanReminderItems = listOf(NotificationContent(R.string.notif_scan_reminder_title, R.string.notif_scan_reminder_body))
    /**
     * Of the three plain lists, only this entry sets imageResId.
     */
    val utilityReminderItems = listOf(
        NotificationContent(R.string.notif_utility_title, R.string.notif_utility_body, R.drawable.ic_scanner_notif)
    )
    /**
     * Each entry carries one ReminderKind, covering all four values once each, and all four share
     * the same drawable.
     */
    val featureDiscoveryItems = listOf(
        FeatureDiscoveryItem(R.string.notif_fd_ocr_title, R.string.notif_fd_ocr_body, ReminderKind.OCR, R.drawable.ic_scanner_notif),
        FeatureDiscoveryItem(R.string.notif_fd_id_card_title, R.string.notif_fd_id_card_body, ReminderKind.ID_CARD, R.drawable.ic_scanner_notif),
        FeatureDiscoveryItem(R.string.notif_fd_passport_title, R.string.notif_fd_passport_body, ReminderKind.PASSPORT, R.drawable.ic_scanner_notif),
        FeatureDiscoveryItem(R.string.notif_fd_folders_title, R.string.notif_fd_folders_body, ReminderKind.HOME_FOLDERS, R.drawable.ic_scanner_notif),
    )
}
