/*
 * Coroutine step that closes the conversion flow: it dismisses the activity's progress dialog,
 * opens PagesActivity with the converted document and finishes this activity, all without
 * suspending.
 */
package app.pdfconvert;

import kotlin.Unit;

import android.app.Dialog;
import android.content.Intent;
import com.syneza.cam.scanner.free.activity.pages.PagesActivity;

import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.PdfToImagesInternalActivity;
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;


import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PdfToImagesOpenPagesLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PdfToImagesInternalActivity activity;
    public final MyDocument document;

    public PdfToImagesOpenPagesLambda(PdfToImagesInternalActivity activity, MyDocument document, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.document = document;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PdfToImagesOpenPagesLambda(activity, document, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PdfToImagesOpenPagesLambda openPagesLambda = (PdfToImagesOpenPagesLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        openPagesLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumed result is rethrown here, so nothing is dismissed or started.
        kotlin.ResultKt.throwOnFailure(obj);
        PdfToImagesInternalActivity pdfToImagesInternalActivity = activity;
        // The dialog is dismissed only while the activity is not finishing and the dialog exists;
        // in other cases navigation still goes ahead.
        if (!pdfToImagesInternalActivity.isFinishing()) {
            Dialog dialog = pdfToImagesInternalActivity.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        Intent intent = new Intent(activity, PagesActivity.class);
        // The document travels under the extra key "doc obj send", and any reader of this extra
        // has to use the same key string.
        intent.putExtra("doc obj send", document);
        activity.startActivity(intent);
        // Finishing after startActivity closes this screen once the pages screen is launched, so
        // back navigation does not return to it.
        activity.finish();
        return Unit.INSTANCE;
    }
}
