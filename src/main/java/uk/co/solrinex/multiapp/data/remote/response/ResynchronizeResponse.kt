/*
 * Carries two flags, one for configuration and one for results.
 */
package uk.co.solrinex.multiapp.data.remote.response

data class ResynchronizeResponse (
        val configuration: Boolean,
        val results: Boolean)
