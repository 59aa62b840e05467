/*
 * Declares the app-wide Dagger graph: a singleton-scoped component built from AppModule and
 * ViewModelModule, whose inject methods fill the @Inject fields of each listed activity, fragment
 * and receiver. Screens reach it through LotteryResultsApp.appComponent, as
 * CheckerDetailFragment's inject() shows, and BaseFragment calls that inject() before it builds
 * its view model.
 */
package uk.co.solrinex.multiapp.di

import dagger.Component
import javax.inject.Singleton
import uk.co.solrinex.multiapp.data.receivers.ReminderReceiver
import uk.co.solrinex.multiapp.ui.checker.ballselection.BallSelectionFragment
import uk.co.solrinex.multiapp.ui.checker.detail.CheckerDetailFragment
import uk.co.solrinex.multiapp.ui.checker.main.CheckerFragment
import uk.co.solrinex.multiapp.ui.draw.detail.DrawDetailFragment
import uk.co.solrinex.multiapp.ui.draw.history.DrawHistoryFragment
import uk.co.solrinex.multiapp.ui.home.HomeFragment
import uk.co.solrinex.multiapp.ui.main.MainActivity
import uk.co.solrinex.multiapp.ui.notifications.NotificationsFragment
import uk.co.solrinex.multiapp.ui.notifications.lottery.LotteryNotificationFragment
import uk.co.solrinex.multiapp.ui.notifications.lottery.addreminder.AddReminderFragment
import uk.co.solrinex.multiapp.ui.numbergenerator.NumberGeneratorFragment
import uk.co.solrinex.multiapp.ui.numbergenerator.history.NumberGeneratorHistoryFragment
import uk.co.solrinex.multiapp.ui.onboarding.OnboardingActivity
import uk.co.solrinex.multiapp.ui.onboarding.lottery.LotterySelectionFragment
import uk.co.solrinex.multiapp.ui.scanner.result.TicketScannerResultFragment

/**
 * Singleton bindings such as TicketRepository and AppDatabase last as long as this component, so
 * every class injected here shares one instance.
 */
@Singleton
@Component(modules = [AppModule::class, ViewModelModule::class])
interface AppComponent {
    fun inject(activity: OnboardingActivity)
    fun inject(activity: MainActivity)
    fun inject(fragment: BallSelectionFragment)
    fun inject(fragment: CheckerFragment)
    fun inject(fragment: CheckerDetailFragment)
    fun inject(fragment: AddReminderFragment)
    fun inject(receiver: ReminderReceiver)
    fun inject(fragment: NumberGeneratorFragment)
    fun inject(fragment: NumberGeneratorHistoryFragment)
    fun inject(fragment: NotificationsFragment)
    fun inject(fragment: LotteryNotificationFragment)
    fun inject(fragment: HomeFragment)
    fun inject(fragment: DrawDetailFragment)
    fun inject(fragment: DrawHistoryFragment)
    fun inject(fragment: LotterySelectionFragment)
    fun inject(fragment: TicketScannerResultFragment)
}
