/*
 * Bridge that lets premium and permission code reach a FilterFragment through the PermissionHelper
 * and RequestHandler interfaces. Each method either reads a value from the fragment, its view
 * model or its state, or forwards a request to the state as a dispatched action. Reads come from
 * the current value of the view model's options state holder, cast to EditorEntryConsumed, and
 * from the fragment's activeFilterKey, screenName, options and context. Cancel, retry, save and
 * dismiss requests become CancelRequested, RetryRequested, SaveRequested and DismissRequested, and
 * save also opens the save dialog when the fragment is ready. Every method runs the same code
 * whatever the mode.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;

import com.hm.admanagerx.RevenueCatControlModel;

import app.editor.action.CancelRequested;
import app.editor.action.DismissRequested;
import app.editor.action.RetryRequested;
import app.editor.action.SaveRequested;
import app.flow.StateFlowHolder;
import app.pdf3.UserSource;
import app.premium.PermissionHelper;
import app.premium.RequestHandler;

public final class FragmentHostAdapter implements PermissionHelper, RequestHandler {
    public final int mode;
    public final FilterFragment fragment;

    public FragmentHostAdapter(FilterFragment filterFragment, int i) {
        this.mode = i;
        this.fragment = filterFragment;
    }

    @Override
    public final UserSource getUserSource() {
        switch (this.mode) {
            case 1:
                // The state holder's current value is cast to EditorEntryConsumed; a value of any
                // other type fails with ClassCastException.
                return ((EditorEntryConsumed) ((StateFlowHolder) this.fragment.getViewModel().options.stateHolder).getValue()).userSource;
            default:
                return ((EditorEntryConsumed) ((StateFlowHolder) this.fragment.getViewModel().options.stateHolder).getValue()).userSource;
        }
    }

    @Override
    public final String getDocumentType() {
        switch (this.mode) {
            case 1:
                // This reads the same current state value as getUserSource, so both reflect the
                // entry state at the moment of the call.
                return ((EditorEntryConsumed) ((StateFlowHolder) this.fragment.getViewModel().options.stateHolder).getValue()).selectedDocumentType;
            default:
                return ((EditorEntryConsumed) ((StateFlowHolder) this.fragment.getViewModel().options.stateHolder).getValue()).selectedDocumentType;
        }
    }

    @Override
    public final void cancelRequest() {
        switch (this.mode) {
            case 0:
                this.fragment.getState().dispatch(CancelRequested.INSTANCE, null);
                return;
            default:
                this.fragment.getState().dispatch(CancelRequested.INSTANCE, null);
                return;
        }
    }

    @Override
    public final Activity getActivity() {
        switch (this.mode) {
            case 0:
                Context context = this.fragment.context;
                // Returns null when the fragment's context is not an Activity, and also when it is
                // null, because instanceof is false for null.
                return context instanceof Activity ? (Activity) context : null;
            default:
                Context context2 = this.fragment.context;
                return context2 instanceof Activity ? (Activity) context2 : null;
        }
    }

    @Override
    public final boolean isFragmentReady() {
        switch (this.mode) {
            case 0:
                FilterFragment filterFragment = this.fragment;
                // Ready means attached to its host and holding a live binding; if either is
                // missing the result is false.
                return filterFragment.isAdded() && filterFragment.binding != null;
            default:
                FilterFragment filterFragment2 = this.fragment;
                return filterFragment2.isAdded() && filterFragment2.binding != null;
        }
    }

    @Override
    public final RevenueCatControlModel getRevenueModel() {
        switch (this.mode) {
            case 1:
                return this.fragment.getOptions().getControlModel();
            default:
                return this.fragment.getOptions().getControlModel();
        }
    }

    @Override
    public final void setFlag(boolean z) {
        switch (this.mode) {
            case 1:
                // Writes the flag field on the state object directly instead of dispatching an
                // action.
                this.fragment.getState().flag = z;
                return;
            default:
                this.fragment.getState().flag = z;
                return;
        }
    }

    @Override
    public final void retryRequest() {
        switch (this.mode) {
            case 0:
                this.fragment.getState().dispatch(RetryRequested.INSTANCE, null);
                return;
            default:
                this.fragment.getState().dispatch(RetryRequested.INSTANCE, null);
                return;
        }
    }

    @Override
    public final String getActiveFilterKey() {
        switch (this.mode) {
            case 0:
                return this.fragment.activeFilterKey;
            default:
                return this.fragment.activeFilterKey;
        }
    }

    @Override
    public final String getScreenName() {
        switch (this.mode) {
            case 1:
                return this.fragment.screenName;
            default:
                return this.fragment.screenName;
        }
    }

    @Override
    public final void saveRequest() {
        switch (this.mode) {
            case 1:
                FilterFragment filterFragment = this.fragment;
                // The save action is dispatched even when the fragment is not ready; only the
                // dialog depends on isAdded and a non-null binding, the same test that
                // isFragmentReady uses.
                filterFragment.getState().dispatch(SaveRequested.INSTANCE, null);
                if (filterFragment.isAdded() && filterFragment.binding != null) {
                    filterFragment.showSaveDialog();
                    return;
                }
                return;
            default:
                FilterFragment filterFragment2 = this.fragment;
                filterFragment2.getState().dispatch(SaveRequested.INSTANCE, null);
                if (filterFragment2.isAdded() && filterFragment2.binding != null) {
                    filterFragment2.showSaveDialog();
                    return;
                }
                return;
        }
    }

    @Override
    public final void dismissRequest() {
        switch (this.mode) {
            case 0:
                this.fragment.getState().dispatch(DismissRequested.INSTANCE, null);
                return;
            default:
                this.fragment.getState().dispatch(DismissRequested.INSTANCE, null);
                return;
        }
    }
}
