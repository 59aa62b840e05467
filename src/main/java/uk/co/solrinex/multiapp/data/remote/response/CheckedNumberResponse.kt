/*
 * One checked number: its id, string value and optional match flag.
 */
package uk.co.solrinex.multiapp.data.remote.response

data class CheckedNumberResponse(
        val id: Int,
        val value: String,
        val match: Boolean?)
