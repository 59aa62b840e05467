/*
 * Runs the first-run setup wizard as a fixed sequence of steps, each of which is a fragment that
 * replaces the content of one container. calculateOnboardingSteps builds the ordered list at
 * creation. It adds language and country pickers only when the build offers more than one of each,
 * and otherwise applies the single choice straight away. The public stepComplete moves currentStep
 * forward and shows that fragment, and onBackPressed moves it back in step with the fragment
 * back-stack pop, so the field keeps matching what is on screen. The step name is kept across
 * recreation. After the last step the activity marks onboarding done, starts MainActivity and
 * closes itself.
 */
package uk.co.solrinex.multiapp.ui.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import javax.inject.Inject

import uk.co.solrinex.BuildConfig
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.LotteryResultsApp
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.data.model.enums.Country
import uk.co.solrinex.multiapp.data.model.enums.Language
import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.ui.base.BaseActivity
import uk.co.solrinex.multiapp.ui.main.MainActivity
import uk.co.solrinex.multiapp.ui.main.MainActivityViewModel
import uk.co.solrinex.multiapp.ui.onboarding.gridselection.country.CountrySelectionFragment
import uk.co.solrinex.multiapp.ui.onboarding.gridselection.language.LanguageSelectionFragment
import uk.co.solrinex.multiapp.ui.onboarding.lottery.LotterySelectionFragment
import uk.co.solrinex.multiapp.ui.onboarding.notification.EnableNotificationsFragment
import uk.co.solrinex.multiapp.util.LocaleHelper

class OnboardingActivity : BaseActivity() {
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    private val tag = "OnboardingActivity"
    private val stepKey = "current_step"
    /**
     * Assigned in calculateOnboardingSteps before anything reads it, and always one of the entries
     * in steps.
     */
    private lateinit var currentStep: Step
    private lateinit var fragmentManager: FragmentManager
    private lateinit var vm: MainActivityViewModel
    /**
     * Built once per creation and never saved: Lottery and Notification are always present, so it
     * holds two to four steps.
     */
    private val steps: MutableList<Step> = mutableListOf()

    /**
     * Each constant creates its fragment once, when the enum is first loaded, and that same
     * instance is shown whenever the step is displayed.
     */
    private enum class Step(val fragment: Fragment, val addToBackStack: Boolean) {
        // The first step shown (this one, when offered) has no back-stack entry, so pressing back
        // from it leaves the activity instead of popping a fragment.
        Language(LanguageSelectionFragment(), false),
        Country(CountrySelectionFragment(), true),
        Lottery(LotterySelectionFragment(), true),
        Notification(EnableNotificationsFragment(), true)
    }

    companion object {

        fun newIntent(context: Context): Intent {
            return Intent(context, OnboardingActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_onboarding)
        setSupportActionBar(findViewById<Toolbar>(net.lottery.northcarolina.R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)

        (application as LotteryResultsApp).appComponent.inject(this)

        fragmentManager = supportFragmentManager
        vm = ViewModelProviders.of(this, vmFactory).get(MainActivityViewModel::class.java)

        // Runs on recreation too, so the restored step name below is resolved against a freshly
        // rebuilt list.
        calculateOnboardingSteps()

        // A recreated activity stays on its step, which its restored back stack already shows.
        if (savedInstanceState == null) displayCurrentStepFragment()
        else currentStep = Step.valueOf(savedInstanceState.getString(stepKey)!!)

        // Runs on every creation, so the stored timestamp is the time this activity was last
        // created rather than when onboarding finished.
        setLastUpdated()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(stepKey, currentStep.name)
    }

    override fun onBackPressed() {
        // From the first step nothing is popped and super closes the activity, so currentStep
        // stays put; with steps [Lottery, Notification] on Notification, back sets Lottery while
        // super pops Notification's transaction.
        if (currentStep != steps[0]) {
            currentStep = steps[steps.indexOf(currentStep) - 1]
        }
        super.onBackPressed()
    }

    private fun calculateOnboardingSteps() {
        // Only a choice of two or more languages needs a picker; with one or none the locale is
        // applied now.
        if (BuildConfig.SupportedLanguages.size > 1) {
            steps.add(Step.Language)
        } else {
            //we want the system to know which language we use!
            val language = BuildConfig.SupportedLanguages.firstOrNull() ?: Language.English
            LocaleHelper.setLocale(this, language.code)
        }

        // Same rule as for languages: with one or no supported country, it is saved directly and
        // the picker step is skipped.
        if (BuildConfig.SupportedCountries.size > 1) {
            steps.add(Step.Country)
        } else {
            AppPreferences.selectedCountry = BuildConfig.SupportedCountries.firstOrNull() ?: Country.UK
        }

        steps.add(Step.Lottery)
        steps.add(Step.Notification)

        // Set the current step to be the first in the array
        currentStep = steps[0]
    }

    private fun displayCurrentStepFragment() {
        val transaction = fragmentManager.beginTransaction()
        // The first step never gets a back-stack entry, whatever its flag says; if Language is
        // skipped, Country becomes steps[0] and its true flag is ignored.
        if (currentStep.addToBackStack && currentStep != steps[0]) {
            transaction.addToBackStack(null)
        }
        // Only enter and exit animations are given, so popping back plays no custom animation.
        transaction.setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left
        )
        transaction.replace(R.id.fragmentContainer, currentStep.fragment)
        // Allowing state loss lets stepComplete run after the state has been saved without
        // throwing, at the cost of possibly dropping this transaction.
        transaction.commitAllowingStateLoss()
    }

    fun stepComplete() {
        // Advancing uses the position in steps, so a step left out for this build is never
        // visited.
        if (currentStep == steps.last()) {
            finishOnboarding()
        } else {
            currentStep = steps[steps.indexOf(currentStep) + 1]
            displayCurrentStepFragment()
        }
    }

    fun setLastUpdated() {
        // Local time with no zone: year-month-day, a literal T, then 24-hour hours, minutes and
        // seconds.
        AppPreferences.lastUpdated = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK).format(Calendar.getInstance().time)
    }

    private fun finishOnboarding() {
        Log.i(tag, "Onboarding completed. " +
                "\n Language: ${LocaleHelper.getLanguage()}" +
                "\n Country: ${AppPreferences.selectedCountry}" +
                "\n Notifications enabled: ${AppPreferences.notificationsEnabled}")
        AppPreferences.onboardingComplete = true
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("resynchronize", true)
        startActivity(intent)
        // Finishing removes onboarding from the task, so pressing back in MainActivity does not
        // return here.
        finish()
    }

    /**
     * Passes the selection to the MainActivityViewModel obtained in onCreate.
     */
    fun addLottery(lottery: Lottery) {
        vm.addLottery(lottery)
    }
}
