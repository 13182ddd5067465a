/*
 * Shows the result screen for unlocking a PDF. It builds the view binding by hand and shows a
 * blocking progress dialog. It then reads the PDF item and password from the intent and starts an
 * unlock coroutine on the IO dispatcher, picking one of two implementations by Android version.
 * Both coroutines receive this activity, and the members near the end (loadingDialog,
 * scannerViewModel, showError, onUnlockFailed) are what the result and failure helpers call back
 * into. The dialog is shown before the coroutine starts and is not dismissed in this class, and
 * ads load into the bottom frame only after several checks pass.
 */
package com.syneza.cam.scanner.free.activity.unlockPdf.activity

import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.RemoteConfigHelper
import com.hm.admanagerx.isAdsRemoved
import com.hm.admanagerx.isNetworkAvailable
import com.hm.admanagerx.isPremium
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.google.android.material.appbar.AppBarLayout
import app.model.ImageItem
import app.util6.AppUtils
import app.ui.AppUtils as AppUtils2
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import databinding.UnlockResultBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unlock.UnlockPdfAltCoroutine
import unlock.UnlockPdfCoroutine
import app.pdf3.PdfHelper
import tools.ToolsViewModel
import app.scanner.flow.ScannerViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import androidx.viewbinding.ViewBindings

class UnlockResultedActivity : LocalizationActivity() {

    lateinit var mBinding: UnlockResultBinding

