/*
 * Keeps one fixed list of phone-entry countries and gives it out through allCountries. Each entry
 * is a CountryCode made from an ISO country code, a dial code and a number. The list is built when
 * the object is first used, and nothing in the object changes it afterwards, so every caller sees
 * the same 62 entries in the same order. Adding a country means adding one line to the list; its
 * position matters only against an entry that has the same dial code.
 */
package repository

import app.country.CountryCode

/**
 * Data the app ships with: the countries a phone number can be entered for.
 */
object AppRepository {

    // Gulf countries first, then the rest by code. A stored number is matched to the first country
    // with its dial code, so of the two sharing "+1" the United States comes before Canada.
    private val countries = listOf(
        CountryCode("SA", "+966", 9),
        CountryCode("AE", "+971", 9),
        CountryCode("KW", "+965", 8),
        CountryCode("QA", "+974", 8),
        CountryCode("BH", "+973", 8),
        CountryCode("OM", "+968", 8),
        CountryCode("US", "+1", 10),
        CountryCode("CA", "+1", 10),
        CountryCode("AF", "+93", 9),
        CountryCode("AU", "+61", 9),
        CountryCode("BD", "+880", 10),
        CountryCode("BE", "+32", 9),
        CountryCode("BR", "+55", 11),
        CountryCode("CH", "+41", 9),
        CountryCode("CN", "+86", 11),
        CountryCode("DJ", "+253", 8),
        CountryCode("DK", "+45", 8),
        CountryCode("DZ", "+213", 9),
        CountryCode("EG", "+20", 10),
        CountryCode("ES", "+34", 9),
        CountryCode("ET", "+251", 9),
        CountryCode("FR", "+33", 9),
        CountryCode("GB", "+44", 10),
        CountryCode("GH", "+233", 9),
        CountryCode("GR", "+30", 10),
        CountryCode("IE", "+353", 9),
        CountryCode("IN", "+91", 10),
        CountryCode("IQ", "+964", 10),
        CountryCode("IR", "+98", 10),
        CountryCode("IT", "+39", 10),
        CountryCode("JO", "+962", 9),
        CountryCode("JP", "+81", 10),
        CountryCode("KE", "+254", 9),
        CountryCode("KR", "+82", 10),
        CountryCode("LB", "+961", 8),
        CountryCode("LK", "+94", 9),
        CountryCode("LY", "+218", 9),
        CountryCode("MA", "+212", 9),
        CountryCode("MR", "+222", 8),
        CountryCode("MX", "+52", 10),
        CountryCode("NG", "+234", 10),
        CountryCode("NL", "+31", 9),
        CountryCode("NO", "+47", 8),
        CountryCode("NP", "+977", 10),
        CountryCode("PH", "+63", 10),
        CountryCode("PK", "+92", 10),
        CountryCode("PL", "+48", 9),
        CountryCode("PS", "+970", 9),
        CountryCode("PT", "+351", 9),
        CountryCode("RU", "+7", 10),
        CountryCode("SD", "+249", 9),
        CountryCode("SE", "+46", 9),
        CountryCode("SG", "+65", 8),
        CountryCode("SO", "+252", 9),
        CountryCode("SY", "+963", 9),
        CountryCode("TH", "+66", 9),
        CountryCode("TN", "+216", 8),
        CountryCode("TR", "+90", 10),
        CountryCode("UA", "+380", 9),
        CountryCode("UG", "+256", 9),
        CountryCode("YE", "+967", 9),
        CountryCode("ZA", "+27", 9)
    )

    /**
     * Returns the stored list itself, not a copy, so repeated calls give the same instance. Its
     * type is the read-only List, which offers no way to add or remove entries. Any lookup that
     * goes by position sees the Gulf countries at indices 0 to 5.
     */
    fun allCountries(): List<CountryCode> = countries
}
