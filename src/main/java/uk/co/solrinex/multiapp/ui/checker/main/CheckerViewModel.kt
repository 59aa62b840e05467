/*
 * Holds the three repositories that CheckerFragment passes on to the shared view model. It exposes
 * the lottery repository's processing and result-update subjects, and it deletes tickets inside
 * viewModelScope, so any pending delete is cancelled when the view model is cleared. For generated
 * tickets, the saved generated ticket is reverted instead of deleted.
 */
package uk.co.solrinex.multiapp.ui.checker.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

import kotlinx.coroutines.launch

import uk.co.solrinex.multiapp.data.repositories.HelloRepository
import uk.co.solrinex.multiapp.data.repositories.LotteryRepository
import uk.co.solrinex.multiapp.data.repositories.TicketRepository

class CheckerViewModel @Inject constructor(val lotteryRepository: LotteryRepository,
                                           val ticketRepository: TicketRepository,
                                           val helloRepository: HelloRepository
) : ViewModel() {
    /**
     * A BehaviorSubject, so each new subscriber first gets the latest processing flag.
     */
    val processingResults: BehaviorSubject<Boolean> = lotteryRepository.processingResults
    /**
     * A PublishSubject, so subscribers get only the updates sent after they subscribe.
     */
    val updates: PublishSubject<Boolean> = lotteryRepository.resultUpdates

    fun deleteUserTicket(ticketId: Long, isGenerated: Boolean) {
        // launch returns at once, so the caller does not wait for the repository call to finish.
        viewModelScope.launch {
            if (isGenerated) {
                ticketRepository.revertSavedGeneratedTicket(ticketId)
            } else {
                ticketRepository.delete(ticketId)
            }
        }
    }
}
