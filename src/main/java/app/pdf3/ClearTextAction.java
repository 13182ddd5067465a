/*
 * Clears the holder's textInput field by setting it to the empty string, as a Function0 callback
 * returning Unit. Variant 0 and every other variant run the same step, so the variant never
 * changes the result.
 */
package app.pdf3;

import android.widget.EditText;

import app.util9.ClearButtonHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearTextAction  implements Function0<Object> {


    public final  ClearButtonHolder holder;

    public final  int variant;

    public  ClearTextAction(ClearButtonHolder holder, int variant) {
        this.variant = variant;
        this.holder = holder;
    }
    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                ((EditText)this.holder.textInput).setText((CharSequence)"");
                return  Unit.INSTANCE;
            default:
                ((EditText)this.holder.textInput).setText((CharSequence)"");
                return  Unit.INSTANCE;
        }
    }
}
