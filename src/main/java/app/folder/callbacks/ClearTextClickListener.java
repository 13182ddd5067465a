/*
 * Clears the text of the EditText held by a ClearButtonHolder when the bound view is clicked. The
 * action code chosen at construction picks a switch branch, but every branch, including the
 * default for unknown codes, does the same clearing.
 */
package app.folder.callbacks;

import android.view.View;
import android.widget.EditText;

import app.util9.ClearButtonHolder;

public final class ClearTextClickListener implements View.OnClickListener {
    public final int action;
    public final ClearButtonHolder binding;

    public ClearTextClickListener(ClearButtonHolder binding, int action) {
        this.action = action;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        ClearButtonHolder binding = this.binding;
        // binding.editText is cast to EditText at click time, so it must hold an EditText or the
        // click throws ClassCastException.
        switch (this.action) {
            case 0:
                ((EditText) binding.editText).setText("");
                return;
            case 1:
                ((EditText) binding.editText).setText("");
                return;
            case 2:
                ((EditText) binding.editText).setText("");
                return;
            case 3:
                ((EditText) binding.editText).setText("");
                return;
            default:
                ((EditText) binding.editText).setText("");
                return;
        }
    }
}
