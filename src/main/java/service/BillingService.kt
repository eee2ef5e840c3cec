package service

/**
 * A store's billing service, as the app's purchase services are seen.
 */
interface BillingService
