package sessionmodel

/**
 * The parameters of the hello request that opens a session.
 */
data class HelloRequestParams(
    val appToken: String?,
    val uuid: String,
    val language: String,
    val format: String,
    val appVersion: String,
    val deviceType: String,
    val advertisingId: String?,
    val secure: String,
    val sessionSettings: String?,
    val sessionExtra: String?
)
