/*
 * Looks up ball sets; AppDatabase builds BallSetDao_Impl for them.
 */
package uk.co.solrinex.multiapp.data.local.db.dao

import uk.co.solrinex.multiapp.data.local.db.entities.BallSetEntity

interface BallSetDao : BaseDao<BallSetEntity> {

    fun get(ballSetId: Int): BallSetEntity?
}
