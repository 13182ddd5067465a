/*
 * Declares callbacks for a WebView error description, an unresponsive render process, and a render
 * process that has gone, the last one returning a boolean.
 */
package ads.webview;

import android.webkit.WebView;
import android.webkit.WebViewRenderProcess;

public interface WebErrorHandler {
    void onReceivedError(String errorDescription, boolean didCrash);

    void onRenderProcessUnresponsive(WebView webView, WebViewRenderProcess webViewRenderProcess);

    boolean onWebRenderingProcessGone(WebView webView, Boolean didCrash);
}
