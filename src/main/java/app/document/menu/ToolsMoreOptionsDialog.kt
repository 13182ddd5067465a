/*
 * Shows the home screen's "more tools" list as a full-screen dialog. Each view is checked and
 * bound by hand, then optional cards, the premium icon, a tell-us card, a native ad and the click
 * handlers are set up. Tool cards go through open() to MoreToolsClickAction, and image-to-PDF
 * opens a gallery picker. Results with request code 5696 are sent on to SelectedImagesActivity.
 * The host HomeActivity is held weakly from onAttach to onDetach and serves purchases, forwarded
 * results and updateCountdown on dismiss, while both view models come from the activity's scope
 * and are shared with it.
 */
package app.document.menu

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.facebook.shimmer.ShimmerFrameLayout
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.isPremium
import app.logging.Logger3 as Logger
import app.config.TellUsCardDisplay
import app.lottie.ui.ActionDispatcher
import app.lottie.ui.LottieViewsBinder
import app.lottie.ui.ToolsScreenSource as SourceScreen
import app.util6.AppUtils.Companion.isNetworkConnected
import org.koin.android.ext.android.get
import app.promo.PaywallPrefsHolder
import app.pdf5.ScanViewModel
import app.ui.binding.ToolbarBinding
import app.ui.binding.ToolsScreenBinding
import app.util8.ViewUtils
import app.pdf3.openGalleryPicker
import viewext.onSingleClick
import app.util8.postGone
import app.util8.postVisible
import app.ui.include.IncludedLayoutBinding
import androidx.core.view.WindowCompat
import androidx.viewbinding.ViewBindings
import java.lang.ref.WeakReference

class ToolsMoreOptionsDialog : DialogFragment() {

