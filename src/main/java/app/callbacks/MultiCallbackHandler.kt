/*
 * Bundles many unrelated callback interfaces into one class whose behaviour is picked by the
 * constructor's kind code, with target and payload cast to whatever that path needs. Billing
 * callbacks turn Play Billing results into price info and post it through the MainThread handler.
 * Task continuations, future resolvers and store functions forward to config fetching, coroutine
 * or executor work, and event-store SQL. The event-store paths read and prune the events and
 * event_metadata tables and record dropped counts. Each instance must be built with a kind, target
 * and payload that match the interface it is handed to, because a mismatch fails the casts with
 * ClassCastException.
 */
package app.callbacks

import android.database.sqlite.SQLiteDatabase
import android.os.RemoteException

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.T_2

import autolog.AutoLogger

import billing.BillingRunnable
import billing.GoogleBillingService
import billing.ProductPriceInfo
import billing.QueryPurchasesType
import billing.QueryResultRunnable

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails.RecurrenceMode
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsResult
import com.facebook.appevents.v_2
import com.facebook.internal.t_2
import com.facebook.o
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.hm.admanagerx.AdPlacement
import com.hm.admanagerx.NativeAdLoaderX
import com.hm.admanagerx.RewardedInterAdLoaderX
import com.hm.admanagerx.logEvent
import com.hm.admanagerx.showLog
import com.yandex.div.core.expression.local.ExpressionsRuntimeProvider
import com.yandex.div.core.view2.errors.ErrorCollector
import com.yandex.div.evaluable.StoredValueProvider
import com.yandex.div.internal.widget.tabs.TabTitlesLayoutView

import common.CommonUtils

import components.Components

import dispatch.DispatchRunnable

import encoding.Batch

import files.FileReadyListener

import guard.GuardedBlock

import app.model3.DropReason

import priorities.EventPriority

import safety.CrashGuard

import serialization.SerializationSettings

import store.EventStore
import store.MetadataEntry
import store.StoreFunction
import store.StoredEvent

import transport.EventContext

import upload.EventUploader

import util.BatchSerializer
import util.LogUtil

import work.CancelFlagRunnable
import work.MainThread
import work.SameThreadExecutor

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * kind only matters in the methods that branch on it (then, execute, apply, attachCompleter); the
 * other callbacks ignore it. target is usually the object acted on and payload the extra argument
 * or callback. Both are untyped, so the right pair must be supplied for each path.
 */
