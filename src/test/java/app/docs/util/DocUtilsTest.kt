/*
 * Checks two helpers on a Robolectric application. setFormattedDateText turns a millisecond string
 * into a date and time label, and the internal-dir helpers make and remove a folder right under
 * filesDir.
 */
package app.docs.util

import android.app.Application
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DocUtilsTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun listDateLabelFormatsMillisAndKeepsTextOnEmptyInput() {
        val zone = TimeZone.getDefault()
        // UTC is pinned so the expected label does not depend on the machine's zone; finally
        // restores the old zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            val label = TextView(context)
            label.setFormattedDateText("1741795500000") // 2025-03-12 16:05 UTC
            // Day, short month and year, two spaces around the bullet, then 12-hour time with PM.
            assertEquals("12 Mar 2025  •  04:05PM", label.text.toString())
            label.setFormattedDateText("")
            // Empty input leaves the earlier text in place.
            assertEquals("12 Mar 2025  •  04:05PM", label.text.toString())
            label.setFormattedDateText("not a date")
            // Text that is not a number is copied into both halves.
            assertEquals("not a date  •  not a date", label.text.toString())
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun internalDirIsCreatedUnderFilesDir() {
        val dir = context.getOrCreateInternalDir("exports")!!
        assertTrue(dir.isDirectory)
        assertEquals(context.filesDir, dir.parentFile)
        context.deleteInternalDirectory("exports")
        assertTrue(!dir.exists())
    }
}
