package uk.co.solrinex.multiapp.data.model.enums

/**
 * Kinds of row in a result shown as rows of balls.
 */
enum class RowItemType {
    BallRow
}
