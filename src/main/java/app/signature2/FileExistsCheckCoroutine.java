package app.signature2;

import wh.D_2;

import Yg.A_2;

/**
 * Answers whether the manager holds a document record for path.
 */
public final class FileExistsCheckCoroutine extends eh.j_2 implements mh.n {
    public final SignedDocumentManager manager;
    public final String path;

    public FileExistsCheckCoroutine(SignedDocumentManager signedDocumentManager, String str, ch.d_2 continuation) {
        super(2, continuation);
        this.manager = signedDocumentManager;
        this.path = str;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation) {
        return new FileExistsCheckCoroutine(this.manager, this.path, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FileExistsCheckCoroutine) create((D_2) obj, (ch.d_2) obj2)).invokeSuspend(A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(obj);
        // Only the record lookup decides the answer; the file on disk is not checked here.
        return SignedDocumentManager.findDocumentForPath(this.manager, this.path) != null;
    }
}
