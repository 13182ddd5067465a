package com.syneza.cam.scanner.free.activity.splash

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.firebase.FirebaseApp
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.splashiap.SplashIapCallback2
import com.syneza.cam.scanner.free.splashiap.SplashIapDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The splash IAP dialog (a remote variant of the flow): it shows the paywall view model's plan
// texts, and its close button hands the flow back to the splash.
@RunWith(RobolectricTestRunner::class)
class SplashIapDialogTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun closeGoesOnWithTheSplashFlow() {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var resumed = false
        val dialog = SplashIapDialogFragment().apply {
            arguments = Bundle().apply { putInt("arg_variant", 3) }
            setDismissCallback(object : SplashIapCallback2 {
                override fun onAdFailed() {}
                override fun onAdReady() { resumed = true }
            })
        }
        dialog.show(activity.supportFragmentManager, "SplashIapPaywallDialogFragment")
        shadowOf(Looper.getMainLooper()).idle()

        val view = dialog.requireView()
        // No store under the host: the weekly plan without a trial, its default call to action.
        assertEquals(activity.getString(2131951922), view.findViewById<TextView>(R.id.continue_btn).text.toString())
        view.findViewById<android.view.View>(R.id.btn_close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(resumed)
    }
}
