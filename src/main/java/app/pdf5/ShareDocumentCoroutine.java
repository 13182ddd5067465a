package app.pdf5;

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;

/**
 * Coroutine body that shares the document captured at construction through documentSharer. create
 * reuses that document, and the sharer's return value becomes this coroutine's result.
 */
public final class ShareDocumentCoroutine extends eh.j_2 implements mh.n {
    public final MyDocument $document;
    public final HomeViewModel this$0;

    public ShareDocumentCoroutine(HomeViewModel homeViewModel, MyDocument myDocument, ch.d_2 continuation2) {
        super(2, continuation2);
        this.this$0 = homeViewModel;
        this.$document = myDocument;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation2) {
        return new ShareDocumentCoroutine(this.this$0, this.$document, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShareDocumentCoroutine) create((wh.D_2) obj, (ch.d_2) obj2)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(obj);
        return this.this$0.scannerUseCases.documentSharer.shareDocument(this.$document);
    }
}
