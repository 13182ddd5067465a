package com.obmeren.ocr.activity.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.preference.PreferenceManager
import app.events3.PurchaseInfo
import app.navigation.NotificationAction
import app.ocr.billing.Purchased
import app.ui.AppUtils
import com.obmeren.translation.ui.TranslationActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import java.net.InetSocketAddress
import ocr.vision.CloudVisionApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import android.widget.TextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.android.gms.ads.AdError
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdPaidEventTest
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.InterAdLoadCallback
import com.hm.admanagerx.InterAdLoader
import com.hm.admanagerx.isAdsRemoved
import com.hm.admanagerx.isPremium
import com.obmeren.ocr.R
import retrofit2.Retrofit
import app.language.LanguageViewHolder
import servers.StandInServers
import retrofit2.converter.gson.GsonConverterFactory

// The OCR screen opened as the crop screen's caller opens it (an image, not premium, Auto): with credits
// left it sends the page to Cloud Vision (a local server here) and shows its text, spending a credit; without
// credits the premium offer stands in the way and nothing is sent.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FdImageDecoderShadow::class])
class OcrActivityTest {
    private var requests = 0
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/v1/images:annotate") { ex ->
            ex.requestBody.readBytes()
            requests++
            val answer = """{"responses":[{"textAnnotations":[{"locale":"en","description":"INVOICE 42"}]}]}""".toByteArray()
            ex.sendResponseHeaders(200, answer.size.toLong())
            ex.responseBody.use { it.write(answer) }
        }
        start()
    }

    companion object {
        init { StandInServers.start() } // the pack host's stand-in, before any screen builds its download client
    }

    @After
    fun tearDown() {
        server.stop(0)
        AppUtils.translationModel = null
        stopKoin()
    }

    private fun open(credits: Int, trigger: String = "", page: BufferedImage = BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), language: String = "Auto"): OcrActivity {
        val app = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(
                app,
                FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                    .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
            )
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putInt("auto_ocr_credits_count", credits).putString("OCRLanguage", language).commit()
        loadKoinModules(module {
            single<CloudVisionApi> {
                Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/")
                    .addConverterFactory(GsonConverterFactory.create()).build().create(CloudVisionApi::class.java)
            }
        })
        // online: Cloud Vision is used only with a connection
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        val image = File(app.cacheDir, "page.png")
        ImageIO.write(page, "png", image)

        NotificationAction.startOcrActivity(
            app, arrayOf(Pair("keyImagePath", image.path), Pair("isUserPremium", false), Pair("moveFrom", "cropping_screen"), Pair("ocr_trigger", trigger))
        )
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(OcrActivity::class.java, intent).setup().get()
    }

    @Test
    fun autoRecognitionShowsTheCloudTextAndSpendsACredit() {
        val app = RuntimeEnvironment.getApplication()
        val activity = open(credits = 3)
        val deadline = System.currentTimeMillis() + 15_000
        while (activity.mBinding.etOcrText.text.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("INVOICE 42", activity.mBinding.etOcrText.text.toString())
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("auto_ocr_credits_count", 0))

        // translate, which says so, hands the text to the translation screen
        assertEquals("Translate", activity.mBinding.tvTranslate.text.toString())
        activity.mBinding.tvTranslate.performClick()
        assertEquals(TranslationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals("INVOICE 42", AppUtils.translationModel?.text)
    }

    @Test
    fun withoutCreditsThePremiumOfferShowsAndNothingIsSent() {
        val activity = open(credits = 0)
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(activity.purchaseDialog!!.isShowing)
        assertEquals(0, requests)
        assertEquals("", activity.mBinding.etOcrText.text.toString())
    }

    // The language row's delete -> confirm: the pack's file goes and the saved language is selected again.
    @Test
    fun deletingALanguagePackRemovesItsFile() {
        val app = RuntimeEnvironment.getApplication()
        val activity = open(credits = 0)
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        val pack = File(app.filesDir, "best/tessdata/rus.traineddata").apply { parentFile!!.mkdirs(); writeText("pack") }
        val russian = activity.languages!!.first { it.code == "ru" }.apply { isDownloaded = true }
        activity.selectedLanguage = russian
        activity.deleteDialog!!.show()

        activity.deleteDialogBinding.btnConfirm.performClick()
        val deadline = System.currentTimeMillis() + 30_000
        while (activity.processingDialog!!.isShowing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }

        assertFalse(pack.exists())
        assertFalse(russian.isDownloaded)
        assertFalse(activity.processingDialog!!.isShowing)
        assertEquals("Auto", PreferenceManager.getDefaultSharedPreferences(app).getString("OCRLanguage", null))
    }

    // The saved language's pack deleted while the sheet's search shows only that language: English is selected
    // again, not the search's first row (the deleted language).
    @Test
    fun deletingTheSavedLanguageFromASearchSelectsEnglish() {
        val app = RuntimeEnvironment.getApplication()
        System.setProperty("tessdata.dir", "/usr/share/tesseract-ocr/5/tessdata")
        val activity = open(credits = 0)
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        File(app.filesDir, "best/tessdata/rus.traineddata").apply { parentFile!!.mkdirs(); writeText("pack") }
        val russian = activity.languages!!.first { it.code == "ru" }.apply { isDownloaded = true }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("OCRLanguage", "ru").commit()
        activity.languageBottomSheetBinding.etSearch.setText("Russian")
        activity.selectedLanguage = russian
        activity.deleteDialog!!.show()

        activity.deleteDialogBinding.btnConfirm.performClick()
        val deadline = System.currentTimeMillis() + 30_000
        while (activity.processingDialog!!.isShowing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }

        assertEquals("en", activity.languageAdapter!!.selectedLanguage!!.code)
        assertFalse(russian.isSelected == true)
        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(app).getString("OCRLanguage", null))
    }

    // A language's download from the sheet, through the pack host's stand-in: a pack that the host has is written
    // to the app's tessdata and its row turns downloaded (a pack that Tesseract cannot load fails the extraction, said);
    // one that it lacks is a failed download, said, with no file left.
    @Test
    fun aLanguagePackDownloadsFromTheHostAndAMissingOneFails() {
        val app = RuntimeEnvironment.getApplication()
        val host = File(app.cacheDir, "tessdata").apply { mkdirs() }
        File(host, "rus.traineddata").writeText("russian pack")
        System.setProperty("tessdata.dir", host.path)
        val activity = open(credits = 0)
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        activity.purchaseDialog!!.findViewById<android.view.View>(R.id.tvNotNow).performClick()
        download(activity, "ru")
        val pack = File(app.filesDir, "best/tessdata/rus.traineddata")
        assertEquals("russian pack", pack.readText())
        assertFalse(activity.processingDialog!!.isShowing)
        assertTrue(activity.languages!!.first { it.code == "ru" }.isDownloaded == true)
        // that pack is no Tesseract data: extracting with it says the model failed, and no text comes
        val toasts = ShadowToast.shownToastCount()
        activity.languageBottomSheetBinding.clExtractText.performClick()
        val deadline = System.currentTimeMillis() + 30_000
        while (ShadowToast.shownToastCount() == toasts && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(app.getString(com.syneza.cam.scanner.free.R.string.failed_to_download_ocr_model),
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString())
        assertEquals("", activity.mBinding.textEdit.text.toString())

        download(activity, "ar")
        assertFalse(File(app.filesDir, "best/tessdata/ara.traineddata").exists())
        assertEquals(app.getString(com.syneza.cam.scanner.free.R.string.failed_to_download_ocr_model),
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString())
    }

    // A pack that arrives while the sheet's search matches no language: it is written and its language downloaded.
    @Test
    fun aPackArrivingWhileTheSearchShowsNothingIsKept() {
        val app = RuntimeEnvironment.getApplication()
        val host = File(app.cacheDir, "tessdata").apply { mkdirs() }
        File(host, "rus.traineddata").writeText("russian pack")
        System.setProperty("tessdata.dir", host.path)
        val activity = open(credits = 0)
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        activity.purchaseDialog!!.findViewById<android.view.View>(R.id.tvNotNow).performClick()
        download(activity, "ru") { activity.languageBottomSheetBinding.etSearch.setText("no such language") }

        assertEquals("russian pack", File(app.filesDir, "best/tessdata/rus.traineddata").readText())
        assertTrue(activity.languages!!.first { it.code == "ru" }.isDownloaded == true)
        assertFalse(activity.processingDialog!!.isShowing)
    }

    // The sheet's download icon on a language's row, and the wait for the pack.
    private fun download(activity: OcrActivity, code: String, whileDownloading: () -> Unit = {}) {
        val list = activity.languageBottomSheetBinding.recyclerView
        val position = activity.languageAdapter!!.displayedLanguages!!.indexOfFirst { it.code == code }
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(20) } // past the busy flag
        val tall = android.view.View.MeasureSpec.makeMeasureSpec(20_000, android.view.View.MeasureSpec.EXACTLY)
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1_000, android.view.View.MeasureSpec.EXACTLY), tall)
        list.layout(0, 0, 1_000, 20_000) // the whole sheet's list, every row laid out
        (list.findViewHolderForAdapterPosition(position) as LanguageViewHolder).langDownload!!.performClick()
        whileDownloading()
        val deadline = System.currentTimeMillis() + 60_000 // a main-thread progress step for each 1 KB read
        while (activity.fileDownloadManager!!.isDownloading && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(1)
        }
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    // With a language pack: Russian downloaded from the host (Debian's tesseract-ocr-rus), chosen in the sheet,
    // and "extract text": Tesseract (the tess-two stand-in) reads the page's printed words.
    @Test
    fun aDownloadedPackRecognisesThePrintedText() {
        System.setProperty("tessdata.dir", "/usr/share/tesseract-ocr/5/tessdata")
        val activity = open(credits = 0, page = printed("Привет мир"))
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        activity.purchaseDialog!!.findViewById<android.view.View>(R.id.tvNotNow).performClick()
        download(activity, "ru")
        assertEquals("ru", activity.languageAdapter!!.selectedLanguage!!.code)

        assertEquals("Привет мир", extractText(activity))
        assertEquals("ru", PreferenceManager.getDefaultSharedPreferences(activity).getString("OCRLanguage", null))
    }

    // The sheet's "extract text", then the recognised text once the screen shows it.
    private fun extractText(activity: OcrActivity): String {
        activity.languageBottomSheetBinding.clExtractText.performClick()
        val deadline = System.currentTimeMillis() + 30_000
        while (activity.mBinding.textEdit.text.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return activity.mBinding.textEdit.text.toString()
    }

    // A page of 800 px, the size that the screen's loader asks for (Robolectric's bitmaps lose their pixels when scaled).
    private fun printed(words: String) = BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB).apply {
        createGraphics().apply {
            color = java.awt.Color.WHITE; fillRect(0, 0, 800, 800)
            color = java.awt.Color.BLACK; font = java.awt.Font("DejaVu Sans", java.awt.Font.PLAIN, 48)
            setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
            drawString(words, 60, 400)
            dispose()
        }
    }

    // On the device: English (saved, the free user's start), "not now" on the offer, and the sheet's "extract text":
    // ML Kit's Latin recognizer (its stand-in hands the page to Tesseract) reads the page's printed words, a line a row.
    @Test
    fun englishIsReadOnTheDevice() {
        System.setProperty("tessdata.dir", "/usr/share/tesseract-ocr/5/tessdata")
        com.google.mlkit.common.sdkinternal.MlKitContext.initializeIfNeeded(RuntimeEnvironment.getApplication()) // the manifest's MlKitInitProvider, as Android starts it
        val activity = open(credits = 0, page = printed("HELLO WORLD"), language = "en")
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        activity.purchaseDialog!!.findViewById<android.view.View>(R.id.tvNotNow).performClick()
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(20) } // past the busy flag

        assertEquals("HELLO WORLD\n", extractText(activity))
    }

    // The rewarded gate's watch-ad with no rewarded ad and no interstitial in its place (the remote
    // fallback on): the gate closes without a credit and says so.
    @Test
    fun watchAdWithNoAdToShowLeavesWithoutACredit() {
        val app = RuntimeEnvironment.getApplication()
        val activity = open(credits = 0, trigger = "rv")
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("ocr_fallback_ad" to true))
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(defaults.isComplete)
        // taps within a second of the last (from boot, on the test clock) are ignored
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        activity.rewardDialog!!.findViewById<android.view.View>(R.id.btnOcrRewardWatch).performClick()
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

        assertTrue(activity.isFinishing)
        assertFalse(activity.rewardDialog!!.isShowing)
        assertEquals("Credit not granted", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString())
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("auto_ocr_credits_count", 0))
    }

    // The monthly offer's "not now" (detect manually): with no interstitial to show, the language sheet opens.
    @Test
    fun notNowWithNoAdOpensTheLanguageSheet() {
        val activity = open(credits = 0)
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        activity.purchaseDialog!!.findViewById<android.view.View>(R.id.tvNotNow).performClick()
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

        assertFalse(activity.purchaseDialog!!.isShowing)
        assertTrue(activity.languageDialog!!.isShowing)
    }

    // "Not now" with the detect-manually interstitial loaded: it is shown, and a show that fails goes on as its
    // close does (the count starts again, the language sheet opens), not as a click.
    @Test
    fun notNowWithALoadedAdShowsItAndAFailedShowOpensTheLanguageSheet() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        val activity = open(credits = 0)
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        val inter = AdConfigManager.OCR_MANUAL_INTER_AD
        var shown = 0
        InterAdLoadCallback(inter, AdsManagerX.interLoaders.getOrPut(inter) { InterAdLoader(activity.application) }, 0L, null, null)
            .onAdLoaded(AdPaidEventTest.FilledInterstitialAd {
                shown++
                fullScreenContentCallback!!.onAdFailedToShowFullScreenContent(AdError(1, "internal", ""))
            })
        prefs.edit().putInt("ocr_manual_count", 3).commit()
        activity.purchaseDialog!!.findViewById<android.view.View>(R.id.tvNotNow).performClick()
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

        assertEquals(1, shown)
        assertEquals(0, prefs.getInt("ocr_manual_count", -1))
        assertTrue(activity.languageDialog!!.isShowing)
    }

    // The monthly offer's "start today", then the store's answers (which the billing stand-in never gives, so the
    // test hands them to the screen's purchase flow): a remove-ads product only drops the ads; the monthly
    // plan makes the user premium for a month and says so.
    @Test
    fun aPurchaseFromTheMonthlyOfferMakesTheUserPremium() {
        val app = RuntimeEnvironment.getApplication()
        val activity = open(credits = 0)
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        activity.purchaseDialog!!.findViewById<android.view.View>(R.id.purchaseCL).performClick()
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(activity.pFlag)
        assertFalse(app.isPremium())

        activity.billingRepository.purchaseEventFlow.tryEmit(Purchased(PurchaseInfo("remove_ads_7_days_inter_close", "t1", 0, false, false)))
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(app.isAdsRemoved())
        assertFalse(app.isPremium())

        val before = System.currentTimeMillis()
        activity.billingRepository.purchaseEventFlow.tryEmit(Purchased(PurchaseInfo("monthly_discounted", "t2", 0, false, true)))
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertTrue(app.isPremium())
        val until = PreferenceManager.getDefaultSharedPreferences(app).getLong("key_subscription_period", 0)
        assertTrue(until >= before + 2629746000L && until <= System.currentTimeMillis() + 2629746000L)
        assertEquals("Purchase successful", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString())
    }
}
