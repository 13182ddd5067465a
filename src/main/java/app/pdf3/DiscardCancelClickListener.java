/*
 * Handles Cancel in the discard-scan dialog. It logs one analytics event, writes a source-specific
 * log entry, then dismisses the dialog. fromScanFlow picks between an OCR event keyed by
 * entry_point_name and a crop event keyed by the tab name converted through
 * PdfUtils2.documentTypeToKey. The source's ordinal then picks a Timber tag.
 */
package app.pdf3;

import timber.log.Timber;
import android.view.View;

import com.syneza.cam.scanner.free.utils.EventsTree;

import kotlin.NoWhenBranchMatchedException;

public final class DiscardCancelClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;
    public final String selectedTabName;
    public final boolean fromScanFlow;
    public final String entryPointName;
    public final UserSource source;

    public DiscardCancelClickListener(boolean fromScanFlow, String entryPointName, String selectedTabName, UserSource userSource, androidx.appcompat.app.AlertDialog dialog) {
        this.fromScanFlow = fromScanFlow;
        this.entryPointName = entryPointName;
        this.selectedTabName = selectedTabName;
        this.source = userSource;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only one of the two events is sent per click, so only one of entryPointName and
        // selectedTabName is read.
        if (this.fromScanFlow) {
            EventsTree.Companion companion = EventsTree.Companion;
            app.ui.flow.StringUtils.logEvent(new kotlin.Pair("entry_point_name", this.entryPointName), companion, "a_ocr_discard_scan_popup_cancel");
        } else {
            EventsTree.Companion companion = EventsTree.Companion;
            app.analytics.AnalyticsHelper.logEvent("selected_tab_name", PdfUtils2.documentTypeToKey(this.selectedTabName), companion, "a_result_crop_discard_popup_cancel");
        }
        UserSource userSource = this.source;
        // Ordinals 0 to 2 log at error level under their own tag and ordinal 3 logs nothing. Any
        // other ordinal throws NoWhenBranchMatchedException, and the dialog is then not dismissed.
        switch (userSource.ordinal()) {
            case 0: {
                Timber.Forest logger = Timber.Forest;
                // Timber's tag applies only to the next log call, so it must come directly before
                // e.
                logger.tag("mainGlryCancel");
                logger.e("will be logged upon when user clicked on Cancel button in Discard Scan Dialog came from gallery screen");
                break;
            }
            case 1: {
                Timber.Forest logger = Timber.Forest;
                logger.tag("mainCamCancel");
                logger.e("will be logged upon when user clicked on Cancel button in Discard Scan Dialog  came from camera screen");
                break;
            }
            case 2: {
                Timber.Forest logger = Timber.Forest;
                logger.tag("owImgCropCancel");
                logger.e("will be logged upon when user clicked on Cancel button in Discard Scan Dialog  came from open images outside");
                break;
            }
            case 3:
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // Dismissal comes last, after both logging steps have run.
        DialogUtilsKt.dismissDialogIfAttached(this.dialog);
    }
}
