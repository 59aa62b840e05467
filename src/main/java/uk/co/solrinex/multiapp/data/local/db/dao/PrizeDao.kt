package uk.co.solrinex.multiapp.data.local.db.dao

import uk.co.solrinex.multiapp.data.local.db.entities.PrizeEntity
import uk.co.solrinex.multiapp.data.local.db.views.PrizeWithType

interface PrizeDao : BaseDao<PrizeEntity> {

    fun get(resultId: Long): PrizeEntity?

    /** The prize table of result [resultId] for prize group [group] of revision [rev]. */
    fun get(resultId: Long, group: Int, rev: Long): List<PrizeWithType>
}
