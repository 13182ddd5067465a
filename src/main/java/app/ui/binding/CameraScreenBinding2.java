/*
 * Inflates one screen layout, checks that each required child view exists, and keeps the found
 * views as public final fields. Some of those fields are nested bindings built from a child view,
 * not views themselves. inflate is the factory. It walks the required ids in a fixed order, stops
 * at the first lookup that returns null, and throws with that id's resource name. As a result, a
 * binding returned by inflate holds no null view. The constructor only stores its arguments, and
 * getRoot answers rootLayout whatever variant number it was given.
 */
package app.ui.binding;

import bindings.HeaderBinding;
import bindings.ResultHeaderBinding;
import bindings.SaveOpenBinding;
import common.OcrBannerBinding;
import common.ResultActionsBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Implements ViewBinding, whose only required method is getRoot; every other member is a public
 * final field set once in the constructor.
 */
public final class CameraScreenBinding2 implements ViewBinding {
    // Tells which layout this binding was built for.
    public final int variant;
    public final ConstraintLayout rootLayout;
    /**
     * Built from the matching child view by ResultActionsBinding.bind, so it wraps that child's
     * own views rather than being a view itself.
     */
    public final ResultActionsBinding headerBinding;
    public final ConstraintLayout contentLayout;
    public final View overlayView;
    /**
     * Receives the FrameLayout that inflate finds and names frameContainer.
     */
    public final FrameLayout flAdBanner;
    /**
     * ilIapBanner, ilIapBannerV2, ilResultFolderSelector, mediumFeedbackPrompt and
     * smallFeedbackPrompt are stored as plain View with no cast, so any view class at those ids is
     * accepted and callers must cast them themselves.
     */
    public final View ilIapBanner;
    public final View ilIapBannerV2;
    public final OcrBannerBinding statusBinding;
    public final View ilResultFolderSelector;
    public final View mediumFeedbackPrompt;
    public final SaveOpenBinding sheetBinding;
    /**
     * buttonLeft and buttonRight share the HeaderBinding type but inflate builds them with
     * different factory methods, bindHeader and bindSaveLocation; keep that pairing when editing
     * inflate.
     */
    public final HeaderBinding buttonLeft;
    public final HeaderBinding buttonRight;
    public final View smallFeedbackPrompt;
    public final ResultHeaderBinding overlayBinding;

    /**
     * Stores each argument unchanged with no null checks; the no-null guarantee comes only from
     * inflate, and variant is kept exactly as passed.
     */
    public CameraScreenBinding2(
            ConstraintLayout rootLayout, ResultActionsBinding headerBinding, ConstraintLayout contentLayout,
            View overlayView, FrameLayout flAdBanner,
            View ilIapBanner, View ilIapBannerV2, OcrBannerBinding statusBinding,
            View ilResultFolderSelector, View mediumFeedbackPrompt,
            SaveOpenBinding sheetBinding, HeaderBinding buttonLeft, HeaderBinding buttonRight,
            View smallFeedbackPrompt, ResultHeaderBinding overlayBinding, int variant) {
        this.variant = variant;
        this.rootLayout = rootLayout;
        this.headerBinding = headerBinding;
        this.contentLayout = contentLayout;
        this.overlayView = overlayView;
        this.flAdBanner = flAdBanner;
        this.ilIapBanner = ilIapBanner;
        this.ilIapBannerV2 = ilIapBannerV2;
        this.statusBinding = statusBinding;
        this.ilResultFolderSelector = ilResultFolderSelector;
        this.mediumFeedbackPrompt = mediumFeedbackPrompt;
        this.sheetBinding = sheetBinding;
        this.buttonLeft = buttonLeft;
        this.buttonRight = buttonRight;
        this.smallFeedbackPrompt = smallFeedbackPrompt;
        this.overlayBinding = overlayBinding;
    }

