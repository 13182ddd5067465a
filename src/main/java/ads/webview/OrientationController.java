/*
 * Declares one setter that takes an integer orientation value.
 */
package ads.webview;

public interface OrientationController {
    void setOrientation(int orientation);
}
