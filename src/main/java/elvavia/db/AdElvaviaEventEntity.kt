/*
 * Holds one stored ad event. toString prints each field under its snake_case column name.
 */
package elvavia.db

data class AdElvaviaEventEntity(
    val id: String,
    val type: String,
    val appId: Int,
    val timestampIso: String,  // timestamp_iso
    val timezoneOffset: Int,  // timezone_offset
    val params: String
) {
    /**
     * trimMargin removes everything up to each leading '|', so every line starts at column zero.
     */
    override fun toString(): String {
        return """
      |AdElvaviaEventEntity [
      |  id: $id
      |  type: $type
      |  app_id: $appId
      |  timestamp_iso: $timestampIso
      |  timezone_offset: $timezoneOffset
      |  params: $params
      |]
      """.trimMargin()
    }
}
