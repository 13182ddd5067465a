package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.github.barteksc.pdfviewer.PDFView;
import com.syneza.cam.scanner.free.activity.iap.main.GradientTextView;

import app.ads2.ToolbarBinding;

/**
 * Holds the views of one of two layouts. The first constructor builds variant 1 and the second
 * builds variant 0. Each field keeps whatever view type its layout puts in that slot.
 */
public final class PreviewPanelBinding implements ViewBinding {
    // Tells which of the two layouts this binding was built for.
    public final int variant;
    public final ViewGroup leftPanel;
    public final ViewGroup centerPanel;
    public final ViewGroup rightPanel;
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final View divider;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView captionText;
    public final View pdfContainer;
    public final View pdfViewer;
    public final View listView;
    public final View primaryAction;
    public final View secondaryAction;
    public final ConstraintLayout rootLayout;
    /**
     * Typed as Object because variant 1 stores a ToolbarBinding here and variant 0 stores a
     * GradientTextView.
     */
    public final Object gradientLabel;
    public final View footerLeft;
    public final View footerRight;
    public final View footerCenter;
    public final TextView badgeText;
    public final TextView hintText;
    public final TextView counterText;

    /**
     * Variant 1 layout. Its root is the LinearLayout passed as leftPanel, not rootLayout.
     */
    public PreviewPanelBinding(
            LinearLayout leftPanel, LinearLayout centerPanel, LinearLayout rightPanel,
            ImageView leftIcon, ImageView rightIcon, ImageView divider,
            TextView titleText, TextView subtitleText, TextView captionText,
            FrameLayout pdfContainer, PDFView pdfViewer, RecyclerView listView,
            View primaryAction, View secondaryAction, ConstraintLayout rootLayout,
            ToolbarBinding gradientLabel,
            LinearLayout footerLeft, LinearLayout footerRight, LinearLayout footerCenter,
            TextView badgeText, TextView hintText, TextView counterText) {
        this.variant = 1;
        this.leftPanel = leftPanel;
        this.centerPanel = centerPanel;
        this.rightPanel = rightPanel;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.divider = divider;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.pdfContainer = pdfContainer;
        this.pdfViewer = pdfViewer;
        this.listView = listView;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.rootLayout = rootLayout;
        this.gradientLabel = gradientLabel;
        this.footerLeft = footerLeft;
        this.footerRight = footerRight;
        this.footerCenter = footerCenter;
        this.badgeText = badgeText;
        this.hintText = hintText;
        this.counterText = counterText;
    }

    @Override
    public final View getRoot() {
        // Only variant 0 returns rootLayout. Any other value returns leftPanel. That cast holds
        // only because variant 1 stores a LinearLayout there. Variant 0 stores a ConstraintLayout
        // in leftPanel, so sending variant 0 to the default branch would throw ClassCastException.
        switch (variant) {
            case 0:
                return rootLayout;
            default:
                return (LinearLayout) leftPanel;
        }
    }

    /**
     * Variant 0 layout, with rootLayout as the root view. Slot types differ from variant 1:
     * pdfContainer, pdfViewer and listView hold AppCompatImageViews, and divider holds a TextView.
     */
    public PreviewPanelBinding(
            ConstraintLayout rootLayout, TextView titleText, AppCompatImageView pdfContainer, AppCompatImageView pdfViewer,
            AppCompatImageView listView, ImageView leftIcon, ImageView rightIcon,
            ConstraintLayout leftPanel, ConstraintLayout centerPanel,
            TextView subtitleText, TextView captionText,
            TextView badgeText, TextView hintText,
            GradientTextView primaryAction, GradientTextView secondaryAction,
            AppCompatTextView footerLeft, AppCompatTextView footerRight,
            TextView counterText, TextView divider,
            AppCompatTextView footerCenter, GradientTextView gradientLabel,
            ConstraintLayout rightPanel) {
        this.variant = 0;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.pdfContainer = pdfContainer;
        this.pdfViewer = pdfViewer;
        this.listView = listView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.leftPanel = leftPanel;
        this.centerPanel = centerPanel;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.badgeText = badgeText;
        this.hintText = hintText;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.footerLeft = footerLeft;
        this.footerRight = footerRight;
        this.counterText = counterText;
        this.divider = divider;
        this.footerCenter = footerCenter;
        this.gradientLabel = gradientLabel;
        this.rightPanel = rightPanel;
    }
}
