package ads;

import com.obmeren.ocr.activity.model.LanguageModel;

import java.util.List;

import N7.a_2;

/**
 * Empty subclass whose only content is its type argument, a List of LanguageModel.
 */
public final class LanguageListType extends a_2<List<? extends LanguageModel>> {
}
