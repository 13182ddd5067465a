package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.syneza.cam.scanner.free.R;

/**
 * The result screens' two header rows: the toolbar (back arrow, premium badge; bindHeader) and the
 * saved-location row (bindSaveLocation). Each row's views are null in the other form.
 */
public final class HeaderBinding implements ViewBinding {
    private final View rootView;
    public final ImageView icBackArrow;
    public final LottieAnimationView ivPremium;
    public final ConstraintLayout clSaveLocationWrapper;
    public final TextView twSaveLocation;

    private HeaderBinding(View rootView) {
        this.rootView = rootView;
        this.icBackArrow = rootView.findViewById(R.id.icBackArrow);
        this.ivPremium = rootView.findViewById(R.id.ivPremium);
        this.clSaveLocationWrapper = rootView.findViewById(R.id.clSaveLocationWrapper);
        this.twSaveLocation = rootView.findViewById(R.id.twSaveLocation);
    }

    public static HeaderBinding bindHeader(View view) {
        return new HeaderBinding(view);
    }

    public static HeaderBinding bindSaveLocation(View view) {
        return new HeaderBinding(view);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
