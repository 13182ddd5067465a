/*
 * Shows a remove-ads purchase screen with a weekly and a one-time plan, passing taps, creation
 * data and network reconnection to a view model as events. onCreate inflates the binding and sends
 * an OnCreate event carrying the feature name and the remote-config highlighted plan. It then
 * starts the outcome and lifecycle collectors, applies the current plan highlight and wires click
 * handlers that log analytics tagged with screenName. The update methods read the view model's
 * state value directly to pick texts and highlights. A network receiver is registered in onStart
 * and unregistered in onStop, so it is active only while the screen is started.
 */
package com.syneza.cam.scanner.free.activity.iap.removeAds

import databinding.ActivityRemoveAdsBinding as ActivityBindings

import app.pdf3.PlanType
import app.pdf3.Refreshable

import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import network.NetworkChangeReceiver as d_2
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.setIpuCount

import app.util6.AppUtils

import extensions.changeLacalization

import app.util8.ViewUtils.Companion.makeStatusBarTransparent
import app.util8.ViewUtils.Companion.setOnClick
import app.removeads.ui.checkPremium
import app.removeads.ui.collectLifecycle
import app.removeads.ui.collectOutcomes

import app.docs.util.shakeView

import app.billing.remoteconfig.RemoteConfigManager


import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

import app.dialog.events.NetworkConnectedEvent
import app.dialog.events.OnCreate
import app.dialog.events.RemoveAdsViewModel
import app.dialog.events.OnPlanSelected

class RemoveAdsActivity : LocalizationActivity(), Refreshable {
    val viewModel: RemoveAdsViewModel by viewModel()
    val remoteConfig: RemoteConfigManager by inject()
    lateinit var binding: ActivityBindings
    /**
     * Replaced in onCreate: a feature extra "scan" gives "scan_remove_ads", and no extra gives
     * "iap_remove_ads_remove_ads".
     */
    var screenName: String = "iap_remove_ads"
    /**
     * Created anew in each onStart, so onStop relies on onStart having assigned it first.
     */
    lateinit var networkChangeReceiver: d_2

    /**
     * Refreshable callback that forwards the shared NetworkConnectedEvent instance to the view
     * model.
     */
    override fun refresh() {
        Timber.d("NetworkChangeReceiver => in activity onNetworkConnected")
        viewModel.onEvent(NetworkConnectedEvent.instance)
    }

    fun handleBackPress() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before anything below uses it, including
        // updatePlanSelection.
        binding = ActivityBindings.inflate(layoutInflater)
        setContentView(binding.root)

