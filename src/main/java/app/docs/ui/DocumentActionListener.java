/*
 * Forwards a click on one document row to a three-argument callback, passing the row's document,
 * its position and a fixed action tag. This lets one callback serve both the rename and the delete
 * buttons.
 */
package app.docs.ui;

import app.split.model.SplitModel;
import kotlin.jvm.functions.Function3;

import android.view.View;

public final class DocumentActionListener implements View.OnClickListener {

    // 0 reports a rename click, any other value a delete click
    public final int mode;

    public final Function3<Object, Object, Object, Object> listener;
    public final SplitModel document;
    /**
     * Fixed when the listener is built and passed boxed as an Integer. It is not re-read at click
     * time.
     */
    public final int position;

    public DocumentActionListener(
            Function3<Object, Object, Object, Object> listener,
            SplitModel document,
            int position,
            int mode) {

        this.mode = mode;
        this.listener = listener;
        this.document = document;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0 -> listener.invoke(document, position, "doc_rename_clicked");
            default -> listener.invoke(document, position, "doc_delete_clicked");
        }
    }
}
