/*
 * Exposes ViewModelFactory as ViewModelProvider.Factory and fills the class-keyed map that the
 * factory reads.
 */
package uk.co.solrinex.multiapp.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import uk.co.solrinex.multiapp.ui.checker.SharedViewModel
import uk.co.solrinex.multiapp.ui.main.MainActivityViewModel

@Module
abstract class ViewModelModule {

    /**
     * Binds the interface to the injected class without a provider method.
     */
    @Binds
    abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    /**
     * Only MainActivityViewModel and SharedViewModel are bound here, so asking the factory for any
     * other view model makes create() throw.
     */
    @Binds
    @IntoMap
    @ViewModelKey(MainActivityViewModel::class)
    abstract fun bindMainActivityViewModel(viewModel: MainActivityViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SharedViewModel::class)
    abstract fun bindSharedViewModel(viewModel: SharedViewModel): ViewModel
}
