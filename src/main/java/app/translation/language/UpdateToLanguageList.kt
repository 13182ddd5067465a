/*
 * Reports the current language to the callback, then switches the activity's adapter to
 * target-language selection and replaces its items with the list held in toLanguageRef.
 */
package app.translation.language

import app.translation.SelectionMode
import com.obmeren.translation.model.LanguageModel
import com.obmeren.translation.ui.TranslationActivity
import kotlin.jvm.internal.Ref

internal fun updateToLanguageList(onSuccess: (LanguageModel?) -> Unit, languageRef: Ref.ObjectRef<LanguageModel?>, activity: TranslationActivity, toLanguageRef: Ref.ObjectRef<ArrayList<LanguageModel>>): Unit? {
    // The callback runs first and even when no adapter exists.
    onSuccess(languageRef.element)
    val adapter = activity.adapter
    if (adapter != null) {
        adapter.setSelectionOrHint(SelectionMode.To)
    }
    val adapter2 = activity.adapter
    if (adapter2 != null) {
        // The list is read from the reference at this moment, so later changes to the reference
        // are not picked up.
        val list = toLanguageRef.element
        (adapter2.items as ArrayList<LanguageModel>).clear()
        (adapter2.items as ArrayList<LanguageModel>).addAll(list)
        adapter2.notifyDataSetChanged()
        return Unit
    }
    // Null tells the caller there was no adapter to fill.
    return null
}
