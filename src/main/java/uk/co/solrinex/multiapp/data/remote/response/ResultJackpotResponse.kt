/*
 * Jackpot amount for one prize group, pointing at its prize through a Long id.
 */
package uk.co.solrinex.multiapp.data.remote.response

data class ResultJackpotResponse(
    val groupId: Int,
    val prizeId: Long,
    val jackpot: Double
)
