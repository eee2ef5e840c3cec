package tracker

/**
 * The bridge tracker, which reports the app's errors with their context to the backend; the app
 * calls none of its members yet.
 */
interface BridgeTracker
