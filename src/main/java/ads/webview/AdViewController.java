/*
 * Declares the controls an ad view host exposes: a properties-change notice, visibility, consent
 * dialog text, and setters for the error handler, command handler and observer.
 */
package ads.webview;

import Te.e_2;

public interface AdViewController {
    void notifyPropertiesChange(boolean skipCmdQueue);

    void setAdVisibility(boolean isVisible);

    void setConsentStatus(boolean consentRequired, String title, String message, String acceptText, String denyText);

    void setErrorHandler(WebErrorHandler webErrorHandler);

    void setMraidDelegate(MraidCommandHandler mraidCommandHandler);

    void setWebViewObserver(e_2 webViewObserver);
}
