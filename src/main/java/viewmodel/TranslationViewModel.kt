package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obmeren.translation.api.client.RetrofitTranslateClient
import com.obmeren.translation.repository.TranslationRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Translates the recognised text: [translation] gets the translated text, [error] the reason a
 * request failed (the screen turns host-lookup failures into its no-network message).
 */
class TranslationViewModel(
    private val repository: TranslationRepository = TranslationRepository(RetrofitTranslateClient.getInstance())
) : ViewModel() {

    val translation = MutableLiveData<String>()
    val error = MutableLiveData<String>()
    var translationJob: Job? = null

    /** A new request replaces the one still running. */
    fun translate(fromLang: String, toLang: String, textToTranslate: String) {
        translationJob?.cancel()
        translationJob = viewModelScope.launch {
            try {
                val response = repository.getTranslation(textToTranslate, fromLang, toLang)
                val body = response.body()
                if (response.isSuccessful && body is List<*>) {
                    // The body is [[["translated part", "source part", ...], ...], ...]: the
                    // first element holds one entry per sentence.
                    val sentences = body.firstOrNull() as? List<*> ?: emptyList<Any>()
                    translation.value = sentences.joinToString("") { (it as? List<*>)?.firstOrNull() as? String ?: "" }
                } else {
                    error.value = response.message()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                error.value = e.message ?: ""
            }
        }
    }
}
