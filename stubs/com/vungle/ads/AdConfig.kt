// Stand-in for the Vungle ad SDK (not served): init reports done, every load reports no fill; no network.
package com.vungle.ads

/** The ad options handed to an ad at creation; the stand-in keeps none. */
class AdConfig
