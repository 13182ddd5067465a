/*
 * Drives Home's Folders page under Robolectric, using the Koin graph and Room database that the
 * application sets up. Each test sets the folder-management remote-config default, may store
 * folders through FolderDataSource, builds HomeActivity, moves its view pager to the second page
 * and waits until the FolderFragment's list lays out the expected rows. The list fills from
 * database work off the main thread, so settle and tooltipAfterDelay pump the main looper between
 * short sleeps instead of idling once. rootFolders reads back what was stored through
 * FolderUseCases, so the assertions check the database as well as the screen.
 */
package app.folder3

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import app.pdf3.FOLDER_COLOR_IDS
import com.syneza.cam.scanner.free.R
import app.data.source.FolderDataSource
import app.folder.usecase.FolderUseCases
import com.google.firebase.provider.FirebaseInitProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import timber.log.Timber

// Home's Folders page lists the stored folders (an empty one shows its create-folder tooltip once); a folder created from its new-folder sheet is stored and opened, a taken name refused.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class FolderFragmentTest {
    /**
     * Runs after each test. The tests fetch GlobalContext without starting Koin themselves, so the
     * application starts it, and it is stopped here so the next test's application can start a
     * fresh graph. Timber trees planted during start-up are removed so they don't pile up across
     * tests.
     */
    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    /**
     * Polls the condition and idles the main looper between 20 ms sleeps, so that work posted back
     * from background threads gets run. After 15 seconds it gives up without failing, and the
     * assertions that follow report the problem. For example, a list that fills after 300 ms is
     * seen after about 15 rounds.
     */
    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Collects the text of every TextView in the subtree, depth first and in child order. EditText
     * and Button views count as well, since they extend TextView, and any other leaf view adds
     * nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Blocks on the IO dispatcher for the first emission of the root-folder flow, which gives a
     * snapshot of what is stored at that moment.
     */
    private fun rootFolders() = runBlocking(Dispatchers.IO) {
        GlobalContext.get().get<FolderUseCases>().getAllRootFolders.observeRootFolders().first()
    }

    /**
     * By default listed expects exactly one row when the Taxes folder is inserted and none
     * otherwise. A caller that stores many folders passes its own check, because a RecyclerView
     * only lays out the rows that fit on screen.
     */
    private fun openFoldersPage(
        withFolder: Boolean = true,
        listed: (Int) -> Boolean = { it == (if (withFolder) 1 else 0) },
    ): Pair<HomeActivity, FolderFragment> {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.syneza.cam.scanner.free.firebaseinitprovider")
        // The Folders page is behind the remote flag; its default is set as the console would.
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("folder_management_enabled" to true))
        // setDefaultsAsync returns a Task, and waiting for it to complete makes the flag read true
        // before Home decides which pages to show.
        settle { defaults.isComplete }
        // The folder is stored before the activity is built, so it is already in the database when
        // the page first loads.
        if (withFolder) runBlocking(Dispatchers.IO) {
            FolderDataSource(GlobalContext.get().get<ScannerDatabase>().pageDao()).insertFolder(Folder("f", "Taxes", null, "1", "1", ""))
        }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Index 1 is the Folders page, and idling afterwards lets the pager attach its fragment.
        home.viewPager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        // single fails the test if the pager attached no FolderFragment or more than one.
        val page = home.supportFragmentManager.fragments.filterIsInstance<FolderFragment>().single()
        settle { listed(page.binding.recyclerView.childCount) }
        return home to page
    }

    // The page's first-use tooltip over the create-folder bar: posted 500 ms after the loaded page shows empty.
    private fun tooltipAfterDelay(page: FolderFragment): PopupWindow? {
        // Each round advances the looper's clock by 100 ms, so the delayed post comes due after
        // about five rounds. If no popup appears within 3 seconds of real time, the result is
        // null.
        val end = System.currentTimeMillis() + 3000
        while (page.tooltipPopup == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return page.tooltipPopup
    }

    @Test
    fun theCreateFolderTooltipShowsOnTheFirstOpenOnly() {
        // Opening with no folder leaves the list empty, which is the tooltip's condition.
        val (_, first) = openFoldersPage(withFolder = false)
        val tooltip = tooltipAfterDelay(first)
        assertEquals(true, tooltip?.isShowing)
        assertEquals(true, first.getString(R.string.folder_tooltip) in texts(tooltip!!.contentView))

        // A tap on it closes it and remembers it.
        tooltip.contentView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, tooltip.isShowing)
        assertEquals(null, first.tooltipPopup)

        // The second HomeActivity runs in the same application, so the dismissal recorded earlier
        // applies to it. tooltipAfterDelay waits its full 3 seconds before returning null here.
        val (_, second) = openFoldersPage(withFolder = false)
        assertEquals(null, tooltipAfterDelay(second))
    }

    @Test
    fun theFoldersPageListsTheStoredFolder() {
        val list = openFoldersPage().second.binding.recyclerView

        assertEquals(1, list.childCount)
        // The name is searched for in the row's whole view tree, whichever TextView holds it.
        assertEquals(true, "Taxes" in texts(list.getChildAt(0)))
    }

    @Test
    fun aFolderCreatedFromThePageIsStoredAndOpens() {
        val (home, page) = openFoldersPage()
        // The create-folder bar opens the new-folder sheet: a name is typed, the second colour tapped, then create.
        (page.binding.bottomBar.extra as View).performClick()
        // getLatestDialog returns the most recently created dialog, which here is the sheet opened
        // by the click.
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.nameField).setText("Receipts")
        // Child 1 is the second swatch, and the stored colour is compared with FOLDER_COLOR_IDS[1]
        // below, so the two indexes must stay in step.
        sheet.findViewById<ViewGroup>(R.id.colorContainer).getChildAt(1).performClick()
        sheet.findViewById<View>(R.id.confirmButton).performClick()
        // The wait covers both effects of create: the second row in the list and the recorded
        // start of an activity.
        settle { page.binding.recyclerView.childCount == 2 && shadowOf(home).peekNextStartedActivity() != null }

        val stored = rootFolders().single { it.folder_name == "Receipts" }
        // The colour is stored as #RRGGBB. Masking with 0xFFFFFF drops the alpha byte, so
        // 0xFF112233 becomes #112233.
        assertEquals(String.format("#%06X", home.getColor(FOLDER_COLOR_IDS[1]) and 0xFFFFFF), stored.folder_color)
        assertEquals(false, sheet.isShowing)
        // nextStartedActivity takes the recorded intent off the shadow's queue, whereas the peek
        // in the wait above left it in place.
        val opened = shadowOf(home).nextStartedActivity
        assertEquals("com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity", opened.component?.className)
        // The opened screen must receive the id that was stored for the new folder, which is read
        // back from the database.
        assertEquals(stored.folder_id, opened.getStringExtra("extra_folder_id"))
    }

    @Test
    fun aTakenNameIsRefused() {
        val (_, page) = openFoldersPage()
        // The page's create callback is called directly, with a name that differs from the stored
        // Taxes only in letter case, and the test expects it to be refused.
        FolderFragmentCallback(page, 0).invoke("taxes", "#3DADFF")
        // The toast shows that the callback has finished, and the folder count then proves that
        // nothing was added.
        settle { ShadowToast.getLatestToast() != null }

        assertEquals(1, rootFolders().size)
    }

    @Test
    fun theScrollToTopButtonShowsOnceScrolledDownAndTakesTheListBackToItsTop() {
        runBlocking(Dispatchers.IO) {
            val folders = FolderDataSource(GlobalContext.get().get<ScannerDatabase>().pageDao())
            // Sixty folders are more than fit on screen, so the list can scroll.
            repeat(60) { folders.insertFolder(Folder("f$it", "Folder $it", null, "1", "1", "")) }
        }
        // withFolder = false skips the Taxes folder, and the check waits for more than one
        // laid-out row, because only the visible part of the sixty is attached.
        val (_, page) = openFoldersPage(withFolder = false) { it > 1 }
        val list = page.binding.recyclerView
        val button = page.binding.scrollToTop as ImageView
        assertEquals(View.INVISIBLE, button.visibility)

        // Scrolls 3000 px down; idling then lets the scroll listener update the button.
        list.scrollBy(0, 3000)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, button.visibility)

        // Tapped, the list goes back to its first folder and the button fades out again.
        button.performClick()
        // The return to the top and the fade can animate, so both are awaited before the
        // assertions.
        settle { !list.canScrollVertically(-1) && button.visibility == View.INVISIBLE }
        assertEquals(false, list.canScrollVertically(-1))
        assertEquals(View.INVISIBLE, button.visibility)
    }
}
