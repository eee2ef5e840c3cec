/*
 * Contract whose destroy has an empty default, so services with nothing to release need not
 * override it.
 */
package service

/**
 * A store's billing service, as the app's purchase services are seen; destroy ends what it holds
 * open.
 */
interface BillingService {
    fun destroy() {}
}
