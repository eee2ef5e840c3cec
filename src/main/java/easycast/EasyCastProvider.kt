/*
 * Lets the application hand out the component used by the Cast screens.
 */
package easycast

/**
 * The application, handing out its [EasyCastComponent].
 */
interface EasyCastProvider {
    fun provideEasyCastComponent(): EasyCastComponent
}
