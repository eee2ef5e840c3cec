/*
 * Wraps one external search hit and supplies a Gson deserializer that reads it. Only entries whose
 * result type matches the external-content type have their result object deserialized. Any other
 * entry yields a result with null content, which the repository later drops.
 */
package com.lanvonex.core.search.results.external

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.lanvonex.core.component.external.ExternalContent
import com.lanvonex.core.model.TeasableType
import java.lang.reflect.Type

class ExternalSearchResult (val content: ExternalContent?) {
    class Deserializer : JsonDeserializer<ExternalSearchResult> {
        override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext): ExternalSearchResult {
            val resultType = json?.asJsonObject?.get("result_type")?.asString
            var content: ExternalContent? = null
            if (resultType == TeasableType.EXTERNAL_CONTENT.serialized) {
                val result = json?.asJsonObject?.get("result")
                // Deserializing through the context applies any adapters registered for the
                // content type.
                content = context.deserialize(result, ExternalContent::class.java)
            }
            return ExternalSearchResult(content)
        }
    }
}
