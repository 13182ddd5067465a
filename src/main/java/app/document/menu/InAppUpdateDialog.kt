/*
 * Shows an in-app update dialog whose texts come from remote config. onCreate inflates the layout,
 * checks that each required child view exists, builds the binding and attaches click listeners to
 * two of its views. It then reads a JSON string from Firebase Remote Config, parses it with Gson
 * and fills the version line, the headline and the what's-new list, picking each text by the
 * device language. onStart expands the bottom sheet that holds the content, so it relies on the
 * binding that onCreate has set.
 */
package app.document.menu

import app.pdf3.expandBottomSheet
import ads.ActionDispatcher2
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.task.AppDialog
import app.util9.ClearButtonHolder
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.model.InAppUpdateModel
import java.util.Locale
import json.ClassTypeToken
import androidx.viewbinding.ViewBindings

class InAppUpdateDialog(
    private val context: HomeActivity,
    val updateBtnClick: ActionDispatcher2
) : AppDialog(context, R.style.TransparentBackgroundDialog) {

    /**
     * Icons passed to the what's-new adapter along with the localized entries; MultiViewAdapter
     * decides how they pair with entries.
     */
    private val iconIds = listOf(
        R.drawable.ic_update,
        R.drawable.ic_ads,
        R.drawable.ic_ui,
        R.drawable.ic_bug_fixes
    )
    /**
     * Assigned in onCreate. onStart reads it, so a failed onCreate leaves it unset and onStart
     * would throw.
     */
    private lateinit var mBinding: ClearButtonHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated without a parent; setContentView attaches it after binding succeeds.
        val root = layoutInflater.inflate(2131558733, null, false)
        // Every required child view is looked up in turn; the first missing one aborts binding
        var missingId = 2131361939
        // The block yields either a full binding or null; return@run leaves only this block, not
        // onCreate.
        val inflated = run {
            // This view and two later TextViews are checked only for presence and are not passed
            // to the binding.
            if ((ViewBindings.findChildViewById(root, 2131361939) as LottieAnimationView?) == null) return@run null
            missingId = 2131362088
            val buttonText = ViewBindings.findChildViewById(root, 2131362088) as TextView? ?: return@run null
            missingId = 2131362983
            val iconButton = ViewBindings.findChildViewById(root, 2131362983) as ImageView? ?: return@run null
            missingId = 2131363613
            val recyclerView = ViewBindings.findChildViewById(root, 2131363613) as RecyclerView? ?: return@run null
            missingId = 2131363943
            val divider = ViewBindings.findChildViewById(root, 2131363943) as View? ?: return@run null
            missingId = 2131364151
            if ((ViewBindings.findChildViewById(root, 2131364151) as TextView?) == null) return@run null
            missingId = 2131364264
            val headlineText = ViewBindings.findChildViewById(root, 2131364264) as TextView? ?: return@run null
            missingId = 2131364333
            if ((ViewBindings.findChildViewById(root, 2131364333) as TextView?) == null) return@run null
            missingId = 2131364451
            val versionText = ViewBindings.findChildViewById(root, 2131364451) as TextView? ?: return@run null
            // The root is cast to ConstraintLayout, so a layout with any other root type fails
            // here with ClassCastException.
            ClearButtonHolder(
                root as ConstraintLayout,
                buttonText,
                iconButton,
                recyclerView,
                divider,
                headlineText,
                versionText
            )
        }
        if (inflated == null) {
            // The id is turned into a resource name for the message; throwing stops onCreate
            // before setContentView runs.
            val resourceName = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        mBinding = inflated
        setContentView(root)
        (mBinding.f as ImageView).setOnClickListener(ButtonClickListener(this, 0))
        (mBinding.e as TextView).setOnClickListener(ButtonClickListener(this, 1))

        // Any failure while reading or parsing the remote content is caught and printed, so the
        // dialog still opens with the layout's own texts and no list adapter.
        try {
            val json =
                FirebaseRemoteConfig.getInstance().getString("pdfscanner_inapp_update_content")
            // The parse can yield null, which the check below handles by leaving every view
            // untouched.
            val inAppUpdateModel = Gson().fromJson(json, ClassTypeToken(InAppUpdateModel::class.java))

            if (inAppUpdateModel != null) {
                // Only Chinese swaps in the full language tag so the region can be matched, e.g. a
                // zh_TW locale gives "zh-TW" and selects the traditional text, while French stays
                // "fr". The branches use the legacy codes "in" and "iw" that Locale.getLanguage
                // reports for Indonesian and Hebrew.
                var languageCode = Locale.getDefault().language
                try {
                    if (languageCode == "zh") {
                        languageCode = Locale.getDefault().toLanguageTag()
                    }
                } catch (e: Exception) {
                }

                // Shown only when a version name is present, e.g. "2.1" becomes "V 2.1".
                inAppUpdateModel.versionName?.let {
                    (mBinding.i as TextView).text = "V $it"
                }

                // Any language without a branch, including a Chinese tag other than zh-CN or
                // zh-TW, falls back to the English text.
                val headline = inAppUpdateModel.headLine?.let {
                    when (languageCode) {
                        "ar" -> it.ar
                        "bn" -> it.bn
                        "da" -> it.da
                        "de" -> it.de
                        "el" -> it.el
                        "es" -> it.es
                        "fa" -> it.fa
                        "fr" -> it.fr
                        "hi" -> it.hi
                        "hu" -> it.hu
                        "in" -> it.`in`
                        "it" -> it.it
                        "iw" -> it.iw
                        "ja" -> it.ja
                        "ko" -> it.ko
                        "ms" -> it.ms
                        "nl" -> it.nl
                        "no" -> it.no
                        "pl" -> it.pl
                        "pt" -> it.pt
                        "ro" -> it.ro
                        "ru" -> it.ru
                        "sk" -> it.sk
                        "th" -> it.th
                        "tr" -> it.tr
                        "uk" -> it.uk
                        "uz" -> it.uz
                        "vi" -> it.vi
                        "zh-CN" -> it.simplifiedChinese
                        "zh-TW" -> it.traditionalChinese
                        else -> it.en // Default to "en"
                    }
                }
                // A null headline, from a missing block or a missing language field, keeps the
                // layout's text.
                headline?.let { (mBinding.h as TextView).text = "$it 🔥" }
                // Same language mapping as the headline, but here the Chinese fields have
                // different names.
                val whatsNew = inAppUpdateModel.whatsNew?.let {
                    when (languageCode) {
                        "ar" -> it.ar
                        "bn" -> it.bn
                        "da" -> it.da
                        "de" -> it.de
                        "el" -> it.el
                        "es" -> it.es
                        "fa" -> it.fa
                        "fr" -> it.fr
                        "hi" -> it.hi
                        "hu" -> it.hu
                        "in" -> it.`in`
                        "it" -> it.it
                        "iw" -> it.iw
                        "ja" -> it.ja
                        "ko" -> it.ko
                        "ms" -> it.ms
                        "nl" -> it.nl
                        "no" -> it.no
                        "pl" -> it.pl
                        "pt" -> it.pt
                        "ro" -> it.ro
                        "ru" -> it.ru
                        "sk" -> it.sk
                        "th" -> it.th
                        "tr" -> it.tr
                        "uk" -> it.uk
                        "uz" -> it.uz
                        "vi" -> it.vi
                        "zh-CN" -> it.simplified_chinies
                        "zh-TW" -> it.traditional_chinies
                        else -> it.en
                    }
                }
                // With no what's-new content no adapter is set, so the list stays empty.
                whatsNew?.let {
                    val adapter = MultiViewAdapter(it, iconIds, context)
                    (mBinding.g as RecyclerView).adapter = adapter
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()


        (mBinding.c as ConstraintLayout).parent.let {
            // The content root's parent is a ViewParent; it is cast to View so it can be passed
            // on, and a non-View parent would throw here.
            val bottomSheet = it as View
            // Runs on every start, so each showing of the dialog applies it again.
            expandBottomSheet(
                bottomSheet
            )
        }

    }
}
