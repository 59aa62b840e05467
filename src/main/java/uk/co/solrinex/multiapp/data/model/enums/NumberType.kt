package uk.co.solrinex.multiapp.data.model.enums

/**
 * How a result information value is formatted. Stored in information_types.number_type as [id];
 * the results server sends the constant's name.
 */
enum class NumberType(val id: Int) {
    NumberInteger(1),
    NumberDecimal(2),
    CurrencyDecimal(3)
}
