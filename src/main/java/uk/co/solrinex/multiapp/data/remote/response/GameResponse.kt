/*
 * Carries one game entry made of a numeric mode, a label and a url.
 */
package uk.co.solrinex.multiapp.data.remote.response

data class GameResponse(
    val mode: Int,
    val label: String,
    val url: String
)
