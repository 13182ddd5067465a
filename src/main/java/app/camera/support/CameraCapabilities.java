/*
 * Records which option values a camera offers, in raw sets and one list, next to live flash, grid,
 * zoom and gesture values. isSupported picks a collection by the exact runtime class of the
 * control and tests whether the control is in it.
 */
package app.camera.support;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public abstract class CameraCapabilities {
    /**
     * Nothing in this class adds to these sets; the constructor numbers are initial capacities,
     * not limits.
     */
    public final HashSet supportedFlashModes = new HashSet(5);
    public final HashSet supportedFocusModes = new HashSet(2);
    public final HashSet supportedFilters = new HashSet(4);
    public final HashSet supportedAudioModes = new HashSet(2);
    public final HashSet supportedPictureSizes = new HashSet(15);
    public final HashSet supportedVideoSizes = new HashSet(5);
    public final HashSet supportedSessionTypes = new HashSet(4);
    public final HashSet supportedHdrModes = new HashSet(3);
    public final HashSet supportedWhiteBalances = new HashSet(2);
    public final HashSet supportedGrids = new HashSet(2);
    /**
     * Aspects, picture sizes, video sizes, session types, HDR modes and grids are never read by
     * isSupported.
     */
    public final ArrayList supportedAspects = new ArrayList();
    public boolean isFlashOn = false;
    public boolean isGridEnabled = false;
    public boolean isZooming = false;

    public float zoomValue;
    public float exposureValue;
    public float pinchValue;
    public float scrollValue;

    // Some control types accept all their enum values, others only the values collected in a set
    public final boolean isSupported(Uc.c_2 control) {
        // Classes e_2, f_2, h_2, m_2 and j_2 are checked against the focus, filter, audio, flash
        // and white-balance sets, wrapped read-only. a_2, g_2, i_2, l_2, b, d_2 and k_2 match any
        // of their own constants. Any other class reaches the empty list, so it returns false.
        return (control.getClass().equals(Uc.a_2.class) ? Arrays.asList(Uc.a_2.values()) : control.getClass().equals(Uc.e_2.class) ? Collections.unmodifiableSet(this.supportedFocusModes) : control.getClass().equals(Uc.f_2.class) ? Collections.unmodifiableSet(this.supportedFilters) : control.getClass().equals(Uc.g_2.class) ? Arrays.asList(Uc.g_2.values()) : control.getClass().equals(Uc.h_2.class) ? Collections.unmodifiableSet(this.supportedAudioModes) : control.getClass().equals(Uc.i_2.class) ? Arrays.asList(Uc.i_2.values()) : control.getClass().equals(Uc.l_2.class) ? Arrays.asList(Uc.l_2.values()) : control.getClass().equals(Uc.b.class) ? Arrays.asList(Uc.b.values()) : control.getClass().equals(Uc.m_2.class) ? Collections.unmodifiableSet(this.supportedFlashModes) : control.getClass().equals(Uc.d_2.class) ? Arrays.asList(Uc.d_2.values()) : control.getClass().equals(Uc.k_2.class) ? Arrays.asList(Uc.k_2.values()) : control.getClass().equals(Uc.j_2.class) ? Collections.unmodifiableSet(this.supportedWhiteBalances) : Collections.EMPTY_LIST).contains(control);
    }
}
