/*
 * Gson TypeToken that keeps the generic Map<String, FeatureSuggestionState> type available at
 * runtime.
 */
package app.pdf3;

import java.util.Map;

public final class MapTypeToken extends com.google.gson.reflect.TypeToken<Map<String, FeatureSuggestionState>> {
}
