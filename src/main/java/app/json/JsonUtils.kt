/*
 * Parses raw JSON text into a Gson element tree.
 */
package app.json

import com.google.gson.JsonElement
import com.google.gson.JsonParser

object JsonUtils {
    /**
     * Malformed text makes Gson throw JsonSyntaxException.
     */
    fun parseJson(raw: String): JsonElement = JsonParser.parseString(raw)
}
