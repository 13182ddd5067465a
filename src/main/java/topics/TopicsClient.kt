/*
 * Builds a TopicsClient only when a TopicsManager wrapper can be chosen. fetchTopics runs the
 * wrapped getTopics call in a Main-dispatcher coroutine and passes the resulting Deferred to
 * e_2.e.
 */
package topics

import android.adservices.topics.TopicsManager
import android.content.Context
import android.os.Build
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import v2.TopicsManagerWrapper
import v2.TopicsRequest
import v2.TopicsService

class TopicsClient(
    val mTopicsManager: TopicsService
) {

    companion object {
        @JvmStatic
        fun create(context: Context): TopicsClient? {
            val sdkInt = Build.VERSION.SDK_INT
            // Below SDK 30 the value is taken as 0, so create returns null. A value of 4 gives
            // wrapper flag 0, and 5 or more gives flag 1.
            val adServicesInfo = q2.a_2.a
            // The AdServices extension version picks the wrapper variant; older versions get no client.
            val service: TopicsService? =
                when {
                    (if (sdkInt >= 30) adServicesInfo.a() else 0) >= 5 ->
                        TopicsManagerWrapper(
                            context.getSystemService(
                                TopicsManager::class.java
                            ),
                            1
                        )

                    (if (sdkInt >= 30) adServicesInfo.a() else 0) == 4 ->
                        TopicsManagerWrapper(
                            context.getSystemService(
                                TopicsManager::class.java
                            ),
                            0
                        )

                    else -> null
                }

            // A null service means the caller gets no client and has to handle the null.
            return service?.let { TopicsClient(it) }
        }
    }

    fun fetchTopics(
        request: TopicsRequest
    ) =
        com.bumptech.glide.e_2.e(
            CoroutineScope(Dispatchers.Main)
                .async {
                    mTopicsManager.getTopics(request)
                }
        )
}
