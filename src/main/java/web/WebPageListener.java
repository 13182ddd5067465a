package web;

import android.webkit.WebView;

/**
 * Used to report that a web page has finished loading.
 */ 
public interface WebPageListener {

    /**
     * Reports that the web page has finished loading.
     */
    public void onPageFinished(WebView webView);

}
