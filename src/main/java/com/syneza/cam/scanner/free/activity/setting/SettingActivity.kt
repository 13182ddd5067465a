/*
 * Runs the settings screen. It inflates the layout, checks that every required child view exists,
 * and wires each row to a click action. It also shows the saved output format and language. A
 * pager of pro cards is shown only when neither isPremium nor isAdsRemoved is true. While the
 * cards are shown, updateProCards posts proCardsRunnable on the main-thread handler after 3000 ms,
 * and onPause removes it again. showFormatPopup opens a drop-down under the current-format text,
 * and showFormatOption marks one entry as chosen, sets the label and, if the popup is already
 * showing, posts a delayed runnable with the window.
 */
package com.syneza.cam.scanner.free.activity.setting

import app.setting.ui.ProCardClick
import app.setting.ui.SwitchRunnable
import app.merge.ui.MergeTipDismissListener
import androidx.core.content.ContextCompat
import app.filter.PageChangeListener
import app.logging.Logger3
import app.setting.ui.KoinResolver
import app.setting.ui.PopupFormatAction
import app.setting.ui.ProCardAdapter
import app.setting.ui.ProCardItem
import app.setting.ui.SettingClickAction
import app.scanner.reminder.AppUtils
import app.ui.binding.VariantLayoutBinding
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Group
import androidx.viewpager2.widget.ViewPager2
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.akexorcist.localizationactivity.utils.appLanguages
import com.akexorcist.localizationactivity.utils.getIndex
import com.hm.admanagerx.isAdsRemoved
import com.hm.admanagerx.isPremium
import app.documents5.DocumentViewModel
import java.util.Locale
import app.util6.applyWindowInsets
import app.ui.binding.TwoTextBinding as MultiRoleHolder
import app.util8.hide
import app.util8.setOnClick
import app.util8.setSystemUI
import app.util8.visible
import androidx.viewbinding.ViewBindings

/**
 * Extends LocalizationActivity, so the saved language index read in onCreate is looked up in that
 * library's appLanguages list.
 */
