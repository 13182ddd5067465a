/*
 * Wraps the views of several unrelated layouts in one type, told apart by variant. bind builds
 * variant 4 from an existing view tree; inflate(LayoutInflater) builds variant 0;
 * inflate(LayoutInflater, ViewGroup) builds variant 3; variant 2 is built directly through its
 * constructor. Each factory walks a fixed list of required ids, recording each id before its
 * lookup so the first null falls through to one throw naming that view. Because the variants store
 * different classes in the same fields, the fields are loosely typed, and getRoot and the
 * variant-2 getters cast them back.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.obmeren.ocr.widget.HighlightOverlayView;
import com.otaliastudios.cameraview.CameraView;
import com.syneza.cam.scanner.free.utils.SignatureFocusOverlayView;


import app.ads2.ToolbarBinding2;
import androidx.viewbinding.ViewBindings;

/**
 * The constructors differ in parameter types, so the overload a call resolves to, not an argument,
 * sets variant; reordering arguments at a call site can select another constructor or fail to
 * compile.
 */
public final class ScanItemBinding implements ViewBinding {
    // Tells which of the layouts this binding was built for.
    public final int variant;
    /**
     * Fields are typed View, TextView or Object rather than each layout's class, since one field
     * holds different classes per variant. For example, footerView is a FrameLayout in variant 3,
     * a LinearLayout in variant 4 and an ImageView in variant 2.
     */
    public final View titleView;
    public final ImageView logoView;
    /**
     * Holds the CardView root in variant 3, which getRoot returns for that variant; in the other
     * variants it is an ordinary child.
     */
    public final View shadowView;
    public final View footerView;
    public final TextView messageText;
    /**
     * The inflated root in variants 0 and 4, an inner ConstraintLayout child in variant 3, and a
     * ConstraintLayout argument in variant 2, whose root is titleView.
     */
    public final ConstraintLayout rootLayout;
    public final View bodyView;
    public final View groupView;
    /**
     * Object because variant 0 stores a HighlightOverlayView, 2 a ProgressBar, 3 an ImageView and
     * 4 a TextView.
     */
    public final Object auxiliaryView;
    public final TextView subtitleText;
    /**
     * Object because variant 0 stores a ToolbarBinding2, which is a binding rather than a view,
     * while 2 stores a CameraView, 3 an ImageView and 4 a TextView.
     */
    public final Object overlayDetails;

    /**
     * Variant 3 constructor, used by inflate(LayoutInflater, ViewGroup); the CardView root goes
     * into shadowView and the inner ConstraintLayout into rootLayout.
     */
    public ScanItemBinding(
            CardView shadowView, ConstraintLayout rootLayout, FrameLayout footerView, View titleView,
            ImageView logoView, ImageView bodyView, ImageView groupView,
            ImageView auxiliaryView, ImageView overlayDetails,
            TextView messageText, TextView subtitleText) {
        this.variant = 3;
        this.shadowView = shadowView;
        this.rootLayout = rootLayout;
        this.footerView = footerView;
        this.titleView = titleView;
        this.logoView = logoView;
        this.bodyView = bodyView;
        this.groupView = groupView;
        this.auxiliaryView = auxiliaryView;
        this.overlayDetails = overlayDetails;
        this.messageText = messageText;
        this.subtitleText = subtitleText;
    }

