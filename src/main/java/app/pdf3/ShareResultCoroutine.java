/*
 * Suspend lambda that shares the PDFs produced on the split result screen. One file opens that
 * item's path through PdfUtils2.openPdfPath, with useGmail passed along. Several files are sent as
 * a SEND_MULTIPLE PDF intent through a chooser, limited to Gmail when useGmail is true. An empty
 * list does nothing.
 */
package app.pdf3;

import android.content.Context;
import android.content.Intent;

import com.syneza.cam.scanner.free.R;
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.model.ImageItem;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ShareResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList files;
    public final SplitResultActivity activity;
    public final ArrayList images;
    /**
     * useGmail is forwarded to openPdfPath for a single file and restricts the multi-file intent
     * to the Gmail package.
     */
    public final boolean useGmail;
    /**
     * The single-file path uses activity, while the chooser is started from resultActivity.
     */
    public final SplitResultActivity resultActivity;

    public ShareResultCoroutine(Continuation completion, SplitResultActivity activity, SplitResultActivity resultActivity, ArrayList files, ArrayList images, boolean useGmail) {
        super(2, completion);
        this.files = files;
        this.activity = activity;
        this.images = images;
        this.useGmail = useGmail;
        this.resultActivity = resultActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each reference is passed back in its own constructor slot, so activity and
        // resultActivity keep their roles in the copy.
        SplitResultActivity activity = resultActivity;
        ArrayList files = this.files;
        return new ShareResultCoroutine(completion, this.activity, activity, files, images, useGmail);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object completion) {
        ShareResultCoroutine coroutine = (ShareResultCoroutine) create((CoroutineScope) coroutineScope, (Continuation) completion);
        Unit result = Unit.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object it) {
        CoroutineSingletons __COROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
            kotlin.ResultKt.throwOnFailure(it);
            // Zero files fall through both checks, so nothing is opened and no message is shown.
            if (files.size() == 1) {
                // The path is taken from images, so images must have an element whenever files has
                // exactly one. A null item or null dataPath gives the string "null".
                ImageItem item = (ImageItem) images.get(0);
                String path = String.valueOf(item != null ? item.dataPath : null);
               PdfUtils2.openPdfPath(activity, path, useGmail);
            } else if (files.size() > 1) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND_MULTIPLE");
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", files);
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the
                // shared URIs.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("application/pdf");
                if (useGmail) {
                    // setPackage limits the target to the Gmail package, and the chooser still
                    // wraps the intent.
                    intent.setPackage("com.google.android.gm");
                }
                Context context = resultActivity;
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_files)));
            }
            return Unit.INSTANCE;
    }
}
