/*
 * Runnable that focuses a view and asks the input method manager to show the soft keyboard for it;
 * both classId branches do the same.
 */
package app.pdf3;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obmeren.ocr.activity.ui.OcrActivity;


public final class ShowKeyboardRunnable implements Runnable {
    public final int classId;
    public final View view;
    public final InputMethodManager inputManager;

    public ShowKeyboardRunnable(View view, InputMethodManager inputMethodManager, int classId) {
        this.classId = classId;
        this.view = view;
        this.inputManager = inputMethodManager;
    }

    @Override
    public final void run() {
        int classId = this.classId;
        InputMethodManager inputMethodManager = this.inputManager;
        View view = this.view;
        switch (classId) {
            case 0:
                // Focus comes first because showSoftInput only acts on the view that currently has
                // input focus.
                view.requestFocus();
                // Flag 1 is SHOW_IMPLICIT, a request the system may ignore.
                inputMethodManager.showSoftInput(view, 1);
                return;
            default:
                int ignored = OcrActivity.DEFAULT_ZERO;
                view.requestFocus();
                inputMethodManager.showSoftInput(view, 1);
                return;
        }
    }
}
