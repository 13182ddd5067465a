/*
 * Declares one callback that receives an Android motion event and returns a boolean.
 */
package ads.webview;

import android.view.MotionEvent;

public interface TouchListener {
    boolean onTouch(MotionEvent motionEvent);
}
