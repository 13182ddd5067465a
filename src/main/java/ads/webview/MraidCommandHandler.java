/*
 * Declares one callback that takes a named command with JSON arguments and returns a boolean.
 */
package ads.webview;

import kotlinx.serialization.json.JsonObject;

public interface MraidCommandHandler {
    boolean processCommand(String command, JsonObject arguments);
}
