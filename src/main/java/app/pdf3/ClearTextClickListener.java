/*
 * Click listener that empties the holder's textInput EditText on each click. The variant is
 * stored, but both switch branches set the same empty text, so any variant, negatives included,
 * clears the field.
 */
package app.pdf3;

import android.view.View;
import android.widget.EditText;

import app.util9.ClearButtonHolder;

public final class ClearTextClickListener implements View.OnClickListener {
    public final  ClearButtonHolder holder;

    public final  int variant;

    public ClearTextClickListener(ClearButtonHolder holder, int variant) {
        this.variant = variant;
        this.holder = holder;
    }
    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                ((EditText)this.holder.textInput).setText((CharSequence)"");
                return;
            default:
                ((EditText)this.holder.textInput).setText((CharSequence)"");
        }
    }
}
