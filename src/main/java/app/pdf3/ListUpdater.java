/*
 * Feeds a new list into one slot of a ListPairLiveData, slot 0 for firstList and any other value
 * for secondList, then publishes both lists as a Pair.
 */
package app.pdf3;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ListUpdater implements Function1<Object, Object> {
    public final int field;
    public final ListPairLiveData viewModel;

    public ListUpdater(ListPairLiveData viewModel, int field) {
        this.field = field;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        int field = this.field;
        List list = (List) obj;
        switch (field) {
            case 0:
                ListPairLiveData viewModel = this.viewModel;
                // A null list keeps the previous value, but a Pair is still emitted. For example,
                // with secondList never set, a first update with list A emits Pair(A, null).
                if (list != null) {
                    viewModel.firstList = list;
                }
                viewModel.setValue(new Pair(viewModel.firstList, viewModel.secondList));
                return Unit.INSTANCE;
            default:
                ListPairLiveData viewModel2 = this.viewModel;
                if (list != null) {
                    viewModel2.secondList = list;
                }
                viewModel2.setValue(new Pair(viewModel2.firstList, viewModel2.secondList));
                return Unit.INSTANCE;
        }
    }
}
