/*
 * A single Function0 stands for three fragment actions, chosen by $r8$classId when it is invoked.
 * Id 0 dispatches MENU_ACTION, id 1 opens the sort dialog, and any other id dispatches
 * EMPTY_LIST_ACTION. Every branch returns Unit.
 */
package app.document;

import androidx.fragment.app.FragmentActivity;

import app.documents4.PreferencesState;
import app.documents4.ToolbarAction;
import app.flow.StateFlowHolder;
import app.pdf3.DialogUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DocumentActions implements Function0 {
    public final int $r8$classId;
    public final DocumentFragment f$0;

    public DocumentActions(DocumentFragment documentFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = documentFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                DocumentFragment documentFragment = this.f$0;
                documentFragment.getViewModel().dispatch(ToolbarAction.MENU_ACTION);
                return Unit.INSTANCE;
            case 1:
                DocumentFragment documentFragment2 = this.f$0;
                FragmentActivity activity = documentFragment2.getActivity();
                // If no activity is attached, the dialog is skipped and the call still returns
                // Unit.
                if (activity != null) {
                    // The current sort settings are read from the preferences state so the dialog
                    // opens with sortByName and sortAscending preselected. A FileActionCallback
                    // built with id 0 is passed to the dialog as its callback.
                    PreferencesState preferencesState = (PreferencesState) ((StateFlowHolder) documentFragment2.getViewModel().preferences.state).getValue();
                    boolean z = preferencesState.sortByName;
                    FileActionCallback fileActionCallback = new FileActionCallback(documentFragment2, 0);
                    DialogUtilsKt.showSortDialog(activity, false, z, preferencesState.sortAscending, "document_fragment", null, fileActionCallback, null, 464);
                }
                return Unit.INSTANCE;
            default:
                DocumentFragment documentFragment3 = this.f$0;
                documentFragment3.getViewModel().dispatch(ToolbarAction.EMPTY_LIST_ACTION);
                return Unit.INSTANCE;
        }
    }
}
