// Stand-in for the ad-revenue tracker that PaidEventReporter reaches under the R8 name adkit.AdsRegistry (no file
// holds it, no registry serves it; ad services are not rebuilt): its tracker takes each paid value and keeps none.
// The app's own revenue report goes through adjust/AdjustEventHelper (Firebase and Adjust).
package adkit

import android.content.Context
import com.google.android.gms.ads.AdValue

object AdsRegistry {
    @JvmField val factory = TrackerFactory()

    class TrackerFactory {
        fun getTracker(context: Context) = Tracker()
    }

    class Tracker {
        fun track(value: AdValue) {}
    }
}
