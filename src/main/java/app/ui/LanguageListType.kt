package app.ui

import com.google.gson.reflect.TypeToken
import com.obmeren.translation.model.LanguageModel

/** Gson's type of the translation language list (`assets/languages_translation.json`). */
class LanguageListType : TypeToken<ArrayList<LanguageModel>>()