        with(binding) {
            btnSubNow.shakeView()
            val window = window
            makeStatusBarTransparent(window)
            AppUtils.setLightStatusBars(this@RemoveAdsActivity, false, root)

            val featureName = intent.getStringExtra("key_feature_name")
            screenName = (featureName ?: screenName) + "_remove_ads"
            // Resets the counter set through setIpuCount to zero each time this screen is created.
            setIpuCount(this@RemoveAdsActivity, 0)

            // Sends the raw extra, which may be null, rather than the derived screenName.
            viewModel.onEvent(OnCreate(intent.getStringExtra("key_feature_name"), remoteConfig.config.interCloseRemoveAdsPopup.highlightedPlan))

            // Outcome collection runs in its own main-thread scope, while the lifecycle collection
            // below uses lifecycleScope.
            CoroutineScope(Dispatchers.Main).launch(
                block = { collectOutcomes(this@RemoveAdsActivity) }
            )

            // Highlights whatever plan the state holds when this line runs.
            updatePlanSelection()

            lifecycleScope.launch(block = { collectLifecycle(this@RemoveAdsActivity) })

            // Plan taps only send events and do not change any views themselves.
            setOnClick(clWeeklyPrice) { viewModel.onEvent(OnPlanSelected(PlanType.WEEKLY)) }
            setOnClick(clOneTimePrice) { viewModel.onEvent(OnPlanSelected(PlanType.INAPP)) }
            setOnClick(btnSubNow) {
                AppUtils.logAnalyticsEventName(this@RemoveAdsActivity, "iap_removeAds_purchase_button_clicked")
                EventsTree.log("a_iap_purchase_button_clicked", mapOf("screen_name" to screenName))
                // Analytics are logged before the premium check is launched, so every tap is
                // counted.
                lifecycleScope.launch { checkPremium(this@RemoveAdsActivity) }
            }

            setOnClick(ivClose) {
                AppUtils.logAnalyticsEventName(this@RemoveAdsActivity, "iap_removeAds_cross_")
                EventsTree.log("a_iap_close_button_clicked", mapOf("screen_name" to screenName))
                finish()
            }

            // The terms and privacy handlers only log events.
            setOnClick(tvTermsSubscription) {
                AppUtils.logAnalyticsEventName(this@RemoveAdsActivity, "iap_removeAds_TC_")
                EventsTree.log(
                    "a_iap_tnc_button_clicked",
                    mapOf("screen_name" to screenName)
                )
            }

            setOnClick(tvPrivacySubscription) {
                AppUtils.logAnalyticsEventName(this@RemoveAdsActivity, "iap_removeAds_PP_")
                EventsTree.log(
                    "a_iap_privacy_policy_button_clicked",
                    mapOf("screen_name" to screenName)
                )
            }
            // Logged on every onCreate, so a recreated activity logs the display again.
            AppUtils.logAnalyticsEventName(this@RemoveAdsActivity, "iap_removeAds_display")
            EventsTree.log("a_iap_screen_shown", mapOf("screen_name" to screenName))
        }
    }

    /**
     * A weekly plan with a trial uses a format string filled with the trial days, so 3 days is
     * passed as "3". Every other case uses the fixed text.
     */
    fun updateSubscribeButtonText() {
        with(binding) {
            when (viewModel.state.value.selectedPlan) {
                PlanType.WEEKLY -> {
                    val state = viewModel.state.value
                    btnSubNow.text = if (state.hasWeeklyTrial)
                        root.context.getString(
                            2131953292, state.weeklyTrialDays.toString()
                        )
                    else
                        root.context.getString(2131951922)
                }

                else -> {
                    btnSubNow.text =
                        root.context.getString(2131951922)
                }
            }
        }
    }

    /**
     * Clears all four selection flags and resets both headings to a single colour, so exactly one
     * card and one heading end up highlighted. Any plan other than WEEKLY, INAPP included, selects
     * the one-time card and heading2.
     */
    fun updatePlanSelection() = with(binding) {
        clWeeklyPrice.isSelected = false
        imgWeeklySelected.isSelected = false
        clOneTimePrice.isSelected = false
        imgAnnualSelected.isSelected = false

        val color1 = ContextCompat.getColor(root.context, 2131100907)
        val color2 = ContextCompat.getColor(root.context, 2131099992)
        val color3 = ContextCompat.getColor(root.context, 2131099991)
        heading.setGradientColors(color1, color1)
        heading2.setGradientColors(color1, color1)
        when (viewModel.state.value.selectedPlan) {
            PlanType.WEEKLY -> {
                clWeeklyPrice.isSelected = true
                imgWeeklySelected.isSelected = true
                binding.tvContinue.text = getString(2131951813)
                heading.setGradientColors(color3, color2)
            }

            else -> {
                clOneTimePrice.isSelected = true
                imgAnnualSelected.isSelected = true
                binding.tvContinue.text = getString(2131953044)
                heading2.setGradientColors(color3, color2)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Localization is applied again on every start.
        this.changeLacalization(false)
        // Register network change receiver
        networkChangeReceiver = d_2(this)
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // On API 33 and above the receiver is registered as not exported; older versions use the
        // plain registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.registerReceiver(this, networkChangeReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(networkChangeReceiver, filter)
        }
    }

    override fun onStop() {
        super.onStop()
        // Unregister network change receiver
        try {
            // Android throws IllegalArgumentException for a receiver that is not registered; it is
            // caught and logged so onStop still completes.
            unregisterReceiver(networkChangeReceiver)
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Failed to unregister NetworkChangeReceiver")
        }
    }
}
