/*
 * Declares notification subscription queries. AppDatabase.notificationDao() builds
 * NotificationDao_Impl to implement them.
 */
package uk.co.solrinex.multiapp.data.local.db.dao

import uk.co.solrinex.multiapp.data.local.db.entities.NotificationEntity
import uk.co.solrinex.multiapp.data.model.enums.NotificationType

interface NotificationDao : BaseDao<NotificationEntity> {

    fun delete(type: NotificationType, lotteryId: Long, value: String)

    /**
     * Reads the subscriptions of several lotteries in one call.
     */
    fun get(lotteryIds: List<Long>): List<NotificationEntity>

    fun getSpecialEventsEnabled(): NotificationEntity?
}
