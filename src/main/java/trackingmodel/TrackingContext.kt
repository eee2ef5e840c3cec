/*
 * Only DeviceContext carries data, a uuid string. The network, stream, program and user contexts
 * declare no fields. The constructor takes all five parts in a fixed order.
 */
package trackingmodel

/**
 * What a tracking event tells about where it happened; the stream and program parts are absent
 * when nothing is playing.
 */
class TrackingContext(
    val networkContext: NetworkContext,
    val streamContext: StreamContext?,
    val programContext: ProgramContext?,
    val userContext: UserContext,
    val deviceContext: DeviceContext
) {
    class NetworkContext
    class StreamContext
    class ProgramContext
    class UserContext
    class DeviceContext(val uuid: String)
}
