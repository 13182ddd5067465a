/*
 * Click listener that dismisses the PopupWindow it was built with. Every kind, known or not, ends
 * in the same dismiss call, so kind never changes the outcome of a click.
 */
package ads;

import android.view.View;
import android.widget.PopupWindow;

import com.syneza.cam.scanner.free.activity.merge.activity.MergePdfActivity;
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity;

/**
 * Keeps no click state, so one instance can serve several views, and each click dismisses the same
 * popup.
 */
public final class DismissPopupListener implements View.OnClickListener {
    public final int kind;
    public final PopupWindow popup;

    /**
     * The popup comes first and the kind second, which is the reverse of the field order.
     */
    public DismissPopupListener(PopupWindow popupWindow,int i) {
        this.kind = i;
        this.popup = popupWindow;
    }

    @Override
    public void onClick(View view) {

        switch (kind) {
            case 0:
                popup.dismiss();
                break;
            case 1:
                int i = MergePdfActivity.DEFAULT_VALUE;
                popup.dismiss();
                break;
            case 2:
                int i2 = MergeWithoutAllFilesActivity.DEFAULT_STATE;
                popup.dismiss();
                break;

            default:
                popup.dismiss();
                break;
        }
    }
}
