/*
 * Coroutine body that updates the page counter on the CroppingFragment's progress dialog.
 * invokeSuspend finds the count TextView and sets its text to the count string, formatted with a
 * label built from position and total. If the dialog or the view is missing, nothing changes.
 */
package app.filter;

import android.app.Dialog;
import android.widget.TextView;

import com.syneza.cam.scanner.free.R;

import app.text.BooleanToStringHelper;
import app.ui.flow.StringUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PageCounterSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CroppingFragment fragment;
    public final int position;
    public final int total;

    public PageCounterSuspend(CroppingFragment croppingFragment, int i, int i2, Continuation continuation2) {
        super(2, continuation2);
        this.fragment = croppingFragment;
        this.position = i;
        this.total = i2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new PageCounterSuspend(this.fragment, this.position, this.total, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PageCounterSuspend pageCounterSuspend = (PageCounterSuspend) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        pageCounterSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        CroppingFragment croppingFragment = this.fragment;
        // Only the text is changed here; the dialog is neither shown nor dismissed, and a null
        // dialog means no update.
        Dialog dialog = croppingFragment.getProgressDialog();
        if (dialog != null) {
            TextView textView = (TextView) dialog.findViewById(R.id.count);
            if (textView != null) {
                // position is zero-based and total is not, so startLabel receives position + 1
                // together with the opening and separator text, and appendTotal adds the total and
                // the closing text; for example, position 2 with total 5 passes 3 to startLabel
                // and 5 to appendTotal.
                textView.setText(croppingFragment.getString(R.string.count, StringUtils.appendTotal(this.total, ")", BooleanToStringHelper.startLabel(this.position + 1, "(", " / "))));
            }
        }
        return Unit.INSTANCE;
    }
}