class SettingActivity : LocalizationActivity() {
    lateinit var binding: VariantLayoutBinding
    /**
     * Each of the three lazies is resolved through KoinResolver with its own slot number.
     * SYNCHRONIZED means the first access from any thread builds the value exactly once. onCreate
     * casts this one to SharedPreferences.
     */
    val preferencesLazy =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, KoinResolver(this, 0))
    val languageLazy =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, KoinResolver(this, 1))

    private val settingsLazy =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, KoinResolver(this, 2))
    /**
     * The cast runs on every read, so a resolved value that is not a DocumentViewModel throws
     * ClassCastException.
     */
    val settingsModel: DocumentViewModel
        get() = settingsLazy.value as DocumentViewModel
    /**
     * Bound to the main looper, so posted runnables run on the UI thread. updateProCards and
     * onPause share this handler.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * A single instance is kept so that removeCallbacks can match and cancel the exact runnable
     * posted earlier.
     */
    val proCardsRunnable = SwitchRunnable(this, 19)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent. The root must be a ScrollView, because the binding constructor
        // below casts it and throws ClassCastException otherwise.
        val rootView = layoutInflater.inflate(2131558480, null, false)
        // Each required child is looked up; the id of the first missing one is reported.
        var missingId = 2131362422
        // The labelled run block returns null at the first lookup that fails, leaving missingId
        // set to that view's id.
        val inflatedBinding = run bind@{
            val topView = ViewBindings.findChildViewById<View>(rootView, 2131362422) ?: return@bind null
            missingId = 2131362729
            val icBack = ViewBindings.findChildViewById<ImageView>(rootView, 2131362729) ?: return@bind null
            missingId = 2131363170
            ViewBindings.findChildViewById<LinearLayout>(rootView, 2131363170) ?: return@bind null
            missingId = 2131363447
            val proCardsGroup = ViewBindings.findChildViewById<Group>(rootView, 2131363447) ?: return@bind null
            missingId = 2131364137
            val tvAddWidgets = ViewBindings.findChildViewById<TextView>(rootView, 2131364137) ?: return@bind null
            missingId = 2131364157
            val tvChangeLanguage = ViewBindings.findChildViewById<TextView>(rootView, 2131364157) ?: return@bind null
            missingId = 2131364161
            val tvChooseFormat = ViewBindings.findChildViewById<TextView>(rootView, 2131364161) ?: return@bind null
            missingId = 2131364172
            val tvContactUs = ViewBindings.findChildViewById<TextView>(rootView, 2131364172) ?: return@bind null
            missingId = 2131364180
            val tvCurrentFormat = ViewBindings.findChildViewById<TextView>(rootView, 2131364180) ?: return@bind null
            missingId = 2131364181
            val tvCurrentLanguage = ViewBindings.findChildViewById<TextView>(rootView, 2131364181) ?: return@bind null
            missingId = 2131364214
            val tvFav = ViewBindings.findChildViewById<TextView>(rootView, 2131364214) ?: return@bind null
            missingId = 2131364218
            val tvFeatureSuggestion = ViewBindings.findChildViewById<TextView>(rootView, 2131364218) ?: return@bind null
            missingId = 2131364223
            val tvFeedback = ViewBindings.findChildViewById<TextView>(rootView, 2131364223) ?: return@bind null
            missingId = 2131364380
            val tvPrivacy = ViewBindings.findChildViewById<TextView>(rootView, 2131364380) ?: return@bind null
            missingId = 2131364390
            val tvRate = ViewBindings.findChildViewById<TextView>(rootView, 2131364390) ?: return@bind null
            missingId = 2131364418
            val tvShareApp = ViewBindings.findChildViewById<TextView>(rootView, 2131364418) ?: return@bind null
            missingId = 2131364435
            ViewBindings.findChildViewById<TextView>(rootView, 2131364435) ?: return@bind null
            missingId = 2131364561
            val upperLineView = ViewBindings.findChildViewById<View>(rootView, 2131364561) ?: return@bind null
            missingId = 2131364562
            val lowerLineView = ViewBindings.findChildViewById<View>(rootView, 2131364562) ?: return@bind null
            missingId = 2131364625
            val pager = ViewBindings.findChildViewById<ViewPager2>(rootView, 2131364625) ?: return@bind null
            VariantLayoutBinding(
                rootView as ScrollView,
                topView,
                icBack,
                proCardsGroup,
                tvAddWidgets,
                tvChangeLanguage,
                tvChooseFormat,
                tvContactUs,
                tvCurrentFormat,
                tvCurrentLanguage,
                tvFav,
                tvFeatureSuggestion,
                tvFeedback,
                tvPrivacy,
                tvRate,
                tvShareApp,
                upperLineView,
                lowerLineView,
                pager,
            )
        }
        // getResourceName turns the numeric id into a resource name for the message. Throwing here
        // stops onCreate before setContentView.
        if (inflatedBinding == null) {
            val resourceName = rootView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = inflatedBinding
        setContentView(binding.root)
        // The callback is tied to this activity's lifecycle and sends every back press through
        // handleBackPress.
        onBackPressedDispatcher.addCallback(this) { handleBackPress() }
        // Runs here and again in onResume. updateProCards removes the runnable before posting, so
        // calling it twice leaves only one pending post.
        updateProCards()
        val logger = Logger3.instance
        logger.tag("a_settings_screen_opened")
        logger.log("will be logged upon when user open the setting screen")

        // An empty format and "doc type pdf" share the first label. Any other value gets the
        // second label.
        if (settingsModel.getOutputFormat() == "" || settingsModel.getOutputFormat() == "doc type pdf") {
            binding.tvCurrentFormat.text = getString(2131952892)
        } else {
            binding.tvCurrentFormat.text = getString(2131952366)
        }

        val preferences = preferencesLazy.value as SharedPreferences
        // If no index was saved, the index of the device's default locale is used.
        val currentLangIndex =
            preferences.getInt(
                "user selected language list index",
                Locale.getDefault().getIndex(),
            )
        val language = appLanguages[currentLangIndex]
        // The non-greedy pattern removes each parenthesised part separately. For example, "English
        // (US)" becomes "English " with the trailing space kept.
        binding.tvCurrentLanguage.text = language.replace("\\(.*?\\)".toRegex(), "")

        val window = window
        window.setSystemUI()

        val scrollView = binding.root
        applyWindowInsets(false, scrollView)

        // Two cards, each built from four resource ids passed straight to ProCardItem.
        val stringResources =
            listOf(
                ProCardItem(
                    2131231135,
                    2131951774,
                    2131952990,
                    2131232276,
                ),
                ProCardItem(
                    2131231136,
                    2131952992,
                    2131952991,
                    2131232277,
                ),
            )
        val adapter = ProCardAdapter(stringResources, ProCardClick(this, 7))
        val pager = binding.pager as ViewPager2
        pager.adapter = adapter
        // Start near the middle of a large range so the pager can be swiped both ways.
        val currentRealPosition = Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2) % adapter.items.size
        // Passing false jumps straight to the position with no scroll animation.
        pager.setCurrentItem(currentRealPosition, false)
        pager.registerOnPageChangeCallback(PageChangeListener(2, this, adapter))
        // Each row gets a SettingClickAction with this activity and its own index. The indices 0
        // to 12 are each used exactly once.
        binding.run {
            tvFav.setOnClick(SettingClickAction(this@SettingActivity, 5))

            tvShareApp.setOnClick(SettingClickAction(this@SettingActivity, 9))

            tvRate.setOnClick(SettingClickAction(this@SettingActivity, 10))

            tvPrivacy.setOnClick(SettingClickAction(this@SettingActivity, 11))

            tvChangeLanguage.setOnClick(SettingClickAction(this@SettingActivity, 12))

            tvCurrentLanguage.setOnClick(SettingClickAction(this@SettingActivity, 0))

            icBack.setOnClick(SettingClickAction(this@SettingActivity, 1))
            tvCurrentFormat.setOnClick(SettingClickAction(this@SettingActivity, 2))
            tvChooseFormat.setOnClick(SettingClickAction(this@SettingActivity, 3))
            tvFeedback.setOnClick(SettingClickAction(this@SettingActivity, 4))
            tvFeatureSuggestion.setOnClick(SettingClickAction(this@SettingActivity, 6))
            tvContactUs.setOnClick(SettingClickAction(this@SettingActivity, 7))
            tvAddWidgets.setOnClick(SettingClickAction(this@SettingActivity, 8))
        }
    }

    /**
     * Logs the tap first, then calls finish, so the log call always runs before the activity
     * closes.
     */
    fun handleBackPress() {
        val logger = Logger3.instance
        logger.tag("a_settings_back_press_tap")
        logger.log("will be logged upon when user click on back in setting screen")
        finish()
    }

    /**
     * The left drawable on tvCurrentFormat is set before the guard, so it changes even when no
     * popup is shown.
     */
    fun showFormatPopup() {
        AppUtils.setLeftDrawable(binding.tvCurrentFormat, 2131231474)
        // This local shadows the property and is handed to showFormatOption and the popup
        // callbacks.
        val binding = binding
        val hintView: View = this.binding.tvCurrentFormat
        // showAsDropDown needs a live, attached anchor, so the popup is skipped while the activity
        // is finishing or destroyed or the anchor is detached.
        if (!isFinishing && !isDestroyed && hintView.isAttachedToWindow) {
            try {
                val popupBinding = MultiRoleHolder.inflate(LayoutInflater.from(this))
                // Focusable with a transparent background and outside touches allowed, so a tap
                // outside the popup dismisses it.
                val popupWindow = PopupWindow(
                    popupBinding.root,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true
                )
                popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, android.R.color.transparent))
                popupWindow.isOutsideTouchable = true
                popupWindow.isFocusable = true
                val tvPdf = popupBinding.tvPdf
                val tvJpg = popupBinding.tvJpg
                // This is the same format test as in onCreate, inverted. Values other than "" and
                // "doc type pdf" mark tvJpg as the enabled view, and all others mark tvPdf. The
                // window is not shown yet at this point, so showFormatOption posts nothing from
                // this call.
                if (settingsModel.getOutputFormat() != "" && settingsModel.getOutputFormat() != "doc type pdf") {
                    showFormatOption(
                        this,
                        binding,
                        popupWindow,
                        tvJpg,
                        tvPdf,
                        2131952366,
                    )
                } else {
                    showFormatOption(
                        this,
                        binding,
                        popupWindow,
                        tvPdf,
                        tvJpg,
                        2131952892,
                    )
                }

                // tvJpg passes index 0 to PopupFormatAction and tvPdf passes index 1. Both get the
                // same popup, binding and window.
                tvJpg.setOnClick(
                    PopupFormatAction(
                        this,
                        popupBinding,
                        binding,
                        popupWindow,
                        0,
                    ),
                )

                tvPdf.setOnClick(
                    PopupFormatAction(
                        this,
                        popupBinding,
                        binding,
                        popupWindow,
                        1,
                    ),
                )

                // Runs whenever the popup closes, whether by a tap outside or from code.
                popupWindow.setOnDismissListener(MergeTipDismissListener(binding, 2))

                popupWindow.showAsDropDown(hintView)
            } catch (e: Exception) {
                Logger3.instance.error(e, "Error showing format popup")
            }
        }
    }

    /**
     * Cancelling before super.onPause means a pending card runnable cannot fire while the screen
     * is paused. onResume posts it again.
     */
    override fun onPause() {
        handler.removeCallbacks(proCardsRunnable)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        updateProCards()
    }

    /**
     * If isPremium or isAdsRemoved is true, the card group is hidden and any pending runnable is
     * cancelled. Otherwise the group is shown, the old post is removed and a new one is scheduled
     * 3000 ms later.
     */
    fun updateProCards() {
        val isProActive = isPremium() || isAdsRemoved()
        val runnable = proCardsRunnable
        handler.run {
            if (isProActive) {
                binding.proCardsGroup.hide()
                removeCallbacks(runnable)
            } else {
                binding.proCardsGroup.visible()
                removeCallbacks(runnable)
                postDelayed(runnable, 3000)
            }
        }
    }

    companion object {

        const val DEFAULT_INDEX = 0

        /**
         * Clears every compound drawable on disableView, then gives enableView the left drawable.
         * It swaps the two text colours and writes the chosen string into tvCurrentFormat.
         */
        @JvmStatic
        fun showFormatOption(
            activity: SettingActivity,
            binding: VariantLayoutBinding,
            window: PopupWindow,
            enableView: TextView,
            disableView: TextView,
            @StringRes resString: Int,
        ) {
            disableView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            AppUtils.setLeftDrawable(enableView, 2131232121)
            disableView.setTextColor(ContextCompat.getColor(activity, 2131100017))
            enableView.setTextColor(ContextCompat.getColor(activity, 2131099750))
            binding.tvCurrentFormat.text = activity.getString(resString)
            // Only a popup that is already showing gets the delayed runnable. It uses a new
            // Handler, so the removeCallbacks call in onPause does not cancel it.
            if (window.isShowing) {
                Handler(
                    Looper.getMainLooper(),
                ).postDelayed(
                    SwitchRunnable(window, 20),
                    200,
                )
            }
        }
    }
}
