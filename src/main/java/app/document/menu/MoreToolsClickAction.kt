/*
 * Turns a tap on a More Tools item into the matching tool launch: invoke switches on the integer
 * action, and most branches first send a Mixpanel event and a MathUtils.logger tag, then hand off
 * to the host. Items routed through HomeActivity.ensureStorageThen (0, 1, 2, 14 and the else
 * branch) pass a HomeClickAction code, and only when the fragment is attached and the activity is
 * alive. PDF items write the top-level lastCheckedTime and the host's analyticsSource. They then
 * either call a start method on the host or, on Android R and newer, set pdfActionName and
 * lastSelectedPhotoUri before launching the single-PDF picker.
 */
package app.document.menu

import app.pdf3.lastCheckedTime
import android.content.Intent
import app.ads.ToolsInterstitial
import app.ads2.MathUtils
import app.camera.session.DocumentKind
import app.tools.ToolType as Docs4
import app.feedback.FeatureSuggestionDialog
import app.pdf3.HomeClickAction
import app.pdf3.launchSinglePdfPicker
import app.pdf3.PdfHelper
import app.pdf3.runIfNotDestroyed
import app.home.HomeActivityCallback
import app.documents4.StartScan
import app.lottie.ui.ActionEvent as ToolSelectedEvent
import app.util6.AppUtils
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockMainActivity
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockPdfMainActivity
import com.hm.admanagerx.mixpanel.sendMixEvent

/**
 * Click handler for the tool items of the "More Tools" screen; [action] selects the tool.
 */
