package app.editor

import android.app.Application
import android.net.Uri
import app.enhance.FilterProcessor
import app.pdf3.FilterUtils
import com.syneza.cam.scanner.free.model.CroppingModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The editor's filter strip and the premium mark a page gets from its filter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditorFiltersTest {
    @Test
    fun filterStripOrderAndPremiumPages() {
        val items = FilterUtils.buildFilterItems(RuntimeEnvironment.getApplication())
        // two plain filters and LIGHTEN first, then each premium filter followed by up to two others
        assertEquals(
            listOf("Original", "Enhance", "Lighten", "Polish", "B&W", "Spark", "Gray", "Soft B&W"),
            items.map { it.filterName }
        )
        assertEquals(FilterProcessor.entries.toSet(), items.map { it.filterType }.toSet())

        val page = CroppingModel(Uri.parse("file:///scan/1.jpg"))
        assertFalse(page.isPremium)
        page.filterName = "Spark"
        assertTrue(page.isPremium)
    }
}
