/*
 * Gson-mapped lottery payload holding countdown, results, upcoming jackpots and ticket data read
 * from the JSON key tickets.
 */
package uk.co.solrinex.multiapp.data.remote.response

import com.google.gson.annotations.SerializedName

data class LotteryResponse(
    val id: Long,
    val drawCountdown: Long,
    val results: List<ResultResponse>? = emptyList(),
    val nextJackpots: List<NextJackpotResponse>? = emptyList(),
    @SerializedName("tickets")
    val ticket: TicketResponse?
)
