package com.hm.admanagerx;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Sets adjustViewBounds and CENTER_CROP on an ImageView child only when that child is added to
 * the watched group. Other children are ignored.
 */
public final class ImageScaleHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    @Override
    public final void onChildViewRemoved(View parent, View child) {
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        if (child instanceof ImageView) {
            ImageView imageView = (ImageView) child;
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}
