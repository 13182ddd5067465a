/*
 * Drops events whose names are marked deprecated, and builds parameter rules for the other events,
 * from a JSON string. loadDeprecatedEvents fills the shared deprecatedEventNames set and
 * deprecatedParamRules list. removeDeprecatedEvents then reads that set to filter a caller's list
 * in place.
 */
package app.analytics

import app.fensatix.FensaTix
import com.facebook.appevents.e_2
import com.facebook.internal.G_2
import com.facebook.internal.w_2
import com.facebook.o
import org.json.JSONObject

object DeprecatedEventFilter {

    @JvmField
    var enabled = false

    @JvmField
    val deprecatedParamRules = ArrayList<DeprecatedEventRule>()

    @JvmField
    val deprecatedEventNames = HashSet<String>()

    @JvmStatic
    fun removeDeprecatedEvents(events: ArrayList<e_2>) {
        // While FensaTix tracks this class the method does nothing. Any Throwable raised while
        // filtering goes to FensaTix instead of the caller.
        if (!FensaTix.isTracked(DeprecatedEventFilter::class.java)) {
            try {
                if (enabled) {
                    val toLoop = events.iterator()
                    while (toLoop.hasNext()) {
                        val event = toLoop.next()
                        if (deprecatedEventNames.contains(event.f)) {
                            toLoop.remove()
                        }
                    }
                }
            } catch (t: Throwable) {
                FensaTix.handleCrash(DeprecatedEventFilter::class.java, t)
            }
        }
    }

    @Synchronized
    fun loadDeprecatedEvents() {
        if (FensaTix.isTracked(this)) {
            return
        }

        // A JSONException from bad input falls into the silent Exception branch, so rules added
        // before it stay in place; other Throwables go to FensaTix.
        try {
            val settings = w_2.k(o.b(), false) ?: return

            val restrictiveParamJson = settings.l

            if (restrictiveParamJson.isNullOrEmpty()) {
                return
            }

            val restrictiveParams = JSONObject(restrictiveParamJson)

            // Only the rule list is reset here; deprecatedEventNames keeps names from earlier
            // loads, so repeated calls add to it.
            deprecatedParamRules.clear()

            for (key in restrictiveParams.keys()) {

                val param = restrictiveParams.getJSONObject(key) ?: continue

                // For {"A":{"is_deprecated_event":true},"B":{"deprecated_param":["x"]}}, A goes
                // into the name set and B gets a rule whose params come from G_2.g on ["x"].
                if (param.optBoolean("is_deprecated_event")) {
                    deprecatedEventNames.add(key)
                } else {
                    val deprecatedParams = param.optJSONArray("deprecated_param")
                    val deprecatedParamsList = ArrayList<String>()
                    val restrictiveParamRule = DeprecatedEventRule()

                    restrictiveParamRule.eventName = key
                    restrictiveParamRule.deprecateParams = deprecatedParamsList

                    // Without a deprecated_param array, the rule keeps the empty list set above.
                    if (deprecatedParams != null) {
                        val restrictiveParamKeys = G_2.g(deprecatedParams)

                        restrictiveParamRule.deprecateParams = restrictiveParamKeys
                    }

                    deprecatedParamRules.add(restrictiveParamRule)
                }
            }
        } catch (e: Exception) {
            // no-op
        } catch (t: Throwable){
            FensaTix.handleCrash(this, t)
        }
    }
}