    lateinit var mContext: Context
    var selectedPdf: ImageItem? = null
    var progressDialog: Dialog? = null
    /**
     * Path of the PDF as text; it stays empty unless the unlock branch below runs.
     */
    var pdfData = ""
    var pdfModel: ImageItem? = null
    var password: String? = null
    /** The unlocked copy, as the result helpers (app.pdf.unlockresult) record and show it. */
    var pdfItem: ImageItem? = null
    /**
     * This is created on first access without locking, so it must only be read from the main
     * thread.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[ToolsViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.exit_bg)
        // The view is inflated without a parent so that its root can become the content view
        // below.
        val rootView = layoutInflater.inflate(R.layout.activity_unlock_resulted, null, false)
        // Bind the layout's views, remembering the id of the first one that is missing
        var missingId = R.id.appBarLayout
        // Each lookup stores its id in missingId before trying, so a null result names the first
        // absent view in the exception. appBarLayout and tvToolbarTitle must exist but are not
        // passed to the binding.
        val inflated: UnlockResultBinding? = run bind@{
            ViewBindings.findChildViewById(rootView, R.id.appBarLayout) as AppBarLayout? ?: return@bind null
            missingId = R.id.flAdBottom
            val flAdBottom = ViewBindings.findChildViewById(rootView, R.id.flAdBottom) as FrameLayout? ?: return@bind null
            missingId = R.id.flAdTop
            val flAdTop = ViewBindings.findChildViewById(rootView, R.id.flAdTop) as FrameLayout? ?: return@bind null
            missingId = R.id.primaryButton
            val primaryButton = ViewBindings.findChildViewById(rootView, R.id.primaryButton) as TextView? ?: return@bind null
            missingId = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar) as Toolbar? ?: return@bind null
            missingId = R.id.tvToolbarTitle
            ViewBindings.findChildViewById(rootView, R.id.tvToolbarTitle) as TextView? ?: return@bind null
            missingId = R.id.unlockLayout
            val unlockLayout = ViewBindings.findChildViewById(rootView, R.id.unlockLayout) as ConstraintLayout? ?: return@bind null
            missingId = R.id.unlockMessage
            val unlockMessage = ViewBindings.findChildViewById(rootView, R.id.unlockMessage) as TextView? ?: return@bind null
            missingId = R.id.unlockLottie
            val unlockLottie = ViewBindings.findChildViewById(rootView, R.id.unlockLottie) as LottieAnimationView? ?: return@bind null
            missingId = R.id.unlockTitle
            val unlockTitle = ViewBindings.findChildViewById(rootView, R.id.unlockTitle) as TextView? ?: return@bind null
            // The cast requires the layout root to be a ConstraintLayout.
            UnlockResultBinding(rootView as ConstraintLayout, flAdBottom, flAdTop, primaryButton, toolbar,
                unlockLayout, unlockMessage, unlockLottie, unlockTitle)
        }
        if (inflated == null) {
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
        }
        mBinding = inflated
        setContentView(rootView)
        mContext = mBinding.root.context

        AppUtils.setLightStatusBars(this, false, mBinding.root)


        setSupportActionBar(mBinding.toolbar)

        mBinding.toolbar.navigationIcon = ContextCompat.getDrawable(mContext,R.drawable.ic_arrow_back)
        mBinding.toolbar.setNavigationOnClickListener {
            finish()
        }
        // The dialog cannot be cancelled, so the back key cannot dismiss it while the unlock runs;
        // failure helpers reach it through loadingDialog.
        progressDialog = Dialog(mContext, R.style.CustomDialog).apply {
            setContentView(R.layout.lay_progress_dialog)
            setCancelable(false)
        }
        progressDialog?.setCancelable(false)
        progressDialog?.findViewById<TextView>(R.id.tvTitle)?.text=getString(R.string.please_wait,"")
        progressDialog?.show()


        // A bad extra is logged and leaves pdfModel or password null, which skips the unlock
        // below.
        try {
            pdfModel = intent.getParcelableExtra("pdfModel")
            // getString with a default returns "" when the key is absent, so password is null only
            // when the intent carries no extras at all.
            password = intent?.extras?.getString("password", "")
        }catch (e:Exception){
            e.printStackTrace()
        }
        // Both values must be present or no unlock starts and the dialog stays up.
        if (pdfModel!=null){
            if (password!=null){
                // If dataPath is null, this stores the text "null", not an empty string.
                pdfData = pdfModel?.dataPath.toString()
                // The choice rests only on PdfHelper.isAndroidROrNewer. Both branches clear
                // HomeActivity.isFirstLaunch first and run on lifecycleScope, so destroying the
                // activity cancels the unlock.
                if (PdfHelper.isAndroidROrNewer()){
                    HomeActivity.isFirstLaunch = false
                    lifecycleScope.launch(Dispatchers.IO, block = UnlockPdfAltCoroutine( this@UnlockResultedActivity, null))
                }
                else{
                    HomeActivity.isFirstLaunch = false
                    lifecycleScope.launch(Dispatchers.IO, block = UnlockPdfCoroutine( this@UnlockResultedActivity, null))
                }
            }
        }


        // Leaving goes through the confirmation dialog, while the secondary button opens
        // HomeActivity directly without finishing this screen.
        mBinding.primaryButton.setOnClickListener {
            dialogForExit(
                mainActivity = HomeActivity::class.java,
                singleTask = false,
                text = this@UnlockResultedActivity.getString(R.string.exit_screen_on_leave_text),
                yes = this@UnlockResultedActivity.getString(R.string.leave)
            )
        }
        mBinding.secondaryButton.setOnClickListener {
            startActivity(Intent(mContext, HomeActivity::class.java))
        }


        // ADS
        if (!isPremium()) {
            // An ad loads only with no premium, a network, ads not removed and the remote flag
            // show_tools_process_completed_native on. The region check then picks a banner,
            // otherwise a native ad, both placed in flAdBottom, while flAdTop stays unused here.
            if (isNetworkAvailable()) {
                if (!isAdsRemoved()) {

                    if (FirebaseRemoteConfig.getInstance().getBoolean("show_tools_process_completed_native")) {
                        if (RemoteConfigHelper.isRussianRegionScanner()) {
                            AdsManagerX.loadBannerAd(this, AdConfigManager.YANDEX_TOOLS_RESULT_BANNER_AD, mBinding.flAdBottom)
                        } else {
                            // The empty callbacks mean load success and failure are ignored.
                            AdsManagerX.loadNativeAd(this, AdConfigManager.TOOLS_NATIVE, mBinding.flAdBottom, {}, {})
                        }
                    }

                }
            }

        }


        // ADS END
    }






    /** The progress dialog under the name the unlock failure helpers read. */
    val loadingDialog: Dialog? get() = progressDialog

    /** The PDF records' view model, in the screen's store, that the result helpers call. */
    fun scannerViewModel(): ScannerViewModel = getViewModel()

    /** Shows an unlock error as the screen's other messages are shown. */
    fun showError(message: String) = AppUtils2.showCustomToast(this, message, true)

    /** A failed unlock closes the screen, as [app.pdf.unlockresult.showErrorAndFinish] does. */
    fun onUnlockFailed() = finish()

    companion object{

        const val DEFAULT_FLAG = 0
    }
}
