package com.syneza.cam.scanner.free.activity.print.activity

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.document.usecase.ScannerUseCases
import app.model.ImageItem
import com.syneza.cam.scanner.free.MyApplication
import kotlinx.coroutines.Dispatchers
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
import timber.log.Timber

// J32: the print screen lists the PDFs stored in the app's database (its view model from Koin).
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class PrintMainActivityTest {
    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    @Test
    fun listsTheStoredPdfs() {
        val useCases = GlobalContext.get().get<ScannerUseCases>()
        runBlocking(Dispatchers.IO) {
            useCases.insertPdfListInDb(listOf(ImageItem(0, "7", "/x/report.pdf", "report.pdf", "1 KB", null, "Docs", "1", "b", null, 0, 0, 0)))
        }
        val activity = Robolectric.buildActivity(PrintMainActivity::class.java).setup().get()

        val end = System.currentTimeMillis() + 5000
        while (activity.printMainAdapter.itemCount == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("/x/report.pdf"), activity.printMainAdapter.currentList.map { it.dataPath })
        assertEquals(View.VISIBLE, (activity.mBinding.printPdfRecycler as RecyclerView).visibility)
    }
}
