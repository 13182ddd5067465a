package app.pdf5;

import java.util.List;

/**
 * Coroutine body that only runs HomeViewModel.sortDocuments on the captured list. create carries
 * the list over unchanged.
 */
public final class ExportDocumentsByIdCoroutine extends eh.j_2 implements mh.n {
    public final List $documents;
    public final HomeViewModel this$0;

    public ExportDocumentsByIdCoroutine(HomeViewModel homeViewModel, List list, ch.d_2 continuation2) {
        super(2, continuation2);
        this.this$0 = homeViewModel;
        this.$documents = list;
    }

    @Override
    public final ch.d_2 create(Object obj, ch.d_2 continuation2) {
        return new ExportDocumentsByIdCoroutine(this.this$0, this.$documents, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ExportDocumentsByIdCoroutine) create((wh.D_2) obj, (ch.d_2) obj2)).invokeSuspend(Yg.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        dh.a_2 coroutineSingletons = dh.a_2.COROUTINE_SUSPENDED;
        nh.a_2.U(obj);
        // The sorted result is returned as this coroutine's result.
        return HomeViewModel.sortDocuments(this.this$0, this.$documents);
    }
}
