package com.syneza.cam.scanner.free.activity.home.home_activity

import android.app.Application
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// MyApplication is not in the build yet: a plain Application hosts the screen.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeActivityTest {

    private fun homeIntent() = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
        .putExtra(HomeActivity.EXTRA_SOURCE, "splash screen")

    @Test
    fun opensWithTabsAndTabTapTurnsThePager() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java, homeIntent()).setup().get()
        assertEquals("splash screen", activity.homeSource)
        assertTrue(activity.tabBar.childCount >= 2)
        activity.tabBar.getChildAt(1).performClick()
        assertEquals(1, activity.tabBar.selectedIndex)
        assertTrue(activity.tabBar.getChildAt(1).isSelected)
    }

    @Test
    fun actionsWaitForResume() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java, homeIntent()).create().start()
        var runs = 0
        controller.get().runWhenResumed { runs++ }
        assertEquals(0, runs)
        controller.resume()
        assertEquals(1, runs)
        controller.get().runWhenResumed { runs++ }
        assertEquals(2, runs)
    }
}
