/*
 * Runnable that updates a TextView for one of two screens, chosen by which constructor built it.
 * Kind 0, from the camera screen, switches the view's font between two font resources depending on
 * whether position equals reference. Kind 1, from the PDF-to-images screen, sets the view's text
 * from a formatted string resource whose single argument is built from position and reference.
 */
package app.camera;

import androidx.core.content.res.ResourcesCompat;

import app.text.BooleanToStringHelper;
import app.ui.flow.StringUtils;

import android.view.View;
import android.widget.TextView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.syneza.cam.scanner.free.activity.camera.CameraActivity;
import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.PdfToImagesInternalActivity;

public final class TextUpdateTask implements Runnable {
    public final int type;
    public final int position;
    public final int reference;
    /**
     * Must be a TextView when run, since both branches cast it.
     */
    public final View view;
    public final LocalizationActivity activity;

    public TextUpdateTask(int position, int reference, View view, CameraActivity cameraActivity) {
        this.type = 0;
        this.position = position;
        this.reference = reference;
        this.view = view;
        this.activity = cameraActivity;
    }

    @Override
    public final void run() {
        View view = this.view;
        LocalizationActivity localizationActivity = this.activity;
        int reference = this.reference;
        int position = this.position;
        switch (this.type) {
            case 0:
                int defaultZero = CameraActivity.defaultZero;
                CameraActivity cameraActivity = (CameraActivity) localizationActivity;
                // The first font is used only when position and reference match; every other pair
                // gets the second font.
                if (position == reference) {
                    ((TextView) view).setTypeface(ResourcesCompat.getFont(cameraActivity, 2131296272));
                    return;
                }
                ((TextView) view).setTypeface(ResourcesCompat.getFont(cameraActivity, 2131296270));
                return;
            // Only the second constructor sets a non-zero type, so this branch serves the
            // PDF-to-images screen.
            default:
                Object[] args = new Object[1];
                // Makes the position one-based for display: position 2 with reference 5 shows 3
                // next to 5.
                position++;
                args[0] = StringUtils.appendInt(reference, ")", BooleanToStringHelper.startLabel(position, "(", " / "));
                String string = ((PdfToImagesInternalActivity) localizationActivity).getString(2131952237, args);
                ((TextView) view).setText(string);
                return;
        }
    }

    public TextUpdateTask(TextView textView, PdfToImagesInternalActivity pdfToImagesInternalActivity, int position, int reference) {
        this.type = 1;
        this.view = textView;
        this.activity = pdfToImagesInternalActivity;
        this.position = position;
        this.reference = reference;
    }
}
