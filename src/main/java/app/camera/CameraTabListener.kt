/*
 * Handles the user picking a document-type tab on the camera screen. It maps the tab's position to
 * a type name, hides the capture overlays and forwards the choice to the view model. It then runs
 * that type's analytics and its tutorial or OCR-credit steps. Everything it reads and changes
 * lives on the activity, whose flags and bindings it uses directly. Only selection does anything.
 */
package app.camera

import app.pdf3.documentTypeToKey
import app.analytics.AnalyticsHelper
import app.camera.state.DocTypeTabSelected
import app.util8.ViewUtils
import timber.log.Timber
import com.google.android.material.tabs.TabLayout
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.utils.EventsTree

class CameraTabListener(
        private val activity: CameraActivity,
        private val tabLayout: TabLayout
) : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab?) {
                val h = activity
                // While the activity's isTabUpdating flag is set, every selection is ignored, so
                // none of the haptic, state or analytics steps below run; a null tab is skipped
                // the same way.
                if (h.isTabUpdating || tab == null) return

                h.triggerCameraSwitchHaptic(tabLayout)
                // The name picks the branch below and is what the view model receives; any
                // position outside 0..5 falls back to "Document", so position 7 behaves as the
                // Document tab.
                val tabName =
                        when (tab.position) {
                                0 -> "Book"
                                1 -> "ID Card"
                                2 -> "Passport"
                                3 -> "Document"
                                4 -> "OCR Scanner"
                                5 -> "ID Photo"
                                else -> "Document"
                        }
                // This call gets the raw position, not the name, so an out-of-range position is
                // passed on unchanged even though the name has fallen back to Document.
                h.selectTabDelayed(tab.position)
                // Every corner-frame overlay and the page-side label are hidden on each tab
                // change, whichever type is chosen.
                ViewUtils.postGone(h.binding.tvPageSide)
                ViewUtils.postGone(h.binding.ivCornersRect)
                ViewUtils.postGone(h.binding.ivCornersRectLand)
                ViewUtils.postGone(h.binding.ivPassportCornersRect)
                // The single/multi page switch is shown again only outside batch mode and only
                // once a document exists; the OCR branch hides it again afterwards.
                if (!h.uiState.isBatchMode && h.uiState.document != null) {
                        ViewUtils.postVisible(h.binding.tlSingleMultiPage)
                }
                ViewUtils.postInvisible(h.binding.scanIdOption)
                ViewUtils.postInvisible(h.binding.viewDimBottom)
                h.isTutorialVisible = false
                // The view model is told before the per-type branch runs, so it already holds the
                // new type when a tutorial or credit update happens.
                h.viewModel.handleIntent(DocTypeTabSelected(tabName))
                // Each branch sends an event named after the tab through sendMixpanelEvent, writes
                // an error-level Timber entry under a per-tab tag, and logs an analytics event
                // carrying the entry-point document type as its key.
                when (tabName) {
                        "Book" -> {
                                h.sendMixpanelEvent("Book")
                                val logger = Timber
                                logger.tag("a_camera_screen_book_tab_click")
                                logger.e(
                                        "will be logged upon when user click on book option on camera screen"
                                )
                                // Book, Document, ID Photo and ID Card pass false here, only OCR
                                // Scanner passes true, and Passport does not call this at all.
                                h.updateOcrCreditCount(false)
                                AnalyticsHelper.logEvent(
                                        "entry_point_name",
                                        documentTypeToKey(h.uiState.entryPointDocType),
                                        EventsTree.Companion,
                                        "a_scanning_screen_book_tab_click"
                                )
                        }
                        "Document" -> {
                                h.sendMixpanelEvent("Document")
                                val logger = Timber
                                logger.tag("a_camera_screen_document_tab_click")
                                logger.e(
                                        "will be logged upon when user click on document option on camera screen"
                                )
                                h.updateOcrCreditCount(false)
                                AnalyticsHelper.logEvent(
                                        "entry_point_name",
                                        documentTypeToKey(h.uiState.entryPointDocType),
                                        EventsTree.Companion,
                                        "a_scanning_screen_document_tab_click"
                                )
                        }
                        "ID Photo" -> {
                                h.sendMixpanelEvent("ID Photo")
                                val logger = Timber
                                logger.tag("a_camera_screen_id_photo_tab_click")
                                logger.e(
                                        "will be logged upon when user click on Id photo option on camera screen"
                                )
                                h.updateOcrCreditCount(false)
                                AnalyticsHelper.logEvent(
                                        "entry_point_name",
                                        documentTypeToKey(h.uiState.entryPointDocType),
                                        EventsTree.Companion,
                                        "a_scanning_screen_id_photo_tab_click"
                                )
                        }
                        "ID Card" -> {
                                h.sendMixpanelEvent("ID Card")
                                val logger = Timber
                                logger.tag("a_camera_screen_id_card_tab_click")
                                logger.e(
                                        "will be logged upon when user click on Id card option on camera screen"
                                )
                                h.updateOcrCreditCount(false)
                                // ID Card is one of the two tabs that show a tutorial; it does so
                                // after the credit update and before the analytics event.
                                h.showIdTutorial()
                                AnalyticsHelper.logEvent(
                                        "entry_point_name",
                                        documentTypeToKey(h.uiState.entryPointDocType),
                                        EventsTree.Companion,
                                        "a_scanning_screen_id_card_tab_click"
                                )
                        }
                        "OCR Scanner" -> {
                                h.sendMixpanelEvent("OCR Scanner")
                                val logger = Timber
                                logger.tag("a_camera_screen_ocr_tab_click")
                                logger.e(
                                        "will be logged upon when user click on ocr option on camera screen"
                                )
                                h.updateOcrCreditCount(true)
                                // OCR Scanner hides the single/multi page switch, overriding the
                                // step above if that step made it visible.
                                ViewUtils.postInvisible(h.binding.tlSingleMultiPage)
                                AnalyticsHelper.logEvent(
                                        "entry_point_name",
                                        documentTypeToKey(h.uiState.entryPointDocType),
                                        EventsTree.Companion,
                                        "a_scanning_screen_ocr_tab_click"
                                )
                        }
                        "Passport" -> {
                                h.sendMixpanelEvent("Passport")
                                val logger = Timber
                                logger.tag("a_camera_screen_passport_tab_click")
                                logger.e(
                                        "will be logged upon when user click on passport option on camera screen"
                                )
                                // Passport shows its tutorial without touching the OCR credit
                                // count.
                                h.showPassportTutorial()
                                AnalyticsHelper.logEvent(
                                        "entry_point_name",
                                        documentTypeToKey(h.uiState.entryPointDocType),
                                        EventsTree.Companion,
                                        "a_scanning_screen_passport_tab_click"
                                )
                        }
                }
                // The info icon is refreshed and the strip scrolls to the tab after whichever
                // branch ran.
                h.updateInfoIcon()
                CameraActivity.scrollToTab(tabLayout, tab.position)
        }

        /**
         * Reselecting or leaving a tab triggers nothing.
         */
        override fun onTabReselected(tab: TabLayout.Tab?) {}
        override fun onTabUnselected(tab: TabLayout.Tab?) {}
}
