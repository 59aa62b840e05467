/*
 * Pairs a required url with an optional label that may be null.
 */
package uk.co.solrinex.multiapp.data.remote.response

data class TicketResponse (
        val label: String?,
        val url: String)
