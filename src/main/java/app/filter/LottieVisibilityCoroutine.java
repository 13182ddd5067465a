/*
 * Coroutine body that reacts to one VisibilityState by showing and playing, or hiding and
 * cancelling, a Lottie animation view in a CroppingFragment. create stores the value it receives
 * in the state field, and invoke calls create before invokeSuspend, so each run reads the state
 * passed to that call. The state's visible flag and a check on the fragment's context together
 * decide whether the animation runs.
 */
package app.filter;

import android.view.View;
import kotlin.Unit;
import android.content.Context;
import app.state.VisibilityState;
import kotlin.coroutines.Continuation;
import com.airbnb.lottie.LottieAnimationView;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LottieVisibilityCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LottieAnimationView animationView;
    /**
     * Set by create and cast back to VisibilityState in invokeSuspend, so any other type stored
     * here throws ClassCastException there.
     */
    public Object state;

    public LottieVisibilityCoroutine(CroppingFragment croppingFragment, LottieAnimationView lottieAnimationView, Continuation continuation2) {
        super(2, continuation2);
        this.host = croppingFragment;
        this.animationView = lottieAnimationView;
    }

    public final CroppingFragment host;

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        LottieVisibilityCoroutine coroutine = new LottieVisibilityCoroutine(this.host, this.animationView, continuation2);
        coroutine.state = obj;
        return coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The cast makes a wrong argument type fail here, before any view is touched. The body's
        // result is dropped and Unit is returned.
        LottieVisibilityCoroutine coroutine = (LottieVisibilityCoroutine) create((VisibilityState) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean available;
        VisibilityState visibilityState = (VisibilityState) this.state;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // getContext returns null when the fragment is not attached. That counts as a failed
        // check, so the animation ends up hidden.
        Context context = this.host.getContext();
        if (context != null) {
            available = com.hm.admanagerx.AdsExtFunKt.isPremium(context);
        } else {
            available = false;
        }
        // The animation shows and plays only when the state is visible and the context check passes.
        boolean play = false;
        // Example: visible true with a passing check sets play to true; visible false keeps play
        // false even if the check passed.
        if (visibilityState.visible) {
            play = available;
        }
        // A hidden animation is GONE rather than INVISIBLE, so it also gives up its layout
        // space.
        this.animationView.setVisibility(play ? View.VISIBLE : View.GONE);
        LottieAnimationView lottieAnimationView = this.animationView;
        // Playing and cancelling follow the same flag as visibility, so a hidden view is never
        // left running its animation.
        if (play) {
            lottieAnimationView.playAnimation();
        } else {
            lottieAnimationView.cancelAnimation();
        }
        return Unit.INSTANCE;
    }
}
