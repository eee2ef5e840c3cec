/*
 * Only the provider id is required, and it may be null.
 */
package playables

/**
 * A stream served by an outside content provider.
 */
interface ExternalPlayable {
    val providerId: String?
}
