/*
 * Global-layout listener whose kind decides what target is and what runs on each layout pass. Kind
 * 0 treats target as a FilterFragment and keeps its text-watermark padding and hint in step with
 * whether the bottom inset is visible. Kind 1 calls refreshLayout on a ComposeContainer, kind 2
 * calls CustomizableMediaView.b, and any other kind calls AccessibilityListDelegate.a.
 */
package app.filter;

import android.view.ViewTreeObserver;

import com.monetization.ads.nativeads.CustomizableMediaView;
import com.yandex.div.core.view2.AccessibilityListDelegate;

import app.compose.platform.ComposeContainer;
import app.editor2.FilterUiState;
import app.editor2.WatermarkPanelState;
import app.flow.StateFlowHolder;
import app.watermark2.WatermarkType;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    /**
     * target must match kind; a mismatched pair fails with ClassCastException at the cast in
     * onGlobalLayout.
     */
    public LayoutListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        switch (this.kind) {
            case 0:
                FilterFragment filterFragment = (FilterFragment) this.target;
                WatermarkPanelState watermarkPanelState = ((FilterUiState) ((StateFlowHolder) filterFragment.getState().stateStore.stateHolder).getValue()).watermark;
                if (watermarkPanelState != null) {
                    boolean isBottomInsetVisible = filterFragment.isBottomInsetVisible();
                    WatermarkType watermarkType = watermarkPanelState.source;
                    boolean z = false;
                    // z2 is the new hint state: it is true only when the bottom inset is visible
                    // and the watermark source is text.
                    boolean z2 = isBottomInsetVisible && watermarkType == WatermarkType.TEXT;
                    // Padding uses hintShown as it stood before this pass, and applies only for a
                    // text watermark.
                    if (filterFragment.hintShown && watermarkType == WatermarkType.TEXT) {
                        z = true;
                    }
                    filterFragment.applyBottomPadding(z);
                    // Rebinding happens only when the hint state changes or the binding is null,
                    // so repeated layout passes with no change do not rebind; the state is read
                    // again to get the current watermark.
                    if (filterFragment.hintShown != z2 || filterFragment.binding == null) {
                        filterFragment.hintShown = z2;
                        filterFragment.bindWatermarkOptions(((FilterUiState) ((StateFlowHolder) filterFragment.getState().stateStore.stateHolder).getValue()).watermark);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ((ComposeContainer) this.target).refreshLayout();
                return;
            case 2:
                CustomizableMediaView.b((CustomizableMediaView) this.target);
                return;
            default:
                AccessibilityListDelegate.a((AccessibilityListDelegate) this.target);
                return;
        }
    }
}
