package app.update

import android.os.Looper
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// The update tests' shared setup: Firebase's default app (the remote update type is read through it)
// and Play's fake update manager in place of the store's, cleared after each test.
abstract class UpdateTestSupport {
    protected val app = RuntimeEnvironment.getApplication()
    protected val fake = FakeAppUpdateManager(app)

    @Before
    fun startFirebaseWithFakePlay() {
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(
            app, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
        DelayedAction.appUpdateManager = fake
    }

    @After
    fun clearFakePlay() {
        DelayedAction.appUpdateManager = null
        DelayedAction.statusListener = null
        stopKoin()
    }

    protected fun settle(steps: Int) = repeat(steps) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}
