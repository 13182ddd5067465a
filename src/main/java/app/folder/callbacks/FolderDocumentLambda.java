/*
 * Asks a FolderActivity's view model to delete one MyDocument when invoked, by wrapping the
 * activity and the document in a DeleteDocument action and passing it to handleAction.
 */
package app.folder.callbacks;

import app.documents3.DeleteDocument;

import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity;
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;

/**
 * Action 0 and every other value dispatch the same DeleteDocument, so the action code never
 * changes the outcome.
 */
public final class FolderDocumentLambda implements kotlin.jvm.functions.Function0 {
    public final int action;
    public final FolderActivity activity;
    public final MyDocument document;

    public FolderDocumentLambda(FolderActivity activity, MyDocument document, int action) {
        this.action = action;
        this.activity = activity;
        this.document = document;
    }

    /**
     * Each call builds a fresh DeleteDocument, so invoking this twice sends two actions for the
     * same document. The return value is always Unit.
     */
    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MyDocument document = this.document;
        FolderActivity activity = this.activity;
        switch (this.action) {
            case 0:
                activity.getViewModel().handleAction(new DeleteDocument(activity, document));
                return unit;
            default:
                activity.getViewModel().handleAction(new DeleteDocument(activity, document));
                return unit;
        }
    }
}
