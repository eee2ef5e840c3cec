package trackinginfo

/**
 * Supplies the stream part of a tracking event's context.
 */
interface StreamInfoProvider
