/*
 * Builds view models for ViewModelProvider, handing the constructor's repository to every
 * TranslationViewModel it creates.
 */
package com.obmeren.translation.viewmodels

import viewmodel.TranslationViewModel
import androidx.annotation.Keep
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.obmeren.translation.repository.TranslationRepository

@Keep
class TranslationViewModelFactory(
    repository: TranslationRepository,
) : ViewModelProvider.NewInstanceFactory() {
    private lateinit var mRepository: TranslationRepository

    init {
        mRepository = repository
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored; every request yields a TranslationViewModel cast to T.
        return TranslationViewModel(mRepository) as T
    }
}
