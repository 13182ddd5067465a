/*
 * Clears the viewer's stored password and the protection flag on its loaded PDF item, unless the
 * triggering action is PASSWORD. As a Kotlin suspend lambda, create binds a copy carrying the same
 * action and activity to a new continuation, and invoke runs that copy's invokeSuspend at once and
 * returns Unit.
 */
package viewer;

import app.model.ImageItem;
import app.pdf3.ActionType;

import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearPasswordCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ActionType mode;
    public final InternalViewerActivity activity;

    public ClearPasswordCoroutine(ActionType actionType, InternalViewerActivity internalViewerActivity, Continuation continuation) {
        super(2, continuation);
        this.mode = actionType;
        this.activity = internalViewerActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearPasswordCoroutine(this.mode, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearPasswordCoroutine coroutine = (ClearPasswordCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ActionType actionType = ActionType.PASSWORD;
        ActionType actionType2 = this.mode;
        // Only actions other than PASSWORD reset state, so a password action leaves both the
        // password field and passwordProtected unchanged.
        if (actionType2 != actionType) {
            InternalViewerActivity internalViewerActivity = this.activity;
            // The reset is skipped when the activity is finishing or destroyed, so a late run
            // after the screen closes writes nothing.
            if (!internalViewerActivity.isFinishing() && !internalViewerActivity.isDestroyed()) {
                internalViewerActivity.password = null;
                ImageItem imageItem = internalViewerActivity.pdfDocument;
                // pdfDocument is null when no PDF item is loaded; then only the password field is
                // cleared.
                if (imageItem != null) {
                    imageItem.passwordProtected = 0;
                }
            }
        }
        return Unit.INSTANCE;
    }
}