    /**
     * Set only when the attached context is a HomeActivity. Being weak, it does not keep the
     * activity from being collected.
     */
    var homeActivity: WeakReference<*>? = null
    /**
     * Resolved from the activity's ViewModelStore, so it is the same instance the host uses. First
     * access needs the fragment attached, since requireActivity throws otherwise. NONE locking
     * assumes main-thread use only.
     */
    val subscriptionLazy = lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(requireActivity())[ScanViewModel::class.java] }
    val cardRepoLazy = lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(requireActivity())[ActionDispatcher::class.java] }
    /** The tell-us card's prefs and remote config: the app's single holder (Koin). */
    val tellUsCardLazy = lazy { get<PaywallPrefsHolder>() }

    /**
     * Null before attach, when the host is not a HomeActivity, after onDetach clears it, or once
     * the activity is collected. Only HomeActivity instances are stored, so the cast holds.
     */
    val hostActivity: HomeActivity? get() = homeActivity?.get() as HomeActivity?
    var binding: ToolsScreenBinding? = null

    /**
     * Acts only on request code 5696 with RESULT_OK and a data intent. Other results fall through
     * to super unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 5696){
            if (resultCode == Activity.RESULT_OK && data != null) {
                val uriList = data.getParcelableArrayListExtra<Uri>("extra_result_selection")!! // get the selected photos uri
                // If the host is gone, the selection is dropped and no screen opens.
                hostActivity?.let { activity ->
                    val intent = Intent(activity, SelectedImagesActivity::class.java)
                    // The keys "captured images uri list" and "from" = "toolsFragment" are what
                    // the receiving activity reads, so they must match it exactly.
                    intent.putParcelableArrayListExtra("captured images uri list",uriList)
                    intent.putExtra("from","toolsFragment")
                    startActivity(intent)
                }
            }
        }
        // Called for every request code, so results this dialog ignores still reach the default
        // handling.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Initialize WeakReference when context is attached
        if (context is HomeActivity) {
            homeActivity = WeakReference(context)
        }
    }

    /**
     * Every lookup goes through requireChild, so a layout missing any listed id fails dialog
     * creation at once, naming the resource. Lookups whose result is not kept still act as
     * presence checks.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val rootView = layoutInflater.inflate(2131558646, null, false)

        // Looks up a required child view and fails with its resource name when it is missing
        fun <T : View> requireChild(parent: View, id: Int): T {
            // The cast is unchecked because of erasure. A view of the wrong type surfaces later as
            // a ClassCastException where the value is used, not here.
            @Suppress("UNCHECKED_CAST")
            return ViewBindings.findChildViewById(parent, id) as T?
                ?: throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))
        }

        requireChild<ConstraintLayout>(rootView, 2131361896)
        val lottieFirst = requireChild<LottieAnimationView>(rootView, 2131361957)
        val lottieSecond = requireChild<LottieAnimationView>(rootView, 2131361958)
        val lottieThird = requireChild<LottieAnimationView>(rootView, 2131361959)
        val backgroundView = requireChild<View>(rootView, 2131361989)
        val chipTellUs = requireChild<ConstraintLayout>(rootView, 2131362126)
        val clBook = requireChild<ConstraintLayout>(rootView, 2131362168)
        val clCompressLayout = requireChild<ConstraintLayout>(rootView, 2131362170)
        val clIdCard = requireChild<ConstraintLayout>(rootView, 2131362195)
        val clIdPhoto = requireChild<ConstraintLayout>(rootView, 2131362197)
        val clImageToPdfLayout = requireChild<ConstraintLayout>(rootView, 2131362198)
        val clLockLayout = requireChild<ConstraintLayout>(rootView, 2131362201)
        val clMergeLayout = requireChild<ConstraintLayout>(rootView, 2131362204)
        val clOcrLayout = requireChild<ConstraintLayout>(rootView, 2131362208)
        val clPassportLayout = requireChild<ConstraintLayout>(rootView, 2131362220)
        val clScanDocs = requireChild<ConstraintLayout>(rootView, 2131362236)
        val clSignLayout = requireChild<ConstraintLayout>(rootView, 2131362242)
        val clSplitLayout = requireChild<ConstraintLayout>(rootView, 2131362244)
        val clTellUs = requireChild<ConstraintLayout>(rootView, 2131362245)
        val clUnlockLayout = requireChild<ConstraintLayout>(rootView, 2131362249)
        val clWatermarkLayout = requireChild<ConstraintLayout>(rootView, 2131362253)
        val nativeAdContainer = requireChild<FrameLayout>(rootView, 2131362569)
        requireChild<ImageView>(rootView, 2131362731)
        requireChild<ImageView>(rootView, 2131362734)
        requireChild<ImageView>(rootView, 2131362739)
        requireChild<ImageView>(rootView, 2131362740)
        requireChild<ImageView>(rootView, 2131362741)
        requireChild<ImageView>(rootView, 2131362745)
        requireChild<ImageView>(rootView, 2131362746)
        requireChild<ImageView>(rootView, 2131362756)
        requireChild<ImageView>(rootView, 2131362757)
        requireChild<ImageView>(rootView, 2131362758)
        requireChild<ImageView>(rootView, 2131362761)
        requireChild<ImageView>(rootView, 2131362763)
        val includedLayout = requireChild<View>(rootView, 2131362813)
        IncludedLayoutBinding.bind(includedLayout)
        requireChild<LottieAnimationView>(rootView, 2131363015)
        requireChild<LottieAnimationView>(rootView, 2131363016)
        requireChild<LottieAnimationView>(rootView, 2131363017)
        requireChild<ImageView>(rootView, 2131363072)
        requireChild<ImageView>(rootView, 2131363073)
        requireChild<LinearLayout>(rootView, 2131363582)
        requireChild<LinearLayout>(rootView, 2131363583)
        requireChild<LinearLayout>(rootView, 2131363585)
        requireChild<LinearLayout>(rootView, 2131363586)
        requireChild<ShimmerFrameLayout>(rootView, 2131363685)
        val divider1 = requireChild<View>(rootView, 2131363721)
        val divider2 = requireChild<View>(rootView, 2131363872)
        val divider3 = requireChild<View>(rootView, 2131363873)
        val divider4 = requireChild<View>(rootView, 2131363875)
        val divider5 = requireChild<View>(rootView, 2131363876)
        val divider6 = requireChild<View>(rootView, 2131363877)
        val divider7 = requireChild<View>(rootView, 2131363878)
        val divider8 = requireChild<View>(rootView, 2131363882)
        val divider9 = requireChild<View>(rootView, 2131363883)
        val divider10 = requireChild<View>(rootView, 2131363884)
        val divider11 = requireChild<View>(rootView, 2131363885)
        val divider12 = requireChild<View>(rootView, 2131363886)
        val divider13 = requireChild<View>(rootView, 2131363888)
        val divider14 = requireChild<View>(rootView, 2131363889)
        requireChild<ImageView>(rootView, 2131363911)
        requireChild<ImageView>(rootView, 2131363913)
        requireChild<TextView>(rootView, 2131363914)
        requireChild<TextView>(rootView, 2131363916)
        val toolbarView = requireChild<View>(rootView, 2131363931)
        // The back and premium views are searched under the toolbar, not the root.
        val ivBack = requireChild<ImageView>(toolbarView, 2131361962)
        val ivPremium = requireChild<LottieAnimationView>(toolbarView, 2131363052)
        requireChild<TextView>(toolbarView, 2131363923)
        // Casting fails unless the toolbar id resolves to a Toolbar.
        val toolbarBinding = ToolbarBinding(toolbarView as Toolbar, ivBack, ivPremium, 9)
        requireChild<TextView>(rootView, 2131364469)
        requireChild<TextView>(rootView, 2131364473)
        requireChild<TextView>(rootView, 2131364480)
        requireChild<TextView>(rootView, 2131364481)
        requireChild<TextView>(rootView, 2131364482)
        requireChild<TextView>(rootView, 2131364483)
        requireChild<TextView>(rootView, 2131364484)
        requireChild<TextView>(rootView, 2131364490)
        requireChild<TextView>(rootView, 2131364495)
        requireChild<TextView>(rootView, 2131364496)
        requireChild<TextView>(rootView, 2131364500)
        requireChild<TextView>(rootView, 2131364502)
        requireChild<TextView>(rootView, 2131364503)
        requireChild<TextView>(rootView, 2131364504)
        requireChild<TextView>(rootView, 2131364506)
        requireChild<TextView>(rootView, 2131364509)
        // All arguments are positional, so this order must match ToolsScreenBinding's parameters.
        // Swapping two views of the same type would compile but wire the wrong cards.
        binding = ToolsScreenBinding(
            rootView as ConstraintLayout, lottieFirst, lottieSecond, lottieThird, backgroundView,
            chipTellUs, clBook, clCompressLayout, clIdCard, clIdPhoto, clImageToPdfLayout,
            clLockLayout, clMergeLayout, clOcrLayout, clPassportLayout, clScanDocs, clSignLayout,
            clSplitLayout, clTellUs, clUnlockLayout, clWatermarkLayout, nativeAdContainer,
            divider1, divider2, divider3, divider4, divider5, divider6, divider7, divider8,
            divider9, divider10, divider11, divider12, divider13, divider14, toolbarBinding
        )

        val dialog = Dialog(requireContext(), 2132017170)
        binding?.let { binding ->
            dialog.apply {
                // Android requires window features before setContentView. Requesting them
                // afterwards throws.
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(binding.root)
                setCancelable(true)
                // The window can be null, in which case status-bar styling is skipped.
                window?.let { window ->
                    ViewUtils.makeStatusBarTransparent(window)
                    // Dark status bar icons over the sheet (the insets controller of the API level)
                    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
                    
                }
                
                
                // Logged each time onCreateDialog runs, including re-creation of the dialog.
                Logger.logger.logEvent("a_top_list_more_screen_opened")
                Logger.logger.logDescription("will be logged upon when user open more options screen from home screen")

                // The sign card is only ever hidden here, so its shown state comes from the
                // layout. The watermark card is set either way from its flag.
                this@ToolsMoreOptionsDialog.context?.let { context ->
                    if (!subscriptionLazy.value.settings.signEnable) {
                        ViewUtils.hide(binding.clSignLayout)
                    }

                    ViewUtils.setVisibilityPosted(binding.clWatermarkLayout, subscriptionLazy.value.settings.waterMarkEnable)

                    val premiumCr = binding.toolbar.ivPremium as LottieAnimationView

                    // The same premium check runs in onResume, so the icon catches up when the
                    // dialog resumes.
                    if (isPremium(context)) {
                        premiumCr.postGone()
                    } else {
                        premiumCr.postVisible()
                    }
                }

                val tellUsCard = tellUsCardLazy.value
                val prefsUseCases = tellUsCard.prefsUseCases
                val getPref = prefsUseCases.getPrefsValue
                // Once the card has been submitted it never shows again. Otherwise the remote
                // display value decides.
                val showTellUs = if (getPref.getValue(false, "tell_us_card_submitted") as Boolean) {
                    false
                } else {
                    // This one number both picks the mode, through fromValue, and in the ordinal-3
                    // mode is the skip count.
                    var display = tellUsCard.manager.config.tellUsCard.display.toInt()
                    val savePref = prefsUseCases.updatePrefsValue
                    // Branching is on ordinal, so reordering TellUsCardDisplay's constants changes
                    // which rule applies.
                    when (TellUsCardDisplay.fromValue(display).ordinal) {
                        // The first open shows, because the stored default is 0L. Example: shown
                        // at T, reopened at T+10h gives 36,000,000 < 86,400,000, so it is hidden
                        // and T is kept. At T+25h it shows and now is saved. The timestamp marks
                        // when it was decided, not clicked.
                        0 -> {
                            // at most once a day
                            val lastShown = getPref.getValue(0L, "tell_us_card_last_shown") as Long
                            val now = System.currentTimeMillis()
                            if (now - lastShown < 86400000L) {
                                false
                            } else {
                                savePref.setValue(now, "tell_us_card_last_shown")
                                true
                            }
                        }
                        1 -> true
                        2 -> false
                        3 -> {
                            // shown on the first open, then after every `display` skipped opens
                            if (display < 1) {
                                display = 1
                            }
                            // The first open under this mode always shows and zeroes the streak.
                            // Example with display=2: streak 0→1 hide, 1→2 hide, 2 is not below 2
                            // so it resets and shows. That gives show, hide, hide, show.
                            if (!(getPref.getValue(false, "tell_us_card_counter_first_show_done") as Boolean)) {
                                savePref.setValue(true, "tell_us_card_counter_first_show_done")
                                savePref.setValue(0, "tell_us_card_counter_non_show_streak")
                                true
                            } else {
                                val streak = getPref.getValue(0, "tell_us_card_counter_non_show_streak") as Int
                                if (streak < display) {
                                    savePref.setValue(streak + 1, "tell_us_card_counter_non_show_streak")
                                    false
                                } else {
                                    savePref.setValue(0, "tell_us_card_counter_non_show_streak")
                                    true
                                }
                            }
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                ViewUtils.setVisibilityPosted(binding.clTellUs, showTellUs)

                // The three animation views go to the activity-scoped ActionDispatcher, along with
                // this dialog and the TOOLS source.
                LottieViewsBinder(
                    cardRepoLazy.value,
                    binding.lottieSecond,
                    binding.lottieThird,
                    binding.lottieFirst
                ).bind(this@ToolsMoreOptionsDialog, SourceScreen.TOOLS)
            }
        }
        


        binding?.let { binding ->
            binding.root.context.let { context ->

                if (!isPremium(context)) {
                    if (isNetworkConnected(context)) {

                        val nativeAdConfig = AdConfigManager.NATIVE_TOOLS
                        // The layout is set on the config before loadNativeAd, which receives that
                        // same config.
                        nativeAdConfig.adConfig.setNativeAdLayout(2131558736)
                        AdsManagerX.loadNativeAd(requireActivity(), nativeAdConfig, binding.nativeAdContainer)
                    }

                }
            }

        }



        // Every tool card but image-to-PDF routes through open(). Image-to-PDF goes to the gallery
        // picker instead.
        binding?.let { binding ->
            binding.clScanDocs.onSingleClick {
                open(MoreOptionsClickNavigation.SCAN_OPTION)
            }
            binding.clIdCard.onSingleClick {
                open(MoreOptionsClickNavigation.ID_CARD_OPTION)
            }
            binding.clPassportLayout.onSingleClick {
                open(MoreOptionsClickNavigation.PASSPORT_OPTION)
            }
            binding.clIdPhoto.onSingleClick {
                open(MoreOptionsClickNavigation.ID_PHOTO_OPTION)
            }
            binding.clBook.onSingleClick {
                open(MoreOptionsClickNavigation.BOOK_OPTION)
            }
            binding.clMergeLayout.onSingleClick {
                open(MoreOptionsClickNavigation.MERGE_OPTION)
            }
            binding.clSplitLayout.onSingleClick {
                open(MoreOptionsClickNavigation.SPLIT_OPTION)
            }
            binding.clImageToPdfLayout.onSingleClick {
                openSelectImage()
            }
            binding.clLockLayout.onSingleClick {
                open(MoreOptionsClickNavigation.LOCK_OPTION)
            }
            binding.clUnlockLayout.onSingleClick {
                open(MoreOptionsClickNavigation.UNLOCK_OPTION)
            }
            binding.clSignLayout.onSingleClick {
                open(MoreOptionsClickNavigation.SIGN_OPTION)
            }
            binding.clWatermarkLayout.onSingleClick {
                open(MoreOptionsClickNavigation.WATERMARK_OPTION)
            }
            binding.clCompressLayout.onSingleClick {
                open(MoreOptionsClickNavigation.COMPRESS_OPTION)
            }
            binding.clOcrLayout.onSingleClick {
                open(MoreOptionsClickNavigation.OCR_OPTION)
            }
            binding.chipTellUs.onSingleClick {
                open(MoreOptionsClickNavigation.TELL_US_OPTION)
            }
            val premiumConstraint =  binding.toolbar
            (premiumConstraint.ivBack as ImageView).setOnClickListener {
                dismiss()
            }
            val premiumIv = premiumConstraint.ivPremium as LottieAnimationView
            premiumIv.onSingleClick {
                hostActivity?.let { activity ->
                    if(activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        // removeAdCallback runs before openPremium2, which gets the monthly plan
                        // type.
                        activity.removeAdCallback()
                        activity.openPremium2(ProductIds.PREMIUM_PLAN_TYPE_MONTHLY_PREMIUM)
                    }
                }
            }
        }
        return dialog
    }

    private fun open(whichButtonIsClicked: MoreOptionsClickNavigation) {
        // The option's tool runs as its MoreToolsClickAction case, on the host Home screen.
        MoreToolsClickAction(this, whichButtonIsClicked.action).invoke()
    }

    private fun openSelectImage() {
        // The app's gallery picker, many images; Home takes its picks on to SelectedImagesActivity.
        openGalleryPicker(requireActivity(), Int.MAX_VALUE, "image_to_pdf")
    }
    /**
     * After this, hostActivity returns null, so later result handling and updateCountdown are
     * skipped.
     */
    override fun onDetach() {
        super.onDetach()
        homeActivity?.clear()
    }

    /**
     * Runs on every dismissal: back arrow, cancel (the dialog is cancelable) or dismiss(). It
     * passes true to the host's updateCountdown while the host is still reachable.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        hostActivity?.updateCountdown(true)
    }

    override fun onResume() {
        super.onResume()
        // The isAdded guard and null checks skip the refresh when the binding or context is gone.
        if (isAdded) {
            binding?.let { binding ->
                context?.let { context ->
                    val premiumConstraint =  binding.toolbar
                    val premiumIv = premiumConstraint.ivPremium as LottieAnimationView
                    if (isPremium(context)) {
                        premiumIv.postGone()
                    } else {
                        premiumIv.postVisible()
                    }
                }
            }
        }
    }
}
