package app.pdf3;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final  class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {

        // Consumes only the back-key release. The press and every other key pass
        // through.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
    }
}
