/*
 * Holds the views of the go-to-page dialog layout so callers read fields instead of looking views
 * up. inflate parses the layout without a parent and passes its root to the private constructor.
 * The constructor finds the page field, clear icon, and cancel and OK texts by id, once. getRoot
 * returns that root for the caller to use as the dialog's content.
 */
package app.ui.sheets;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.syneza.cam.scanner.free.R;

/**
 * The go-to-page popup (layout go_to_page_dialog): the page field, its clear icon, cancel and OK.
 * Written from showGoToPageDialog, the only caller.
 */
public final class GoToPageBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final EditText gotoPageEt;
    public final ImageView crossIv;
    public final TextView cancelTv;
    public final TextView okTv;

    private GoToPageBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        this.gotoPageEt = rootView.findViewById(R.id.goto_page_et);
        this.crossIv = rootView.findViewById(R.id.cross_iv);
        this.cancelTv = rootView.findViewById(R.id.cancel_tv);
        this.okTv = rootView.findViewById(R.id.ok_tv);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static GoToPageBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.go_to_page_dialog, null, false);
        // Throws ClassCastException if the layout's root element is not a ConstraintLayout.
        return new GoToPageBinding((ConstraintLayout) root);
    }
}
