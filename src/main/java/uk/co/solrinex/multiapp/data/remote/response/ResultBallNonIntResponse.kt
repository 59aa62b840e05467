/*
 * Drawn ball whose value is kept as text rather than as an integer.
 */
package uk.co.solrinex.multiapp.data.remote.response

data class ResultBallNonIntResponse(
    val id: Int,
    val value: String,
    val drawn: Int
)
