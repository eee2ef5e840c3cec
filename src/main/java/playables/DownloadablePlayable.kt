package playables

/**
 * A timeshift stream kept on the device (LPVR). Its playables, and what its factory builds them
 * from, belong to the local-recording part.
 */
interface DownloadablePlayable {

    class LpvrTimeshiftPlayableFactory
}
