package sessionmanager

/**
 * Keeps the user's session with the backend: the same session manager as evsano.EvsaNoManager.
 */
typealias ZSessionManager = evsano.EvsaNoManager
