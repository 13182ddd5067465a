package app.billing.remoteconfig

import com.syneza.cam.scanner.free.billing.data.remote.IapConfig

data class RemoteConfigState(
    val config: IapConfig = IapConfig(),
    val rawIndex: Map<String, String> = emptyMap(),
    val status: FetchStatus = FetchStatus.Idle,
    val lastFetchedAt: Long = 0L,
    // Last successfully parsed raw JSON of IAP_CONFIG_KEY. Unchanged value => cheap Ready flip + no flatten / no re-dispatch.
    val lastParsedJson: String = ""
)
