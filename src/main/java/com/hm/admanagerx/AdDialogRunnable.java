/*
 * Runs one of three actions on an AdDialogPresenter, chosen by $$id, so each can be posted as a
 * Runnable. Id 0 dismisses and forgets the dialog, id 1 drops the held ad, and any other id
 * re-shows the dialog with the presenter's stored title, message, labels and callbacks.
 */
package com.hm.admanagerx;

import android.app.Activity;
import android.app.Dialog;

public final class AdDialogRunnable implements Runnable {
    public final int $$id;
    public final AdDialogPresenter this$0;

    public AdDialogRunnable(AdDialogPresenter adDialogPresenter, int id) {
        this.$$id = id;
        this.this$0 = adDialogPresenter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$$id) {
            case 0:
                Dialog dialog = this.this$0.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                this.this$0.dialog = null;
                break;
            case 1:
                this.this$0.ad = null;
                break;
            default:
                // The re-show runs only while the activity is non-null, not finishing and not
                // destroyed, so a post that arrives after the screen closes does nothing.
                if (this.this$0.activity != null && !this.this$0.activity.isFinishing()) {
                    Activity activity = this.this$0.activity;
                    if (activity != null && !activity.isDestroyed()) {
                        this.this$0.show(this.this$0.activity, this.this$0.title, this.this$0.message, this.this$0.positiveLabel, this.this$0.negativeLabel, this.this$0.onPositive, this.this$0.onNegative);
                    }
                }
                break;
        }
    }
}
