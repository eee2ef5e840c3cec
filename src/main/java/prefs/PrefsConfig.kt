package prefs

/**
 * How the app's preferences are set up.
 */
class PrefsConfig
