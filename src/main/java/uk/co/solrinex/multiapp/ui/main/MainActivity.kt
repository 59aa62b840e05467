package uk.co.solrinex.multiapp.ui.main

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import javax.inject.Inject
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.LotteryResultsApp
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.ui.base.BaseActivity
import uk.co.solrinex.multiapp.ui.checker.SharedViewModel
import uk.co.solrinex.multiapp.ui.onboarding.OnboardingActivity
import uk.co.solrinex.multiapp.util.openInBrowser

/**
 * The main screen: a toolbar over the navigation host, and the bottom navigation between home,
 * checker, number generator, notifications and contact. Opens onboarding instead until it is
 * complete.
 */
class MainActivity : BaseActivity() {

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    lateinit var vm: MainActivityViewModel
    lateinit var bottomNavigationView: BottomNavigationView
    private lateinit var navController: NavController

    /** Run by back, newest first, before back leaves the screen. */
    private val backEvents = mutableListOf<Runnable>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both view models exist before fragments are restored in super.onCreate, since those
        // look the activity-scoped SharedViewModel up without a factory.
        (application as LotteryResultsApp).appComponent.inject(this)
        vm = ViewModelProviders.of(this, vmFactory).get(MainActivityViewModel::class.java)
        ViewModelProviders.of(this, vmFactory).get(SharedViewModel::class.java)
        super.onCreate(savedInstanceState)

        if (!AppPreferences.onboardingComplete) {
            startActivity(OnboardingActivity.newIntent(this))
            finish()
            return
        }

        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        bottomNavigationView = findViewById(R.id.bottomNavigationView)
        bottomNavigationView.setupWithNavController(navController)
        // Back on a tab's own screen (e.g. from a draw detail to home): no up arrow there.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (bottomNavigationView.menu.findItem(destination.id) != null) setAtHome()
        }

        // Each start syncs with the results server; just after onboarding ("resynchronize") the
        // whole configuration and every result are fetched again for the new selection, then
        // onboarding's choice of special-event notifications is handed on.
        if (savedInstanceState == null) {
            val afterOnboarding = intent.getBooleanExtra("resynchronize", false)
            vm.resynchronize(this, afterOnboarding, afterOnboarding && AppPreferences.specialNotifications)
        }
    }

    /**
     * For a lottery's screens: the up arrow and the lottery's name as title. Null gives the
     * plain title without the arrow.
     */
    fun setHomeAsUp(lottery: Lottery?) {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(lottery != null)
            title = lottery?.localisedName() ?: getString(R.string.app_name)
        }
    }

    /** For the tabs' own screens: no up arrow, the app's title. */
    fun setAtHome() {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(false)
            title = getString(R.string.app_name)
        }
    }

    fun addToBackEventsIfNotThere(event: Runnable) {
        if (!backEvents.contains(event)) {
            backEvents.add(event)
        }
    }

    fun removeBackEvent(event: Runnable) {
        backEvents.remove(event)
    }

    override fun onBackPressed() {
        if (backEvents.isNotEmpty()) {
            backEvents.removeAt(backEvents.size - 1).run()
        } else {
            super.onBackPressed()
        }
    }

    override fun onSupportNavigateUp(): Boolean =
        navController.navigateUp() || super.onSupportNavigateUp()

    fun launchHowToClaim() {
        Uri.parse(getString(R.string.how_to_claim_url)).openInBrowser(this)
    }
}
