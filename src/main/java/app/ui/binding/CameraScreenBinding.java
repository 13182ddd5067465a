/*
 * Holds references to every view of the camera screen, all handed in through one constructor and
 * kept in public final fields that callers read directly. The class does no view lookup of its
 * own, so whoever builds it must already have found each view. getRoot hands back the
 * ConstraintLayout passed as the first constructor argument, and nothing else in the class reads
 * the fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.chip.Chip;
import com.google.android.material.tabs.TabLayout;
import com.syneza.cam.scanner.free.utils.polygon.DetectionOverlayView;
import com.syneza.cam.scanner.free.utils.spiritlevel.SpiritLevelView;
import com.otaliastudios.cameraview.CameraView;
import com.obmeren.ocr.widget.HighlightOverlayView;

import bindings.IapBannerBinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for the camera screen (fields named after the layout ids). Besides plain views, it holds
 * two nested binding objects, iapBanner and sideBar.
 */
public final class CameraScreenBinding implements ViewBinding {
    public final CameraView viewCam;
    public final TextView tvTutorialAction;
    public final ConstraintLayout scanIdOption;
    public final ConstraintLayout controlsLayout;
    public final DetectionOverlayView detectionOverlay;
    public final FrameLayout flAd;
    public final FrameLayout previewFrame;
    public final TabLayout docsTabs;
    public final HighlightOverlayView overlayview;
    public final ImageView ivCapture;
    public final ImageView ivFlash;
    public final ImageView ivCornersRect;
    public final ImageView ivCornersRectLand;
    public final ImageView ivGalleryImport;
    public final ImageView ivGrid;
    public final ImageView ivPassportCornersRect;
    public final ImageView ivSettingMenu;
    public final ImageView ivTutorial;
    public final ImageView icInfo;
    public final IapBannerBinding iapBanner;
    public final ActivityBinding sideBar;

    public final TextView tvPageSide;
    public final ConstraintLayout topControls;
    public final TextView tvGallery;
    public final TextView tvOcrCreditCount;
    public final View viewDimBottom;
    public final View viewDimTop;
    public final View viewRight;
    public final ProgressBar progBar;
    public final SpiritLevelView spiritLevelView;
    public final TabLayout tlSingleMultiPage;
    public final SwitchCompat toggleAutoScan;
    public final SwitchCompat toggleSpiritLevel;

    /**
     * Returned by getRoot, so this is the view a caller attaches to a parent or sets as content;
     * it arrives as the constructor's first argument.
     */
    public final ConstraintLayout rootLayout;

    /**
     * Stores each of the 35 arguments in the field of the same name without null checks, so a null
     * passed here only surfaces when a caller dereferences that field. The parameter order differs
     * from the field order, and many neighbouring parameters share a type (ImageView, TextView,
     * ConstraintLayout), so swapping two of one type still compiles; callers must match arguments
     * to names exactly.
     */
    public CameraScreenBinding(ConstraintLayout rootLayout, ConstraintLayout controlsLayout, Chip chip, FrameLayout previewFrame, DetectionOverlayView detectionOverlay, TabLayout docsTabs, FrameLayout flAd, ImageView icInfo,
                               IapBannerBinding iapBanner, ImageView ivCapture, ImageView ivFlash, ImageView ivCornersRect,
                               ImageView ivCornersRectLand, ImageView ivGalleryImport, ImageView ivGrid, ImageView ivPassportCornersRect, ImageView ivSettingMenu,
                               ImageView ivTutorial, HighlightOverlayView overlayview, ProgressBar progBar,
                               ConstraintLayout scanIdOption, SpiritLevelView spiritLevelView, ActivityBinding sideBar, TabLayout tlSingleMultiPage, SwitchCompat toggleAutoScan, SwitchCompat toggleSpiritLevel, ConstraintLayout topControls, TextView tvGallery, TextView tvOcrCreditCount, TextView tvPageSide, TextView tvTutorialAction, CameraView viewCam, View viewDimBottom, View viewDimTop, View viewRight) {
        this.rootLayout = rootLayout;
        this.controlsLayout = controlsLayout;
        this.chip = chip;
        this.previewFrame = previewFrame;
        this.detectionOverlay = detectionOverlay;
        this.docsTabs = docsTabs;
        this.flAd = flAd;
        this.icInfo = icInfo;
        this.iapBanner = iapBanner;
        this.ivCapture = ivCapture;
        this.ivFlash = ivFlash;
        this.ivCornersRect = ivCornersRect;
        this.ivCornersRectLand = ivCornersRectLand;
        this.ivGalleryImport = ivGalleryImport;
        this.ivGrid = ivGrid;
        this.ivPassportCornersRect = ivPassportCornersRect;
        this.ivSettingMenu = ivSettingMenu;
        this.ivTutorial = ivTutorial;
        this.overlayview = overlayview;
        this.progBar = progBar;
        this.scanIdOption = scanIdOption;
        this.spiritLevelView = spiritLevelView;
        this.sideBar = sideBar;
        this.tlSingleMultiPage = tlSingleMultiPage;
        this.toggleAutoScan = toggleAutoScan;
        this.toggleSpiritLevel = toggleSpiritLevel;
        this.topControls = topControls;
        this.tvGallery = tvGallery;
        this.tvOcrCreditCount = tvOcrCreditCount;
        this.tvPageSide = tvPageSide;
        this.tvTutorialAction = tvTutorialAction;
        this.viewCam = viewCam;
        this.viewDimBottom = viewDimBottom;
        this.viewDimTop = viewDimTop;
        this.viewRight = viewRight;
    }

    /**
     * Returns rootLayout, not the camera view or the controls layout, so a caller that needs the
     * whole screen must use this.
     */
    @Override
    public View getRoot() {
        return rootLayout;
    }
    /**
     * Declared after getRoot rather than with the other fields, but as a final field it is still
     * assigned once in the constructor like the rest; where the declaration sits has no effect.
     */
    public final Chip chip;
}
