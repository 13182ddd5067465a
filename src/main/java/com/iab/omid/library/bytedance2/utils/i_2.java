/*
 * Two overloads pass a WebView and a script straight to static methods on T2.g_2; the second also
 * passes a domain set and a filter.
 */
package com.iab.omid.library.bytedance2.utils;

import android.webkit.WebView;

import java.util.Set;

public class i_2 {
    public void a(WebView webView, String script) {
        T2.g_2.g(webView, script);
    }

    public void a(WebView webView, String script, Set<String> allowedDomains, T2.f_2 filter) {
        T2.g_2.b(webView, script, allowedDomains, filter);
    }
}
