/*
 * Checks the discount banner on ShareActivity and on five other result screens, under Robolectric
 * with the application's Koin graph. handTheStoreTheAnnualOffer puts a ProductDetails for the
 * banner's product into the billing client's product map, and every test calls it before building
 * a screen. The start helpers then initialise Firebase and build the activity with the extras it
 * needs. Premium state is written and read through the setPremium and isPremium extensions, and
 * one test feeds a verified purchase straight into BillingRepositoryImpl to watch the screen
 * react.
 */
package app.iap

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.billing.BillingRepositoryImpl
import app.events3.BillingFlowClientImpl
import app.events3.PurchaseInfo
import app.model.ImageItem
import app.pdf3.PdfHelper
import com.lowagie.text.Document
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.PdfWriter
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.ImageToPdfResultActivity
import com.syneza.cam.scanner.free.activity.merge.activity.PdfResultActivity
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity
import com.android.billingclient.api.ProductDetails
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.setPremium
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.share.ShareActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.activity.merge.activity.initFirebase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream

/** The result IAP banner on the share screen: offered to a free user when its discounted product is known, never to premium. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class IapResultBannerTest {
    /**
     * Stops the Koin graph that the application started for this test and removes the Timber trees
     * planted during start-up, so each test begins clean.
     */
    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    /** The store's details for the banner's default (annual) offer, as the billing client would hold them. */
    private fun handTheStoreTheAnnualOffer() {
        // Raw JSON in the shape ProductDetails parses: one subscription with a single offer whose
        // only pricing phase is yearly, at 9,990,000 micros, which is the 9.99 in formattedPrice.
        val json = """{"productId":"annual_discount_success_screen_sub","type":"subs","title":"Annual","name":"Annual",
            "description":"","subscriptionOfferDetails":[{"basePlanId":"annual","offerIdToken":"token","offerTags":[],
            "pricingPhases":[{"priceAmountMicros":9990000,"priceCurrencyCode":"USD","formattedPrice":"$9.99",
            "billingPeriod":"P1Y","recurrenceMode":1,"billingCycleCount":0}]}]}"""
        // The String constructor is made accessible by reflection and given the JSON, so the
        // details are parsed as the billing client would parse them.
        val details = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
            .apply { isAccessible = true }.newInstance(json)
        // The entry is keyed by its productId in the paywall client's map, and the cast assumes
        // the provider holds a BillingFlowClientImpl.
        val repository = GlobalContext.get().get<app.billing.BillingRepository>()
        (repository.provider.paywall.get() as BillingFlowClientImpl).productDetailsMap[details.productId] = details
    }

    private fun startShareScreen(): ShareActivity {
        initFirebase(RuntimeEnvironment.getApplication())
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), ShareActivity::class.java)
            .putExtra("doc obj send", MyDocument("d1", "Report", "1", "1", "doc type pdf", "1", ""))
        val activity = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        // Idling runs the work posted during start-up before the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun aFreeUserSeesTheBannerAndItsTapBuysNothingOffline() {
        handTheStoreTheAnnualOffer()
        val activity = startShareScreen()

        val banner = activity.binding.ilIapBanner
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(activity.getString(R.string.last_time_only_7_off), banner.findViewById<TextView>(R.id.tvIapBannerTitle).text.toString())
        assertEquals(View.GONE, activity.binding.ilToolbar.ivPremium.visibility)

        // The tap offers the discount only online: with no connection under Robolectric no offer
        // dialog opens and nothing is bought.
        banner.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // getLatestDialog is null when no dialog has been created during this test.
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(activity.isPremium())
    }

    @Test
    fun aPurchaseTheStoreReportsHidesTheBannerAndStoresPremium() {
        handTheStoreTheAnnualOffer()
        val activity = startShareScreen()
        assertEquals(View.VISIBLE, activity.binding.ilIapBanner.visibility)

        // The purchase named by the banner's product id is reported as verified, and idling lets
        // the screen react before the checks.
        GlobalContext.get().get<BillingRepositoryImpl>().onPurchaseVerified(PurchaseInfo("annual_discount_success_screen_sub", "token", 1_000L, true, true))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isPremium())
        assertEquals(View.GONE, activity.binding.ilIapBanner.visibility)
        // Both banner layouts are checked, so a purchase hides whichever one could be showing.
        assertEquals(View.GONE, activity.binding.ilIapBannerV2.visibility)
    }

    /** A stored one-page PDF, as the merge, split, lock and image-to-PDF jobs hand their results on. */
    private fun storedPdf(): ImageItem {
        // The parent folders are created first, because the writer below only opens the file
        // itself.
        val file = File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "PDF Scanner/.images/result.pdf").apply { parentFile!!.mkdirs() }
        // PdfWriter binds the document to the file stream, and close finishes the one-paragraph
        // page and completes the file.
        Document().apply { PdfWriter.getInstance(this, FileOutputStream(file)); open(); add(Paragraph("result")); close() }
        // The ImageItem points at the new file; its other fields are passed as they stand.
        return ImageItem(0, "7", file.path, file.name, "1 KB", null, "Docs", "1", "b", null, 0, 0, 0L)
    }

    /**
     * Every result screen gets the product details, Firebase and an external storage dir before it
     * is built from an intent aimed at type, with the caller's lambda adding the extras.
     */
    private fun <T : Activity> startResultScreen(type: Class<T>, intent: Intent.() -> Unit): T {
        handTheStoreTheAnnualOffer()
        initFirebase(RuntimeEnvironment.getApplication())
        ShadowEnvironment.addExternalDir("sdcard")
        val activity = Robolectric.buildActivity(type, Intent(RuntimeEnvironment.getApplication(), type).apply(intent)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** The other result screens put the same banner in their included layouts (the bindings' `ilIapBanner`). */
    @Test
    fun theMergeSplitLockAndImageResultsOfferTheBannerToAFreeUser() {
        val pdf = storedPdf()
        // The same file backs both the ImageItem and a MyDocument, for screens that take one or
        // the other.
        val document = MyDocument("7", "result", "7", "7", "doc type pdf", "1", pdf.dataPath!!)
        val merged = startResultScreen(PdfResultActivity::class.java) { putExtra("idd", "7").putExtra("doc obj send", document) }
        assertEquals(View.VISIBLE, merged.mBinding.ilIapBanner.visibility)
        val mergedWithout = startResultScreen(PdfResultWithoutAllFilesActivity::class.java) { putExtra("doc pdf send", pdf) }
        assertEquals(View.VISIBLE, mergedWithout.mBinding.ilIapBanner.visibility)
        // PdfHelper.selectedFiles is static and outlives a screen, so it holds the PDF only around
        // the split screen and is emptied again before the next screen.
        PdfHelper.selectedFiles.clear()
        PdfHelper.selectedFiles.add(pdf)
        val split = startResultScreen(SplitResultActivity::class.java) { putExtra("from", "COMMON").putExtra("doc obj send", document) }
        assertEquals(View.VISIBLE, split.mBinding.ilIapBanner.visibility)
        PdfHelper.selectedFiles.clear()
        val locked = startResultScreen(PdfLockedResultedActivity::class.java) { putExtra("pdfModel", pdf).putExtra("password", "s3cret") }
        assertEquals(View.VISIBLE, locked.mBinding.ilIapBanner.visibility)
        val images = startResultScreen(ImageToPdfResultActivity::class.java) { putExtra("doc pdf send", pdf) }
        assertEquals(View.VISIBLE, images.mBinding.ilIapBanner.visibility)
    }

    @Test
    fun aPremiumUserSeesNoBanner() {
        // Premium is set on the application before the offer is planted and the screen is built,
        // so the screen starts for a premium user.
        RuntimeEnvironment.getApplication().setPremium(true)
        handTheStoreTheAnnualOffer()
        val activity = startShareScreen()

        assertEquals(View.GONE, activity.binding.ilIapBanner.visibility)
        assertEquals(View.GONE, activity.binding.ilIapBannerV2.visibility)
    }
}
