package app.ui.flow

import app.iap4.IapMain2State
import app.pdf3.PlanType
import android.widget.TextView
import com.syneza.cam.scanner.free.splashiap.SplashIapDialogFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * kind picks the branch, and the same constructor slots change type per kind. The splash IAP
 * dialog's kind (1) is here: titleView, subtitleView and detailView are its text views, host the
 * dialog. Kind 0 (a text field's input session) waits in PurchaseStateCollectorPending.kt.
 */
class PurchaseStateCollector(val kind: Int, val titleView: Any?, val host: Any?, val subtitleView: Any?, val detailView: Any?) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val state: IapMain2State = value as IapMain2State
        val selectedPlan: PlanType = state.selectedPlan
        val inApp: PlanType = PlanType.INAPP
        val fragment = this.host as SplashIapDialogFragment
        // INAPP gets one title, and every other plan gets the other.
        val title: String = if (selectedPlan == inApp) fragment.getString(2131952840) else fragment.getString(2131953263)
        (this.titleView as TextView).setText(title)

        val plan: PlanType = state.selectedPlan
        // INAPP never counts as having a trial. Other plans are checked through hasTrial.
        val hasTrial: Boolean = plan != inApp && hasTrial(state, plan)

        // A null subtitle view skips the call-to-action text entirely.
        val subtitle: TextView? = this.subtitleView as TextView?
        if (subtitle != null) {
            val ctaText: String
            // Configured text is used only when isBlank rejects it as empty. Otherwise
            // the default string is shown.
            if (hasTrial && !fragment.ctaTrialText.isBlank()) {
                ctaText = SplashIapDialogFragment.translateCtaText(fragment, fragment.ctaTrialText)
            } else if (!hasTrial && !fragment.continueNoTrialText.isBlank()) {
                ctaText = SplashIapDialogFragment.translateCtaText(fragment, fragment.continueNoTrialText)
            } else {
                ctaText = fragment.getString(2131951922)
            }
            subtitle.setText(ctaText)
        }

        val price: String = price(state, plan)
        // The detail view is updated only when price passes this check, so otherwise it
        // keeps its previous text.
        if (!price.isBlank()) {
            val detail: String
            // The branches depend on PlanType declaration order, so reordering the
            // constants changes which text each plan gets.
            when (plan.ordinal) {
                0 -> {
                    // The trial format takes days, price and period, while the plain
                    // format takes only price and period.
                    if (hasTrial(state, PlanType.WEEKLY)) {
                detail = fragment.getString(
                    2131953081, state.weeklyTrialDays,
                    price,
                    fragment.getString(2131953650)
                )
                    } else {
                detail = fragment.getString(
                    2131953080, price,
                    fragment.getString(2131953650)
                )
                    }
                }

                1 -> {
                    if (hasTrial(state, PlanType.MONTH)) {
                detail = fragment.getString(
                    2131953081, state.monthlyTrialDays,
                    price,
                    fragment.getString(2131952591)
                )
                    } else {
                detail = fragment.getString(
                    2131953080, price,
                    fragment.getString(2131952591)
                )
                    }
                }

                2 -> {
                    if (hasTrial(state, PlanType.YEAR)) {
                detail = fragment.getString(
                    2131953081, state.yearlyTrialDays,
                    price,
                    fragment.getString(2131953676)
                )
                    } else {
                detail = fragment.getString(
                    2131953080, price,
                    fragment.getString(2131953676)
                )
                    }
                }

                // Ordinal 3 shows a label, ": " and the price, with no trial check.
                3 -> detail = fragment.getString(2131952838) + ": " + price

                else -> throw NoWhenBranchMatchedException()
            }

            (this.detailView as TextView).setText(detail)
        }
                }

    /** Whether [plan] is bought with a trial: the trial switch is on and the plan has one. */
    private fun hasTrial(state: IapMain2State, plan: PlanType): Boolean = state.trialChecked && when (plan) {
        PlanType.WEEKLY -> state.hasWeeklyTrial
        PlanType.MONTH -> state.hasMonthlyTrial
        PlanType.YEAR -> state.hasYearlyTrial
        PlanType.INAPP -> false
    }

    /** The price shown for [plan]: the trial plan's price while a trial applies, else the plain one. */
    private fun price(state: IapMain2State, plan: PlanType): String = when (plan) {
        PlanType.WEEKLY -> if (hasTrial(state, plan)) state.weeklyPrice else state.weeklyNoTrialPrice
        PlanType.MONTH -> if (hasTrial(state, plan)) state.monthlyPrice else state.monthlyNoTrialPrice
        PlanType.YEAR -> if (hasTrial(state, plan)) state.yearlyPrice else state.yearlyNoTrialPrice
        PlanType.INAPP -> state.lifetimePrice
    }
}
