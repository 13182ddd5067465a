package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * View binding of a screen's native ad block: the root, the frame the ad goes into (flAd, which Home
 * also calls its banner container) and the shimmer shown while the ad loads. variant is the merged
 * constructor's tag (1 for the ad block).
 */
public final class ActivityBinding implements ViewBinding {
    public final int variant;
    public final ConstraintLayout root;
    public final FrameLayout flAd;
    public final ShimmerFrameLayout shimmer;

    public ActivityBinding(ConstraintLayout root, FrameLayout flAd, ShimmerFrameLayout shimmer, int variant) {
        this.variant = variant;
        this.root = root;
        this.flAd = flAd;
        this.shimmer = shimmer;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public FrameLayout getBannerContainer() {
        return flAd;
    }
}