    // Fails with the id of the first required view that is missing.
    public static CameraScreenBinding2 inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves the root detached and ignores its own
        // layout_ attributes until the caller adds getRoot to a container.
        View rootView = inflater.inflate(2131558469, null, false);
        // missingId is set to each id just before its lookup, so a null result falls through every
        // enclosing if to the throw with missingId still naming that view. For example, if the
        // header view is found but the content layout is not, the message names the content
        // lookup's id.
        int missingId = 2131361975;
        // The Barrier is only checked for presence and is not kept; a null result casts without
        // error, but a view of another class here would throw ClassCastException.
        if ((Barrier) ViewBindings.findChildViewById(rootView, 2131361975) != null) {
            missingId = 2131362004;
            View headerView = ViewBindings.findChildViewById(rootView, 2131362004);
            if (headerView != null) {
                // Each nested binding is created as soon as its child is found, before later
                // lookups; if a later view is missing, the exception discards it.
                ResultActionsBinding headerBinding = ResultActionsBinding.bind(headerView);
                missingId = 2131362223;
                ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131362223);
                if (contentLayout != null) {
                    missingId = 2131362422;
                    View overlayView = ViewBindings.findChildViewById(rootView, 2131362422);
                    if (overlayView != null) {
                        missingId = 2131362548;
                        FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, 2131362548);
                        if (frameContainer != null) {
                            missingId = 2131362779;
                            View toolbarView = ViewBindings.findChildViewById(rootView, 2131362779);
                            if (toolbarView != null) {
                                // These found views keep the generic View type and are only
                                // renamed to the field they fill.
                                View ilIapBanner = toolbarView;
                                missingId = 2131362780;
                                View footerView = ViewBindings.findChildViewById(rootView, 2131362780);
                                if (footerView != null) {
                                    View ilIapBannerV2 = footerView;
                                    missingId = 2131362781;
                                    View statusView = ViewBindings.findChildViewById(rootView, 2131362781);
                                    if (statusView != null) {
                                        OcrBannerBinding statusBinding = OcrBannerBinding.bind(statusView);
                                        missingId = 2131362782;
                                        View previewView = ViewBindings.findChildViewById(rootView, 2131362782);
                                        if (previewView != null) {
                                            View ilResultFolderSelector = previewView;
                                            missingId = 2131363147;
                                            // Like the Barrier, this LinearLayout must exist but
                                            // is not stored.
                                            if ((LinearLayout) ViewBindings.findChildViewById(rootView, 2131363147) != null) {
                                                missingId = 2131363254;
                                                View menuView = ViewBindings.findChildViewById(rootView, 2131363254);
                                                if (menuView != null) {
                                                    View mediumFeedbackPrompt = menuView;
                                                    missingId = 2131363275;
                                                    View sheetView = ViewBindings.findChildViewById(rootView, 2131363275);
                                                    if (sheetView != null) {
                                                        SaveOpenBinding sheetBinding = SaveOpenBinding.bind(sheetView);
                                                        missingId = 2131363511;
                                                        View buttonLeftView = ViewBindings.findChildViewById(rootView, 2131363511);
                                                        if (buttonLeftView != null) {
                                                            HeaderBinding buttonLeft = HeaderBinding.bindHeader(buttonLeftView);
                                                            missingId = 2131363618;
                                                            View buttonRightView = ViewBindings.findChildViewById(rootView, 2131363618);
                                                            if (buttonRightView != null) {
                                                                // Same binding class as buttonLeft, but created
                                                                // through bindSaveLocation instead of bindHeader.
                                                                HeaderBinding buttonRight = HeaderBinding.bindSaveLocation(buttonRightView);
                                                                missingId = 2131363714;
                                                                View badgeView = ViewBindings.findChildViewById(rootView, 2131363714);
                                                                if (badgeView != null) {
                                                                    View smallFeedbackPrompt = badgeView;
                                                                    missingId = 2131363867;
                                                                    View overlayItemView = ViewBindings.findChildViewById(rootView, 2131363867);
                                                                    if (overlayItemView != null) {
                                                                        ResultHeaderBinding overlayBinding = ResultHeaderBinding.bind(overlayItemView);
                                                                        // Reached only when all sixteen lookups succeed. The
                                                                        // root is cast to ConstraintLayout, so a layout with
                                                                        // another root class throws ClassCastException here.
                                                                        // The variant is fixed at 2.
                                                                        return new CameraScreenBinding2(
                                                                                (ConstraintLayout) rootView,
                                                                                headerBinding,
                                                                                contentLayout,
                                                                                overlayView,
                                                                                frameContainer,
                                                                                ilIapBanner,
                                                                                ilIapBannerV2,
                                                                                statusBinding,
                                                                                ilResultFolderSelector,
                                                                                mediumFeedbackPrompt,
                                                                                sheetBinding,
                                                                                buttonLeft,
                                                                                buttonRight,
                                                                                smallFeedbackPrompt,
                                                                                overlayBinding,
                                                                                2);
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
                }
            }
        }
        // getResourceName throws Resources.NotFoundException if missingId has no resource entry,
        // and that exception then replaces the one below.
        String resourceName = rootView.getResources().getResourceName(missingId);
        // Every missing view raises the same NullPointerException type, so only the message tells
        // which id failed.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        // Every case returns rootLayout, so the variant number has no effect on the root.
        switch (variant) {
            case 0:
                return rootLayout;
            case 1:
                return rootLayout;
            case 2:
                return rootLayout;
            case 3:
                return rootLayout;
            default:
                return rootLayout;
        }
    }
}
