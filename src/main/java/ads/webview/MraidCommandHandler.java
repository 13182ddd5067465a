package ads.webview;

import Mh.B_2;

public interface MraidCommandHandler {
    /**
     * Each command arrives by name with its arguments and gets a boolean result.
     */
    boolean processCommand(String command, B_2 arguments);
}
