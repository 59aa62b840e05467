/*
 * Holds one result record received from the remote side; nearly every field is nullable, so
 * callers must handle absent dates, identifiers and lists.
 */
package uk.co.solrinex.multiapp.data.remote.response

data class ResultResponse(
        val id: Long,
        val active: Boolean,
        val resultDate: java.sql.Date?,
        val revisionId: Long?,
        val drawNumber: Int?,
        val lastUpdated: java.sql.Date?,
        val ballSetId: Int?,
        val machineId: Int?,
        val ballsInt:List<ResultBallResponse>?,
        val ballsNonInt:List<ResultBallNonIntResponse>?,
        val prizes:List<PrizeResponse>?,
        val information:List<ResultInformationResponse>?,
        val jackpots:List<ResultJackpotResponse>?
)
