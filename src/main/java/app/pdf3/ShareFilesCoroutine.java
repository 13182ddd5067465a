/*
 * Suspend lambda that shares PDF files from an activity. With no files it shows a
 * please-create-one-PDF message. With one file it opens that document's path through
 * PdfUtils2.openPdfPath. With several it starts a chooser for a multi-file PDF send. It completes
 * in a single call without suspending.
 */
package app.pdf3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syneza.cam.scanner.free.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.ui.flow.StringUtils;
import app.model.ImageItem;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ShareFilesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * files holds the Parcelable stream items put in the share intent.
     */
    public final ArrayList files;
    public final Context context;
    public final Activity activity;
    /**
     * fileList holds ImageItem entries and is read only in the single-file case.
     */
    public final Object fileList;

    public ShareFilesCoroutine(Activity activity, Context context, Continuation completion, ArrayList files, List fileList) {
        super(2, completion);
        this.files = files;
        this.context = context;
        this.activity = activity;
        this.fileList = fileList;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // create copies every captured value into a new instance bound to the given completion;
        // value is unused.
        Object fileList = this.fileList;
        Activity activity = this.activity;
        ArrayList files = this.files;
        Context context = this.context;
        return new ShareFilesCoroutine(activity, context, completion, files, (List) fileList);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object completion) {
        ShareFilesCoroutine coroutine = (ShareFilesCoroutine) create((CoroutineScope) coroutineScope, (Continuation) completion);
        Unit result = Unit.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object it) {
        CoroutineSingletons __COROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
            kotlin.ResultKt.throwOnFailure(it);
            // The branches test empty, then exactly one, then everything else. For example, three
            // files reach the SEND_MULTIPLE chooser.
            if (files.isEmpty()) {
                Context context = this.context;
                StringUtils.showMessage(context, R.string.please_create_one_pdf, "getString(...)", context, true);
            } else if (files.size() == 1) {
                // The path is taken from fileList, not files, so fileList must hold at least one
                // ImageItem whenever files has exactly one entry. A null dataPath becomes the
                // string "null" through String.valueOf.
                String path = String.valueOf(((ImageItem) ((List) fileList).get(0)).dataPath);
               // The third argument is fixed to false here, whereas ShareResultCoroutine passes
               // its useGmail flag.
               PdfUtils2.openPdfPath(activity, path, false);
            } else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND_MULTIPLE");
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", files);
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiver read the
                // shared URIs.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The type is set after setFlags. setFlags replaces all flags rather than adding
                // to them, so only the read grant is set on this intent.
                intent.setType("application/pdf");
                Context context = this.context;
                // createChooser wraps the send so the user picks a target under the share_files
                // title.
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_files)));
            }
            return Unit.INSTANCE;
    }
}
