/*
 * Pairs a header string with a value string and a usingResourceIds flag.
 */
package uk.co.solrinex.multiapp.data.model.items

data class AdditionalInformationItem(
    val header: String,
    val value: String,
    val usingResourceIds: Boolean
)
