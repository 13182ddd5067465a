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

import watermark.ui.AppBindings;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for the camera screen. Besides plain views, it holds two nested binding objects,
 * levelPanel and sideBar.
 */
public final class CameraScreenBinding implements ViewBinding {
    public final CameraView cameraView;
    public final TextView captionLabel;
    public final ConstraintLayout bottomBar;
    public final ConstraintLayout controlsLayout;
    public final DetectionOverlayView detectionOverlay;
    public final FrameLayout overlayFrame;
    public final FrameLayout previewFrame;
    public final TabLayout modeTabs;
    public final HighlightOverlayView highlightOverlay;
    public final ImageView shutterButton;
    public final ImageView galleryButton;
    public final ImageView switchCameraButton;
    public final ImageView flashIcon;
    public final ImageView timerIcon;
    public final ImageView hdrIcon;
    public final ImageView zoomIcon;
    public final ImageView settingsIcon;
    public final ImageView closeIcon;
    public final ImageView gridIcon;
    public final AppBindings levelPanel;
    public final ActivityBinding sideBar;

    public final TextView ratioLabel;
    public final ConstraintLayout optionsLayout;
    public final TextView timerLabel;
    public final TextView zoomLabel;
    public final View separatorOne;
    public final View separatorTwo;
    public final View separatorThree;
    public final ProgressBar progressBar;
    public final SpiritLevelView spiritLevel;
    public final TabLayout secondaryTabs;
    public final SwitchCompat gridSwitch;
    public final SwitchCompat levelSwitch;

    public final ConstraintLayout rootLayout;

    /**
     * Only stores references. Nothing is looked up or null-checked, so a null argument becomes a
     * null field. Parameter order differs from field order, and many parameters share a type such
     * as ImageView or TextView, so swapping two positional arguments still compiles.
     */
    public CameraScreenBinding(ConstraintLayout rootLayout, ConstraintLayout controlsLayout, Chip flashChip, FrameLayout previewFrame, DetectionOverlayView detectionOverlay, TabLayout modeTabs, FrameLayout overlayFrame, ImageView gridIcon,
                               AppBindings levelPanel, ImageView shutterButton, ImageView galleryButton, ImageView switchCameraButton,
                               ImageView flashIcon, ImageView timerIcon, ImageView hdrIcon, ImageView zoomIcon, ImageView settingsIcon,
                               ImageView closeIcon, HighlightOverlayView highlightOverlay, ProgressBar progressBar,
                               ConstraintLayout bottomBar, SpiritLevelView spiritLevel, ActivityBinding sideBar, TabLayout secondaryTabs, SwitchCompat gridSwitch, SwitchCompat levelSwitch, ConstraintLayout optionsLayout, TextView timerLabel, TextView zoomLabel, TextView ratioLabel, TextView captionLabel, CameraView cameraView, View separatorOne, View separatorTwo, View separatorThree) {
        this.rootLayout = rootLayout;
        this.controlsLayout = controlsLayout;
        this.flashChip = flashChip;
        this.previewFrame = previewFrame;
        this.detectionOverlay = detectionOverlay;
        this.modeTabs = modeTabs;
        this.overlayFrame = overlayFrame;
        this.gridIcon = gridIcon;
        this.levelPanel = levelPanel;
        this.shutterButton = shutterButton;
        this.galleryButton = galleryButton;
        this.switchCameraButton = switchCameraButton;
        this.flashIcon = flashIcon;
        this.timerIcon = timerIcon;
        this.hdrIcon = hdrIcon;
        this.zoomIcon = zoomIcon;
        this.settingsIcon = settingsIcon;
        this.closeIcon = closeIcon;
        this.highlightOverlay = highlightOverlay;
        this.progressBar = progressBar;
        this.bottomBar = bottomBar;
        this.spiritLevel = spiritLevel;
        this.sideBar = sideBar;
        this.secondaryTabs = secondaryTabs;
        this.gridSwitch = gridSwitch;
        this.levelSwitch = levelSwitch;
        this.optionsLayout = optionsLayout;
        this.timerLabel = timerLabel;
        this.zoomLabel = zoomLabel;
        this.ratioLabel = ratioLabel;
        this.captionLabel = captionLabel;
        this.cameraView = cameraView;
        this.separatorOne = separatorOne;
        this.separatorTwo = separatorTwo;
        this.separatorThree = separatorThree;
    }

    /**
     * rootLayout is always the root, whatever the other fields hold.
     */
    @Override
    public View getRoot() {
        return rootLayout;
    }
    /**
     * Declared after the constructor. Java allows final fields anywhere in the class body, as long
     * as the constructor assigns them.
     */
    public final Chip flashChip;
}
