package app.merge.callbacks;

import app.analytics.AnalyticsHelper;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity;
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument;
import com.syneza.cam.scanner.free.utils.EventsTree;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Dispatchers;

import events.EventLogger;

import app.callbacks.FeatureFlags;

import kotlinx.coroutines.BuildersKt;

import app.split.RenamePageWithErrorCoroutine;

import app.task.AppDialog;

import app.merge.ui.DispatchLambda;

import app.util6.AppUtils;

import app.util9.ClearButtonHolder;

/**
 * One listener for two click actions, chosen by kind. The runtime types of target, handler and
 * owner depend on kind, and the casts below throw if they don't match.
 */
/** The rest of [DocumentClickListener] (the split rename popup's OK), out until its coroutine compiles. */
public final class DocumentClickListenerPending implements View.OnClickListener {
    public final Object target;
    public final Object handler;
    public final int position;
    public final Object owner;
    public final int kind;

    public DocumentClickListenerPending(int i, int i2, Object obj, Object obj2, Object obj3) {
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
                document.setSelected(!document.getSelected());
                int i = this.position;
                ((DispatchLambda) this.handler).invoke(document, Integer.valueOf(i));
                ((DocListAdapter) this.owner).notifyItemChanged(i, "selection");
                return;
            default:
                EventLogger eventLogger = EventsTree.Companion;
                FinalSplitActivity activity = (FinalSplitActivity) this.target;
                // The event is logged even when the feature flag is off.
                AnalyticsHelper.logEvent("entry_point_name", activity.splitIntentSource, eventLogger, "a_continue_split_pdf_rename_popup_ok");
                if (FeatureFlags.enabled) {
                    AppUtils.resetFlagDelayed();
                    LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
                    CoroutineContext dispatcher = Dispatchers.getMain();
                    ClearButtonHolder handler = (ClearButtonHolder) this.handler;
                    AppDialog owner = (AppDialog) this.owner;
                    int position = this.position;
                    // Runs in the activity's lifecycle scope, so the coroutine is cancelled when
                    // the activity is destroyed.
                    BuildersKt.launch$default(scope, dispatcher, null, new RenamePageWithErrorCoroutine(handler, activity, position, owner, null), 2, null);
                    return;
                }
                return;
        }
    }
}
