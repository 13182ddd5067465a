/*
 * Coroutine body for PdfResultActivity that builds an ActionDispatcher of kind 1 from the activity
 * and a RevenueCatControlModel and hands it, with the activity, to UiHelper.runIfNotDestroyed.
 * invoke rebuilds the task through create with the same activity and model and runs invokeSuspend
 * once, synchronously, returning Unit.
 */
package app.merge.ui;

import app.pdf3.UiHelper;
import app.reader.ActionDispatcher;
import com.syneza.cam.scanner.free.activity.merge.activity.PdfResultActivity;
import com.hm.admanagerx.RevenueCatControlModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class PremiumCheckTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final PdfResultActivity activity;

    /**
     * Captured at construction and copied by reference into each instance create makes; it reaches
     * the dispatcher unchanged.
     */
    public final RevenueCatControlModel model;

    public PremiumCheckTask(PdfResultActivity pdfResultActivity, RevenueCatControlModel revenueCatControlModel, Continuation continuation) {
        super(2, continuation);
        this.activity = pdfResultActivity;
        this.model = revenueCatControlModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PremiumCheckTask(this.activity, this.model, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope or the cast throws, even though create
        // ignores it.
        PremiumCheckTask premiumCheckTask = (PremiumCheckTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        premiumCheckTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        PdfResultActivity pdfResultActivity = this.activity;
        RevenueCatControlModel revenueCatControlModel = this.model;
        // The dispatcher is passed as a one-argument Function1, so runIfNotDestroyed supplies its
        // argument.
        UiHelper.runIfNotDestroyed(pdfResultActivity, (kotlin.jvm.functions.Function1) new ActionDispatcher(1, pdfResultActivity, revenueCatControlModel));
        return Unit.INSTANCE;
    }
}
