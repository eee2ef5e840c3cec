package profile

/**
 * A host of screens that show the user's profile.
 */
interface ProfileListener
