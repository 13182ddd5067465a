/*
 * Joins the translated blocks of a nested result into one string and shows it through the
 * activity's UI. The message must be a list whose first element is a list of rows, each row a list
 * starting with a block's text. Empty texts are skipped and the rest are appended without
 * separators, so rows ["Hi"], [""], ["there"] give "Hithere". On any exception the progress layout
 * is only hidden.
 */
package app.translation.language

import app.core.ServiceDefinition
import app.di.DeferredUiAction
import app.merge.ui.MultiActionRunnable
import app.ui.AppUtils
import app.util4.CommonUtils
import com.obmeren.translation.ui.TranslationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TranslateBlocksCoroutine(private val message: Any, private val activity: TranslationActivity) {
    suspend fun invoke() {
        try {
            if (message is ArrayList<*>) {
                val list = message[0] as ArrayList<*>
                val sb: StringBuilder = StringBuilder()
                val size: Int = list.size
                // Join the first entry of every translated block
                for (i in 0 until size) {
                    val row = list[i] as ArrayList<*>
                    val str: String = row[0]!!.toString()
                    if (str.length > 0) {
                        sb.append(str)
                    }
                }
                // Views and the analytics call are handled on the main thread, while the joining
                // above runs in the caller's context.
                withContext(Dispatchers.Main) {
                    activity.binding!!.contentLayout!!.post(MultiActionRunnable(10, activity, sb))
                    activity.binding!!.contentLayout!!.post(DeferredUiAction(true, activity))
                    AppUtils.hide(activity.binding!!.progressLayout!!)
                    val featureName = activity.featureName
                    val params = mapOf("entry_point_name" to featureName)
                    val analyticServiceHelper: ServiceDefinition? = CommonUtils.appHelper
                    if (analyticServiceHelper != null) {
                        analyticServiceHelper.invoke("a_ocr_result_screen_translation_success", params)
                    }
                }
            }
        } catch (exception: Exception) {
            withContext(Dispatchers.Main) {
                AppUtils.hide(activity.binding!!.progressLayout!!)
            }
        }
    }
}
