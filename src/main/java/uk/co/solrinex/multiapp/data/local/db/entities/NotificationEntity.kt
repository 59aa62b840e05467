package uk.co.solrinex.multiapp.data.local.db.entities

import uk.co.solrinex.multiapp.data.model.enums.NotificationType

/**
 * Equality compares type, lotteryId and value, so duplicates must match all three.
 */
data class NotificationEntity(
    val type: NotificationType,
    val lotteryId: Long,
    val value: String
)
