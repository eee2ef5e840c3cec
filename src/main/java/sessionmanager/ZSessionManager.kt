package sessionmanager

/**
 * Keeps the user's session with the backend.
 */
interface ZSessionManager
