/*
 * Holds a manager, an overlay and an integer mode, and on each click passes all three plus the
 * clicked view to a static SignatureManager method. Mode 0 goes to dispatchFieldBoxClick, and any
 * other value goes to onDeleteToolbarClick.
 */
package com.pelveno.multisignmodule.ui.signaturessdk;

import android.view.View;

public final class SignatureClickListener implements View.OnClickListener {
    public final SignatureManager manager;
    public final SignatureOverlay overlay;
    public final int mode;

    public SignatureClickListener(SignatureManager manager, SignatureOverlay overlay, int mode) {
        this.manager = manager;
        this.overlay = overlay;
        this.mode = mode;
    }

    @Override
    public void onClick(View it) {
        switch (mode) {
            case 0:
                SignatureManager.dispatchFieldBoxClick(manager, overlay, it);
                break;
            default:
                SignatureManager.onDeleteToolbarClick(manager, overlay, it);
                break;
        }
    }
}
