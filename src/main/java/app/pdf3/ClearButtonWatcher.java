/*
 * Shows or hides a clear button, depending on whether an edit field holds non-blank text. Android
 * calls the three TextWatcher methods on each edit. The before and on-change calls are routed by
 * type to private methods with empty bodies. Only afterTextChanged acts: it sets the visibility of
 * the ImageView held in the view holder's f field. Both type branches give the same result.
 */
package app.pdf3;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import app.util9.ClearButtonHolder;

import kotlin.text.StringsKt;

public final class ClearButtonWatcher implements TextWatcher {
    /**
     * Selects the branch in each callback: 0 takes the primary path, and any other value takes the
     * secondary path.
     */
    public final int type;
    /**
     * Its f field must hold an ImageView, because afterTextChanged casts it to one without a
     * check.
     */
    public final ClearButtonHolder viewHolder;

    private final void onTextChangedPrimary(int start, int before, int count, CharSequence text) {
    }

    private final void onTextChangedSecondary(int start, int before, int count, CharSequence text) {
    }

    private final void beforeTextChangedPrimary(int start, int count, int after, CharSequence text) {
    }

    private final void beforeTextChangedSecondary(int start, int count, int after, CharSequence text) {
    }

    public ClearButtonWatcher(ClearButtonHolder clearButtonHolder, int type) {
        this.type = type;
        this.viewHolder = clearButtonHolder;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.type) {
            case 0:
                beforeTextChangedPrimary(start, count, after, charSequence);
                return;
            default:
                beforeTextChangedSecondary(start, count, after, charSequence);
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.type) {
            case 0:
                onTextChangedPrimary(start, before, count, charSequence);
                return;
            default:
                onTextChangedSecondary(start, before, count, charSequence);
                return;
        }
    }

    /**
     * Runs after each edit, so the button's visibility follows the current text.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        ClearButtonHolder clearButtonHolder = this.viewHolder;
        boolean visible = false;
        switch (this.type) {
            case 0:
                ((ImageView) clearButtonHolder.f).setVisibility(editable != null && (!StringsKt.isBlank(editable)) ? View.VISIBLE : View.INVISIBLE);
                return;
            // Has the same outcome as case 0, computed through a flag that starts as false.
            default:
                ImageView imageView = (ImageView) clearButtonHolder.f;
                if (editable != null && (!StringsKt.isBlank(editable))) {
                    visible = true;
                }
                imageView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                return;
        }
    }
}
