/*
 * Result of checking one line: its message, two optional lists of checked numbers and an optional
 * won flag.
 */
package uk.co.solrinex.multiapp.data.remote.response

data class CheckedLineResponse(
        val id: Int,
        val name: String,
        val message: String,
        val ballsInt: List<CheckedNumberResponse>?,
        val ballsNonInt: List<CheckedNumberResponse>?,
        val won: Boolean?)
