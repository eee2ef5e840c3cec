package com.lanvonex.core.service.response

import com.google.gson.annotations.SerializedName

/** Map with ISO codes of locales as keys and their names in several languages as values. */
public class IsoLanguageNamesResponse : HashMap<String, IsoLanguageNamesResponse.LanguageNamesResponse>() {

    /** Name of a locale in several languages. */
    public data class LanguageNamesResponse(
        @SerializedName("fr") val fr: String,
        @SerializedName("de") val de: String,
        @SerializedName("en") val en: String,
        @SerializedName("it") val it: String,
        @SerializedName("es") val es: String
    )
}
