/*
 * Drawn ball with an integer value; ResultBallNonIntResponse holds the text-valued counterpart.
 */
package uk.co.solrinex.multiapp.data.remote.response

data class ResultBallResponse(
    val id: Int,
    val value: Int,
    val drawn: Int
)
