/*
 * Bridges the billing library's product query callback and a Retrofit call callback into one
 * suspended coroutine, so the caller gets back the first product details, null, or the raw
 * response.
 */
package app.blackfriday.billing

import app.logging.Logger3
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

// Resumes the waiting coroutine with a product details query or a call result.
class ProductDetailsCallback(
    val continuation: CancellableContinuation<Any?>
) : ProductDetailsResponseListener, Callback<Any?> {
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsResult: QueryProductDetailsResult
    ) {
        val result = if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            productDetailsResult.productDetailsList.firstOrNull()
        } else {
            Logger3.e("queryProductDetails error: ${billingResult.debugMessage}")
            null
        }
        // A failed query or an empty list resumes with null rather than an exception, so callers
        // see a failed query as a null result.
        continuation.resume(result)
    }

    /**
     * Resumes with the response even for error status codes; only transport failures reach
     * onFailure and throw inside the coroutine.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        continuation.resume(response)
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        continuation.resumeWithException(t)
    }
}
