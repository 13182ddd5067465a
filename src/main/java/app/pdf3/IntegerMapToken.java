/*
 * Gson type token that keeps Map<String, ? extends Integer> available at runtime despite erasure.
 */
package app.pdf3;

import java.util.Map;

public final class IntegerMapToken extends com.google.gson.reflect.TypeToken<Map<String, ? extends Integer>> {
}
