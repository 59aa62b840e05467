/*
 * Reads a result's jackpot with its currency.
 */
package uk.co.solrinex.multiapp.data.local.db.dao

import uk.co.solrinex.multiapp.data.local.db.entities.ResultJackpotEntity
import uk.co.solrinex.multiapp.data.local.db.views.JackpotWithCurrency

interface ResultJackpotDao : BaseDao<ResultJackpotEntity> {

    /**
     * The result, revision and group together select the jackpot, or null.
     */
    fun get(resultId: Long, revisionId: Long, groupId: Int): JackpotWithCurrency?
}
