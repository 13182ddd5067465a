package app.signature2;

import java.io.File;

import wh.D_2;

import Yg.A_2;

/**
 * Deletes the file at path when present and never throws; every outcome is returned.
 */
public final class DeleteFileSafeCoroutine extends eh.j_2 implements mh.n {
    public Object scope;
    public final String path;

    public DeleteFileSafeCoroutine(String str, ch.d_2 continuation) {
        super(2, continuation);
        this.path = str;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        DeleteFileSafeCoroutine deleteFileSafeCoroutine;
        deleteFileSafeCoroutine = new DeleteFileSafeCoroutine(this.path, continuation);
        deleteFileSafeCoroutine.scope = obj;
        return deleteFileSafeCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteFileSafeCoroutine) create((D_2) obj, (ch.d_2) obj2)).invokeSuspend(A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Yg.n result;
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(obj);
        String str = this.path;
        try {
            File file = new File(str);
            if (!file.exists()) {
                file = null;
            }
            // An absent file gives null, which differs from false, a delete that failed.
            result = new Yg.n(file != null ? Boolean.valueOf(file.delete()) : null);
        } catch (Throwable th) {
            // Failures from exists or delete are stored in the returned result instead of
            // propagating.
            result = new Yg.n(nh.a_2.m(th));
        }
        return result;
    }
}
