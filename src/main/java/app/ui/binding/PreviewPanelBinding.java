/*
 * Wraps two unrelated layouts in one type. Variant 1 is built by inflate from the signature
 * layout; variant 0 is built by the second constructor from image and text views. Both
 * constructors fill the same fields, so each field's real class depends on the variant, and the
 * role getters cast to the variant-1 classes. getRoot chooses per variant because variant 1 keeps
 * its inflated root in leftPanel, not in rootLayout.
 */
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

import android.view.LayoutInflater;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;
import com.syneza.cam.scanner.free.R;

import app.ads2.ToolbarBinding2;

public final class PreviewPanelBinding implements ViewBinding {
    // Tells which of the two layouts this binding was built for.
    public final int variant;
    /**
     * Fields are declared with broad types (ViewGroup, View, TextView) so both constructors can
     * store their different concrete classes; cast to the variant's class before using
     * class-specific methods.
     */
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
    /**
     * In variant 1 this holds the signature drawer, not the inflated root.
     */
    public final ConstraintLayout rootLayout;
    /**
     * Typed as Object because variant 1 stores a ToolbarBinding2 here and variant 0 stores a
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
     * Variant 1 constructor, called by inflate; stores each argument as given with no null checks.
     */
    public PreviewPanelBinding(
            LinearLayout leftPanel, LinearLayout centerPanel, LinearLayout rightPanel,
            ImageView leftIcon, ImageView rightIcon, ImageView divider,
            TextView titleText, TextView subtitleText, TextView captionText,
            FrameLayout pdfContainer, PDFView pdfViewer, RecyclerView listView,
            View primaryAction, View secondaryAction, ConstraintLayout rootLayout,
            ToolbarBinding2 gradientLabel,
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
        // Variant 0 returns rootLayout. Any other value returns leftPanel, which inflate fills
        // with the inflated root. Variant 0's leftPanel is a ConstraintLayout and would fail the
        // LinearLayout cast, which is why it takes the first branch.
        switch (variant) {
            case 0:
                return rootLayout;
            default:
                return (LinearLayout) leftPanel;
        }
    }

    /**
     * Inflates the signature screen (variant 1, layout activity_signature): the toolbar with its
     * save text, the PDF and its container, the saved-signature drawer (list, empty hint, create
     * button), the hint banner and the three tool tabs (sign, text, date: footerLeft,
     * footerCenter, footerRight, each an icon and a label).
     */
    public static PreviewPanelBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves the root detached for the caller to add.
        View root = inflater.inflate(R.layout.activity_signature, null, false);
        // Looked up first, so a missing toolbar fails before any constructor argument. The other
        // finds run left to right as Java evaluates arguments, so the first missing id in argument
        // order is the one reported.
        View toolbar = find(root, R.id.signatureToolbar);
        // signatureHintBanner is looked up twice, so rightPanel and secondaryAction hold the same
        // view. The root is cast to LinearLayout and stored in leftPanel. The ToolbarBinding2 is
        // built here from the toolbar view passed three times plus the save view.
        return new PreviewPanelBinding((LinearLayout) root, (LinearLayout) find(root, R.id.signatureTools),
                (LinearLayout) find(root, R.id.signatureHintBanner), (ImageView) find(root, R.id.signatureIconSign),
                (ImageView) find(root, R.id.signatureIconDate), (ImageView) find(root, R.id.signatureIconText),
                (TextView) find(root, R.id.signatureLabelSign), (TextView) find(root, R.id.signatureLabelText),
                (TextView) find(root, R.id.signatureLabelDate), (FrameLayout) find(root, R.id.signaturePdfContainer),
                (PDFView) find(root, R.id.signaturePdfView), (RecyclerView) find(root, R.id.signatureList),
                find(root, R.id.signatureCreate), find(root, R.id.signatureHintBanner),
                (ConstraintLayout) find(root, R.id.signatureDrawer),
                new ToolbarBinding2(15, toolbar, toolbar, toolbar, find(root, R.id.signatureSave)),
                (LinearLayout) find(root, R.id.signatureToolSign), (LinearLayout) find(root, R.id.signatureToolDate),
                (LinearLayout) find(root, R.id.signatureToolText), (TextView) find(root, R.id.signatureHintText),
                (TextView) find(root, R.id.signatureNoSaved), (TextView) find(root, R.id.signaturePageCounter));
    }

    /**
     * Each call checks one id on its own, so the message names exactly the id that was looked up;
     * getResourceName throws Resources.NotFoundException instead if the id has no resource entry.
     */
    private static View find(View root, int id) {
        View view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    // The signature screen and its helpers name the variant-1 slots by their role.
    public ToolbarBinding2 getHeaderContainer() { return (ToolbarBinding2) gradientLabel; }
    /**
     * getHeaderContainer and getToolbar return the same ToolbarBinding2. On variant 0,
     * gradientLabel holds a GradientTextView, so use these only on variant 1.
     */
    public ToolbarBinding2 getToolbar() { return (ToolbarBinding2) gradientLabel; }
    /**
     * Variant 0 stores an AppCompatImageView in pdfViewer, so this cast applies to variant 1 only.
     */
    public PDFView getPdfView() { return (PDFView) pdfViewer; }
    /**
     * Returns the view inflate found at signatureCreate.
     */
    public View getToolName() { return primaryAction; }
    /**
     * getHintBanner and getFreehandSignature both return secondaryAction, the signatureHintBanner
     * view, which rightPanel also holds.
     */
    public View getHintBanner() { return secondaryAction; }
    public View getFreehandSignature() { return secondaryAction; }
    public ImageView getIconSign() { return leftIcon; }
    /**
     * divider holds signatureIconText in variant 1 but a TextView in variant 0, so this ImageView
     * cast applies to variant 1.
     */
    public ImageView getIconText() { return (ImageView) divider; }
    public ImageView getIconDate() { return rightIcon; }
    /**
     * The labels map to titleText, subtitleText and captionText in sign, text, date order,
     * matching the order inflate passes them.
     */
    public TextView getLabelSign() { return titleText; }
    public TextView getLabelText() { return subtitleText; }
    public TextView getLabelDate() { return captionText; }

    /**
     * Variant 0 constructor. It stores image views in pdfContainer, pdfViewer and listView, and
     * GradientTextViews in primaryAction, secondaryAction and gradientLabel. The getters that cast
     * these fields to variant-1 classes do not fit this variant.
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