    // Fails with the id of the first required view that is missing.
    public static ScanItemBinding bind(View rootView) {
        // bind does not inflate; it searches a view tree the caller already inflated from the
        // matching layout, and that root must be a ConstraintLayout for the final cast.
        int missingId = 2131361987;
        View titleView = ViewBindings.findChildViewById(rootView, 2131361987);
        if (titleView != null) {
            missingId = 2131362516;
            // Each view is cast as it is read, so a view of another class at that id throws
            // ClassCastException instead of the missing-view exception.
            Group groupView = (Group) ViewBindings.findChildViewById(rootView, 2131362516);
            if (groupView != null) {
                missingId = 2131362735;
                ImageView logoView = (ImageView) ViewBindings.findChildViewById(rootView, 2131362735);
                if (logoView != null) {
                    missingId = 2131362755;
                    ImageView shadowView = (ImageView) ViewBindings.findChildViewById(rootView, 2131362755);
                    if (shadowView != null) {
                        missingId = 2131363146;
                        LinearLayout footerView = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131363146);
                        if (footerView != null) {
                            missingId = 2131363790;
                            LottieAnimationView bodyView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, 2131363790);
                            if (bodyView != null) {
                                missingId = 2131363897;
                                // This LinearLayout and the TextView checked last must exist but
                                // are not stored.
                                if ((LinearLayout) ViewBindings.findChildViewById(rootView, 2131363897) != null) {
                                    missingId = 2131364168;
                                    TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, 2131364168);
                                    if (messageText != null) {
                                        missingId = 2131364169;
                                        TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, 2131364169);
                                        if (subtitleText != null) {
                                            missingId = 2131364489;
                                            TextView auxiliaryView = (TextView) ViewBindings.findChildViewById(rootView, 2131364489);
                                            if (auxiliaryView != null) {
                                                missingId = 2131364492;
                                                TextView overlayDetails = (TextView) ViewBindings.findChildViewById(rootView, 2131364492);
                                                if (overlayDetails != null) {
                                                    missingId = 2131364493;
                                                    if ((TextView) ViewBindings.findChildViewById(rootView, 2131364493) != null) {
                                                        // Resolves to the variant-4 constructor. The Lottie
                                                        // view goes into bodyView, and the last two stored
                                                        // TextViews go into auxiliaryView and
                                                        // overlayDetails.
                                                        return new ScanItemBinding(
                                                                (ConstraintLayout) rootView,
                                                                titleView,
                                                                groupView,
                                                                logoView,
                                                                shadowView,
                                                                footerView,
                                                                bodyView,
                                                                messageText,
                                                                subtitleText,
                                                                auxiliaryView,
                                                                overlayDetails);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException if missingId has no resource entry,
        // which would replace the NullPointerException below.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ScanItemBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, then runs the same first-null-fails walk
        // over thirteen ids.
        View rootView = inflater.inflate(2131558459, null, false);
        int missingId = 2131361903;
        View titleView = ViewBindings.findChildViewById(rootView, 2131361903);
        if (titleView != null) {
            missingId = 2131361999;
            View shadowView = ViewBindings.findChildViewById(rootView, 2131361999);
            if (shadowView != null) {
                missingId = 2131362579;
                // The CardView here, the ProgressBar and the TextView found later must exist but
                // are not stored.
                if ((CardView) ViewBindings.findChildViewById(rootView, 2131362579) != null) {
                    missingId = 2131362580;
                    ImageView logoView = (ImageView) ViewBindings.findChildViewById(rootView, 2131362580);
                    if (logoView != null) {
                        missingId = 2131362581;
                        TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, 2131362581);
                        if (messageText != null) {
                            missingId = 2131362582;
                            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, 2131362582);
                            if (subtitleText != null) {
                                missingId = 2131363258;
                                if ((ProgressBar) ViewBindings.findChildViewById(rootView, 2131363258) != null) {
                                    missingId = 2131363259;
                                    RecyclerView bodyView = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131363259);
                                    if (bodyView != null) {
                                        missingId = 2131363340;
                                        if ((TextView) ViewBindings.findChildViewById(rootView, 2131363340) != null) {
                                            missingId = 2131363341;
                                            Group groupView = (Group) ViewBindings.findChildViewById(rootView, 2131363341);
                                            if (groupView != null) {
                                                missingId = 2131363386;
                                                HighlightOverlayView auxiliaryView = (HighlightOverlayView) ViewBindings.findChildViewById(rootView, 2131363386);
                                                if (auxiliaryView != null) {
                                                    missingId = 2131363922;
                                                    View overlayDetailsView = ViewBindings.findChildViewById(rootView, 2131363922);
                                                    if (overlayDetailsView != null) {
                                                        // overlayDetails holds this ToolbarBinding2 wrapper
                                                        // of the child in variant 0, not the child view
                                                        // itself.
                                                        ToolbarBinding2 overlayDetails = ToolbarBinding2.bind(overlayDetailsView);
                                                        missingId = 2131364585;
                                                        View footerView = ViewBindings.findChildViewById(rootView, 2131364585);
                                                        if (footerView != null) {
                                                            // Resolves to the variant-0 constructor; the
                                                            // RecyclerView becomes bodyView and the
                                                            // HighlightOverlayView becomes auxiliaryView.
                                                            return new ScanItemBinding(
                                                                    (ConstraintLayout) rootView,
                                                                    titleView,
                                                                    shadowView,
                                                                    logoView,
                                                                    messageText,
                                                                    subtitleText,
                                                                    bodyView,
                                                                    groupView,
                                                                    auxiliaryView,
                                                                    overlayDetails,
                                                                    footerView);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ScanItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Inflating against parent with attachToRoot false resolves the root's layout_ attributes
        // from parent, but leaves adding the view to the caller.
        View rootView = inflater.inflate(2131558673, parent, false);
        int missingId = 2131362178;
        // Here the ConstraintLayout is a child looked up by id, not the root; the root itself is
        // cast to CardView at the end.
        ConstraintLayout rootLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131362178);
        if (rootLayout != null) {
            missingId = 2131362561;
            FrameLayout footerView = (FrameLayout) ViewBindings.findChildViewById(rootView, 2131362561);
            if (footerView != null) {
                missingId = 2131362751;
                View titleView = ViewBindings.findChildViewById(rootView, 2131362751);
                if (titleView != null) {
                    missingId = 2131362968;
                    ImageView logoView = (ImageView) ViewBindings.findChildViewById(rootView, 2131362968);
                    if (logoView != null) {
                        missingId = 2131362992;
                        ImageView bodyView = (ImageView) ViewBindings.findChildViewById(rootView, 2131362992);
                        if (bodyView != null) {
                            missingId = 2131362996;
                            ImageView groupView = (ImageView) ViewBindings.findChildViewById(rootView, 2131362996);
                            if (groupView != null) {
                                missingId = 2131363032;
                                ImageView auxiliaryView = (ImageView) ViewBindings.findChildViewById(rootView, 2131363032);
                                if (auxiliaryView != null) {
                                    missingId = 2131363192;
                                    ImageView overlayDetails = (ImageView) ViewBindings.findChildViewById(rootView, 2131363192);
                                    if (overlayDetails != null) {
                                        missingId = 2131363853;
                                        // The Barrier must exist but is not stored.
                                        if ((Barrier) ViewBindings.findChildViewById(rootView, 2131363853) != null) {
                                            missingId = 2131364201;
                                            TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, 2131364201);
                                            if (messageText != null) {
                                                missingId = 2131364205;
                                                TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, 2131364205);
                                                if (subtitleText != null) {
                                                    // Resolves to the variant-3 constructor; a root that
                                                    // is not a CardView throws ClassCastException here,
                                                    // after all eleven lookups have passed.
                                                    return new ScanItemBinding(
                                                            (CardView) rootView,
                                                            rootLayout,
                                                            footerView,
                                                            titleView,
                                                            logoView,
                                                            bodyView,
                                                            groupView,
                                                            auxiliaryView,
                                                            overlayDetails,
                                                            messageText,
                                                            subtitleText);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Variant 2 constructor. The root FrameLayout goes into titleView, which getRoot returns for
     * this variant. The CameraView, focus overlay and ProgressBar go into overlayDetails, bodyView
     * and auxiliaryView, which the getters cast back.
     */
    public ScanItemBinding(
            FrameLayout titleView, ImageView logoView, ImageView shadowView, ImageView footerView,
            TextView messageText, ConstraintLayout rootLayout, SignatureFocusOverlayView bodyView,
            ImageView groupView, ProgressBar auxiliaryView, TextView subtitleText, CameraView overlayDetails) {
        this.variant = 2;
        this.titleView = titleView;
        this.logoView = logoView;
        this.shadowView = shadowView;
        this.footerView = footerView;
        this.messageText = messageText;
        this.rootLayout = rootLayout;
        this.bodyView = bodyView;
        this.groupView = groupView;
        this.auxiliaryView = auxiliaryView;
        this.subtitleText = subtitleText;
        this.overlayDetails = overlayDetails;
    }

    /** Variant 2's views (the signature camera) under their roles. */
    public CameraView getCameraView() { return (CameraView) overlayDetails; }
    /**
     * Each of these getters casts to the class variant 2 stores, so call them on a variant-2
     * binding; other variants hold other classes in these fields.
     */
    public SignatureFocusOverlayView getFocusOverlay() { return (SignatureFocusOverlayView) bodyView; }
    public ImageView getFrameIcon() { return (ImageView) groupView; }
    public ProgressBar getLoadingBar() { return (ProgressBar) auxiliaryView; }

    @Override
    public final View getRoot() {
        // Variants 0, 1, 4 and any other value return rootLayout. Variant 2 returns the
        // FrameLayout in titleView and variant 3 the CardView in shadowView, because those two
        // keep their true root outside rootLayout.
        switch (variant) {
            case 0:
                return rootLayout;
            case 1:
                return rootLayout;
            case 2:
                return (FrameLayout) titleView;
            case 3:
                return (CardView) shadowView;
            default:
                return rootLayout;
        }
    }

    /**
     * Variant 4 constructor, used by bind; rootLayout is the bound root itself.
     */
    public ScanItemBinding(
            ConstraintLayout rootLayout, View titleView, Group groupView, ImageView logoView,
            ImageView shadowView, LinearLayout footerView,
            LottieAnimationView bodyView, TextView messageText,
            TextView subtitleText, TextView auxiliaryView,
            TextView overlayDetails) {
        this.variant = 4;
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.groupView = groupView;
        this.logoView = logoView;
        this.shadowView = shadowView;
        this.footerView = footerView;
        this.bodyView = bodyView;
        this.messageText = messageText;
        this.subtitleText = subtitleText;
        this.auxiliaryView = auxiliaryView;
        this.overlayDetails = overlayDetails;
    }

    /**
     * Variant 0 constructor, used by inflate(LayoutInflater); overlayDetails receives a
     * ToolbarBinding2 rather than a view.
     */
    public ScanItemBinding(
            ConstraintLayout rootLayout, View titleView, View shadowView, ImageView logoView,
            TextView messageText, TextView subtitleText, RecyclerView bodyView, Group groupView,
            HighlightOverlayView auxiliaryView, ToolbarBinding2 overlayDetails, View footerView) {
        this.variant = 0;
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.shadowView = shadowView;
        this.logoView = logoView;
        this.messageText = messageText;
        this.subtitleText = subtitleText;
        this.bodyView = bodyView;
        this.groupView = groupView;
        this.auxiliaryView = auxiliaryView;
        this.overlayDetails = overlayDetails;
        this.footerView = footerView;
    }

    // The variant 1 (KindTaggedAdapter) and variant 2 (SignatureFocusOverlayView) constructors wait in
    // ScanItemBindingPending.java.
}
