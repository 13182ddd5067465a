/*
 * Wraps Firebase Remote Config for the app. initRemoteConfig sets a one-hour minimum fetch
 * interval and registers a large map of in-app defaults, then fetches and activates on an IO
 * coroutine and reports the outcome to its callback. The scalar getters first ask the optional
 * ViewUtils lookup functions and read Firebase only when those yield null. The JSON getters parse
 * one string key with Gson and fall back to a default-constructed object when the string is empty
 * or parsing throws. isRussianRegionScanner stores its answer in the shared cache map, so later
 * calls skip Firebase. Getters called before the defaults are registered see Firebase's own empty
 * string, 0 or false.
 */
package com.hm.admanagerx

import app.util8.ViewUtils
import app.ocrconfig.OcrVisibilityConfig
import com.google.gson.Gson
import com.syneza.cam.scanner.free.domain.models.iap.IapRemoteBannerConfig
import com.google.gson.reflect.TypeToken
import app.logging.Logger3
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.hm.admanagerx.utility.InAppUpdateEnum
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object RemoteConfigHelper {
    /**
     * Process-wide memo map, public and safe for concurrent access. Values are typed Any, so each
     * reader must cast to the type its writer stored. In this object only isRussianRegionScanner
     * uses it, storing a Boolean under "russian_region_scanner_new". ConcurrentHashMap rejects
     * null keys and values, so only non-null results can be stored.
     */
    @JvmField
    val cache = ConcurrentHashMap<String, Any>()

    /**
     * One shared Gson, built on the first access to .value. Kotlin's default lazy is synchronized,
     * so concurrent first reads still create a single instance. In this object only
     * isRussianRegionScanner reads it; the other JSON getters build their own Gson per call.
     */
    @JvmField
    val gsonLazy: Lazy<Gson> = lazy {
        Gson()
    }

    /**
     * Answers whether the region config names "ru". The result is computed once, from Firebase or
     * the fallback JSON. It is then served from cache until something removes that entry, so
     * values activated by a later fetch are not seen.
     */
    @JvmStatic
    fun isRussianRegionScanner(): Boolean {
        // The same string serves as the Firebase key and as the cache key, and it matches the
        // entry registered in the defaults map below.
        val key = "russian_region_scanner_new"
        // Fast path. A stored value returns at once, and concurrent first callers may each compute
        // and write the same key.
        cache[key]?.let {
            // The cast is outside the try. A non-Boolean stored under this key by other code would
            // throw a ClassCastException to the caller.
            return it as Boolean
        }

        // Firebase returns an empty string when the key has neither a fetched value nor a
        // registered default. The ifEmpty fallback supplies JSON whose region is "en", so an unset
        // key gives false rather than a parse of empty input.
        val json = FirebaseRemoteConfig.getInstance().getString(key)
            .ifEmpty { "{\"region_info\":{\"region\": \"en\"}}" }

        // Starts at false so that any path that does not reach the comparison reports a
        // non-Russian region.
        var result = false
        // Catching Throwable turns malformed JSON, a missing nested object or any error raised
        // during parsing or field access into false rather than an exception.
        try {
            val russianRegion = gsonLazy.value.fromJson(json, TypeToken.get(RussianRegion::class.java))
            // The comparison is exact and case-sensitive. A parsed region of "ru" gives true,
            // while "RU", " ru" or the fallback "en" give false.
            result = russianRegion.regionInfo.region == "ru"
        } catch (e: Throwable) {
            result = false
        }

        // Cache the result, also when parsing failed
        cache[key] = result
        // Both success and failure return the value just stored in cache, so the first call's
        // answer is what every later call sees.
        return result
    }

    /**
     * Must run before the getters to make the in-app defaults available. It configures the shared
     * FirebaseRemoteConfig instance, registers defaults, then launches fetchAndActivate on
     * Dispatchers.IO and passes its result to callback. The method itself returns immediately
     * without waiting for the fetch.
     */
    @JvmStatic
    fun initRemoteConfig(callback: Function1<Any?, Any?>) {
        // TimeUnit.HOURS.toSeconds(1) is 3600. Used as the minimum fetch interval, it means a
        // fetch within an hour of the previous successful one is answered from Firebase's local
        // copy instead of the network.
        @Suppress("SpellCheckingInspection")
        val cacheExpiration = java.util.concurrent.TimeUnit.HOURS.toSeconds(1)
        // getInstance returns the default app's singleton. It is the same instance the getters
        // below read, so settings and defaults applied here affect them.
        val configInstance = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
        // Only the minimum fetch interval is set; every other setting keeps the builder's default.
        val configSettings = com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(cacheExpiration)
            .build()
        // The returned task is not awaited. The defaults call and the fetch launch below follow
        // immediately on the same thread.
        configInstance.setConfigSettingsAsync(configSettings)
        // Fallback values for keys the fetched config does not contain, read by the typed getters.
        // Boolean, Int, Long and String values are accepted, and Firebase's getLong, getBoolean
        // and getString convert them on read. A default of 8 therefore reads back as 8 through
        // getRemoteInt. JSON-shaped entries are kept as strings and parsed later by the JSON
        // getters. trimIndent strips the common leading whitespace from each raw block.
        val defaults = mapOf<String, Any>(
            "is_russian" to "{\"region_info\":{\"region\": \"en\"}}",
            "reading_native_pdfscanner" to true,
            "tools_native_open_with" to false,
            "show_open_with_reading_banner" to true,
            "main_native_interval" to 15L,
            "russian_region_scanner_new" to "{\"region_info\":{\"region\": \"en\"}}",
            "pdfscanner_inapp_update_content" to """
{
    "versionCode": "96",
    "versionName": "5.0.44",
    "headLine": {
        "en": "Our latest version has earned 5-Star reviews \nfrom many happy users! \uD83D\uDD25"
    },
    "whatsNew": {
        "en": [
            "Enhanced Live Edge Detection",
            "OCR Text Extraction & Translation",
            "Optimized Reading for Large PDF Files",
            "Redesigned for better UX"
        ]
    }
}

""".trimIndent(),
            "pdfscanner_inapp_update_splash_content" to """
{
    "versionCode": "96",
    "versionName": "6.1.24",
    "headLine": {
        "en": "A New Update\nIs Available"
    },
    "subTitle": {
        "en": "Loved by Millions of users — install in seconds and meet the new version."
    },
    "whatsNew": {
        "en": [
            "Enhanced Live Edge Detection",
            "OCR Text Extraction & Translation",
            "Optimized Reading for Large PDFs",
            "Redesigned for better UX"
        ]
    }
}

""".trimIndent(),
            "inapp_update_type" to InAppUpdateEnum.NORMAL.type,
            "splash_subscription_type" to 0,
            "show_home_native" to true,
            "show_camera_gallery_inter" to false,
            "show_inter_at_pdf_back" to true,
            "show_pdf_created" to true,
            "show_tools_process_completed_native" to false,
            "show_tools_process_completed_inter" to false,
            "show_language_native" to false,
            "show_language_screen" to true,
            "show_camera_native" to false,
            "splash_inter_first_install_show" to true,
            "splash_inter_return_user_show" to true,
            "home_type_ad" to 1,
            "splash_ad_handle_first" to "INTER",
            "splash_ad_handle_second" to "INTER",
            "pay_wall_screen_handle" to "DELAYED_24H",
            "discounted_paywall_enabled" to true,
            "language_after_paywall_enabled" to true,
            "show_language_inter" to false,
            "show_exit_native" to false,
            "show_resume_app_open" to true,
            "show_gallery_media_banner" to false,
            "show_tools_screen_native" to false,
            "show_favorites_native" to false,
            "show_search_banner" to false,
            "folder_management_enabled" to true,
            "show_file_open_inter" to 0,
            "viewer_screen_ad_handle" to """
{
   "ad_details":{
      "type":"banner",
      "status":"on",
      "position":"top",
      "refresh_time":"15"
   }
}
""".trimIndent(),
            "key_more_tools_screen_handle" to """
{
   "ad_details":{
      "type":"native",
      "status":"on",
      "position":"top",
      "refresh_time":"15"
   }
}
""".trimIndent(),
            "key_gallery_screen_handle" to """
{
   "ad_details":{
      "type":"banner",
      "status":"on",
      "position":"top",
      "refresh_time":"15"
   }
}
""".trimIndent(),
            "show_internal_viewer_back_inter" to true,
            "show_intent_viewer_splash_inter" to true,
            "show_intent_viewer_back_inter" to true,
            "intent_viewer_handle" to """
{
   "ad_details":{
      "type":"banner",
      "status":"on",
      "position":"top",
      "refresh_time":"15"
   }
}
""".trimIndent(),
            "intent_home_handle" to """
{
   "ad_details":{
      "type":"banner",
      "status":"on",
      "position":"top",
      "refresh_time":"15"
   }
}
""".trimIndent(),
            "show_ocr_reward_ad" to true,
            "ocr_ad_experiment" to 1,
            "quality_ad_experiment" to 0,
            "ocr_fallback_ad" to true,
            "quality_fallback_ad" to true,
            "ocr_manual_ad" to true,
            "splash_experiment_region" to "global",
            "splash_experiment_variant" to 0,
            "ocr_manual_ad_count" to 0,
            "intent_viewer_inter_count" to 0,
            "chabi_vision_api_key" to "",
            "ocr_visibility_config" to """
{
  "homeOcr": {
    "isShowBanner": true,
    "visibilityMode": 2,
    "visibilityCounter": 2
  },
  "readerOcr": {
    "isShowBanner": true,
    "visibilityMode": 2,
    "visibilityCounter": 2
  },
  "onPdfSuccessOcr": {
    "isShowBanner": true,
    "visibilityMode": 2,
    "visibilityCounter": 2
  }
}
""".trimIndent(),
            "show_feedback_prompt" to false,
            "can_show_pp_row" to false,
            "show_exit_feedback_dialog" to false,
            "rate_us_direct_play_store" to true,
            "intent_viewer_inter_count" to 0,

            // --- IAP & New Paywall Keys ---
            "paywall_trial_toggle" to true,
            "splash_home_paywall_screen_highlighted_plan" to 1,
            "main_paywall_screen_highlighted_plan" to 1,
            "splash_home_paywall_screen_x_button_delay_sec" to 3,
            "splash_onboarding_paywall_screen_x_button_delay_sec" to 3,
            "splash_onboarding_paywall_screen_highlighted_plan" to 1,
            "splash_onboarding_paywall_screen_plan_type" to "annual",
            "first_session_iap_layout_variant" to 1,
            "second_session_onward_iap_layout_variant" to 1,
            "second_session_onward_iap_count" to -1,
            "main_paywall_screen_layout_variant" to 4,
            "inter_close_remove_ads_popup_display_count" to 3,
            "inter_close_remove_ads_popup_highlighted_plan" to 1,
            "exit_paywall_discount_popup_plan_type" to "annual",
            "exit_paywall_discount_popup_display" to -2L,
            "main_paywall_discount_popup_plan_type" to "annual",
            "main_paywall_discount_popup_display" to -2L,
            "splash_home_paywall_screen_display" to -2L,
            "splash_onboarding_paywall_screen_display" to true,
            "splash_home_paywall_discount_popup_display" to -2L,
            "splash_onboarding_paywall_discount_popup_display" to -2L,
            "splash_home_paywall_discount_popup_plan_type" to "annual",
            "splash_onboarding_paywall_discount_popup_plan_type" to "monthly",
            "discount_popup_layout_variant" to 1,
            "MAX_SPLASH_AD_TIME" to 8,
            "CONSENT_MAX_WAIT_TIME" to 8,
            "is_show_remove_ads_event" to false,
            "play_store_rating" to "4.9",
            "feedback_base_url" to System.getProperty("feedback.url", "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec"), // a setting points it at another host
            "show_feature_suggestion_popup_thresholds" to """
                {
                    "scan": 3,
                    "ocr": 2,
                    "intent": 2
                }
            """.trimIndent(),

            // RevenueCat paywall configurations
            "onboarding_revenue_cat_paywall" to """
                {
                  "isShow": false,
                  "entitlementId": "onboarding_paywall",
                  "placement": "onboarding"
                }
            """.trimIndent(),
            "splash_revenue_cat_paywall" to """
                {
                  "isShow": false,
                  "entitlementId": "splash_home",
                  "placement": "splash"
                }
            """.trimIndent(),
            "main_revenue_cat_paywall" to """
                {
                  "isShow": false,
                  "entitlementId": "main_paywall",
                  "placement": "main"
                }
            """.trimIndent(),
            "remove_ads_revenue_cat_paywall" to """
                {
                  "isShow": false,
                  "entitlementId": "Remove Ads",
                  "placement": "remove_ads"
                }
            """.trimIndent(),
            "save_pdf_paywall_display" to -1L,
            "max_intent_splash_ad_time" to 8,

            // IAP Banner & Timer Configurations
            "key_iap_result_banner" to """{"display":-2,"variant":"A","totalTimerMinutes":5,"planType":"monthly"}""",
            "key_iap_vip_remove_ads_banner" to """{"display":-2,"variant":"A","totalTimerMinutes":5,"planType":"monthly"}""",
            "key_iap_camera_screen_banner" to """{"display":-2,"variant":"A","totalTimerMinutes":5,"planType":"monthly"}""",
            "key_home_screen_iap_promo" to """{"display":-2,"variant":"A","totalTimerMinutes":5,"planType":"monthly"}""",
            "pdf_scanner_monetization_config" to """
{
  "splash_onboarding_paywall": {
    "splash_onboarding_paywall_screen_display": true,
    "splash_onboarding_paywall_screen_highlighted_plan": 1,
     "new_splash_onboarding_paywall_screen_highlighted_plan": "annual",
    "splash_onboarding_paywall_screen_x_button_delay_sec": 3,
    "splash_onboarding_paywall_screen_plan_type": "annual",
    "splash_onboarding_paywall_discount_popup_display": -2,
    "splash_onboarding_paywall_discount_popup_plan_type": "monthly",
    "first_session_iap_layout_variant": 1
  },
  "splash_home_paywall": {
    "splash_home_paywall_screen_display": -2,
    "splash_home_paywall_screen_highlighted_plan": 1,
    "new_splash_home_paywall_screen_highlighted_plan": "monthly",
    "splash_home_paywall_screen_x_button_delay_sec": 3,
    "splash_home_paywall_discount_popup_display": -2,
    "splash_home_paywall_discount_popup_plan_type": "annual",
    "second_session_onward_iap_layout_variant": 1,
    "second_session_onward_iap_count": -1
  },
  "intent_paywall": {
    "intent_paywall_screen_display": -2,
    "new_intent_paywall_screen_highlighted_plan": "monthly",
    "intent_paywall_screen_x_button_delay_sec": 3,
    "intent_paywall_discount_popup_display": -2,
    "intent_paywall_screen_plan_type": "weekly",
    "intent_paywall_discount_popup_plan_type": "annual",
    "intent_paywall_layout_variant": 6
      },
  "main_paywall": {
    "main_paywall_screen_layout_variant": 4,
    "main_paywall_screen_highlighted_plan": 1,
      "new_main_paywall_screen_highlighted_plan": "annual",
    "main_paywall_discount_popup_display": -2,
    "main_paywall_discount_popup_plan_type": "annual",
    "play_store_rating": "4.9",
    "can_show_pp_row": false
  },
  "exit_paywall_discount_popup": {
    "exit_paywall_discount_popup_display": -2,
    "exit_paywall_discount_popup_plan_type": "annual"
  },
  "inter_close_remove_ads_popup": {
    "inter_close_remove_ads_popup_display_count": 3,
    "inter_close_remove_ads_popup_highlighted_plan": 1
  },
  "iap_result_banner": {
    "key_iap_result_banner": "{\"display\":-2,\"variant\":\"A\",\"totalTimerMinutes\":5,\"planType\":\"monthly\"}",
    "bannerTitle": {
      "ar": "خصم 50% على النسخة المميزة",
      "bn": "প্রিমিয়ামে ৫০% ছাড়",
      "da": "50% RABAT på Premium",
      "de": "50% RABATT auf Premium",
      "en": "50% OFF Premium",
      "es": "50% DE DESCUENTO en Premium",
      "fa": "۵۰٪ تخفیف پرمیوم",
      "fr": "50% DE RÉDUCTION sur le Premium",
      "hi": "प्रीमियम पर 50% की छूट",
      "in": "DISKON 50% Premium",
      "it": "50% DI SCONTO su Premium",
      "iw": "50% הנחה על פרימיום",
      "ja": "プレミアムが50%OFF",
      "ko": "프리미엄 50% 할인",
      "no": "50% RABATT på Premium",
      "ms": "50% DISKAUN Premium",
      "nl": "50% KORTING op Premium",
      "pl": "50% ZNIŻKI na Premium",
      "pt": "50% DE DESCONTO no Premium",
      "ro": "50% REDUCERE la Premium",
      "ru": "Скидка 50% на Premium",
      "th": "ลด 50% สำหรับพรีเมียม",
      "tr": "Premium'da %50 İNDİRİM",
      "uk": "Знижка 50% на Premium",
      "vi": "GIẢM 50% Gói Premium",
      "el": "50% ΕΚΠΤΩΣΗ στο Premium",
      "uz": "Premium uchun 50% CHEGIRMA",
      "hu": "50% KEDVEZMÉNY a Prémiumra",
      "sk": "50% ZĽAVA na Premium",
      "zh-CN": "高级版 50% 优惠",
      "zh-TW": "高级版 50% 优惠"
    },
    "bannerSubtitle": {
      "ar": "بدون إعلانات • OCR غير محدود • مسح HD - اضغط الآن!",
      "bn": "বিজ্ঞাপন-মুক্ত • আনলিমিটেড OCR • HD স্ক্যান - এখনই ট্যাপ করুন!",
      "da": "Annoncefri • Ubegrænset OCR • HD-scanninger - Tryk nu!",
      "de": "Werbefrei • Unbegrenztes OCR • HD-Scans - Jetzt tippen!",
      "en": "Ad-free • Unlimited OCR • HD Scans - Tap now!",
      "es": "Sin anuncios • OCR ilimitado • Escaneos HD - ¡Toca ahora!",
      "fa": "بدون آگهی • OCR نامحدود • اسکن HD - اکنون ضربه بزنید!",
      "fr": "Sans pub • OCR illimité • Scans HD - Appuyez maintenant !",
      "hi": "विज्ञापन-मुक्त • असीमित OCR • HD स्कैन - अभी टैप करें!",
      "in": "Tanpa iklan • OCR Tak Terbatas • Pemindaian HD - Ketuk sekarang!",
      "it": "Senza pubblicità • OCR illimitato • Scansioni HD - Tocca ora!",
      "iw": "ללא פרסומות • OCR ללא הגבלה • סריקות HD - לחץ עכשיו!",
      "ja": "広告なし • OCR無制限 • 高画質スキャン - 今すぐタップ！",
      "ko": "광고 없음 • 무제한 OCR • HD 스캔 - 지금 탭하세요!",
      "no": "Annonsefri • Ubegrenset OCR • HD-skanninger - Trykk nå!",
      "ms": "Tanpa iklan • OCR Tanpa Had • Imbasan HD - Ketik sekarang!",
      "nl": "Advertentievrij • Onbeperkte OCR • HD-scans - Tik nu!",
      "pl": "Bez reklam • Nielimitowany OCR • Skanowanie HD - Dotknij teraz!",
      "pt": "Sem anúncios • OCR ilimitado • Digitalizações HD - Toque agora!",
      "ro": "Fără reclame • OCR nelimitat • Scanări HD - Apăsați acum!",
      "ru": "Без рекламы • Безлимитный OCR • HD-сканирование — Нажми сейчас!",
      "th": "ไม่มีโฆษณา • OCR ไม่จำกัด • สแกน HD - แตะเลย!",
      "tr": "Reklamsız • Sınırsız OCR • HD Taramalar - Şimdi dokun!",
      "uk": "Без реклами • Безлімітний OCR • HD-сканування — Тисни зараз!",
      "vi": "Không quảng cáo • OCR không giới hạn • Quét HD - Chạm ngay!",
      "el": "Χωρίς διαφημίσεις • Απεριόριστο OCR • Σαρώσεις HD - Πατήστε τώρα!",
      "uz": "Reklamasiz • Cheksiz OCR • HD skanerlash - Hoziroq bosing!",
      "hu": "Hirdetésmentes • Korlátlan OCR • HD szkennelés - Koppints most!",
      "sk": "Bez reklám • Neobmedzené OCR • HD skenovanie - Klepnite teraz!",
      "zh-CN": "无广告 • 无限 OCR • 高清扫描 - 立即点击！",
      "zh-TW": "無廣告 • 無限 OCR • 高清掃描 - 立即點擊！"
    }
  },
  "iap_vip_remove_ads_banner": {
    "key_iap_vip_remove_ads_banner": "{\"display\":-2,\"variant\":\"A\",\"totalTimerMinutes\":5,\"planType\":\"monthly\"}",
    "bannerTitle": {
      "ar": "تخلص من الإعلانات اليوم",
      "bn": "আজই বিজ্ঞাপন-মুক্ত হন",
      "da": "Gå reklamefri i dag",
      "de": "Heute werbefrei werden",
      "en": "Go Ad-Free Today",
      "es": "Quita los anuncios hoy",
      "fa": "امروز بدون آگهی شوید",
      "fr": "Passez sans publicité dès aujourd'hui",
      "hi": "आज ही विज्ञापन-मुक्त हों",
      "in": "Bebas Iklan Hari Ini",
      "it": "Elimina la pubblicità oggi",
      "iw": "הסר פרסומות היום",
      "ja": "今すぐ広告を非表示に",
      "ko": "오늘 광고 제거하기",
      "no": "Bli reklamefri i dag",
      "ms": "Bebas Iklan Hari Ini",
      "nl": "Ga vandaag nog advertentievrij",
      "pl": "Pozbądź się reklam dzisiaj",
      "pt": "Fique sem anúncios hoje",
      "ro": "Scapă de reclame azi",
      "ru": "Отключите рекламу сегодня",
      "th": "ลบโฆษณาวันนี้",
      "tr": "Bugün Reklamsız Olun",
      "uk": "Відключіть рекламу сьогодні",
      "vi": "Xóa quảng cáo ngay hôm nay",
      "el": "Καταργήστε τις διαφημίσεις σήμερα",
      "uz": "Bugun reklamalardan xalos bo'ling",
      "hu": "Legyen reklámmentes még ma",
      "sk": "Zbavte sa reklám ešte dnes",
      "zh-CN": "立即移除广告",
      "zh-TW": "立即移除廣告"
    },
    "bannerSubtitle": {
      "ar": "عرض لفترة محدودة لإزالة جميع الإعلانات والمسح بسهولة!",
      "bn": "সব বিজ্ঞাপন সরিয়ে সহজে স্ক্যান করার সীমিত সময়ের অফার!",
      "da": "Tidsbegrænset tilbud om at fjerne alle annoncer og scanne nemt!",
      "de": "Befristetes Angebot: Alle Anzeigen entfernen und einfach scannen!",
      "en": "Limited-time offer to remove all ads and scan easy!",
      "es": "¡Oferta por tiempo limitado para eliminar anuncios y escanear fácil!",
      "fa": "پیشنهاد محدود برای حذف تمام آگهی ها و اسکن آسان!",
      "fr": "Offre limitée pour supprimer les pubs et numériser facilement !",
      "hi": "सभी विज्ञापनों को हटाने और आसानी से स्कैन करने का सीमित समय का प्रस्ताव!",
      "in": "Penawaran terbatas untuk hapus semua iklan dan scan dengan mudah!",
      "it": "Offerta limitata per rimuovere tutti gli annunci e scansionare facilmente!",
      "iw": "הצעה לזמן מוגבל להסרת כל המודעות וסריקה קלה!",
      "ja": "期間限定！全広告を削除してスムーズにスキャンしよう",
      "ko": "모든 광고를 제거하고 간편하게 스캔하세요! (한정 기간)",
      "no": "Tidsbegrenset tilbud: Fjern alle annonser og skann enkelt!",
      "ms": "Tawaran masa terhad untuk buang semua iklan dan imbas dengan mudah!",
      "nl": "Tijdelijke aanbieding om alle advertenties te verwijderen!",
      "pl": "Oferta ograniczona czasowo: usuń reklamy i skanuj swobodnie!",
      "pt": "Oferta por tempo limitado para remover anúncios e escanear fácil!",
      "ro": "Ofertă limitată pentru eliminarea reclamelor și scanare ușoară!",
      "ru": "Удалите рекламу и сканируйте легко! Акция ограничена по времени.",
      "th": "ข้อเสนอจำกัดเวลาเพื่อลบโฆษณาและสแกนได้ง่ายขึ้น!",
      "tr": "Tüm reklamları kaldırmak ve kolayca tarama yapmak için sınırlı süre!",
      "uk": "Обмежена пропозиція: видаліть рекламу та скануйте легко!",
      "vi": "Ưu đãi có hạn để xóa mọi quảng cáo và quét dễ dàng!",
      "el": "Προσφορά περιορισμένου χρόνου για κατάργηση διαφημίσεων!",
      "uz": "Barcha reklamalarni olib tashlash va oson skanerlash uchun cheklangan taklif!",
      "hu": "Korlátozott idejű ajánlat a hirdetések eltávolítására!",
      "sk": "Časovo obmedzená ponuka na odstránenie všetkých reklám!",
      "zh-CN": "限时优惠，移除所有广告，轻松扫描！",
      "zh-TW": "限時優惠，移除所有廣告，輕鬆掃描！"
    }
  },
  "iap_camera_screen_banner": {
    "key_iap_camera_screen_banner": "{\"display\":-2,\"variant\":\"A\",\"totalTimerMinutes\":5,\"planType\":\"monthly\"}",
    "bannerTitle": {
      "ar": "اشترك في النسخة المميزة",
      "bn": "প্রিমিয়াম নিন",
      "da": "Gå Premium",
      "de": "Premium holen",
      "en": "Go Premium",
      "es": "Hazte Premium",
      "fa": "پرمیوم شوید",
      "fr": "Passez au Premium",
      "hi": "प्रीमियम लें",
      "in": "Jadi Premium",
      "it": "Passa a Premium",
      "iw": "עבור לפרימיום",
      "ja": "プレミアムに移行",
      "ko": "프리미엄 구매",
      "no": "Gå Premium",
      "ms": "Beralih ke Premium",
      "nl": "Ga voor Premium",
      "pl": "Przejdź na Premium",
      "pt": "Seja Premium",
      "ro": "Treceți la Premium",
      "ru": "Перейти на Premium",
      "th": "เป็นพรีเมียม",
      "tr": "Premium'a Geç",
      "uk": "Перейти на Premium",
      "vi": "Nâng cấp Premium",
      "el": "Γίνετε Premium",
      "uz": "Premiumga o'ting",
      "hu": "Váltson Prémiumra",
      "sk": "Prejdite na Premium",
      "zh-CN": "升级高级版",
      "zh-TW": "升級高級版"
    },
    "bannerSubtitle": {
      "ar": "بدون إعلانات • OCR غير محدود • مسح HD • فلاتر مميزة",
      "bn": "বিজ্ঞাপন-মুক্ত • আনলিমিটেড OCR • HD স্ক্যান • প্রিমিয়াম ফিল্টার",
      "da": "Annoncefri • Ubegrænset OCR • HD-scanninger • Premium-filtre",
      "de": "Werbefrei • Unbegrenztes OCR • HD-Scans • Premium-Filter",
      "en": "Ad-free • Unlimited OCR • HD Scans • Premium Filters",
      "es": "Sin anuncios • OCR ilimitado • Escaneos HD • Filtros Premium",
      "fa": "بدون آگهی • OCR نامحدود • اسکن HD • فیلترهای پرمیوم",
      "fr": "Sans pub • OCR illimité • Scans HD • Filtres Premium",
      "hi": "विज्ञापन-मुक्त • असीमित OCR • HD स्कैन • प्रीमियम फिल्टर",
      "in": "Tanpa iklan • OCR Tak Terbatas • Pemindaian HD • Filter Premium",
      "it": "Senza pubblicità • OCR illimitato • Scansioni HD • Filtri Premium",
      "iw": "ללא פרסומות • OCR ללא הגבלה • סריקות HD • מסנני פרימיום",
      "ja": "広告なし • OCR無制限 • 高画質スキャン • プレミアムフィルター",
      "ko": "광고 없음 • 무제한 OCR • HD 스캔 • 프리미엄 필터",
      "no": "Annonsefri • Ubegrenset OCR • HD-skanninger • Premium-filtre",
      "ms": "Tanpa iklan • OCR Tanpa Had • Imbasan HD • Penapis Premium",
      "nl": "Advertentievrij • Onbeperkte OCR • HD-scans • Premium filters",
      "pl": "Bez reklam • Nielimitowany OCR • Skanowanie HD • Filtry Premium",
      "pt": "Sem anúncios • OCR ilimitado • Digitalizações HD • Filtros Premium",
      "ro": "Fără reclame • OCR nelimitat • Scanări HD • Filtre Premium",
      "ru": "Без рекламы • Безлимитный OCR • HD-сканирование • Премиум-фильтры",
      "th": "ไม่มีโฆษณา • OCR ไม่จำกัด • สแกน HD • ฟิลเตอร์พรีเมียม",
      "tr": "Reklamsız • Sınırsız OCR • HD Taramalar • Premium Filtreler",
      "uk": "Без реклами • Безлімітний OCR • HD-сканування • Преміум-фільтри",
      "vi": "Không quảng cáo • OCR không giới hạn • Quét HD • Bộ lọc Premium",
      "el": "Χωρίς διαφημίσεις • Απεριόριστο OCR • Σαρώσεις HD • Premium Φίλτρα",
      "uz": "Reklamasiz • Cheksiz OCR • HD skanerlash • Premium filtrlar",
      "hu": "Hirdetésmentes • Korlátlan OCR • HD szkennelés • Prémium szűrők",
      "sk": "Bez reklám • Neobmedzené OCR • HD skenovanie • Prémium filtre",
      "zh-CN": "无广告 • 无限 OCR • 高清扫描 • 高级滤镜",
      "zh-TW": "無廣告 • 無限 OCR • 高清掃描 • 高級濾鏡"
    }
  },
  "home_screen_iap_promo": {
    "key_home_screen_iap_promo": "{\"display\":-2,\"variant\":\"A\",\"totalTimerMinutes\":5,\"planType\":\"lifetime\"}",
    "popup_variant": "A"
  },
  "revenue_cat_paywall": {
    "onboarding_revenue_cat_paywall": "{\"isShow\":false,\"entitlementId\":\"onboarding_paywall\",\"placement\":\"onboarding ftu\"}",
    "intent_revenue_cat_paywall": "{\"isShow\":false,\"entitlementId\":\"main_paywall\",\"placement\":\"intent splash\"}",
    "splash_revenue_cat_paywall": "{\"isShow\":false,\"entitlementId\":\"splash_home\",\"placement\":\"onboarding ru\"}",
    "main_revenue_cat_paywall": "{\"isShow\":false,\"entitlementId\":\"main_paywall\",\"placement\":\"main\"}", 
    "remove_ads_revenue_cat_paywall": "{\"isShow\":false,\"entitlementId\":\"Remove Ads\",\"placement\":\"remove ads\"}"
  },
  "iap_routing": {
    "splash_subscription_type": 0,
    "save_pdf_paywall_display": -1,
    "discounted_paywall_enabled": true,
    "language_after_paywall_enabled": true,
    "pay_wall_screen_handle": "DELAYED_24H",
    "discount_popup_layout_variant": 1,
    "paywall_trial_toggle": true,
    "is_show_remove_ads_event": false,
    "pro_filters_enabled": true
  },
  "save_quality_premium": {
    "save_as_max_trigger_action": "popup",  
    "save_as_max_popup_plan_type": "weekly",
    "save_as_max_default_selection": false,
    "save_as_max_popup_variant": "A"
  },
  "ocr_quality_popup": {
    "ocr_quota_exceed_trigger_action": "popup",  
    "ocr_quota_exceed_popup_plan_type": "weekly",
    "ocr_quota_free_user_limit": 3,
    "ocr_quota_exceed_popup_variant": "A"
  }
}""".trimIndent(),
            "filter_tooltips_config" to """
{
  "adjust": true,
  "extract_text": true
}
""".trimIndent(),
            "camera_tooltips_config" to """
{
  "auto_scan": true,
  "start_capturing": true,
  "multiple_pages": true
}
""".trimIndent(),
            "watermark_sign_config" to """
{
  "watermark_enable": true,
  "sign_enable": true,
  "save_bottom_sheet_show":false
}
""".trimIndent(),
            "default_filter_selection" to "lighten",
            "onboarding_flow_2_0" to """
{
    "onboarding_flow": {
        "first_open": ["splash","interstitial","paywall","language_selection","home"],
        "return_user": ["splash","paywall","interstitial","home"]
    },
    "intent_flow": ["splash","paywall","interstitial","viewer"]
}
""".trimIndent(),
            "splash_iap_config" to """
{
    "splash": {
        "first_open": {
            "newFlowEnabled": false,
            "variant": 1,
            "planType": "weekly",
            "crossTime": 0,
            "splashTime": 8000,
            "firstOpenLanguageScreen": false,
            "clickAnywhereToPurchase": false,
            "displayFrequency": -1,
            "btnContinueNoTrialText": "Continue",
            "ctaTrialText": "START FREE TRIAL",
            "consentEnabled": true
        },
        "return_user": {
            "newFlowEnabled": false,
            "variant": 1,
            "planType": "weekly",
            "crossTime": 0,
            "splashTime": 8000,
            "clickAnywhereToPurchase": false,
            "displayFrequency": -1,
            "btnContinueNoTrialText": "Continue",
            "ctaTrialText": "START FREE TRIAL",
            "consentEnabled": true
        }
    },
    "intent": {
        "newFlowEnabled": false,
        "variant": 1,
        "planType": "weekly",
        "crossTime": 0,
        "splashTime": 8000,
        "clickAnywhereToPurchase": false,
        "displayFrequency": -1,
        "btnContinueNoTrialText": "Continue",
        "ctaTrialText": "START FREE TRIAL",
        "consentEnabled": true
    }
}
""".trimIndent(),
            "new_feature_visibility" to """
{
  "mode": -2,
  "transitionTimeSec": 5,
  "arrangement": [
    "sign",
    "id_card",
    "folder_management",
    "watermark",
    "compress_pdf"
  ]
}
""".trimIndent()
        )

        // Registers the map with Firebase. These values answer lookups until a fetched config is
        // activated, and afterwards for any key the fetched config omits. Like the settings call,
        // the task is not awaited before the fetch coroutine starts.
        configInstance.setDefaultsAsync(defaults)

        // Fetch and activate in a background coroutine, then report to the callback
        CoroutineScope(Dispatchers.IO).launch { fetchAndActivate(configInstance) { callback(it) } }
    }

    @JvmStatic
    fun logEvent(eventName: String) {
        // Intentionally empty.
    }

    /**
     * Reads an integer flag. It first asks ViewUtils.tertiaryCache, and only if that property is
     * null or returns null does it read Firebase via getLong. For example, "main_native_interval"
     * with no remote override and tertiaryCache yielding null returns the default 15.
     */
    @JvmStatic
    fun getRemoteInt(key: String): Int {
        // A single try covers both sources, so a failing lookup function, a wrong cast or a
        // Firebase error all land in the catch below.
        try {
            // The safe call yields null both when tertiaryCache is unset and when it returns null
            // for this key. Either case falls through to Firebase.
            val value = ViewUtils.tertiaryCache?.invoke(key)
            if (value != null) {
                // The lookup must hand back a Long. An Int or String value throws a
                // ClassCastException, which is caught and yields 4. toInt keeps only the low 32
                // bits, so 4294967297L becomes 1.
                val intValue = (value as Long).toInt()
                // logError is called with the message and the key on both the lookup path and the
                // Firebase path.
                logError("key:$key value $intValue (from pdf_scanner_monetization_config)", key)
                return intValue
            }
            // getLong yields 0 for a key with no fetched or default value or with a non-numeric
            // string. That 0 is returned as-is, unlike the exception path.
            val value2 = FirebaseRemoteConfig.getInstance().getLong(key).toInt()
            logError("key:$key value $value2", key)
            return value2
        } catch (e: Exception) {
            logError("Error in getting remote config value : ${e.message}", key)
            // Any exception in either source makes the method return 4 instead of a Firebase
            // value.
            return 4
        }
    }

    /**
     * Boolean counterpart of getRemoteInt. It consults ViewUtils.secondaryCache first, then
     * Firebase getBoolean. For example, "show_home_native" with no override and no lookup value
     * returns the default true.
     */
    @JvmStatic
    fun getRemoteBoolean(key: String): Boolean {
        try {
            // A null secondaryCache property or a null result for this key both fall through to
            // Firebase.
            val value = ViewUtils.secondaryCache?.invoke(key)
            if (value != null) {
                // The lookup must return a Boolean. A string such as "true" throws a
                // ClassCastException, which is caught and yields false.
                val boolValue = value as Boolean
                logError("key:$key value $boolValue (from pdf_scanner_monetization_config)", key)
                return boolValue
            }
            // getBoolean gives false for a missing key or a value it cannot read as a boolean.
            val value2 = FirebaseRemoteConfig.getInstance().getBoolean(key)
            logError("key:$key value $value2", key)
            return value2
        } catch (e: Exception) {
            logError("Error in getting remote config value : ${e.message}", key)
            // Every exception path answers false, the same as an unset key.
            return false
        }
    }

    /**
     * Resolves the consent wait time, treating 0 as unset. A non-null tertiaryCache value is
     * final: 5L returns 5, while 0L skips Firebase entirely and returns 8. Only when that lookup
     * yields null is Firebase read. There, 12 returns 12, and 0 (missing or unparseable) returns
     * 8. Negative values pass through unchanged.
     */
    @JvmStatic
    fun getConsentMaxWaitTime(): Int {
        try {
            val value = ViewUtils.tertiaryCache?.invoke("CONSENT_MAX_WAIT_TIME")
            // intVal is null only when the lookup returned null. A non-Long value throws here and
            // ends in the fallback.
            val intVal = if (value != null) (value as Long).toInt() else null
            if (intVal != null) {
                logError("key:CONSENT_MAX_WAIT_TIME value $intVal (from pdf_scanner_monetization_config)", "CONSENT_MAX_WAIT_TIME")
                // Zero from the lookup does not trigger the Firebase read in the else branch.
                // Control drops to the final fallback instead.
                if (intVal != 0) {
                    return intVal
                }
            } else {
                val value2 = FirebaseRemoteConfig.getInstance().getLong("CONSENT_MAX_WAIT_TIME").toInt()
                logError("key:CONSENT_MAX_WAIT_TIME value $value2", "CONSENT_MAX_WAIT_TIME")
                // Firebase's 0 for a missing or non-numeric key is indistinguishable from a
                // configured 0. Both take the fallback.
                if (value2 != 0) {
                    return value2
                }
            }
        } catch (e: Exception) {
            // The exception is logged and not rethrown, so execution continues to the fallback
            // below.
            logError("Error in getting remote config value : ${e.message}", "CONSENT_MAX_WAIT_TIME")
        }
        // Reached on a zero from either source or on any exception. It equals the
        // "CONSENT_MAX_WAIT_TIME" value in the defaults map.
        return 8
    }


    /**
     * Parses "camera_tooltips_config" into CameraTooltipsRemoteConfig. An empty string or any
     * exception from Gson, such as malformed JSON, yields a default-constructed instance, so
     * callers always receive an object.
     */
    @JvmStatic
    fun getCameraTooltipsRemoteConfig(): CameraTooltipsRemoteConfig {
        try {
            val json = FirebaseRemoteConfig.getInstance().getString("camera_tooltips_config")
            // The empty check avoids handing Gson an empty document and returns the default object
            // directly.
            return if (json.isEmpty()) CameraTooltipsRemoteConfig() else Gson().fromJson(json, TypeToken.get(CameraTooltipsRemoteConfig::class.java))
        } catch (e: Exception) {
            return CameraTooltipsRemoteConfig()
        }
    }

    /** A screen's IAP banner settings under its remote key (the callers' `d_2.Z(key)`). */
    @JvmStatic
    fun getIapBannerConfig(key: String): IapRemoteBannerConfig =
        IapRemoteBannerConfig().mergeFromRemoteJson(FirebaseRemoteConfig.getInstance().getString(key))

    /** The OCR banner rules of the screens (the callers' `d_2.a0()`). */
    @JvmStatic
    fun getOcrVisibilityConfig(): OcrVisibilityConfig {
        // Any exception in reading or parsing "ocr_visibility_config" returns a
        // default-constructed OcrVisibilityConfig.
        try {
            val json = FirebaseRemoteConfig.getInstance().getString("ocr_visibility_config")
            // With the registered default, the JSON holds three screen entries (homeOcr,
            // readerOcr, onPdfSuccessOcr), each with a banner flag, mode and counter. An empty
            // string skips parsing.
            return if (json.isEmpty()) OcrVisibilityConfig() else Gson().fromJson(json, TypeToken.get(OcrVisibilityConfig::class.java))
        } catch (e: Exception) {
            return OcrVisibilityConfig()
        }
    }

    /**
     * Same read-parse-or-default pattern for "watermark_sign_config". It differs from the other
     * JSON getters only by passing the raw string to Logger3.debug before parsing.
     */
    @JvmStatic
    fun getSignWatermarkConfig(): SignWatermarkRemoteConfig {
        try {
            val json = FirebaseRemoteConfig.getInstance().getString("watermark_sign_config")
            // The raw JSON is logged before parsing, so it still appears when parsing then fails
            // and the default is returned.
            Logger3.debug("SignWatermarkConfig", "json:$json")
            return if (json.isEmpty()) SignWatermarkRemoteConfig() else Gson().fromJson(json, TypeToken.get(SignWatermarkRemoteConfig::class.java))
        } catch (e: Exception) {
            return SignWatermarkRemoteConfig()
        }
    }

    /**
     * Normalises the filter name: whitespace is trimmed and letters lowercased. "  Lighten " gives
     * "lighten", and a blank or unset value gives "lighten". Any other non-empty name passes
     * through normalised but unchecked.
     */
    @JvmStatic
    fun getDefaultFilterSelection(): String {
        val value = FirebaseRemoteConfig.getInstance().getString("default_filter_selection")
        return value.trim().lowercase(Locale.ROOT).ifEmpty { "lighten" }
    }

    /**
     * Reads "filter_tooltips_config" with the same empty-or-exception fallback as the other JSON
     * getters. It is written as a try expression whose branches are the result.
     */
    @JvmStatic
    fun getFilterTooltipsConfig(): FilterTooltipsRemoteConfig {
        return try {
            val json = FirebaseRemoteConfig.getInstance().getString("filter_tooltips_config")
            // The registered default JSON carries two booleans, "adjust" and "extract_text". How
            // they map onto FilterTooltipsRemoteConfig is decided by that class.
            if (json.isEmpty()) FilterTooltipsRemoteConfig() else Gson().fromJson(json, TypeToken.get(FilterTooltipsRemoteConfig::class.java))
        } catch (e: Exception) {
            // Malformed JSON or any other exception gives a default-constructed
            // FilterTooltipsRemoteConfig rather than propagating.
            FilterTooltipsRemoteConfig()
        }
    }

}
