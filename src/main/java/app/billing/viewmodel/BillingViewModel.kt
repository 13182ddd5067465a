/*
 * ViewModel that keeps the BillingRepository it receives at construction.
 */
package app.billing.viewmodel

import androidx.lifecycle.ViewModel
import app.repository.BillingRepository

class BillingViewModel(private val billingRepository: BillingRepository) : ViewModel() { }
