/*
 * A single-method interface, so a Kotlin lambda returning the consent state can implement it.
 */
package app.consent

/**
 * Where the consent actions find the consent screen's state.
 */
fun interface LoginRepository {
    fun consentViewModel(): ConsentViewModel
}
