/*
 * Wraps a view model that was built elsewhere in a ViewModelProvider factory, so the provider
 * hands back that same instance instead of constructing one.
 */
package uk.co.solrinex.multiapp.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

object ViewModelUtil {

    /**
     * A factory that hands out the given, already built (injected) view model.
     */
    fun <VM : ViewModel> createFor(model: VM): ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The model's own class or any supertype of it is accepted; a request for an
                // unrelated class throws.
                if (modelClass.isAssignableFrom(model.javaClass)) {
                    return model as T
                }
                throw IllegalArgumentException("unexpected model class $modelClass")
            }
        }
    }
}
