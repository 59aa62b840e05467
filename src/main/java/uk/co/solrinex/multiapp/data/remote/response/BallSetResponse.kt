/*
 * Carries a ball set's numeric id and its name.
 */
package uk.co.solrinex.multiapp.data.remote.response

data class BallSetResponse(
        val id: Long,
        val name: String)
