/*
 * Describes a prize group by id, name, ordering value and its prizes.
 */
package uk.co.solrinex.multiapp.data.remote.response

data class GroupResponse(
    val id: Long,
    val name: String,
    val groupOrder: Int,
    val prizes: List<PrizeResponse>
)
