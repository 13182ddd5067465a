/*
 * Handles the end of a Camera1 autofocus run. It cancels any pending focus-end and focus-reset
 * tasks, then reports the result with the gesture and point saved in the focus data. Finally it
 * may queue a new reset.
 */
package app.camera2;

import app.task.DispatchRunnable;

import app.ui.viewtree.FocusData;

import dispatch.ActionScheduler;
import dispatch.CallableTask;
import dispatch.ScheduledTask;
import dispatch.ThreadMode;

import gestures.Gesture;

import android.graphics.PointF;
import android.hardware.Camera;

// Ends a focus run and schedules the focus reset when a delay is set.
public final class FocusCallback implements Camera.AutoFocusCallback {
  public final FocusData focusData;

  public FocusCallback(FocusData data) {
    this.focusData = data;
  }
  
  @Override
  public final void onAutoFocus(boolean success, Camera camera) {
    FocusData focusData = this.focusData;

    CameraController controller = (Camera1Engine) focusData.engine;
    controller.scheduler.cancel(0, "focus end");
    controller.scheduler.cancel(0, "focus reset");
    controller.adapter.dispatchFocusEnd((Gesture) focusData.gesture, success, (PointF) focusData.point);

    long delay = controller.focusResetDelay;
    // A reset is queued only for a positive delay other than Long.MAX_VALUE; zero, negative values
    // and Long.MAX_VALUE all skip it.
    if (delay > 0 && delay != Long.MAX_VALUE) {
      ActionScheduler scheduler = controller.scheduler;
      ScheduledTask task = new ScheduledTask(scheduler, ThreadMode.ENGINE, new DispatchRunnable(this, 12), 1);
      scheduler.schedule(delay,
          "focus reset",
          new CallableTask(task, 0), true);
    }
  }
}
