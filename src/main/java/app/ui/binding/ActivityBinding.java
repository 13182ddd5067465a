package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

import bindings.HeaderBinding;
import bindings.ResultHeaderBinding;
import bindings.SaveOpenBinding;
import common.OcrBannerBinding;
import common.ResultActionsBinding;
import com.syneza.cam.scanner.free.R;

/**
 * View binding of a screen's native ad block: the root, the frame the ad goes into (flAd, which Home
 * also calls its banner container) and the shimmer shown while the ad loads. variant is the merged
 * constructor's tag (1 for the ad block). The camera screen's side bar is the other variant (0): the
 * last page's thumbnail with the page count, and the button under it.
 */
public final class ActivityBinding implements ViewBinding {
    public final int variant;
    public final ConstraintLayout root;
    public final FrameLayout flAd;
    public final ShimmerFrameLayout shimmer;
    private final View rootView;
    public final View container;
    public final RelativeLayout thumbContainer;
    public final ImageView thumbnail;
    public final TextView badge;
    public final ImageView ivIcon;

    // The lock result screen's slots (its 16-slot variant; the included rows are bound by their own
    // bindings, the banner and prompt slots are held as views).
    public ResultActionsBinding actions;
    public ConstraintLayout contentLayout;
    public View divider;
    public FrameLayout flAdBanner;
    public View ilIapBanner;
    public View ilIapBannerV2;
    public OcrBannerBinding ocrBanner;
    public View extraBinding;
    public View mediumFeedbackPrompt;
    public SaveOpenBinding saveAndOpen;
    public HeaderBinding header;
    public HeaderBinding saveLocation;
    public View smallFeedbackPrompt;
    public ResultHeaderBinding resultHeader;

    public ActivityBinding(ConstraintLayout root, ResultActionsBinding actions, ConstraintLayout contentLayout,
            View divider, FrameLayout flAdBanner, View ilIapBanner, View ilIapBannerV2, OcrBannerBinding ocrBanner,
            View extraBinding, View mediumFeedbackPrompt, SaveOpenBinding saveAndOpen, HeaderBinding header,
            HeaderBinding saveLocation, View smallFeedbackPrompt, ResultHeaderBinding resultHeader, int variant) {
        this(root, flAdBanner, null, variant);
        this.actions = actions;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.flAdBanner = flAdBanner;
        this.ilIapBanner = ilIapBanner;
        this.ilIapBannerV2 = ilIapBannerV2;
        this.ocrBanner = ocrBanner;
        this.extraBinding = extraBinding;
        this.mediumFeedbackPrompt = mediumFeedbackPrompt;
        this.saveAndOpen = saveAndOpen;
        this.header = header;
        this.saveLocation = saveLocation;
        this.smallFeedbackPrompt = smallFeedbackPrompt;
        this.resultHeader = resultHeader;
    }

    public ActivityBinding(ConstraintLayout root, FrameLayout flAd, ShimmerFrameLayout shimmer, int variant) {
        this.variant = variant;
        this.root = root;
        this.flAd = flAd;
        this.shimmer = shimmer;
        this.rootView = root;
        this.container = null;
        this.thumbContainer = null;
        this.thumbnail = null;
        this.badge = null;
        this.ivIcon = null;
    }

    public ActivityBinding(View rootView, View container, RelativeLayout thumbContainer, ImageView thumbnail, TextView badge, ImageView ivIcon) {
        this.variant = 0;
        this.root = null;
        this.flAd = null;
        this.shimmer = null;
        this.rootView = rootView;
        this.container = container;
        this.thumbContainer = thumbContainer;
        this.thumbnail = thumbnail;
        this.badge = badge;
        this.ivIcon = ivIcon;
    }

    public static ActivityBinding bind(View view) {
        return new ActivityBinding(view, view.findViewById(R.id.side_bar_container),
                view.findViewById(R.id.side_bar_thumb_container), view.findViewById(R.id.side_bar_thumbnail),
                view.findViewById(R.id.side_bar_badge), view.findViewById(R.id.side_bar_icon));
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public FrameLayout getBannerContainer() {
        return flAd;
    }
}
