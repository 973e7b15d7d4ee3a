package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dallaren.photoremote.billing.BillingClientLifecycle
import h1.d
import h1.f_2
import kotlinx.coroutines.flow.StateFlow

/**
 * What the settings screen reads of billing: the product details, the purchases, and the buy
 * flows it asks for.
 */
class BillingViewModel(billing: BillingClientLifecycle) : ViewModel() {
    @JvmField
    val productDetailsMap: LiveData<Map<String, f_2>> = billing.productDetailsMap

    @JvmField
    val buyEvent = MutableLiveData<d>()

    /**
     * A StateFlow, so new collectors get the current list at once.
     */
    val purchases: StateFlow<List<String>> = billing.purchases
}
