package variant

/**
 * The app variant the purchase flows are built for.
 */
interface VariantProvider
