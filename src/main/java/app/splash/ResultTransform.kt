/*
 * Maps one input value to a result, with kind choosing the transformation. Most kinds cast the
 * argument and return an updated copy of a SplashUiState. Others compute an image center, log, set
 * a flag, format a file entry or indent a string. A cast throws ClassCastException when the
 * argument does not match the kind, and kinds without a branch return Unit.
 */
package app.splash

import com.hm.admanagerx.AdConfigManager

import android.util.Log
import android.widget.ImageView
import app.compression.NamedFile
import app.home2.HomeFragment
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

class ResultTransform(val kind: Int) : (Any?) -> Any? {

    /**
     * The activity is not kept; this constructor only fixes kind to 16, the branch that logs a
     * failed banner ad.
     */
    constructor(activity: HomeActivity) : this(16)

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> (p1 as SplashUiState)
                .copy(startLoadingOnResume = true)
            // Kinds 1, 10, 11, 21 and 28 only check that the argument is a String, then return
            // Unit from the empty lambda.
            1 -> (p1 as String)
                .let {
                }
            2 -> (p1 as SplashUiState)
                .let {
                    // Kinds 2 and 3 give the same result: the inter ad config for a first session,
                    // otherwise the return ad config, with the load-response flag cleared.
                    it.copy(
                        splashAdConfig = if (it.showFirstSessionAd) AdConfigManager.SPLASH_INTER_AD else AdConfigManager.SPLASH_RETURN_AD,
                        isAdLoadResponseReceived = false
                    )
                }
            3 -> (p1 as SplashUiState)
                .let {
                    it.copy(
                        splashAdConfig = if (it.showFirstSessionAd) AdConfigManager.SPLASH_INTER_AD else AdConfigManager.SPLASH_RETURN_AD,
                        isAdLoadResponseReceived = false
                    )
                }
            4 -> (p1 as SplashUiState)
                .copy(
                    isTimerRunning = true
                )
            // Kinds 5, 6 and 7 all mark the ad load response as received and leave the timer flag
            // as it is.
            5 -> (p1 as SplashUiState)
                .copy(
                    isAdLoadResponseReceived = true
                )
            6 -> (p1 as SplashUiState)
                .copy(
                    isAdLoadResponseReceived = true
                )
            7 -> (p1 as SplashUiState)
                .copy(
                    isAdLoadResponseReceived = true
                )
            // Kinds 8 and 9 both clear the timer flag and change nothing else.
            8 -> (p1 as SplashUiState)
                .let { it.copy(isTimerRunning = false) }
            9 -> (p1 as SplashUiState)
                .let { it.copy(isTimerRunning = false) }
            10 -> (p1 as String)
                .let { }
            11 -> (p1 as String)
                .let { }
            14 -> (p1 as ImageView)
                .let {
                    // This returns the horizontal center as a Float, so x 100 and width 50 give
                    // 125.0; kind 15 does the same vertically with y and height.
                    it.x + it.width / 2f
                }
            15 -> (p1 as ImageView)
                .let {
                    it.y + it.height / 2f
                }
            16 -> (p1 as String)
                .let {
                    HomeActivity.logAds("Varient B Banner Ad failed")
                    Unit
                }
            17 -> (p1 as String)
                .let {
                    Log.d("TAG", "loadExitNative: $it")
                    Unit
                }
            18 -> (p1 as String)
                .let { HomeFragment.initialized = true }
            19 -> (p1 as Throwable)
                .let { it.printStackTrace() }
            21 -> (p1 as String)
                .let {
                }
            22 -> (p1 as NamedFile)
                .let { "${it.name} -> ${it.size}" }
            23 -> (p1 as Sequence<*>)
                .let {
                    it.iterator()
                }
            // Passes the argument through unchanged, null included.
            24 -> p1
            // true when the value is null
            25 -> p1 == null
            // Indent non-blank lines by four spaces; short blank lines become the indent
            27 -> (p1 as String)
                .let {
                    // A blank string shorter than four characters, such as "" or two spaces,
                    // becomes exactly four spaces. A blank string of six spaces stays as it is,
                    // and "ab" becomes "    ab".
                    if (it.isBlank()) {
                        if (it.length < 4) "    " else it
                    } else {
                        "    " + it
                    }
                }
            28 -> (p1 as String)
                .let {
                }

            else -> Unit // kinds 12, 13, 20, 26 and the default wait in ResultTransformPending.kt
        }
    }
}
