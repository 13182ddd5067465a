package app.signature2;

import java.io.File;

import wh.D_2;

import Yg.A_2;

/**
 * Deletes the file at path if it exists and reports the outcome instead of throwing.
 */
public final class DeleteFileCoroutine extends eh.j_2 implements mh.n {
    public Object scope;
    public final String path;

    public DeleteFileCoroutine(String str, ch.d_2 continuation) {
        super(2, continuation);
        this.path = str;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        DeleteFileCoroutine deleteFileCoroutine;
        deleteFileCoroutine = new DeleteFileCoroutine(this.path, continuation);
        deleteFileCoroutine.scope = obj;
        return deleteFileCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteFileCoroutine) create((D_2) obj, (ch.d_2) obj2)).invokeSuspend(A_2.a);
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
            // Null means no file was there, false means delete failed, and true means the file was
            // removed.
            result = new Yg.n(file != null ? Boolean.valueOf(file.delete()) : null);
        } catch (Throwable th) {
            // Any exception, such as a SecurityException, is kept in the result rather than
            // thrown.
            result = new Yg.n(nh.a_2.m(th));
        }
        return result;
    }
}
