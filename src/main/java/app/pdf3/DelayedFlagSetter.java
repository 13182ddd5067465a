/*
 * Runnable that marks the target CameraViewModel ready by calling setReady(true).
 */
package app.pdf3;

import app.camera.CameraViewModel;

public final class DelayedFlagSetter implements Runnable {
    public final CameraViewModel target;

    /**
     * kind only selects a branch, and every value reaches the same setReady(true).
     */
    public final int kind;

    public DelayedFlagSetter(CameraViewModel target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                target.setReady(true);
                break;
            }
            default: {
                target.setReady(true);
                break;
            }
        }
    }
}
