/*
 * Reminder storage, implemented by the ReminderDao_Impl that AppDatabase builds.
 */
package uk.co.solrinex.multiapp.data.local.db.dao

import uk.co.solrinex.multiapp.data.local.db.entities.ReminderEntity

interface ReminderDao : BaseDao<ReminderEntity> {

    fun delete(reminderId: Long)

    /**
     * This overload reads one lottery's reminders; get() reads all of them.
     */
    fun get(lotteryId: Long): List<ReminderEntity>

    fun get(): List<ReminderEntity>
}
