package app.billing.remoteconfig

import app.billing.model.OcrPlan
import app.billing.model.OcrTrigger
import app.billing.model.OcrVariant
import org.junit.Assert.assertEquals
import org.junit.Test

/** The remote trigger, plan and variant values that the OCR quota gate and the max-quality save gate read. */
class OcrQuotaMapperTest {

    @Test
    fun valuesMatchWithoutCaseOrSpacesAndUnknownOnesFallBack() {
        assertEquals(OcrTrigger.PAYWALL, parseOcrTrigger(" PayWall "))
        assertEquals(OcrTrigger.REWARDED_ADS, parseOcrTrigger("rv"))
        assertEquals(OcrTrigger.POPUP, parseOcrTrigger("interstitial"))
        assertEquals(OcrPlan.YEARLY, parseOcrPlan(" Annual "))
        assertEquals(OcrPlan.LIFETIME, parseOcrPlan("life_time"))
        assertEquals(OcrPlan.WEEKLY, parseOcrPlan(""))
        assertEquals(OcrVariant.B, parseOcrVariant(" b"))
        assertEquals(OcrVariant.A, parseOcrVariant("c"))
    }
}
