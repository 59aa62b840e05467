/*
 * Lottery config: id, name, maximum results age in days, and revisions.
 */
package uk.co.solrinex.multiapp.data.remote.response

data class ConfigResponse(
        val id: Long,
        val lotteryName: String,
        val resultsMaxAgeDays: Int,
        val revisions: List<RevisionResponse>)
