/*
 * Click listener that empties the bound text field; whichever caseIndex the caller passed, onClick
 * ends in the same setText("") call.
 */
package app.merge.ui;

import android.view.View;

import app.ui.binding.TextFieldBinding;
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.MergeWithoutAllFilesActivity;

public final class ClearTextClickListener implements View.OnClickListener {
    /**
     * Picks a branch in onClick: 0, 1 and any other value, negatives included, all clear
     * inputField.
     */
    public final int caseIndex;
    public final TextFieldBinding holder;

    public ClearTextClickListener(TextFieldBinding editTextBinding, int i) {
        this.caseIndex = i;
        this.holder = editTextBinding;
    }

    @Override
    public final void onClick(View view) {
        TextFieldBinding editTextBinding = this.holder;
        switch (caseIndex) {
            case 0:
                editTextBinding.inputField.setText("");
                return;
            case 1:
                int i2 = MergeWithoutAllFilesActivity.DEFAULT_STATE;
                editTextBinding.inputField.setText("");
                return;
            default:
                editTextBinding.inputField.setText("");
                return;
        }
    }
}
