package uk.co.solrinex.multiapp.data.local.db.dao

import uk.co.solrinex.multiapp.data.local.db.entities.BallEntity
import uk.co.solrinex.multiapp.data.local.db.views.BallWithLottery

interface BallDao : BaseDao<BallEntity> {

    /** The balls of every revision of these lotteries, newest revision first. */
    fun get(lotteryIds: List<Long>): List<BallWithLottery>
}
