package uk.co.solrinex.multiapp.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import uk.co.solrinex.multiapp.util.ViewModelUtil

/**
 * A fragment showing [layoutId] with its view model [VM]: the subclass's inject() fills
 * [viewModel], and [vm] is that instance kept in this fragment's view model store.
 */
abstract class BaseFragment<VM : ViewModel>(private val layoutId: Int) : Fragment() {

    @Inject
    lateinit var viewModel: VM

    lateinit var vm: VM
        private set

    val disposables = CompositeDisposable()

    /** Calls appComponent.inject(this) for the concrete fragment. */
    abstract fun inject()

    open fun observeVm() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        inject()
        // Set on each create: a fragment shown again after it was destroyed gets a live view model.
        vm = ViewModelProviders.of(this, ViewModelUtil.createFor(viewModel))[viewModel.javaClass]
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
