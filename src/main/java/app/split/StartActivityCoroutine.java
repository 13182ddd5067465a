package app.split;

import android.content.Intent;

import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity;

/**
 * Starts the given intent from SplitPagesActivity; the body has no suspension point, so invoke
 * completes it in one call.
 */
public final class StartActivityCoroutine extends eh.j_2 implements mh.n {
    public final SplitPagesActivity activity;
    public final Intent intent;

    public StartActivityCoroutine(SplitPagesActivity splitPagesActivity, Intent intent, ch.d_2 continuation) {
        super(2, continuation);
        this.activity = splitPagesActivity;
        this.intent = intent;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        // create keeps the same activity and intent; only the continuation changes between copies.
        return new StartActivityCoroutine(this.activity, this.intent, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StartActivityCoroutine startActivityCoroutine = (StartActivityCoroutine) create((wh.D_2) obj, (ch.d_2) obj2);
        Yg.A_2 unit = Yg.A_2.a;
        startActivityCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(obj);
        this.activity.startActivity(this.intent);
        return Yg.A_2.a;
    }
}
