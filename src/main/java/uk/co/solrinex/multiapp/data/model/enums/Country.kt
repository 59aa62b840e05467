/*
 * Enumerates countries and US and Canadian subdivisions, each with a numeric id, an optional
 * drawable, a display-name string resource, a two-letter code, a culture string and a region.
 * Whole-country entries keep region empty. Subdivisions carry their country's code ("US" or "CA")
 * and put their own two-letter code in region. The two methods turn an entry into code strings,
 * and both fall back to code for most entries.
 */
package uk.co.solrinex.multiapp.data.model.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import uk.co.solrinex.R

/**
 * Constructor order is id, imageResId, nameResId, code, culture, region. An id does not pick out
 * one entry: Alberta, Manitoba, Northwest Territories, Nunavut, Saskatchewan and Yukon all use 88,
 * and New Brunswick, Newfoundland and Labrador, Nova Scotia and Prince Edward Island all use 89.
 * Other pairs repeat as well, such as China and Luxembourg at 28, so matching on id alone can
 * return more than one constant.
 */
enum class Country(
    val id: Int,
    @DrawableRes
    val imageResId: Int?,
    @StringRes
    val nameResId: Int,
    val code: String,
    val culture: String,
    val region: String
) {
    /**
     * values() and ordinal follow this declaration order, which is not alphabetical: Ireland
     * follows Italy and Latvia follows Portugal. Any list built straight from values() shows this
     * order unless it is sorted.
     */
    Austria(
        10,
        R.drawable.ic_country_austria,
        R.string.countries_displayName_Austria,
        "AT",
        "at-AT",
        ""
    ),
    Belgium(
        7,
        R.drawable.ic_country_belgium,
        R.string.countries_displayName_Belgium,
        "BE",
        "be-BE",
        ""
    ),
    China(
        28,
        R.drawable.ic_country_china,
        R.string.countries_displayName_China,
        "ZH",
        "zh-ZH",
        ""
    ),
    Croatia(
        20,
        R.drawable.ic_country_croatia,
        R.string.countries_displayName_Croatia,
        "HR",
        "hr-HR",
        ""
    ),
    Czech_Republic(
        25,
        R.drawable.ic_country_czech_rep,
        R.string.countries_displayName_Czech_Republic,
        "CZ",
        "cz-CZ",
        ""
    ),
    Denmark(
        13,
        R.drawable.ic_country_denmark,
        R.string.countries_displayName_Denmark,
        "DK",
        "dk-DK",
        ""
    ),
    Estonia(
        14,
        R.drawable.ic_country_estonia,
        R.string.countries_displayName_Estonia,
        "EE",
        "ee-EE",
        ""
    ),
    Finland(
        15,
        R.drawable.ic_country_finland,
        R.string.countries_displayName_Finland,
        "FI",
        "fi-FI",
        ""
    ),
    France(
        3,
        R.drawable.ic_country_france,
        R.string.countries_displayName_France,
        "FR",
        "fr-FR",
        ""
    ),
    Germany(
        19,
        R.drawable.ic_country_germany,
        R.string.countries_displayName_Germany,
        "DE",
        "de-DE",
        ""
    ),
    Hungary(
        26,
        R.drawable.ic_country_hungary,
        R.string.countries_displayName_Hungary,
        "HU",
        "hu-HU",
        ""
    ),
    Iceland(
        16,
        R.drawable.ic_country_iceland,
        R.string.countries_displayName_Iceland,
        "IS",
        "is-IS",
        ""
    ),
    /**
     * imageResId is null here, for US, and for every US and Canadian subdivision below, so any
     * code that shows the drawable must handle null.
     */
    India(
        4,
        null,
        R.string.countries_displayName_India,
        "IN",
        "en-IN",
        ""
    ),
    Italy(
        21,
        R.drawable.ic_country_italy,
        R.string.countries_displayName_Italy,
        "IT",
        "it-IT",
        ""
    ),
    Ireland(
        5,
        R.drawable.ic_country_ireland,
        R.string.ireland,
        "IE",
        "en-IE",
        ""
    ),
    Netherlands(
        22,
        R.drawable.ic_country_netherlands,
        R.string.countries_displayName_Netherlands,
        "NL",
        "nl-NL",
        ""
    ),
    Norway(
        17,
        R.drawable.ic_country_norway,
        R.string.countries_displayName_Norway,
        "NO",
        "no-NO",
        ""
    ),
    Poland(
        37,
        R.drawable.ic_country_poland,
        R.string.countries_displayName_Poland,
        "PL",
        "pl-PL",
        ""
    ),
    Portugal(
        6,
        R.drawable.ic_country_portugal,
        R.string.countries_displayName_Portugal,
        "PT",
        "pt-PT",
        ""
    ),
    Latvia(
        11,
        R.drawable.ic_country_latvia,
        R.string.countries_displayName_Latvia,
        "LV",
        "lv-LV",
        ""
    ),
    Lithuania(
        12,
        R.drawable.ic_country_lithuania,
        R.string.countries_displayName_Lithuania,
        "LT",
        "lt-LT",
        ""
    ),
    Luxembourg(
        28,
        R.drawable.ic_country_luxembourg,
        R.string.countries_displayName_Luxembourg,
        "LU",
        "lu-LU",
        ""
    ),
    Spain(
        4,
        R.drawable.ic_country_spain,
        R.string.countries_displayName_Spain,
        "ES",
        "es-ES",
        ""
    ),
    Slovakia(
        23,
        R.drawable.ic_country_slovakia,
        R.string.countries_displayName_Slovakia,
        "SK",
        "sk-SK",
        ""
    ),
    Slovenia(
        24,
        R.drawable.ic_country_slovenia,
        R.string.countries_displayName_Slovenia,
        "SI",
        "si-SI",
        ""
    ),
    Sweden(
        18,
        R.drawable.ic_country_sweden,
        R.string.countries_displayName_Sweden,
        "SE",
        "sv-SE",
        ""
    ),
    Switzerland(
        8,
        R.drawable.ic_country_switzeland,
        R.string.countries_displayName_Switzerland,
        "CH",
        "ch-CH",
        ""
    ),
    Russia(
        30,
        R.drawable.ic_country_russia,
        R.string.countries_displayName_Russia,
        "RU",
        "ru-RU",
        ""
    ),
    /**
     * Its code is "GB", not "UK". getCountryCode keeps that value, and getLanguageCode returns
     * "EN" for this entry only.
     */
    UK(2, R.drawable.ic_country_uk, R.string.countries_displayName_UK, "GB", "en-GB", ""),
    /**
     * Unlike the states below, this entry keeps region empty. Region is therefore what tells it
     * apart from them, since they share its code "US" and culture "en-US".
     */
    US(
        14,
        null,
        R.string.countries_displayName_USA,
        "US",
        "en-US",
        ""
    ),
    /**
     * From here to Wyoming, each entry has the same code and culture as US, and only id, name and
     * region differ.
     */
    Arizona(50, null, R.string.countries_displayName_Arizona, "US", "en-US", "AZ"),
    Arkansas(51, null, R.string.countries_displayName_Arkansas, "US", "en-US", "AR"),
    /**
     * Region "CA" here is the same string as the code of every Canadian entry. Likewise Delaware's
     * region "DE" equals Germany's code, and Indiana's region "IN" equals India's code. One field
     * alone cannot separate these, so compare code and region together.
     */
    California(52, null, R.string.countries_displayName_California, "US", "en-US", "CA"),
    Colorado(54, null, R.string.countries_displayName_Colorado, "US", "en-US", "CO"),
    Connecticut(53, null, R.string.countries_displayName_Connecticut, "US", "en-US", "CT"),
    Delaware(38, null, R.string.countries_displayName_Delaware, "US", "en-US", "DE"),
    DC(55, null, R.string.countries_displayName_DC, "US", "en-US", "DC"),
    Florida(56, null, R.string.countries_displayName_Florida, "US", "en-US", "FL"),
    Georgia(35, null, R.string.countries_displayName_Georgia, "US", "en-US", "GA"),
    Idaho(39, null, R.string.countries_displayName_Idaho, "US", "en-US", "ID"),
    Illinois(57, null, R.string.countries_displayName_Illinois, "US", "en-US", "IL"),
    Indiana(36, null, R.string.countries_displayName_Indiana, "US", "en-US", "IN"),
    Iowa(40, null, R.string.countries_displayName_Iowa, "US", "en-US", "IA"),
    Kansas(41, null, R.string.countries_displayName_Kansas, "US", "en-US", "KS"),
    Kentucky(58, null, R.string.countries_displayName_Kentucky, "US", "en-US", "KY"),
    Louisiana(59, null, R.string.countries_displayName_Louisiana, "US", "en-US", "LA"),
    Maine(47, null, R.string.countries_displayName_Maine, "US", "en-US", "ME"),
    Maryland(34, null, R.string.countries_displayName_Maryland, "US", "en-US", "MD"),
    Massachusetts(60, null, R.string.countries_displayName_Massachusetts, "US", "en-US", "MA"),
    Michigan(61, null, R.string.countries_displayName_Michigan, "US", "en-US", "MI"),
    Minnesota(48, null, R.string.countries_displayName_Minnesota, "US", "en-US", "MN"),
    Mississippi(77, null, R.string.countries_displayName_Mississippi, "US", "en-US", "MS"),
    Missouri(62, null, R.string.countries_displayName_Missouri, "US", "en-US", "MO"),
    Montana(45, null, R.string.countries_displayName_Montana, "US", "en-US", "MT"),
    Nebraska(63, null, R.string.countries_displayName_Nebraska, "US", "en-US", "NE"),
    NewHampshire(64, null, R.string.countries_displayName_NewHampshire, "US", "en-US", "NH"),
    NewJersey(30, null, R.string.countries_displayName_NewJersey, "US", "en-US", "NJ"),
    NewMexico(46, null, R.string.countries_displayName_NewMexico, "US", "en-US", "NM"),
    NewYork(29, null, R.string.countries_displayName_NewYork, "US", "en-US", "NY"),
    NorthCarolina(65, null, R.string.countries_displayName_NorthCarolina, "US", "en-US", "NC"),
    NorthDakota(49, null, R.string.countries_displayName_NorthDakota, "US", "en-US", "ND"),
    Ohio(66, null, R.string.countries_displayName_Ohio, "US", "en-US", "OH"),
    Oklahoma(43, null, R.string.countries_displayName_Oklahoma, "US", "en-US", "OK"),
    Oregon(67, null, R.string.countries_displayName_Oregon, "US", "en-US", "OR"),
    Pennsylvania(31, null, R.string.countries_displayName_Pennsylvania, "US", "en-US", "PA"),
    PuertoRico(68, null, R.string.countries_displayName_PR, "US", "en-US", "PR"),
    RhodeIsland(69, null, R.string.countries_displayName_RhodeIsland, "US", "en-US", "RI"),
    SouthCarolina(70, null, R.string.countries_displayName_SouthCarolina, "US", "en-US", "SC"),
    SouthDakota(42, null, R.string.countries_displayName_SouthDakota, "US", "en-US", "SD"),
    Tennessee(33, null, R.string.countries_displayName_Tennessee, "US", "en-US", "TN"),
    Texas(71, null, R.string.countries_displayName_Texas, "US", "en-US", "TX"),
    VirginIslands(72, null, R.string.countries_displayName_VI, "US", "en-US", "VI"),
    Vermont(73, null, R.string.countries_displayName_Vermont, "US", "en-US", "VT"),
    Virginia(32, null, R.string.countries_displayName_Virginia, "US", "en-US", "VA"),
    Washington(74, null, R.string.countries_displayName_Washington, "US", "en-US", "WA"),
    WestVirginia(44, null, R.string.countries_displayName_WestVirginia, "US", "en-US", "WV"),
    Wisconsin(75, null, R.string.countries_displayName_Wisconsin, "US", "en-US", "WI"),
    Wyoming(76, null, R.string.countries_displayName_Wyoming, "US", "en-US", "WY"),
    /**
     * Canadian entries start here. Each has code "CA", culture "en-CA" and its province or
     * territory code in region. No entry stands for Canada as a whole with an empty region.
     */
    Alberta(88, null, R.string.countries_displayName_Alberta, "CA", "en-CA", "AB"),
    BritishColumbia(90, null, R.string.countries_displayName_BritishColumbia, "CA", "en-CA", "BC"),
    Manitoba(88, null, R.string.countries_displayName_Manitoba, "CA", "en-CA", "MB"),
    NewBrunswick(89, null, R.string.countries_displayName_NewBrunswick, "CA", "en-CA", "NB"),
    NewfoundlandLabrador(
        89,
        null,
        R.string.countries_displayName_NewfoundlandLabrador,
        "CA",
        "en-CA",
        "NL"
    ),
    NorthwestTerritories(
        88,
        null,
        R.string.countries_displayName_NorthwestTerritories,
        "CA",
        "en-CA",
        "NT"
    ),
    NovaScotia(89, null, R.string.countries_displayName_NovaScotia, "CA", "en-CA", "NS"),
    Nunavut(88, null, R.string.countries_displayName_Nunavut, "CA", "en-CA", "NU"),
    Ontario(92, null, R.string.countries_displayName_Ontario, "CA", "en-CA", "ON"),
    PrinceEdwardIsland(
        89,
        null,
        R.string.countries_displayName_PrinceEdwardIsland,
        "CA",
        "en-CA",
        "PE"
    ),
    Quebec(91, null, R.string.countries_displayName_Quebec, "CA", "en-CA", "QC"),
    Saskatchewan(88, null, R.string.countries_displayName_Saskatchewan, "CA", "en-CA", "SK"),
    /**
     * The semicolon ends the constant list, and the functions after it apply to every constant.
     */
    Yukon(88, null, R.string.countries_displayName_Yukon, "CA", "en-CA", "YT");

    /**
     * The UK and US branches return the same strings those entries already hold in code, so every
     * entry currently yields its code field. The branches keep those two results fixed even if
     * code changes. For example, California gives "US" and Ontario gives "CA".
     */
    fun getCountryCode(): String = when (this) {
        Country.UK -> "GB"
        Country.US -> "US"
        else -> code
    }

    /**
     * Returns "EN" for UK and the country code for every other entry, not the language part of
     * culture. Sweden gives "SE" although its culture is "sv-SE", France gives "FR", and every US
     * state gives "US".
     */
    fun getLanguageCode(): String = when (this) {
        Country.UK -> "EN"
        else -> code
    }

}
