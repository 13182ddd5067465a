// Stand-in for the Pangle ad SDK (not served): only the callback types the app implements; it loads no ads.
package com.bytedance.sdk.openadsdk.api.init

class PAGBidError(val code: Int, val message: String)
