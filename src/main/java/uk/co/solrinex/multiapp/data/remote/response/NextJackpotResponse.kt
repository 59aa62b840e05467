/*
 * Upcoming jackpot amount and its currency for one prize group, keyed by groupId.
 */
package uk.co.solrinex.multiapp.data.remote.response

data class NextJackpotResponse(
    val groupId: Int,
    val value: Double,
    val currency: String
)
