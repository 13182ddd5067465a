/*
 * Records objects that crashed in a weakly held set while enabled is true. Only when E_2.c()
 * returns true is the error also sent to FeatureTracker and saved as a crash report. isTracked
 * tells whether an object was recorded.
 */
package app.fensatix

import com.facebook.E_2
import logtype.LogType
import D5.AppUtils
import tracking.FeatureTracker
import java.util.Collections
import java.util.WeakHashMap

object FensaTix {

    // Objects that crashed, held weakly so they can still be collected
    val trackedObjects = Collections.newSetFromMap(WeakHashMap<Any, Boolean?>())

    var enabled = false

    fun handleCrash(o: Any, error: Throwable?) {
        if (enabled) {
            trackedObjects.add(o)
            if (E_2.c()) {
                FeatureTracker.track(error)
                AppUtils.createCrashReport(error, LogType.FensaTix).save()
            }
        }
    }

    fun isTracked(o: Any): Boolean {
        return trackedObjects.contains(o)
    }

}
