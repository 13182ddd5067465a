/*
 * Declares a single no-argument close callback for implementers to provide.
 */
package ads.webview;

public interface AdCloseable {
    void close();
}
