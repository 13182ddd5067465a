// Stand-in for Yandex Mobile Ads (not served): it loads nothing and every load reports no fill; no network.
package com.yandex.mobile.ads.features.debugpanel.ui

import android.app.Activity

/** The SDK's debug panel screen; the stand-in shows nothing. */
class IntegrationInspectorActivity : Activity()
