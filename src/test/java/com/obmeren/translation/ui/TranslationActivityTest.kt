package com.obmeren.translation.ui

import android.os.Looper
import android.preference.PreferenceManager
import app.ui.AppUtils
import com.obmeren.translation.model.LanguageModel
import com.obmeren.translation.model.TranslateModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// J31: the translation screen opened with the recognised text shows it, lists the languages of its
// asset by name, and the search field narrows the list.
@RunWith(RobolectricTestRunner::class)
class TranslationActivityTest {

    @After
    fun tearDown() {
        AppUtils.translationModel = null
        stopKoin()
    }

    @Test
    fun opensWithTheTextAndSearchesTheLanguages() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putString("fromLanguage", "de").commit()
        AppUtils.translationModel = TranslateModel("Hallo Welt")
        val activity = Robolectric.buildActivity(TranslationActivity::class.java).setup().get()

        assertEquals("Hallo Welt", activity.binding.sourceText.text.toString())
        assertEquals("German", activity.binding.fromLanguageText.text.toString())
        val names = (activity.adapter!!.items as List<LanguageModel>).map { it.name }
        assertEquals(names.sorted(), names)
        assertEquals(15, names.size)

        activity.binding.searchEditText.setText("ital")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Italian"), (activity.adapter!!.items as List<LanguageModel>).map { it.name })
    }
}
