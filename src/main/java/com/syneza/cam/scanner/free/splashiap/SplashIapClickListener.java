/*
 * A single click listener class shared by buttons of SplashIapDialogFragment. The integer action
 * passed to the constructor selects what a click does.
 */
package com.syneza.cam.scanner.free.splashiap;

import android.view.View;

public final class SplashIapClickListener implements View.OnClickListener {
    public final int action;
    public final SplashIapDialogFragment target;

    public SplashIapClickListener(SplashIapDialogFragment splashIapDialogFragment, int action) {
        this.action = action;
        this.target = splashIapDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        SplashIapDialogFragment dialogFragment = this.target;
        switch (i) {
            // Code 0 dismisses the dialog through dismissAndTrack. Every other code starts a
            // purchase.
            case 0:
                dialogFragment.dismissAndTrack();
                return;

            case 1:
                dialogFragment.onPurchaseClicked();
                return;

            // Any unknown code, for example 2, behaves exactly like 1 and calls onPurchaseClicked.
            default:
                dialogFragment.onPurchaseClicked();
                return;
        }
    }
}
