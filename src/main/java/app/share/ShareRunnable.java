/*
 * Runnable whose kind selects one share-screen request for the activity's view model. Kind 0 sends
 * PrintRequested, 1 logs a share tap and sends ShareRequested, and any other value sends
 * EmailRequested.
 */
package app.share;

import app.pdf3.UserSource;
import app.logging.Logger3;

import com.syneza.cam.scanner.free.activity.share.ShareActivity;

import kotlin.NoWhenBranchMatchedException;

public final class ShareRunnable implements Runnable {
    public final int kind;
    public final ShareActivity activity;

    public ShareRunnable(ShareActivity shareActivity, int i) {

        this.kind = i;
        this.activity = shareActivity;

    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ShareActivity printActivity = this.activity;
                printActivity.getViewModel().handleIntent(PrintRequested.INSTANCE);
                return;
            case 1:
                ShareActivity shareActivity = activity;
                // A null source skips the tag logging, but the share request is still sent.
                UserSource userSource = shareActivity.getDocumentSource();
                if (userSource != null) {
                    // The share tap is logged under a tag chosen by the document's source.
                    switch (userSource.ordinal()) {
                        // Ordinals 0, 1 and 2 each get their own tag with the same message;
                        // ordinal 3 logs nothing.
                        case 0: {
                            Logger3 tree = Logger3.tree;
                            tree.tag("mainGlryCropFilterRsltShare");
                            tree.log("will be logged upon when user clicked on share button on result screen");
                            break;
                        }
                        case 1: {
                            Logger3 tree = Logger3.tree;
                            tree.tag("mainCamCropFilterRsltShare");
                            tree.log("will be logged upon when user clicked on share button on result screen");
                            break;
                        }
                        case 2: {
                            Logger3 tree = Logger3.tree;
                            tree.tag("owImgCropFilterRsltShare");
                            tree.log("will be logged upon when user clicked on share button on result screen");
                            break;
                        }
                        case 3:
                            break;
                        // Any ordinal past 3 throws NoWhenBranchMatchedException, so a new source
                        // value must get a case here, or the share request below is never sent for
                        // it.
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                }
                shareActivity.getViewModel().handleIntent(ShareRequested.INSTANCE);
                return;
            // Every kind other than 0 and 1, negatives included, ends here.
            default:
                ShareActivity activity3 = this.activity;
                activity3.getViewModel().handleIntent(EmailRequested.INSTANCE);
                return;
        }
    }
}
