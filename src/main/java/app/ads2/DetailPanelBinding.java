package app.ads2;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/** View binding of an included detail panel; its callers bind it from the include and only hold it. */
public final class DetailPanelBinding implements ViewBinding {
    public final View root;

    private DetailPanelBinding(View root) {
        this.root = root;
    }

    public static DetailPanelBinding bind(View view) {
        return new DetailPanelBinding(view);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
