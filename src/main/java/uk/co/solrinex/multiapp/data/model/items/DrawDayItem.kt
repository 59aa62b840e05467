/*
 * Pairs a named day number with a mutable checked flag.
 */
package uk.co.solrinex.multiapp.data.model.items

data class DrawDayItem(
    val name: String,
    val day: Int,
    var checked: Boolean
)
