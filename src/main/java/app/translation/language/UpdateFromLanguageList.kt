/*
 * Reports the current language to the callback, then switches the activity's adapter to
 * source-language selection and replaces its items with the given list.
 */
package app.translation.language

import app.translation.SelectionMode
import com.obmeren.translation.model.LanguageModel
import com.obmeren.translation.ui.TranslationActivity
import kotlin.jvm.internal.Ref

internal fun updateFromLanguageList(onSuccess: (LanguageModel?) -> Unit, languageRef: Ref.ObjectRef<LanguageModel?>, activity: TranslationActivity, fromLanguages: ArrayList<LanguageModel>): Unit? {
    // The callback runs first and even when no adapter exists.
    onSuccess(languageRef.element)
    val adapter = activity.adapter
    if (adapter != null) {
        adapter.setSelectionOrHint(SelectionMode.From)
    }
    val adapter2 = activity.adapter
    if (adapter2 != null) {
        val list = fromLanguages
        (adapter2.items as ArrayList<LanguageModel>).clear()
        (adapter2.items as ArrayList<LanguageModel>).addAll(list)
        // A full refresh, since every item was replaced.
        adapter2.notifyDataSetChanged()
        return Unit
    }
    // Null tells the caller there was no adapter to fill.
    return null
}
