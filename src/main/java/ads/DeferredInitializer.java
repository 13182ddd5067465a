package ads;

import app.editor.BitmapCache;
import app.editor.PdfThumbnailBottomSheet;
import app.logging.Logger3;
import com.syneza.cam.scanner.free.activity.blackFirday.BlackFridayIapActivity;
import com.syneza.cam.scanner.free.activity.feedback.FeedbackActivity;
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity;
import com.syneza.cam.scanner.free.activity.pages.PagesActivity;
import com.syneza.cam.scanner.free.activity.signature.activity.CreateSignatureActivity;
import com.syneza.cam.scanner.free.activity.signature.activity.CustomCroppingActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind picks what invoke builds, fetches or logs. Kinds that have nothing to hand back, and any
 * unknown kind, return Unit. Kinds 3, 4, 6, 10, 17, 21, 23, 24 and 27 are here; the other kinds wait in DeferredInitializerPending.java.
 */
public final class DeferredInitializer implements Function0 {
    public final int kind;

    public DeferredInitializer(int i) {
        this.kind = i;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 3:
                int i3 = BlackFridayIapActivity.Zero;
                return Unit.INSTANCE;
            case 4:
                int i4 = MergeWithoutAllFilesActivity.DEFAULT_STATE;
                return Unit.INSTANCE;
            case 6:
                kotlin.Lazy lazyValue = PdfThumbnailBottomSheet.lazyDefault;
                // An eighth of the available heap, in kilobytes.
                return new BitmapCache((int) (Runtime.getRuntime().maxMemory() / 1024) / 8);
            case 10:
                return Unit.INSTANCE;
            case 17:
                int i12 = PagesActivity.DEFAULT_VALUE;
                // The event name is tagged before the note is logged. Kind 27 follows the same
                // order for the folder screen.
                Logger3.tag("a_camera_perm_dialog");
                Logger3.e("will be logged upon when request camera permission on pages screen");
                return Unit.INSTANCE;
            case 21:
                int i13 = FeedbackActivity.NO_REQUEST;
                return Unit.INSTANCE;
            case 23:
                int i15 = CreateSignatureActivity.defaultValue;
                return Unit.INSTANCE;
            case 24:
                int i16 = CustomCroppingActivity.DEFAULT_FLAG;
                return Unit.INSTANCE;
            case 27:
                Logger3.tag("a_camera_perm_dialog_folder");
                Logger3.e("will be logged upon when click on camera fab icon in folder and ask for camera permission");
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
