/*
 * Coroutine body that offers a PDF for sharing. It marks the launch as external through MathUtils,
 * builds an ACTION_SEND intent with the URI as the stream, and starts a system chooser titled with
 * the share_pdf string. Unlike the other lambdas in this package, it completes with the send
 * intent rather than Unit.
 */
package app.pdf3;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.syneza.cam.scanner.free.R;

import app.ads2.MathUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SharePdfSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Activity activity;
    public final Uri pdfUri;
    public final boolean useGmail;

    public SharePdfSuspend(Activity activity, Uri pdfUri, boolean useGmail, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.pdfUri = pdfUri;
        this.useGmail = useGmail;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SharePdfSuspend(activity, pdfUri, useGmail, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SharePdfSuspend) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        Activity activity = this.activity;
        // Another app opens: no app-open ad on the way back.
        MathUtils.prepareExternalLaunch(activity, false);
        Intent sendIntent = new Intent();
        sendIntent.setAction("android.intent.action.SEND");
        sendIntent.putExtra("android.intent.extra.STREAM", pdfUri);
        // The read grant lets the receiving app open the content URI, and NEW_TASK is set as well.
        sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.setType("application/pdf");
        // With useGmail true the intent targets the Gmail package only, so the chooser lists just
        // that app.
        if (useGmail) {
            sendIntent.setPackage("com.google.android.gm");
        }
        // The chooser wraps sendIntent, so the flags and package set above apply to whichever
        // target is picked.
        activity.startActivity(Intent.createChooser(sendIntent, activity.getResources().getString(R.string.share_pdf)));
        return sendIntent;
    }
}
