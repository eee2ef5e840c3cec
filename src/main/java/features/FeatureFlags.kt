package features

/**
 * The app's feature switches; the app calls none of them by name yet.
 */
interface FeatureFlags
