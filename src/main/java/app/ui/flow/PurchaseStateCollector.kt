package app.ui.flow

import app.iap4.IapMain2State
import app.pdf3.PlanType
import android.widget.TextView
import com.syneza.cam.scanner.free.splashiap.SplashIapDialogFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * kind picks the branch, and the same constructor slots change type per kind. For kind 0 they are:
 * titleView, the field state; host, an a1.z_2; subtitleView, a T.O_2; detailView, an a1.m_2.
 */
class PurchaseStateCollector(val kind: Int, val titleView: Any?, val host: Any?, val subtitleView: Any?, val detailView: Any?) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (this.kind) {
            0 -> {
                val focused: Boolean = value as Boolean
                val fieldState = this.titleView as RenameCancelClickListener
                // An input session starts only when the value is true and the field still has
                // focus. Otherwise the session is ended.
                if (focused && fieldState.hasFocus()) {
                    val layout = this.subtitleView as T.O_2
                    val layoutResult = layout.j()
                    val source = layout.b_4
                    TextFieldSupport.startInputSession(
                        this.host as a1.z_2, fieldState,
                        layoutResult,
                        this.detailView as a1.m_2, source
                    )
                } else {
                    TextFieldSupport.endInputSession(fieldState)
                }
            }

            else -> {
                val state: IapMain2State = value as IapMain2State
                val selectedPlan: PlanType = state.selectedPlan
                val inApp: PlanType = PlanType.INAPP
                val fragment = this.host as SplashIapDialogFragment
                // INAPP gets one title, and every other plan gets the other.
                val title: String = if (selectedPlan == inApp) fragment.getString(2131952840) else fragment.getString(2131953263)
                (this.titleView as TextView).setText(title)

                val plan: PlanType = state.selectedPlan
                // INAPP never counts as having a trial. Other plans are checked through g_2.F.
                val hasTrial: Boolean = plan != inApp && com.facebook.appevents.g_2.F(state, plan)

                // A null subtitle view skips the call-to-action text entirely.
                val subtitle: TextView? = this.subtitleView as TextView?
                if (subtitle != null) {
                    val ctaText: String
                    // Configured text is used only when isBlank rejects it as empty. Otherwise
                    // the default string is shown.
                    if (hasTrial && !fragment.ctaTrialText.isBlank()) {
                        ctaText = fragment.translateCtaText(fragment.ctaTrialText)
                    } else if (!hasTrial && !fragment.continueNoTrialText.isBlank()) {
                        ctaText = fragment.translateCtaText(fragment.continueNoTrialText)
                    } else {
                        ctaText = fragment.getString(2131951922)
                    }
                    subtitle.setText(ctaText)
                }

                val price: String = com.facebook.appevents.g_2.x(state, plan)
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
                            if (com.facebook.appevents.g_2.F(state, PlanType.WEEKLY)) {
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
                            if (com.facebook.appevents.g_2.F(state, PlanType.MONTH)) {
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
                            if (com.facebook.appevents.g_2.F(state, PlanType.YEAR)) {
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
                        3 -> detail = Z.a0_2.j(
                            fragment.getString(2131952838), ": ",
                            price
                        )

                        else -> throw NoWhenBranchMatchedException()
                    }

                    (this.detailView as TextView).setText(detail)
                }
            }
        }
    }

}
