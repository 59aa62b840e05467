package uk.co.solrinex.multiapp.data.remote.response

/**
 * The message hello may carry, shown on the home screen with its link.
 */
data class MessageResponse(
        val label: String,
        val url: String)
