/*
 * Types a name in the create screen's Type mode and confirms. It then decodes the file named by
 * result_signature_path and checks that the image is wider than tall and holds dark, opaque
 * pixels.
 */
package com.syneza.cam.scanner.free.activity.signature.activity

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import com.syneza.cam.scanner.free.MyApplication
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Type mode: the Type tab, a typed name, confirm: the stored signature is the name drawn in black. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TypedSignatureTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun typedNameIsSavedAsTheSignature() {
        val creator = Robolectric.buildActivity(CreateSignatureActivity::class.java).setup().get()
        creator.binding.modeType.performClick()
        assertEquals(View.VISIBLE, creator.binding.textInput.visibility)
        assertEquals(View.GONE, creator.binding.drawView.visibility)
        creator.binding.textInput.setText("Jane Doe")
        creator.binding.confirmButton.performClick()
        // The same wait as the other tests, written inline: up to 500 rounds of 50 ms virtual
        // looper time and 20 ms real sleep, stopping once the screen finishes.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (creator.isFinishing) break
            Thread.sleep(20)
        }
        val saved = shadowOf(creator).resultIntent.getStringExtra("result_signature_path")!!
        val stored = BitmapFactory.decodeFile(saved)
        // A one-line name is expected to come out wider than it is high.
        assertTrue("${stored.width} x ${stored.height}", stored.width > stored.height)
        val pixels = IntArray(stored.width * stored.height).also { stored.getPixels(it, 0, stored.width, 0, 0, stored.width, stored.height) }
        // An opaque pixel with a red channel below 60 counts as ink; an empty or fully transparent
        // export has none.
        assertTrue(pixels.any { Color.alpha(it) > 200 && Color.red(it) < 60 })
    }
}
