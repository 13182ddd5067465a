/*
 * Interface exposing page count, per-index page size, width, height, spacing, current page, zoom
 * and current x and y offsets.
 */
package com.pelveno.multisignmodule.ui.signaturessdk;

public interface SignaturePageBoundsProvider {

    int getPageCount();

    int getWidth();

    int getHeight();

    int getSpacingPx();

    int getCurrentPage();

    float getZoom();

    float getCurrentXOffset();

    float getCurrentYOffset();

    PageSize getPageSize(int index);
}
