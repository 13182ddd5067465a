/*
 * Suspend lambda that shares JPEG images from a document. One image goes out as a single SEND
 * stream and several as SEND_MULTIPLE, both through a chooser. With no images it shows a
 * zero-images message. It then launches an InvokeForDocumentCoroutine on the main dispatcher in
 * the given lifecycle scope, passing the stored lambda and document. The body runs to completion
 * in one call.
 */
package app.pdf3;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.lifecycle.LifecycleCoroutineScope;

import com.syneza.cam.scanner.free.R;
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.ui.flow.StringUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ShareImagesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList images;
    public final Context context;
    public final LifecycleCoroutineScope scope;
    /**
     * continuation and document are used only in the empty-list case, as input to
     * InvokeForDocumentCoroutine.
     */
    public final SuspendLambda continuation;
    public final MyDocument document;

    public ShareImagesCoroutine(ArrayList images, Context context, LifecycleCoroutineScope scope, Function2 continuation, MyDocument document, Continuation completion) {
        super(2, completion);
        this.images = images;
        this.context = context;
        this.scope = scope;
        // The parameter is typed Function2 but stored as SuspendLambda, so the caller must pass a
        // suspend lambda or this cast throws ClassCastException.
        this.continuation = (SuspendLambda) continuation;
        this.document = document;
    }

    @Override
    public final Continuation create(final Object value, final Continuation completion) {
        final SuspendLambda continuation = this.continuation;
        final ArrayList images = this.images;
        final LifecycleCoroutineScope scope = this.scope;
        // Each captured value is copied into a new instance bound to completion; value is ignored.
        return (Continuation) (new ShareImagesCoroutine(images, context, scope, (Function2) continuation, document, completion));
    }

    @Override
    public final Object invoke(final Object value, final Object completion) {
        final ShareImagesCoroutine coroutine = (ShareImagesCoroutine) create((CoroutineScope) value, (Continuation) completion);
        final Unit result = Unit.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(final Object it) {
        final CoroutineSingletons __COROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(it);
        // The branches test for at least one image first, then exactly one. For example, one image
        // uses SEND and two use SEND_MULTIPLE.
        if (!images.isEmpty()) {
            if (images.size() == 1) {
                final Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                // The single element must be Parcelable or this cast fails.
                intent.putExtra("android.intent.extra.STREAM", (Parcelable) images.get(0));
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the
                // shared URIs.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/jpeg");
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_images)));
            } else {
                // Several images use an ArrayList extra under the same stream key, with the same
                // read grant and JPEG type as the single-image case.
                final Intent intent2 = new Intent();
                intent2.setAction("android.intent.action.SEND_MULTIPLE");
                intent2.putParcelableArrayListExtra("android.intent.extra.STREAM", images);
                intent2.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent2.setType("image/jpeg");
                context.startActivity(Intent.createChooser(intent2, context.getString(R.string.share_images)));
            }
        } else {
            Context context = this.context;
            // The message is shown before the follow-up coroutine is launched.
            StringUtils.showMessage(context, R.string.zero_images_to_share, "getString(...)", context, true);
            MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
            InvokeForDocumentCoroutine documentCoroutine = new InvokeForDocumentCoroutine((Function2) continuation, document, null);
            // The returned Job is not kept, so this coroutine neither waits for the follow-up nor
            // cancels it. The follow-up ends with scope.
            BuildersKt.launch(
                    scope, mainDispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT,
                    documentCoroutine);
        }
        return Unit.INSTANCE;
    }
}
