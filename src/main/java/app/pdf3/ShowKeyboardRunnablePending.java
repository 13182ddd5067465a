package app.pdf3;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obmeren.ocr.activity.ui.OcrActivity;

/**
 * Kind 1 of {@link ShowKeyboardRunnable} (the OCR screen's), out of the build until OcrActivity comes in: the
 * body of run()'s default branch.
 */
final class ShowKeyboardRunnablePending {
    static void run(View view, InputMethodManager inputMethodManager) {
                int ignored = OcrActivity.R;
                view.requestFocus();
                inputMethodManager.showSoftInput(view, 1);
    }
}
