/*
 * Reads the ad player's position into the holder, notifies progress, then posts message 100 to the
 * holder's handler with no delay.
 */
package app.adplayer;

import com.bytedance.sdk.openadsdk.core.cd.sh.lej;

public final class PositionTicker implements Runnable {

    public final lej holder;
    // Last known playback position; the reported position never drops below it.
    public long lastPosition;
    public boolean paused;

    public PositionTicker(lej holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (AdPlayerUtils.getPlayer(holder) != null) {
            try {
                if (!paused) {
                    PlayerHolder playerHolder = (PlayerHolder) AdPlayerUtils.getPlayer(holder);
                    long pos;
                    try { pos = playerHolder.player.getCurrentPosition(); }
                    catch (Throwable pt) { com.bytedance.sdk.openadsdk.gow.lej.qam(pt, "", "", "", 244); pos = 0L; }
                    AdPlayerUtils.setPosition(holder, Math.max(lastPosition, pos));
                }
                AdPlayerUtils.notifyProgress(holder);
            } catch (Throwable t) {
                com.bytedance.sdk.openadsdk.gow.lej.qam(t, "", "", "", 1524);
                t.toString();
            }
        }
        // Runs even with no player or after a caught error, so the message is posted whenever a
        // handler exists.
        var handler = AdPlayerUtils.getHandler(holder);
        if (handler != null) handler.sendEmptyMessageDelayed(100, 0);
    }
}
