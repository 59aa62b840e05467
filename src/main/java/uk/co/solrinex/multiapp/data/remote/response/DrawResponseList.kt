/*
 * Groups a lottery's draws under that lottery's id in one response.
 */
package uk.co.solrinex.multiapp.data.remote.response

data class DrawResponseList(
    val lotteryId: Long,
    val draws: List<DrawResponse>
)
