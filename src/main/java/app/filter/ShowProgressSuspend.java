/*
 * Coroutine body that shows the CroppingFragment's progress dialog with its counter reset to zero.
 * When the fragment is attached and has a dialog, it hides the processImage text, sets the count
 * text from the count string, and shows the dialog; otherwise it does nothing.
 */
package app.filter;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.syneza.cam.scanner.free.R;

import app.watermark.Strings;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowProgressSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CroppingFragment fragment;
    public final int count;

    public ShowProgressSuspend(CroppingFragment croppingFragment, int i, Continuation continuation2) {
        super(2, continuation2);
        this.fragment = croppingFragment;
        this.count = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ShowProgressSuspend(this.fragment, this.count, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowProgressSuspend showProgressSuspend = (ShowProgressSuspend) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        showProgressSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        CroppingFragment croppingFragment = this.fragment;
        // Checking isAdded first keeps getString from running on a detached fragment, where the
        // fragment has no context to resolve the string.
        if (croppingFragment.isAdded()) {
            Dialog dialog = croppingFragment.getProgressDialog();
            if (dialog != null) {
                TextView textView = (TextView) dialog.findViewById(R.id.processImage);
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }
                TextView textView2 = (TextView) dialog.findViewById(R.id.count);
                if (textView2 != null) {
                    int i = this.count;
                    // A counter appears only for more than one item: a count of 3 passes
                    // Strings.format of 3 with the opening "(0 / " and the closing ")", while a
                    // count of 1 or less passes an empty argument instead.
                    textView2.setText(croppingFragment.getString(R.string.count, i > 1 ? Strings.format(i, "(0 / ", ")") : ""));
                }
                // The dialog is shown even if either TextView is missing.
                dialog.show();
            }
        }
        return Unit.INSTANCE;
    }
}
