/*
 * Groups two grid tile types behind one interface, so one grid list can hold country and language
 * tiles and read their image and text resource ids alike.
 */
package uk.co.solrinex.multiapp.data.model.items

import uk.co.solrinex.multiapp.data.model.enums.Country
import uk.co.solrinex.multiapp.data.model.enums.Language

object GridAdapterItem {

    interface IGridAdapterItem {
        val country: Country?
        val language: Language?
        val imageResourceId: Int
        val textResourceId: Int
    }

    /**
     * Country is non-null here while language may be null; LanguageGridAdapterItem reverses which
     * one is required.
     */
    class CountryGridAdapterItem(
        override val country: Country,
        override val language: Language?,
        override val imageResourceId: Int,
        override val textResourceId: Int,
    ) : IGridAdapterItem

    class LanguageGridAdapterItem(
        override val country: Country?,
        override val language: Language,
        override val imageResourceId: Int,
        override val textResourceId: Int,
    ) : IGridAdapterItem
}
