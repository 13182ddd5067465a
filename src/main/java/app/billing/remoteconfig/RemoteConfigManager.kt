/*
 * Reads one JSON value from Firebase Remote Config and parses it with Gson into an IapConfig. It
 * also flattens that value into a key-to-JSON-text index and keeps both in a single state flow
 * along with a fetch status. Every typed getter and getLegacyValue goes through ensureReady, which
 * starts a refresh only while the status is not Ready and at most once per cooldown window;
 * refreshOnIntent forces one. Refresh outcomes are emitted as ConfigFailed or ConfigLoaded values
 * into an internal buffered event flow.
 */
package app.billing.remoteconfig

import android.os.SystemClock
import app.json.JsonUtils
import com.hm.admanagerx.logError
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.syneza.cam.scanner.free.billing.data.remote.IapConfig
import com.syneza.cam.scanner.free.billing.data.remote.IapRoutingBlock
import com.syneza.cam.scanner.free.billing.data.remote.IntentPaywallBlock
import com.syneza.cam.scanner.free.billing.data.remote.MainPaywallBlock
import com.syneza.cam.scanner.free.billing.data.remote.RevenueCatPaywallBlock
import com.syneza.cam.scanner.free.billing.data.remote.SplashHomePaywallBlock
import com.syneza.cam.scanner.free.billing.data.remote.SplashOnboardingPaywallBlock
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

@Singleton
class RemoteConfigManager @Inject constructor() {

    /**
     * Replaced wholesale on success and otherwise copied with a new status, so config, rawIndex
     * and lastParsedJson change together.
     */
    private val state = MutableStateFlow(RemoteConfigState())
    /**
     * Has no replay and eight extra slots with DROP_OLDEST, so tryEmit succeeds without
     * suspending. A ninth pending event displaces the oldest, and collectors that subscribe later
     * see none of the earlier events.
     */
    private val events = MutableSharedFlow<Any>(0, 8, BufferOverflow.DROP_OLDEST)
    /**
     * Every read may trigger a refresh via ensureReady. When no refresh runs or it fails, the
     * value is the last parsed config or the IapConfig() default.
     */
    val config: IapConfig
        get() {
            ensureReady()
            return state.value.config
        }
    val revenueCatPaywall    : RevenueCatPaywallBlock     get() = config.revenueCatPaywall

    val splashHomePaywall    : SplashHomePaywallBlock     get() = config.splashHomePaywall

    val splashOnboardingPaywall: SplashOnboardingPaywallBlock get() = config.splashOnboardingPaywall

    /** The paywalls' other names for the splash blocks (as mainPaywall2 is for the main one). */
    val splashHomePaywall2: SplashHomePaywallBlock get() = splashHomePaywall
    val splashOnboardingPaywall2: SplashOnboardingPaywallBlock get() = splashOnboardingPaywall

    val iapRouting: IapRoutingBlock get() = config.iapRouting

    /**
     * Once the status is Ready, reads never refresh again; only refreshOnIntent can. Example: a
     * read at 10000 ms elapsed that leaves the status Idle blocks refreshes until 13000 ms, so a
     * read at 11500 ms returns the current config unchanged.
     */
    fun ensureReady() {
        if (state.value.status == FetchStatus.Ready) {
            logError("RC_INTENT_DIAG: ensureReady SKIP (already Ready — pure cache read, NO re-fetch). lastParsedJson.len=${state.value.lastParsedJson.length}", TAG)
            return
        }
        val now = SystemClock.elapsedRealtime()
        if (now - lastRefreshAt < REFRESH_COOLDOWN_MS) {
            logError("RC_INTENT_DIAG: ensureReady SKIP (cooldown, status=${state.value.status}) — returning current/default config without refresh", TAG)
            return
        }
        // Stamped before the refresh runs, so a failing or blank refresh still starts the
        // cooldown.
        lastRefreshAt = now
        logError("RC_INTENT_DIAG: ensureReady -> handleRefresh (status was ${state.value.status})", TAG)
        handleRefresh()
    }

    /**
     * Returns the same value as config.intentPaywall. Each read also queries the Firebase value
     * source only for the log, using -1 when that lookup throws.
     */
    val intentPaywall2 : IntentPaywallBlock
        get() {
            val intent = config.intentPaywall
            // IAP_CONFIG_KEY value source (DEFAULT=1 / REMOTE=2) — attributes which payload is live
            val iapSrc = try { FirebaseRemoteConfig.getInstance().getValue(IAP_CONFIG_KEY).source } catch (_: Exception) { -1 }
            logError("RC_INTENT_DIAG: getIntentPaywall highlightedPlan='${intent.screenHighlightedPlanNew}' planType='${intent.screenPlanType}' layoutVariant=${intent.layoutVariant} | mgrStatus=${state.value.status} | FirebaseValueSource(IAP_CONFIG_KEY)=$iapSrc (2=REMOTE)", TAG)
            return intent
        }
    val mainPaywall2  : MainPaywallBlock get() = config.mainPaywall
    @Volatile
    private var lastRefreshAt = 0L

    val gson = Gson()

