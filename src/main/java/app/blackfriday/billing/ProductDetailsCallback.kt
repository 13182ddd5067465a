package app.blackfriday.billing

import Il.N_2
import Il.c_2
import Il.f_2
import app.logging.Logger3
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

// Resumes the waiting coroutine with a product details query or a call result.
class ProductDetailsCallback(
    val continuation: CancellableContinuation<Any?>
) : ProductDetailsResponseListener, f_2 {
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
        continuation.resume(result)
    }

    override fun e(call: c_2, response: N_2) {
        continuation.resume(response)
    }

    override fun k(call: c_2, t: Throwable) {
        continuation.resumeWithException(t)
    }
}
