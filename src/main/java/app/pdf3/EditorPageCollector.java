/*
 * Coroutine body that shares a list of image URIs with another app or, when the list is empty,
 * shows a message and deletes the associated document. create copies the five captured values into
 * a fresh instance bound to the given continuation. invoke builds that instance and runs
 * invokeSuspend directly with Unit. invokeSuspend never suspends: it rethrows a failed result
 * first, then chooses the intent by list size.
 */
package app.pdf3;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;

import java.util.ArrayList;

import app.documents5.DocumentViewModel;
import app.ui.flow.StringUtils;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class EditorPageCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final  ArrayList imageUris;
    public final  Context context;

    public final  DocumentViewModel viewModel;

    public final  MyDocument document;
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return  new EditorPageCollector( this.imageUris, this.context, this.viewModel, this.shareViaGmail, this.document, completion);
    }
    public final  boolean shareViaGmail;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return  ((EditorPageCollector)create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // An empty list skips sharing entirely and falls to the else branch.
        if (this.imageUris.size() > 0)  {
            // Exactly one URI uses ACTION_SEND with a single Parcelable stream extra. Two or more,
            // for example three, use ACTION_SEND_MULTIPLE with the whole list as a parcelable
            // array list. Both use the image/jpeg type.
            if (this.imageUris.size() == 1)  {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.STREAM", (Parcelable)this.imageUris.get(0));
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the
                // URIs. setFlags replaces any earlier flags.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/jpeg");
                // When shareViaGmail is true, the intent is restricted to the
                // com.google.android.gm package, so only that app can receive it. Otherwise any
                // app accepting image/jpeg can.
                if (this.shareViaGmail)  {
                    intent.setPackage("com.google.android.gm");
                }
                // The intent is wrapped in a chooser whose title is read from string resources,
                // then started from the captured context.
                this.context.startActivity(Intent.createChooser(intent, this.context.getString(2131953150)));
            }
            else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND_MULTIPLE");
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", (ArrayList)this.imageUris);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/jpeg");
                if (this.shareViaGmail)  {
                    intent.setPackage("com.google.android.gm");
                }
                this.context.startActivity(Intent.createChooser(intent, this.context.getString(2131953150)));
            }
        }

        else {
            Context context = this.context;
            StringUtils.showMessage(context, 2131952017 , "getString(...)" ,context, true);
            DocumentViewModel docViewModel = this.viewModel;
            if (docViewModel == null) {
                docViewModel = null;
            }
            // Deletion runs only when both the view model and the document are non-null. If either
            // is null, the message is the only effect.
            if (docViewModel != null) {
                MyDocument myDocument = this.document;
                if (myDocument != null) {
                    docViewModel.deleteDocument(myDocument);
                }
            }
        }

        return Unit.INSTANCE;
    }

    public EditorPageCollector(ArrayList imageUris, Context context, DocumentViewModel viewModel, boolean shareViaGmail, MyDocument document, Continuation completion) {
        super(2, completion);
        this.imageUris = imageUris;
        this.context = context;
        this.viewModel = viewModel;
        this.shareViaGmail = shareViaGmail;
        this.document = document;
    }
}
