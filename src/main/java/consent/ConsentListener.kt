package consent

/**
 * A host of screens that change the user's consents.
 */
interface ConsentListener
