package clients

/**
 * The client the core module supplies to the channel cache; the app calls none of its members
 * yet.
 */
class Client