class MultiCallbackHandler(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) :
    FileReadyListener,
    ConsumeResponseListener,
    ProductDetailsResponseListener,
    OnCompleteListener<Any?>,
    Continuation<Any?, Any?>,
    NativeAd.OnNativeAdLoadedListener,
    OnUserEarnedRewardListener,
    CallbackToFutureAdapter.Resolver<Any?>,
    StoredValueProvider,
    TabTitlesLayoutView.OnScrollChangedListener,
    GuardedBlock<Any?>,
    StoreFunction<Any?, Any?> {

    // --- ConsumeResponseListener ---
    override fun onConsumeResponse(billingResult: BillingResult, s: String) {
        // On success the consumed purchase is converted and handed to the billing service. On any
        // other response code only a log line is written and nothing is posted.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            val purchase = payload as Purchase
            val service = target as GoogleBillingService

            val billingProduct = GoogleBillingService.toPurchaseInfo(purchase)

            val handler = MainThread.handler()
            // The runnable is posted, not run inline, so the service sees the purchase only after
            // this callback has returned.
            handler.post(BillingRunnable(0, service, billingProduct, false))
        } else {
            LogUtil.logJoined(
                "Handling consumables : Error during consumption attempt -> ",
                billingResult.debugMessage,
                "GoogleBillingService"
            )
        }
    }

    // --- ProductDetailsResponseListener ---
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        queryProductDetailsResult: QueryProductDetailsResult
    ) {
        // target is cast before the response code is checked, and the payload callback at the end
        // runs on every response, so both must be set even for failed queries.
        val context = target as GoogleBillingService
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            val responseCode = billingResult.getResponseCode()
            // The success flag and response code are posted before any details are parsed, so the
            // receiver of this runnable gets them ahead of the price map.
            MainThread.handler().post(QueryResultRunnable(context, true, responseCode))
            val products = queryProductDetailsResult.productDetailsList

            // Merges rather than replaces: products from earlier queries keep their entries, and a
            // repeated productId is overwritten by the newer details. Because the loop below walks
            // the whole map, prices are rebuilt for earlier products too.
            context.productDetailsMap.putAll(products.associate { it.productId to it })

            // Produces one (productId, price list) pair per map entry. Null details are dropped,
            // so those ids are absent from the posted map.
            val processPurchases = context.productDetailsMap.mapNotNull { (id, prod) ->
                if (prod == null) return@mapNotNull null
                // Every type other than subscriptions takes the one-time path and yields exactly
                // one ProductPriceInfo in its list.
                val list = if (prod.productType != BillingClient.ProductType.SUBS) {
                    val offers = prod.oneTimePurchaseOfferDetailsList ?: emptyList()
                    val info = if (offers.isNotEmpty()) {
                        // With several one-time offers, the cheapest one is shown as a discount from the most expensive one
                        val lowest = offers.minBy { it.priceAmountMicros }
                        val highest = offers.maxBy { it.priceAmountMicros }
                        // Example: offers at 4990000 and 2990000 micros give hasDiscount true, a
                        // regular price of 4.99 from the highest offer, a discounted 2.99 from the
                        // lowest, and INTRO_OFFER. A single offer, or equal prices, gives false,
                        // STANDARD and null discount fields. The token is always the lowest
                        // offer's.
                        val hasDiscount = lowest.priceAmountMicros < highest.priceAmountMicros
                        ProductPriceInfo(
                            prod.productId,
                            prod.title,
                            prod.description,
                            lowest.offerToken,
                            if (hasDiscount) highest.formattedPrice else lowest.formattedPrice,
                            (if (hasDiscount) highest.priceAmountMicros else lowest.priceAmountMicros) / 1000000.0,
                            if (hasDiscount) lowest.formattedPrice else null,
                            if (hasDiscount) lowest.priceAmountMicros / 1000000.0 else null,
                            hasDiscount,
                            lowest.priceCurrencyCode,
                            if (hasDiscount) QueryPurchasesType.INTRO_OFFER else QueryPurchasesType.STANDARD
                        )
                    } else {
                        // With an empty or missing offer list, the single offer details are used
                        // instead. Any of its fields may come out null, and the offer token is
                        // always null on this path.
                        val details = prod.oneTimePurchaseOfferDetails
                        ProductPriceInfo(
                            prod.productId,
                            prod.title,
                            prod.description,
                            null,
                            details?.formattedPrice,
                            details?.priceAmountMicros?.div(1000000.0),
                            null,
                            null,
                            false,
                            details?.priceCurrencyCode,
                            QueryPurchasesType.STANDARD
                        )
                    }
                    CommonUtils.listOfOne(info)
                } else {
                    // Subscriptions give one ProductPriceInfo per offer. Missing offer details
                    // give an empty list, which still keeps the id in the map.
                    prod.subscriptionOfferDetails?.map { offer ->
                        var offerFlag = QueryPurchasesType.UNKNOWN
                        val phases = offer.pricingPhases.pricingPhaseList

                        var freeTrialPeriod = ""
                        var basePrice: String? = null
                        var basePriceMicros: Double? = null
                        var introPrice: String? = null
                        var introPriceMicros: Double? = null
                        var introPriceCycles: Int? = null
                        var isIntroPrice = false
                        var isFreeTrialPrice = false
                        var offerCurrency: String? = null

                        // Each phase overwrites the fields for its type, so the last phase of a
                        // type wins. offerFlag keeps the type of the first phase that was
                        // classified.
                        phases.forEach { pricingPhase ->

                            val offerPhaseType: QueryPurchasesType = when {
                                // The zero-price test comes first, so a free phase counts as a
                                // trial even if it is finite recurring. Example: phases of 0
                                // micros, 3 finite cycles at 990000 and infinite at 4990000 give a
                                // trial period from the first, intro 0.99 for 3 cycles, base 4.99
                                // and offerFlag FREE_TRIAL.
                                pricingPhase.priceAmountMicros == 0L -> QueryPurchasesType.FREE_TRIAL
                                pricingPhase.billingCycleCount > 0 && pricingPhase.recurrenceMode == RecurrenceMode.FINITE_RECURRING -> QueryPurchasesType.INTRO_OFFER
                                // A paid phase that is neither finite with a positive cycle count
                                // nor infinite stays UNKNOWN, and the when below leaves every
                                // field untouched for it.
                                pricingPhase.recurrenceMode == RecurrenceMode.INFINITE_RECURRING -> QueryPurchasesType.STANDARD
                                else -> QueryPurchasesType.UNKNOWN
                            }

                            when (offerPhaseType) {
                                QueryPurchasesType.STANDARD -> {
                                    // Micros are divided by 1,000,000 to give the price in
                                    // currency units, e.g. 4990000 becomes 4.99.
                                    basePriceMicros = pricingPhase.priceAmountMicros / 1000000.0
                                    basePrice = pricingPhase.formattedPrice
                                    offerCurrency = pricingPhase.priceCurrencyCode
                                    if (offerFlag == QueryPurchasesType.UNKNOWN) offerFlag = offerPhaseType

                                }

                                QueryPurchasesType.INTRO_OFFER -> {
                                    isIntroPrice = true
                                    introPriceCycles = pricingPhase.billingCycleCount
                                    introPriceMicros = pricingPhase.priceAmountMicros / 1000000.0
                                    introPrice = pricingPhase.formattedPrice
                                    if (offerFlag == QueryPurchasesType.UNKNOWN) offerFlag = offerPhaseType

                                }

                                QueryPurchasesType.FREE_TRIAL -> {
                                    isFreeTrialPrice = true
                                    freeTrialPeriod = pricingPhase.getBillingPeriod()
                                    if (offerFlag == QueryPurchasesType.UNKNOWN) offerFlag = offerPhaseType

                                }

                                else -> {}
                            }

                        }

                        // Currency and base price come only from an infinite recurring phase. An
                        // offer made only of intro or trial phases therefore carries a null
                        // currency and base price.
                        ProductPriceInfo(
                            prod.productId,
                            prod.title,
                            prod.description,
                            offer.basePlanId,
                            offer.offerToken,
                            basePrice,
                            basePriceMicros,
                            introPrice,
                            introPriceMicros,
                            introPriceCycles,
                            isIntroPrice,
                            isFreeTrialPrice,
                            freeTrialPeriod,
                            offerCurrency,
                            offerFlag
                        )
                    } ?: emptyList()
                }
                id to list
            }

            val handler = MainThread.handler()
            // toMap turns the pair list into a fresh map, and DispatchRunnable code 5 receives it
            // on the MainThread handler after the status runnable posted above.
            handler.post(DispatchRunnable(5, context, processPurchases.toMap()))
        }
        (payload as () -> Unit).invoke()
    }

    // --- Google Play Services Task callbacks ---
    override fun onComplete(flowTask: Task<Any?>) {
        // Only one of the two optional callbacks runs, and a null callback means nothing happens
        // for that outcome. A cancelled task is not successful, so it takes the failure path.
        if (flowTask.isSuccessful) {
            val onSuccess = target as (() -> Unit)?
            onSuccess?.invoke()
        } else {
            val onFailure = payload as (() -> Unit)?
            onFailure?.invoke()
        }
    }

    // --- Google Play Services Task continuations (ConfigFetchHandler / ConfigRealtimeHttpClient) ---
    override fun then(task: Task<Any?>): Any? {
        // Kinds 5 and 6 forward to ConfigFetchHandler with a Date or a String map, and every other
        // kind is treated as the realtime client path. Each branch returns whatever the forwarded
        // call returns.
        return when (kind) {
            5 -> {
                ConfigFetchHandler.c(
                    target as ConfigFetchHandler?,
                    payload as Date?,
                    task
                )
            }
            6 -> {
                ConfigFetchHandler.d(
                    target as ConfigFetchHandler?,
                    payload as HashMap<String, String>?,
                    task
                )
            }
            else -> {
                ConfigRealtimeHttpClient.a(
                    target as ConfigRealtimeHttpClient?,
                    payload as Task<*>?,
                    task
                )
            }
        }
    }

    /**
     * Builds the kind 10 resolver, whose attachCompleter runs the suspend block in a scope on this
     * context.
     */
    constructor(context: CoroutineContext, block: suspend CoroutineScope.() -> Any?) : this(10, context, block)

    /**
     * Builds the kind 11 resolver, which runs the plain block on the executor; attachCompleter
     * handles every kind but 10 this way.
     */
    constructor(executor: Executor, block: () -> Any?) : this(11, executor, block)

    override fun execute(): Any? {
        // Kind 15 deletes stored events, and any other kind records drop counts. Both return null.
        return when (kind) {
            15 -> {
                val dbHandler = (target as EventUploader).eventStore as EventStore

                // Delete the given events by id
                val ids = payload as Iterable<StoredEvent>
                // No statement is built or run for an empty iterable.
                if (ids.iterator().hasNext()) {
                    val rawQuery = "DELETE FROM events WHERE _id in " + EventStore.toIdList(ids)
                    dbHandler.database().compileStatement(rawQuery).execute()
                }
                null
            }
            else -> {
                val uploader = target as EventUploader
                val concurrentHashMap = payload as HashMap<String, Int>
                // Each entry adds its count to the dropped total for that key with the
                // invalid-payload reason. An empty map records nothing.
                for ((key, value) in concurrentHashMap.entries) {
                    (uploader.metricsCounter as EventStore).recordDropped(value.toLong(), DropReason.INVALID_PAYLOD, key)
                }
                null
            }
        }
    }

    /**
     * Sets the source and the file on the pending object before its onReady hook runs, so the hook
     * sees both. A null hook leaves the fields set and runs nothing.
     */
    override fun onFileReady(file: File) {
        (target as PendingFile).apply {
            source = payload as FileSource?
            this.file = file
            onReady?.run()
        }
    }

    override fun apply(it: Any?): Any? {
        return when (kind) {
            // Kind 17 runs the payload SQL first. It then counts the events at 16 or more attempts
            // per transport, records those as dropped, and only then deletes them, so the counts
            // are taken before the rows are gone.
            17 -> {
                val database = it as SQLiteDatabase
                val dbHandler = target as EventStore
                database.compileStatement(payload as String).execute()
                // See which transports have maximum recrtries reached and remove it form the database
                val rawQuery = "SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name"
                val cursor = database.rawQuery(rawQuery, null)
                try {
                    while (cursor.moveToNext()) {
                        val count = cursor.getInt(0)
                        val transportName = cursor.getString(1)
                        dbHandler.recordDropped(
                            count.toLong(), DropReason.MAX_RETRIES_REACHED, transportName
                        )
                    }
                } finally {
                    // Closing in finally releases the cursor even if recordDropped throws.
                    cursor.close()
                }
                val rawQuery2 = "DELETE FROM events WHERE num_attempts >= 16"
                database.compileStatement(rawQuery2).execute()
                null
            }
            else -> {
                // Any other kind loads a batch for the event context: first up to loadBatchSize
                // events of the context's own priority, then top-ups from the other priorities in
                // enum order.
                val eventStore = target as EventStore
                val dbdb = it as SQLiteDatabase
                val config = eventStore.config
                val eventContext = payload as EventContext
                val listEvents = eventStore.loadEvents(dbdb, eventContext, config.loadBatchSize)
                // Fill the remaining batch with events of the other priorities
                for (key in EventPriority.values()) {
                    if (key != eventContext.priority) {
                        // Example: with a batch size of 100 and 70 events of the own priority, 30
                        // are fetched from the next priority. Once the list reaches 100, the loop
                        // stops.
                        val toFetch = config.loadBatchSize - listEvents.size
                        if (toFetch <= 0) break
                        val nextPayload = eventStore.loadEvents(dbdb, eventContext.withPriority(key), toFetch)
                        listEvents.addAll(nextPayload)
                    }
                }
                val eventIdToMetadata: MutableMap<Long, MutableSet<MetadataEntry>> = HashMap()
                // The ids are joined by commas into the selection, e.g. event_id IN (3,7,9), so a
                // single query fetches the metadata for the whole batch.
                val sqb = StringBuilder("event_id IN (")
                for (i in listEvents.indices) {
                    sqb.append((listEvents[i] as StoredEvent).id)
                    if (i < listEvents.size - 1) sqb.append(',')
                }
                sqb.append(')')
                dbdb.query(
                    "event_metadata", arrayOf(
                        "event_id",
                        "name",
                        "value"
                    ), sqb.toString(), null, null, null, null
                ).use { cursor ->
                    while (cursor.moveToNext()) {
                        val id = cursor.getLong(0)
                        // All rows of one event are gathered into a single set, which is created
                        // on that event's first row.
                        var metadatas = eventIdToMetadata[id]
                        if (metadatas == null) {
                            metadatas = HashSet()
                            eventIdToMetadata[id] = metadatas
                        }
                        metadatas.add(
                            MetadataEntry(
                                cursor.getString(1),
                                cursor.getString(2)
                            )
                        )
                    }
                }
                // Events without metadata stay as loaded. The others are replaced in place by a
                // copy whose event has the metadata added, so the list order is kept.
                val listIterator = listEvents.listIterator()
                while (listIterator.hasNext()) {
                    val original = listIterator.next() as StoredEvent
                    if (!eventIdToMetadata.containsKey(original.id)) {
                        continue
                    }
                    val builder = original.event.toBuilder()
                    val eventId = original.id
                    for (entry in eventIdToMetadata[eventId]!!) {
                        builder.addMetadata(entry.name, entry.value)
                    }
                    listIterator.set(
                        StoredEvent(
                            eventId,
                            original.context,
                            builder.build()
                        )
                    )
                }
                // Returns the same mutable list that was filled above, now with the
                // metadata-enriched events.
                listEvents
            }
        }
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        return when (kind) {
            10 -> {
                val context = target as CoroutineContext
                // The listener is built from the context's Job, which is null if the context has
                // none. It is registered on SameThreadExecutor before the coroutine launches.
                val job = context[Job]
                completer.addCancellationListener(
                    com.revenuecat.purchases.amazon.a_2(job, 15),
                    SameThreadExecutor.INSTANCE
                )
                val block = payload as suspend CoroutineScope.() -> Any?
                // Completes the future with the block's result
                CoroutineScope(context).launch(start = CoroutineStart.DEFAULT) {
                    try {
                        completer.set(block())
                    } catch (cause: CancellationException) {
                        // A CancellationException marks the future cancelled rather than failed,
                        // and any other throwable fails it with that cause.
                        completer.setCancelled()
                    } catch (cause: Throwable) {
                        completer.setException(cause)
                    }
                }
            }
            else -> {
                // The flag is shared by the cancellation listener and the task built with the
                // completer and block. The task is submitted to target's executor, and Unit is
                // returned as the tag.
                val cancelled = AtomicBoolean(false)
                val cancelListener = CancelFlagRunnable(cancelled, 1)
                completer.addCancellationListener(cancelListener, SameThreadExecutor.INSTANCE)
                val task =
                    com.vungle.ads.internal.load.f_2(cancelled, completer, payload as () -> Any?)
                (target as Executor).execute(task)
                Unit
            }
        }
    }

    override fun c(s: String): Any? {
        // Forwards the name unchanged, with target and payload as the runtime provider and error
        // collector.
        return ExpressionsRuntimeProvider.a(target as ExpressionsRuntimeProvider?, payload as ErrorCollector?, s)
    }

    // No kind is registered as a tab-title scroll listener, so a scroll does nothing here.
    override fun onScrolled() {}

    @Throws(IOException::class)
    fun serialize(value: java.util.ArrayList<*>): ByteArray {
        Components.registry.get(SerializationSettings::class.java)
        val serializer = BatchSerializer(target as Executor)
        val batch = payload as Batch
        serializer.fill(batch, value)
        ByteArrayOutputStream().use { stream ->
            batch.writeTo(stream)
            return stream.toByteArray()
        }
    }

    /**
     * Starts automatic event logging only while AutoLogger.started is false, only if target is
     * non-null with its g field true and the second check passes. Each guarded step routes any
     * throwable to CrashGuard instead of throwing.
     */
    fun initialize() {
        val appId = payload as String?
        if (CrashGuard.isCrashing(AutoLogger::class.java)) return
        try {
            val context = target as t_2?
            val autoLogAppEventsEnabled =
                context != null && context.g
            var sensitiveDataAllowed = false
            // This check runs before the first flag is tested, so its setup call happens even when
            // logging will not start. A throwable here leaves sensitiveDataAllowed false.
            if (!CrashGuard.isCrashing(com.facebook.E_2::class.java)) {
                try {
                    com.facebook.E_2.a.e()
                    sensitiveDataAllowed = com.facebook.E_2.g.a()
                } catch (th: Throwable) {
                    CrashGuard.handleThrowable(com.facebook.E_2::class.java, th)
                }
            }
            if (!autoLogAppEventsEnabled) return
            if (!sensitiveDataAllowed) return
            val logger = AutoLogger.instance
            if (CrashGuard.isCrashing(logger)) return
            try {
                if (AutoLogger.started) return
                // started is set before the runnable is queued, so later calls return early even
                // while the first run is still pending.
                AutoLogger.started = true
                val executor = o.c()
                val runnable = v_2(appId, 1)
                executor.execute(runnable)
            } catch (th: Throwable) {
                CrashGuard.handleThrowable(logger, th)
            }
        } catch (th: Throwable) {
            CrashGuard.handleThrowable(AutoLogger::class.java, th)
        }
    }

    /**
     * The success path logs, swaps in the new ad, notifies adLoaded and tracks the load. An
     * exception thrown at any of these steps destroys the incoming ad, reports through adFailed
     * and tracks a failed load.
     */
    override fun onNativeAdLoaded(ad: NativeAd) {
        val placement = target as AdPlacement
        val forNativeAd = payload as NativeAdLoaderX
        try {
            val message = "${placement.name}_${placement.config.adType} Ad loaded"
            showLog(message, "NativeAdLoaderX")
            logEvent(forNativeAd.context, "${placement.name}_${placement.config.adType}_loaded")
            // Destroy the previous native ad before replacing it
            forNativeAd.nativeAd?.destroy()
            forNativeAd.nativeAd = ad
            forNativeAd.adLoaded?.k(ad)
            forNativeAd.tracker().trackAdLoaded()
        } catch (remoteException: RemoteException) {
            // This catch must stay before the Exception catch, which would otherwise also take
            // RemoteException.
            android.util.Log.e(
                "NativeAdLoaderX",
                "RemoteException in forNativeAd callback (adapter failure): ${remoteException.message}",
                remoteException
            )
            ad.destroy()
            forNativeAd.adFailed?.k("Adapter failed to render native ad")
            forNativeAd.tracker().trackAdLoadFailed()
        } catch (exception: Exception) {
            android.util.Log.e(
                "NativeAdLoaderX",
                "Exception in forNativeAd callback: ${exception.message}",
                exception
            )
            ad.destroy()
            // An exception message can be null, so a fixed text is passed in that case.
            forNativeAd.adFailed?.k(exception.message ?: "Unknown error loading ad")
            forNativeAd.tracker().trackAdLoadFailed()
        }
    }

    override fun onUserEarnedReward(rewardItem: RewardItem) {
        // Passes the reward on to the loader, together with the payload unchanged.
        RewardedInterAdLoaderX.onRewardEarned(target as RewardedInterAdLoaderX, payload as T_2, rewardItem)
    }

}