class MoreToolsClickAction(
    val fragment: ToolsMoreOptionsDialog,
    val action: Int,
) : () -> Unit {
    /**
     * Runs exactly one branch per call, chosen by action; any value outside 0 to 14, negatives
     * included, falls to the else branch, so an unexpected index opens the Passport flow rather
     * than doing nothing.
     */
    override fun invoke() {
        when (action) {
            0 -> {
                fragment.activity?.let { sendMixEvent(it, "More Tools", "Action", "Scan Doc") }
                val logger = MathUtils.logger
                logger.tag("a_top_list_more_scan_doc")
                logger.log("will be logged upon when user clicked on Scan Docs in more tools screen")
                // Before touching the host, the fragment must still have an activity, be added and
                // not be detached. The activity is then read again into the local host, because
                // fragment.activity is a property call and only a local value can be smart-cast
                // after the null check.
                if (fragment.activity != null && fragment.isAdded && !fragment.isDetached) {
                    val host = fragment.activity
                    if (host != null) {
                        try {
                            // The host must not be finishing or destroyed and must be a
                            // HomeActivity; any other activity makes the tap a no-op. The is-check
                            // also smart-casts host so ensureStorageThen can be called on it.
                            if (!host.isFinishing && !host.isDestroyed && host is HomeActivity) {
                                // Code 3 is used here; the other storage-gated items pass 4 (ID
                                // Photo), 2 (Book), 5 (ID Card) and 1 (else branch), so this
                                // number alone selects which flow HomeClickAction runs.
                                host.ensureStorageThen(HomeClickAction(host, 3))
                            }
                        } catch (e: Exception) {
                            // An exception from the lifecycle checks or from ensureStorageThen is
                            // printed and swallowed, so a failed launch does not crash; the
                            // analytics already sent above still stand.
                            e.printStackTrace()
                        }
                    }
                }
            }

            1 -> {
                fragment.activity?.let { sendMixEvent(it, "More Tools", "Action", "ID Photo") }
                val logger = MathUtils.logger
                logger.tag("a_top_list_more_id_photo")
                logger.log("will be logged upon when user clicked on ID Photo in more tools screen")
                if (fragment.activity != null && fragment.isAdded && !fragment.isDetached) {
                    val host = fragment.activity
                    if (host != null) {
                        try {
                            if (!host.isFinishing && !host.isDestroyed && host is HomeActivity) {
                                host.ensureStorageThen(HomeClickAction(host, 4))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            // Unlike branches 0 and 1, this one sends no Mixpanel event; only the logger tag is
            // recorded before the storage-gated HomeClickAction with code 2.
            2 -> {
                val logger = MathUtils.logger
                logger.tag("a_top_list_more_book")
                logger.log("will be logged upon when user clicked on Book in more tools screen")
                if (fragment.activity != null && fragment.isAdded && !fragment.isDetached) {
                    val host = fragment.activity
                    if (host != null) {
                        try {
                            if (!host.isFinishing && !host.isDestroyed && host is HomeActivity) {
                                host.ensureStorageThen(HomeClickAction(host, 2))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            3 -> {
                fragment.activity?.let { sendMixEvent(it, "More Tools", "Action", "Merge PDF") }
                val logger = MathUtils.logger
                logger.tag("a_top_list_more_merge_pdf")
                logger.log("will be logged upon when user clicked on Merge Pdf in more tools screen")
                // hostActivity is used only through safe calls, with no isAdded or lifecycle
                // check. If it is null, analyticsSource and startMergePdf are skipped, but
                // lastCheckedTime is still updated.
                val homeActivity = fragment.hostActivity
                // lastCheckedTime is a top-level value imported from the pdf3 package; branches 3,
                // 4 and 6 to 11 stamp it with the current epoch milliseconds, and branches 5 and
                // 12 to 14 leave it untouched.
                lastCheckedTime = System.currentTimeMillis()
                homeActivity?.analyticsSource = "merge_pdf_tools"
                homeActivity?.startMergePdf()
            }

            4 -> {
                fragment.activity?.let { sendMixEvent(it, "More Tools", "Action", "Split PDF") }
                val logger = MathUtils.logger
                logger.tag("a_top_list_more_split_pdf")
                logger.log("will be logged upon when user clicked Split PDF in more tools screen")
                val homeActivity = fragment.hostActivity
                lastCheckedTime = System.currentTimeMillis()
                homeActivity?.analyticsSource = "split_pdf_tools"
                homeActivity?.startSplitPdf()
            }

            5 -> {
                fragment.activity?.let { sendMixEvent(it, "More Tools", "Action", "Image to PDF") }
                val logger = MathUtils.logger
                logger.tag("a_top_list_more_img_to_pdf")
                logger.log("will be logged upon when user clicked on Image To Pdf in more tools screen")
                // Image to PDF neither stamps lastCheckedTime nor sets analyticsSource; it only
                // calls startImageToPdf when hostActivity is non-null.
                fragment.hostActivity?.startImageToPdf()
            }

            6 -> {
                fragment.activity?.let { sendMixEvent(it, "More Tools", "Action", "Lock PDF") }
                val logger = MathUtils.logger
                logger.tag("a_top_list_more_lock_pdf")
                logger.log("will be logged upon when user clicked on Lock Pdf in more tools screen")
                val homeActivity = fragment.hostActivity
                lastCheckedTime = System.currentTimeMillis()
                homeActivity?.analyticsSource = "lock_pdf_tools"
                // On Android R and newer the PDF is chosen through a picker launched from the
                // host; on older versions a dedicated activity is started instead. Example:
                // tapping Lock on an R device shows the interstitial, sets pdfActionName to
                // action_lock, clears lastSelectedPhotoUri and launches the picker, while on an
                // older device it starts PdfLockMainActivity.
                if (PdfHelper.isAndroidROrNewer()) {
                    homeActivity?.let { act ->
                        ToolsInterstitial.showInterstitialAd(act, false)
                        // Branches 6 to 9 all launch through act.compressPdfLauncher and differ
                        // here in pdfActionName: action_lock, action_unlock, action_sign_pdf and
                        // action_watermark_pdf. These fields are written before the launch call,
                        // so they are already set when the picker starts.
                        act.pdfActionName = "action_lock"
                        // lastSelectedPhotoUri is reset to an empty string on every picker launch
                        // from these branches, so no value from an earlier pick remains in it.
                        act.lastSelectedPhotoUri = ""
                        launchSinglePdfPicker(act.compressPdfLauncher)
                    }
                } else {
                    // The pre-R path is started from the fragment, not the host, but still only
                    // when hostActivity is non-null; act serves only as the Intent's context.
                    homeActivity?.let { act ->
                        fragment.startActivity(Intent(act, PdfLockMainActivity::class.java))
                    }
                }
            }

            7 -> {
                fragment.activity?.let { sendMixEvent(it, "More Tools", "Action", "UNlock PDF") }
                val logger = MathUtils.logger
                logger.tag("a_top_list_more_unlock_pdf")
                logger.log("will be logged upon when user clicked Unlock Pdf in more tools screen")
                // Unlock stamps lastCheckedTime before reading hostActivity, so the timestamp is
                // recorded even when the host is null, as in the other PDF branches.
                lastCheckedTime = System.currentTimeMillis()
                val homeActivity = fragment.hostActivity
                homeActivity?.analyticsSource = "unlock_pdf_tools"
                if (PdfHelper.isAndroidROrNewer()) {
                    homeActivity?.let { act ->
                        ToolsInterstitial.showInterstitialAd(act, false)
                        act.pdfActionName = "action_unlock"
                        act.lastSelectedPhotoUri = ""
                        launchSinglePdfPicker(act.compressPdfLauncher)
                    }
                } else {
                    homeActivity?.let { act ->
                        fragment.startActivity(Intent(act, UnlockPdfMainActivity::class.java))
                    }
                }
            }

            8 -> {
                fragment.activity?.let { sendMixEvent(it, "More Tools", "Action", "Sign") }
                val logger = MathUtils.logger
                logger.tag("a_top_list_more_sign")
                logger.log("will be logged upon when user clicked on Sign in more tools screen")
                // Reading cardRepoLazy.value obtains the repository, and a tool-selected event
                // carrying Docs4.SIGNATURE is dispatched to it. This runs before any hostActivity
                // check, so it happens even when the host is null.
                fragment.cardRepoLazy.value.dispatch(ToolSelectedEvent(Docs4.SIGNATURE))
                val homeActivity = fragment.hostActivity
                lastCheckedTime = System.currentTimeMillis()
                homeActivity?.analyticsSource = "sign_tools"
                if (PdfHelper.isAndroidROrNewer()) {
                    homeActivity?.let { act ->
                        ToolsInterstitial.showInterstitialAd(act, false)
                        act.pdfActionName = "action_sign_pdf"
                        act.lastSelectedPhotoUri = ""
                        launchSinglePdfPicker(act.compressPdfLauncher)
                    }
                } else {
                    // Pre-R sign and watermark both open AllPdfActivity. Only extra_pdf_pick_mode
                    // differs between them (SIGN here, WATERMARK in branch 9); from is
                    // TOOLS_FRAGMENT in both.
                    homeActivity?.let { act ->
                        fragment.startActivity(
                            Intent(act, AllPdfActivity::class.java)
                                .putExtra("extra_pdf_pick_mode", "SIGN")
                                .putExtra("from", "TOOLS_FRAGMENT")
                        )
                    }
                }
            }

            9 -> {
                fragment.activity?.let { sendMixEvent(it, "More Tools", "Action", "Watermark") }
                val logger = MathUtils.logger
                logger.tag("a_top_list_more_watermark")
                logger.log("will be logged upon when user clicked on Watermark in more tools screen")
                fragment.cardRepoLazy.value.dispatch(ToolSelectedEvent(Docs4.WATERMARK))
                val homeActivity = fragment.hostActivity
                lastCheckedTime = System.currentTimeMillis()
                homeActivity?.analyticsSource = "watermark_tools"
                if (PdfHelper.isAndroidROrNewer()) {
                    homeActivity?.let { act ->
                        ToolsInterstitial.showInterstitialAd(act, false)
                        act.pdfActionName = "action_watermark_pdf"
                        act.lastSelectedPhotoUri = ""
                        launchSinglePdfPicker(act.compressPdfLauncher)
                    }
                } else {
                    homeActivity?.let { act ->
                        fragment.startActivity(
                            Intent(act, AllPdfActivity::class.java)
                                .putExtra("extra_pdf_pick_mode", "WATERMARK")
                                .putExtra("from", "TOOLS_FRAGMENT")
                        )
                    }
                }
            }

            10 -> {
                fragment.activity?.let { sendMixEvent(it, "More Tools", "Action", "Compress") }
                val logger = MathUtils.logger
                logger.tag("a_top_list_more_compress")
                logger.log("will be logged upon when user clicked on Compress in more tools screen")
                fragment.cardRepoLazy.value.dispatch(ToolSelectedEvent(Docs4.COMPRESS))
                val homeActivity = fragment.hostActivity
                lastCheckedTime = System.currentTimeMillis()
                homeActivity?.analyticsSource = "compress_pdf_tools"
                // Compress dispatches its tool event and then calls startCompressPdf directly,
                // with no Android version split, unlike branches 6 to 9.
                homeActivity?.startCompressPdf()
            }

            11 -> {
                // Extract Text stamps lastCheckedTime first, before any analytics call, and then
                // sends its scan request to the home view model instead of going through
                // ensureStorageThen.
                lastCheckedTime = System.currentTimeMillis()
                fragment.activity?.let { sendMixEvent(it, "More Tools", "Action", "Extract Text") }
                val logger = MathUtils.logger
                logger.tag("a_top_list_more_extract_text_ocr")
                logger.log("will be logged upon when user clicked Extract text in more tools screen")
                // StartScan carries DocumentKind.NORMAL, the title OCR Scanner, the extract-text
                // flag and the click type home_cam_extract_text; nothing is sent if hostActivity
                // is null.
                fragment.hostActivity?.let { homeActivity ->
                    homeActivity.homeViewModel.onAction(
                        StartScan(
                            DocumentKind.NORMAL,
                            "OCR Scanner",
                            isUserFromExtractText = true,
                            analyticsClickType = "home_cam_extract_text"
                        )
                    )
                }
            }

            12 -> {
                val logger = MathUtils.logger
                logger.tag("a_top_list_more_tell_us")
                logger.log("will be logged upon when user clicked Tell Us in more tools screen")
                // The suggestion sheet is shown on the fragment's parentFragmentManager under the
                // tag FeatureSuggestionSheet; no Mixpanel event is sent for this item.
                FeatureSuggestionDialog().show(fragment.parentFragmentManager, "FeatureSuggestionSheet")
            }

            13 -> {
                // This item logs nothing and goes through UiHelper.runIfNotDestroyed with
                // HomeActivityCallback code 4 rather than ensureStorageThen.
                if (fragment.activity != null && fragment.isAdded && !fragment.isDetached) {
                    val host = fragment.activity
                    if (host != null) {
                        try {
                            if (!host.isFinishing && !host.isDestroyed && host is HomeActivity) {
                                host.runIfNotDestroyed(HomeActivityCallback(host, 4))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            14 -> {
                fragment.activity?.let { sendMixEvent(it, "More Tools", "Action", "ID Card") }
                val logger = MathUtils.logger
                logger.tag("a_top_list_more_id_card")
                logger.log("will be logged upon when user clicked on ID Card in more tools screen")
                if (fragment.activity != null && fragment.isAdded && !fragment.isDetached) {
                    val host = fragment.activity
                    if (host != null) {
                        try {
                            if (!host.isFinishing && !host.isDestroyed && host is HomeActivity) {
                                host.ensureStorageThen(HomeClickAction(host, 5))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            else -> {
                fragment.activity?.let { sendMixEvent(it, "More Tools", "Action", "Passport") }
                // The else branch records its event name through AppUtils.logAnalyticsEventName
                // instead of MathUtils.logger, and only when fragment.activity is non-null.
                fragment.activity?.let { AppUtils.logAnalyticsEventName(it, "a_top_list_more_passport") }
                if (fragment.activity != null && fragment.isAdded && !fragment.isDetached) {
                    val host = fragment.activity
                    if (host != null) {
                        try {
                            if (!host.isFinishing && !host.isDestroyed && host is HomeActivity) {
                                // Code 1 is reached for every action value not matched above, so a
                                // new item index added without its own branch ends up here.
                                host.ensureStorageThen(HomeClickAction(host, 1))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }
}
