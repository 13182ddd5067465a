/*
 * Dismiss listener whose behaviour depends on classId. Values 0 and 1 do nothing, and every other
 * value writes one error-level Timber entry tagged for the OCR monthly premium dialog.
 */
package app.pdf3;

import timber.log.Timber;
import android.content.DialogInterface;

import com.obmeren.ocr.activity.ui.OcrActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int classId;

    public DialogDismissListener(int classId) {
        this.classId = classId;
    }

    private final void onDismiss$lambda$1(DialogInterface dialogInterface) {
    }

    private final void onDismiss$lambda$2(DialogInterface dialogInterface) {
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Timber.tag applies only to the very next log call, so the tag must be set right before
        // e().
        switch (this.classId) {
            case 0:
            case 1:
                break;
            default:
                int ignored = OcrActivity.DEFAULT_ZERO;
                Timber.Forest tree = Timber.Forest;
                tree.tag("a_ocr_mon_premium_cancel");
                tree.e("will be logged upon when user dismiss on monthly Premium dialog in ocr");
                break;
        }
    }

}
