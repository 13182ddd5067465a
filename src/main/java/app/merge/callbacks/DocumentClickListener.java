/*
 * Handles a click in one of two ways, chosen by kind. Kind 0 flips a document's selection, passes
 * the document and its position to a handler, and refreshes that adapter row. Any other kind logs
 * a continue-split rename event. When FeatureFlags.enabled is set, it also resets the flag and
 * launches the page-rename coroutine on the main dispatcher. The constructor takes position, kind
 * and three untyped objects. Each object is cast to a different type depending on kind.
 */
package app.merge.callbacks;


import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity;
import com.syneza.cam.scanner.free.utils.EventsTree;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.analytics.AnalyticsHelper;
import app.callbacks.FeatureFlags;
import app.split.RenamePageWithErrorCoroutineKt;
import app.task.AppDialog;
import app.util9.ClearButtonHolder;


import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;








import app.merge.ui.DispatchLambda;



/**
 * The three Object fields hold different types for each kind. A listener built with arguments that
 * do not match its kind throws ClassCastException only when it is clicked.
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
        switch (this.kind) {
            case 0:
                MyDocument document = (MyDocument) this.target;
                // Selection is stored as an int: 1 becomes 0, and any other value, including 0,
                // becomes 1.
                document.setSelected(document.getSelected() == 1 ? 0 : 1);
                int i = this.position;
                ((DispatchLambda) this.handler).invoke(document, Integer.valueOf(i));
                ((DocListAdapter) this.owner).notifyItemChanged(i, "selection");
                // The "selection" payload asks the adapter for a partial rebind of this row
                // instead of a full rebind.
                return;
            default:
                EventsTree.Companion eventLogger = EventsTree.Companion;
                FinalSplitActivity activity = (FinalSplitActivity) this.target;
                AnalyticsHelper.logEvent("entry_point_name", activity.getSplitIntentSource(), eventLogger, "a_continue_split_pdf_rename_popup_ok");
                // When the flag is off, the event is still logged but no rename runs.
                if (FeatureFlags.enabled) {
                    FeatureFlags.resetFlagDelayed();
                    // The coroutine is tied to the activity's lifecycle scope, so it is cancelled
                    // when that lifecycle is destroyed.
                    LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
                    CoroutineContext dispatcher = Dispatchers.getMain();
                    ClearButtonHolder handler = (ClearButtonHolder) this.handler;
                    AppDialog owner = (AppDialog) this.owner;
                    int position = this.position;
                    BuildersKt.launch(scope, dispatcher, CoroutineStart.DEFAULT, (s, c) -> RenamePageWithErrorCoroutineKt.renamePageWithErrorCoroutine(handler, activity, position, owner, (Continuation) c));
                    return;
                }
                return;
        }
    }
}
