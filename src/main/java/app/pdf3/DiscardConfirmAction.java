/*
 * Runs when the user confirms discarding a scan from the editor. It logs by source, dismisses the
 * dialog, clears the temporary folder, routes to the next screen and finishes the editor. Routing
 * returns to CameraActivity only for CAMERA or ID_CARD sources opened from the camera; every other
 * case goes home when needed. invoke returns Unit on every path that does not throw.
 */
package app.pdf3;

import timber.log.Timber;
import android.content.Intent;

import com.syneza.cam.scanner.free.activity.camera.CameraActivity;
import com.syneza.cam.scanner.free.activity.editor.EditorActivity;
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity;

import java.io.File;

import kotlin.NoWhenBranchMatchedException;

public final class DiscardConfirmAction implements kotlin.jvm.functions.Function0<Object> {
    public final androidx.appcompat.app.AlertDialog dialog;
    public final UserSource source;
    public final EditorActivity activity;
    public final boolean fromCamera;
    public final String docType;
    public final boolean extractText;

    public DiscardConfirmAction(UserSource userSource, androidx.appcompat.app.AlertDialog dialog, EditorActivity editorActivity, boolean fromCamera, String docType, boolean extractText) {
        this.source = userSource;
        this.dialog = dialog;
        this.activity = editorActivity;
        this.fromCamera = fromCamera;
        this.docType = docType;
        this.extractText = extractText;
    }

    @Override
    public final Object invoke() {
        EditorActivity editorActivity = this.activity;
        UserSource userSource = this.source;
        // Ordinals 0 to 2 log under a tag and 3 logs nothing. Other values throw, which skips
        // dismissal, cleanup and navigation.
        switch (userSource.ordinal()) {
            case 0: {
                Timber.Forest logger = Timber.Forest;
                logger.tag("mainGlryDiscard");
                logger.e("will be logged upon when user clicked on Discard button in Discard Scan Dialog came from gallery screen");
                break;
            }
            case 1: {
                Timber.Forest logger = Timber.Forest;
                logger.tag("mainCamDiscard");
                logger.e("will be logged upon when user clicked on Discard button in Discard Scan Dialog came from camera screen");
                break;
            }
            case 2: {
                Timber.Forest logger = Timber.Forest;
                logger.tag("owImgCropDiscard");
                logger.e("will be logged upon when user clicked on Discard button in Discard Scan Dialog came from open images outside");
                break;
            }
            case 3:
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        DialogUtilsKt.dismissDialogIfAttached(this.dialog);
        try {
            // Removes PDF Scanner/.temp under the app's files directory; any exception is
            // swallowed so that navigation still happens.
            kotlin.io.FilesKt.deleteRecursively(new File(editorActivity.getFilesDir(), "PDF Scanner/.temp"));
        } catch (Exception unused) {
        }
        // The condition reads as (not CAMERA and not ID_CARD) or not fromCamera. For example,
        // ID_CARD with fromCamera true takes the camera branch, while CAMERA with fromCamera false
        // takes the home branch.
        if (userSource != UserSource.CAMERA && userSource != UserSource.ID_CARD || !this.fromCamera) {
            // HomeActivity is started only when isNotInHomeTask reports true; otherwise finishing
            // the editor is the only step left.
            if (app.util6.AppUtils.isNotInHomeTask(editorActivity)) {
                Intent intent2 = new Intent(editorActivity, HomeActivity.class);
                intent2.putExtra("from", "splash");
                app.util6.AppUtils.launchActivity(editorActivity, intent2, kotlin.collections.EmptyList.INSTANCE);
            }
        } else {
            // The extras carry the document type, a flag marking the crop screen as origin and the
            // extract-text flag back to the camera screen.
            Intent intent = new Intent(editorActivity, CameraActivity.class);
            intent.putExtra("user_selected_doc_type", this.docType);
            intent.putExtra("key_came_from_crop", true);
            intent.putExtra("user_from_extract_text", this.extractText);
            editorActivity.startActivity(intent);
        }
        // The editor finishes in both branches, after any new activity has been started.
        editorActivity.finish();
        return kotlin.Unit.INSTANCE;
    }
}
