/*
 * Checks the preference use cases over one SharedPreferences file, with the update, get and
 * observe use cases sharing one PrefsStore. Values are stored by their runtime type and read back
 * by the type of the default passed in. A missing key, a stored value of another type or an
 * unsupported value type gives the default.
 */
package app.data

import android.app.Application
import android.content.Context
import app.prefs.PreferenceStore
import app.prefs.PreferencesHolder
import app.prefs.usecase.GetPrefsValue
import app.prefs.usecase.ObservePrefsChanges
import app.prefs.usecase.PrefsUseCases
import app.prefs.usecase.UpdatePrefsValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import preferences.PrefsStore

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrefsUseCasesTest {
    private val holder = PreferencesHolder().apply {
        // The holder's prefs are set as it is built, before any store reads or writes through it.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs_test", Context.MODE_PRIVATE)
    }
    private val store = PrefsStore(PreferenceStore(holder))
    private val useCases = PrefsUseCases(UpdatePrefsValue(store), GetPrefsValue(store), ObservePrefsChanges(store))

    @Test
    fun valuesRoundTripByTheDefaultsType() {
        useCases.updatePrefsValue.setValue("de", "language")
        useCases.updatePrefsValue.setValue(3, "scan_count")
        useCases.updatePrefsValue.setValue(true, "rated")
        useCases.updatePrefsValue.setValue(1700L, "last_open")
        // The default's type picks the reader, so String, Int, Boolean and Long each come back as
        // stored.
        assertEquals("de", useCases.getPrefsValue.getValue("en", "language"))
        assertEquals(3, useCases.getPrefsValue.getValue(0, "scan_count"))
        assertEquals(true, useCases.getPrefsValue.getValue(false, "rated"))
        assertEquals(1700L, useCases.getPrefsValue.getValue(0L, "last_open"))
        // a missing key gives the default
        assertEquals(7, useCases.getPrefsValue.getValue(7, "missing"))
    }

    @Test
    fun aStoredValueOfAnotherTypeOrAnUnsupportedValueGivesTheDefault() {
        // A String stored under a key read as Int is not converted, so the Int default 5 comes
        // back.
        useCases.updatePrefsValue.setValue("three", "scan_count")
        assertEquals(5, useCases.getPrefsValue.getValue(5, "scan_count"))
        useCases.updatePrefsValue.setValue(2.5, "ratio")
        // A Double is not a stored type, so nothing is written under the key and the read gives
        // the default 1.0.
        assertFalse(holder.prefs.contains("ratio"))
        assertEquals(1.0, useCases.getPrefsValue.getValue(1.0, "ratio"))
    }
}
