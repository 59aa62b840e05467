package uk.co.solrinex.multiapp.data.model.enums

/**
 * The kinds of notification a user subscribes to. [id] is sent to the notification call and
 * stored in notifications.type (the DAO reads special events as type 5).
 */
enum class NotificationType(val id: Int) {
    LatestResult(1),
    JackpotAlert(2),
    RolloverAlert(3),
    SpecialEvent(5)
}