    /**
     * Does nothing while another refresh is Loading. Every return path below moves the status off
     * Loading again.
     */
    private fun handleRefresh() {
        if (state.value.status == FetchStatus.Loading) return
        val priorStatus = state.value.status
        state.value = state.value.copy(status = FetchStatus.Loading)
        val raw = try {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            remoteConfig.getString(IAP_CONFIG_KEY)
        } catch (e: Exception) {
            val msg = e.message
            logError("RemoteConfigManager: getString failed: $msg", TAG)
            state.value = state.value.copy(status = FetchStatus.Idle)
            // A read failure leaves the status Idle, so the next read after the cooldown retries.
            events.tryEmit(ConfigFailed(msg ?: ""))
            return
        }
        // IAP_CONFIG_KEY value source (0=STATIC,1=DEFAULT(in-app),2=REMOTE) — proves which payload is live
        val iapSrc = try { FirebaseRemoteConfig.getInstance().getValue(IAP_CONFIG_KEY).source } catch (_: Exception) { -1 }
        logError("RC_INTENT_DIAG: handleRefresh read IAP_CONFIG_KEY source=$iapSrc (2=REMOTE,1=DEFAULT) blank=${raw.isBlank()} priorStatus=$priorStatus", TAG)
        // A blank value counts as not yet available: the status returns to Idle with no event, and
        // later reads retry after the cooldown.
        if (raw.isBlank()) {
            state.value = state.value.copy(status = FetchStatus.Idle)
            return
        }
        if (iapSrc == 1) {
            // DEFAULT = the hardcoded in-app fallback, NOT the live server config. Going Ready here stops further refreshes.
            logError("RC_INTENT_DIAG: handleRefresh going Ready off DEFAULT value — subsequent reads will NOT re-fetch this process", TAG)
        }
        // An unchanged payload only flips to Ready and updates the timestamp. It keeps the
        // existing config and index and emits no event.
        if (raw == state.value.lastParsedJson) {
            state.value = state.value.copy(status = FetchStatus.Ready, lastFetchedAt = System.currentTimeMillis())
            return
        }
        val iapConfig = try {
            // A payload that Gson maps to null, such as the JSON literal null, becomes the default
            // IapConfig.
            gson.fromJson(raw, TypeToken.get(IapConfig::class.java)) ?: IapConfig()
        } catch (e: Exception) {
            val msg = e.message
            logError("RemoteConfigManager: parse failed, keeping prior state: $msg", TAG)
            // Restores the status from before this refresh, so a Ready manager stays Ready with
            // its old config and an Idle one will retry.
            state.value = state.value.copy(status = priorStatus)
            events.tryEmit(ConfigFailed(msg ?: ""))
            return
        }
        val index = try {
            flattenIndex(JsonUtils.parseJson(raw))
        } catch (e: Exception) {
            logError("RemoteConfigManager: index rebuild failed: ${e.message}", TAG)
            // An index failure does not block the update: the new config is still stored, and
            // getLegacyValue then finds no keys.
            emptyMap()
        }
        // lastParsedJson is set only here, so the unchanged-payload shortcut applies only after a
        // successful parse.
        state.value = RemoteConfigState(
            config = iapConfig,
            rawIndex = index,
            status = FetchStatus.Ready,
            lastFetchedAt = System.currentTimeMillis(),
            lastParsedJson = raw
        )
        logError("RemoteConfigManager: refreshed $IAP_CONFIG_KEY (${index.size} flat keys)", TAG)
        events.tryEmit(ConfigLoaded(index.size))
    }

    /**
     * Returns the JSON text of a second-level key, so string values keep their quotes. It returns
     * null when the key is absent.
     */
    fun getLegacyValue(legacyKey: String): String? {
        ensureReady()
        return state.value.rawIndex[legacyKey]
    }

    /**
     * Calls handleRefresh directly, skipping the Ready check and the cooldown and leaving
     * lastRefreshAt untouched. An unchanged payload costs only the read and the string comparison.
     */
    fun refreshOnIntent() {
        val intent = IntentKind.REFRESH
        when (intent) {
            IntentKind.REFRESH -> handleRefresh()
        }
    }

    companion object {
        // The tag app.util.AppUtils.logError gives this class (that grab-bag is not in the build).
        private const val TAG = "TesterNT[RemoteConfigManager]"
        private const val REFRESH_COOLDOWN_MS = 3_000L
        private const val IAP_CONFIG_KEY = "pdf_scanner_monetization_config"

        // Collects the entries of every nested object into one flat key -> JSON text map.
        fun flattenIndex(json: JsonElement): Map<String, String> {
            // Example: {"a":{"k":"x","n":1},"b":2} gives k -> "x" (with quotes) and n -> 1. The
            // top-level b is skipped because it is not an object.
            val o = json as? JsonObject ?: return emptyMap()
            val out = HashMap<String, String>()
            for ((_, v) in o.entrySet()) {
                val sub = v as? JsonObject ?: continue
                // When two blocks share an inner key, the block visited later overwrites the
                // earlier entry.
                for ((inner, leaf) in sub.entrySet()) out[inner] = leaf.toString()
            }
            return out
        }
    }
}
