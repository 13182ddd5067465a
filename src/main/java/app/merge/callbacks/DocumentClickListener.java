package app.merge.callbacks;


import android.view.View;


import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;








import app.merge.ui.DispatchLambda;



/**
 * One listener for two click actions, chosen by kind. The runtime types of target, handler and
 * owner depend on kind, and the casts below throw if they don't match.
 */
public final class DocumentClickListener implements View.OnClickListener {
    public final Object target;
    public final Object handler;
    public final int position;
    public final Object owner;
    public final int kind;

    public DocumentClickListener(int i, int i2, Object obj, Object obj2, Object obj3) {
        this.kind = i2;
        this.target = obj;
        this.handler = obj2;
        this.position = i;
        this.owner = obj3;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kind 0 toggles a document's selection. Any other kind confirms the split-PDF rename
        // popup.
        switch (this.kind) {
            case 0:
                MyDocument document = (MyDocument) this.target;
                // The flag is flipped before the handler runs, so the handler already sees the new
                // selection state.
                document.setSelected(document.getSelected() == 1 ? 0 : 1);
                int i = this.position;
                ((DispatchLambda) this.handler).invoke(document, Integer.valueOf(i));
                ((DocListAdapter) this.owner).notifyItemChanged(i, "selection");
                return;
            default:
                // The split rename popup's OK waits in DocumentClickListenerPending.java.
                return;
        }
    }
}
