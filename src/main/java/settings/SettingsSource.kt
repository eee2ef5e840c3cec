package settings

/**
 * Where the app's settings come from.
 */
class SettingsSource
