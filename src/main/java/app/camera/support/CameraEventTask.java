/*
 * Deferred camera event whose run dispatches on kind, casting payload to the type that kind
 * expects and passing flag through. Kind 0 may play a sound on the CameraView and walks its
 * listener set. Kind 1 forwards flag to Y on a Vc.d_2, kind 2 routes it through a Vc.o, and every
 * other kind updates a bg.N_2 reached through a bg.A_2.
 */
package app.camera.support;

import app.camera.CameraEventAdapter;

import android.graphics.PointF;
import android.media.MediaActionSound;

import com.otaliastudios.cameraview.CameraView;

import java.util.Iterator;

public final class CameraEventTask implements Runnable {

    public final Object payload;
    public final boolean flag;
    public final int kind;

    /**
     * Fixes kind 0; the gesture and point arguments are not stored.
     */
    public CameraEventTask(Tc.h_2 owner, boolean flag, ed.a_2 gesture, PointF point) {
        this.kind = 0;
        this.payload = owner;
        this.flag = flag;
    }

    /**
     * The payload's type must match kind, or run throws ClassCastException at its cast.
     */
    public CameraEventTask(int i, Object obj, boolean flag) {
        this.kind = i;
        this.payload = obj;
        this.flag = flag;
    }

    @Override
    public final void run() {
        boolean flag = this.flag;
        Object obj = this.payload;
        switch (this.kind) {
            case 0:
                Tc.h_2 owner = (Tc.h_2) obj;
                if (flag) {
                    CameraView  cameraView = (CameraView) owner.d;
                    boolean playSounds = cameraView.b_4;
                    if (playSounds && playSounds) {
                        // The MediaActionSound is created on first use and kept on the view for
                        // later events; play(1) is MediaActionSound.FOCUS_COMPLETE.
                        if (cameraView.q == null) {
                            cameraView.q = new MediaActionSound();
                        }
                        cameraView.q.play(1);
                    }
                }
                CameraView  cameraView2 = (CameraView) owner.d;
                Logger2 logger = CameraView.C;
                Iterator listeners = cameraView2.r.iterator();
                while (listeners.hasNext()) {
                    ((CameraEventAdapter) listeners.next()).getClass();
                }
                return;
            case 1:
                ((Vc.d_2) obj).Y(flag);
                return;
            case 2:
                Vc.o  cameraLocationController = (Vc.o) obj;
                // With b below 2, or n() false, the flag is only stored in m, and z() follows only
                // when b is at least 2. So b = 1 stores and returns, b = 2 with n() false stores
                // then calls z(), and b = 2 with n() true hands the flag to E.
                if (cameraLocationController.e.e.b < 2 || !cameraLocationController.n()) {
                    cameraLocationController.m = flag;
                    if (cameraLocationController.e.e.b >= 2) {
                        cameraLocationController.z();
                        return;
                    }
                    return;
                }
                cameraLocationController.E(flag);
                return;
            default:
                bg.N_2  liveDataHolder = (bg.N_2) ((bg.A_2) obj).c;
                // q is cleared on every run. l is set only when flag is true, and the job is
                // restarted only when i is also positive.
                if (flag) {
                    liveDataHolder.l = true;
                    if (liveDataHolder.i > 0) {
                        bg.u1_2  updateSelectionJob = liveDataHolder.k;
                        updateSelectionJob.b = false;
                        updateSelectionJob.b();
                    }
                }
                liveDataHolder.q = false;
                return;
        }
    }
}
