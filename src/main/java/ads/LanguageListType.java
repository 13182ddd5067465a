/*
 * Gson type token that keeps the generic List of LanguageModel type at runtime for
 * deserialization.
 */
package ads;

import com.obmeren.ocr.activity.model.LanguageModel;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class LanguageListType extends TypeToken<List<? extends LanguageModel>> {
}
