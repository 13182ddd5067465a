/*
 * Completion callback for saving in the editor. It clears the save-completed flag by sending
 * SavePdfProcessCompletedChanged(false), opens the share screen if the UI state holds a pending
 * share, and then finishes the EditorActivity. Both kinds run the same steps.
 */
package app.filter;

import com.syneza.cam.scanner.free.activity.editor.EditorActivity;

import app.editor.action.SavePdfProcessCompletedChanged;
import app.editor2.PendingShare;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FinishEditorAction implements Function0 {
    public final EditorActivity activity;
    public final FilterFragment fragment;
    public final int kind;

    public FinishEditorAction(int i, FilterFragment filterFragment, EditorActivity editorActivity) {
        this.kind = i;
        this.fragment = filterFragment;
        this.activity = editorActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                FilterFragment filterFragment = this.fragment;
                filterFragment.getState().handleIntent(new SavePdfProcessCompletedChanged(false), null);
                // The pending share is read from the current value of the UI state; a null value
                // skips sharing, but the activity is still finished.
                PendingShare pendingShare = filterFragment.getState().getUiState().getValue().getPendingShare();
                EditorActivity editorActivity = this.activity;
                if (pendingShare != null) {
                    filterFragment.openShareScreen(editorActivity, pendingShare);
                }
                // finish comes after openShareScreen, so the share screen is requested from the
                // activity before it closes.
                editorActivity.finish();
                return Unit.INSTANCE;
            default:
                FilterFragment filterFragment2 = this.fragment;
                filterFragment2.getState().handleIntent(new SavePdfProcessCompletedChanged(false), null);
                PendingShare pendingShare2 = filterFragment2.getState().getUiState().getValue().getPendingShare();
                EditorActivity editorActivity2 = this.activity;
                if (pendingShare2 != null) {
                    filterFragment2.openShareScreen(editorActivity2, pendingShare2);
                }
                editorActivity2.finish();
                return Unit.INSTANCE;
        }
    }
}
