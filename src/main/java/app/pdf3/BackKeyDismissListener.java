package app.pdf3;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final  class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {

        // Consumes only the back-key release (key 4, action 1). The press and every other key pass
        // through.
        return keyCode == 4 && event.getAction() == 1;
    }
}
