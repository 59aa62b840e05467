package uk.co.solrinex.multiapp.ui.notifications.lottery.addreminder

import android.content.Context
import android.util.Log

import androidx.lifecycle.ViewModel

import javax.inject.Inject

import kotlinx.coroutines.runBlocking

import uk.co.solrinex.multiapp.data.model.lottery.Lottery
import uk.co.solrinex.multiapp.data.repositories.NotificationRepository

class AddReminderViewModel @Inject constructor(private val notificationRepository: NotificationRepository) : ViewModel() {
    private val tag = "AddReminderViewModel"

    fun addReminder(context: Context, lottery: Lottery, day: Int, hour: Int, minute: Int) {
        Log.i(tag, "Adding reminder for lottery id ${lottery.id} on day $day, hour $hour, minute $minute")
        // Stored and scheduled before this returns, so the reminder list reloaded next (through
        // onReminderAdded) shows it. Scheduling needs the id returned by addReminder, so the two
        // calls stay in this order.
        runBlocking {
            val reminderId = notificationRepository.addReminder(lottery.id, day, hour, minute)
            notificationRepository.scheduleReminder(context, reminderId, lottery.localisedName(), day, hour, minute)
        }
    }
}
